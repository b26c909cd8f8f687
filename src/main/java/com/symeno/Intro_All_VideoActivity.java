/*
 * Shows a list of introductory videos for the saved user and class, fetched once when the screen
 * is created. onCreate sets up the header and the list and attaches an adapter over
 * motivationalmodelArrayList. It then starts MotivationalTask. The task clears that list on the UI
 * thread, parses the server reply into its own list in the background, and moves the rows over in
 * onPostExecute, where the adapter is told to redraw. Each row shows the title and either a
 * YouTube thumbnail or the item's own image, and a tap opens IntroVideoActivity with that item's
 * fields.
 */
package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.Bookmarkmodel;
import com.symeno.model.Intromodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Intro_All_VideoActivity extends AppCompatActivity {
    LinearLayout imgone, imgtwo, imgthree, imgback;

    LinearLayout hader;
    TextView titletv;
    /**
     * Backing list read by MyArrayAdapter; it is only changed on the UI thread, in
     * MotivationalTask's onPreExecute and onPostExecute.
     */
    private List<Intromodel> motivationalmodelArrayList = new ArrayList<>();

    ListView listv;
    ArrayList<Bookmarkmodel> viewCommentmodelArrayList = new ArrayList<>();

    String DEVICEID = "";
    String PACKAGE_NAME = "";

    MyArrayAdapter myArrayAdapter;
    SessionManager sessionManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_intro_video);

        sessionManager = new SessionManager(getApplicationContext());

        imgone = (LinearLayout) findViewById(R.id.imgone);
        imgtwo = (LinearLayout) findViewById(R.id.imgtwo);
        imgthree = (LinearLayout) findViewById(R.id.imgthree);
        imgback = (LinearLayout) findViewById(R.id.imgback);

        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        // INVISIBLE keeps this slot's space in the layout, while the two GONE slots above take
        // none.
        imgthree.setVisibility(View.INVISIBLE);
        hader = (LinearLayout) findViewById(R.id.hader);
        titletv = (TextView) findViewById(R.id.titletv);
        titletv.setText("Introductory Videos");

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();


        listv = (ListView) findViewById(R.id.listv);
        // An AppCompatActivity is a FragmentActivity, so the activity fits the adapter's
        // constructor; the adapter starts empty and fills when the task posts its rows.
        myArrayAdapter = new MyArrayAdapter(this);
        listv.setAdapter(myArrayAdapter);

        new MotivationalTask().execute();


    }

    private class MyArrayAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return motivationalmodelArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; getView reads the model straight from the list by
            // index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: child views are looked up once when a row is inflated and cached in
            // its tag, so recycled rows skip findViewById.
            ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.all_intro_list_row, null);
                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.txt_title);
                holder.img = (ImageView) convertView.findViewById(R.id.bgimg);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            try {
                // Html.fromHtml decodes markup and entities in the title; prefixing with an empty
                // string turns the result into a plain String, so styling is dropped and only the
                // text shows.
                holder.name.setText("" + Html.fromHtml(motivationalmodelArrayList.get(position).getTitle()));
                String youtube_code = motivationalmodelArrayList.get(position).getVideo();
                String[] youtube=null;
                String id="";
                try {
                    // For a link ending in watch?v=abc123 the split gives two parts and the id is
                    // abc123. With no v= there is one part, so youtube[1] throws and
                    // Utils.extractYTId is tried instead. A null link fails on split and takes the
                    // same path.
                    youtube=youtube_code.split("v=");
                    id=youtube[1];
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        id = Utils.extractYTId(youtube_code);
                    } catch (Exception e1) {

                        e1.printStackTrace();
                    }
                }
                System.out.println("YOUTUBE_CODE>>>>>>>> "+id);
                // Built for every row but only loaded when url_type is "2"; if both extraction
                // attempts throw, id stays empty.
                String img_url="https://img.youtube.com/vi/"+id+"/0.jpg";
                if (motivationalmodelArrayList.get(position).getUrl_type().equals("2")){
                    Glide.with(Intro_All_VideoActivity.this).load(img_url).placeholder(R.drawable.stdyadda_logo).into(holder.img);
                }else {
                    Glide.with(Intro_All_VideoActivity.this).load(motivationalmodelArrayList.get(position).getImage()).placeholder(R.drawable.stdyadda_logo).into(holder.img);
                }

                // The listener reads the list at tap time with the bound position and passes the
                // raw video link, title and url_type on to IntroVideoActivity.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(Intro_All_VideoActivity.this, IntroVideoActivity.class);
                        intent.putExtra("youtube_code", motivationalmodelArrayList.get(position).getVideo());
                        intent.putExtra("title", motivationalmodelArrayList.get(position).getTitle());
                        intent.putExtra("url_type", motivationalmodelArrayList.get(position).getUrl_type());
                        startActivity(intent);
                    }
                });


            } catch (Exception e) {
                // Any failure while binding, such as a null url_type, is logged and the row is
                // returned as far as it was filled.
                e.printStackTrace();
            }

            return convertView;
        }

    }

    static class ListContent {
        TextView name;
        ImageView img;
    }


    /**
     * Fetches the intro video list for the saved user key, user id and class id.
     */
    public class MotivationalTask extends AsyncTask<String, String, String> {
        String motivation_status;
        String title;
        String video;
        String description;
        String motivation_videos_id;
        String url_type;
        String image;
        /**
         * Rows parsed off the UI thread collect here rather than in the adapter's list, which the
         * ListView may read at any time; onPostExecute moves them over on the UI thread.
         */
        private final List<Intromodel> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Clearing before the request makes a rerun replace the rows instead of appending
                // to them.
                motivationalmodelArrayList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Creating service handler class instance
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("user_key", sessionManager.getSavedUserKey());
            param.put("user_id", sessionManager.getSavedUserId());
            param.put("class_id", sessionManager.getSavedCategoryId());
            // Blocking call on the background thread with mode 2 and the form parameters; a null
            // reply leaves the list empty.
            String jsonStr = webreq.makeWebServiceCall("https://www.studyadda.com/service_app/get_Introductory_video.php", 2,param);


            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    motivation_status = jsonObj.getString("status");

                    JSONArray msg = jsonObj.getJSONArray("body");
                    // status is read but does not gate parsing. Each entry must carry all six keys
                    // read below; a missing one throws JSONException and stops the loop, but
                    // entries already in loaded are still shown.
                    for (int i = 0; i < msg.length(); i++) {
                        JSONObject c = msg.getJSONObject(i);
                        title = c.getString("name");
                        video = c.getString("url");
                        description = c.getString("comment");
                        motivation_videos_id = c.getString("id");
                        url_type = c.getString("url_type");
                        image = c.getString("image");




                        Intromodel m = new Intromodel(title, video, description, motivation_videos_id, url_type,image);
                        loaded.add(m);
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();

                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Runs on the UI thread, so adding to the adapter's list and notifying here keep
                // the two in step.
                motivationalmodelArrayList.addAll(loaded);
                myArrayAdapter.notifyDataSetChanged();
            } catch (Exception e) {
            }
        }
    }




}
