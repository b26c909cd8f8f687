/*
 * Shows a list of featured videos under the heading "Demo Lectures", loaded once when the screen
 * is created. onCreate attaches MyArrayAdapter to the list and then starts MotivationalTask. On
 * the UI thread, the task first clears motivationalmodelArrayList. Off the UI thread, it posts the
 * saved user key, user id and category id to the service and parses each "data" entry into a
 * Featuredmodel kept in its own list. Only onPostExecute, back on the UI thread, appends those
 * items to the list the adapter reads and notifies it. Each row shows the title and either a
 * YouTube thumbnail or the item's own image, and a tap opens FeaturedVideoActivity with that
 * item's video link, title and url type.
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
import com.symeno.model.Featuredmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Featured_All_VideoActivity  extends AppCompatActivity {

    LinearLayout imgone, imgtwo, imgthree, hader;
    TextView titletv;
    String PACKAGE_NAME, DEVICEID;
    LinearLayout imgback;
    SessionManager sessionManager;


    /**
     * Backing list for MyArrayAdapter. It is cleared in onPreExecute and refilled in
     * onPostExecute, so it only changes on the UI thread.
     */
    private List<Featuredmodel> motivationalmodelArrayList = new ArrayList();

    ArrayList<Bookmarkmodel> viewCommentmodelArrayList = new ArrayList<Bookmarkmodel>();



    ListView listv;
    MyArrayAdapter myArrayAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_featured_video);


        sessionManager = new SessionManager(getApplicationContext());
        imgone = findViewById(R.id.imgone);
        imgtwo = findViewById(R.id.imgtwo);
        imgthree = findViewById(R.id.imgthree);
        imgback = findViewById(R.id.imgback);
        // The header layout is shared, so only the back control is shown here. imgthree is
        // INVISIBLE rather than GONE, so it still takes up its space in the header row.
        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        imgthree.setVisibility(View.INVISIBLE);
        hader = findViewById(R.id.hader);

        titletv = findViewById(R.id.titletv);
        titletv.setText("Demo Lectures");

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        DEVICEID = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);

        PACKAGE_NAME = getApplicationContext().getPackageName();

        listv = findViewById(R.id.listv);

        myArrayAdapter = new MyArrayAdapter(this);

        // The adapter is attached before the task starts, so the list first has zero rows and
        // fills in when notifyDataSetChanged runs.
        listv.setAdapter(myArrayAdapter);

        new MotivationalTask().execute();


    }


    /**
     * Row view holder, stored in each row's tag, so the title and image views are looked up only
     * when a row is first inflated.
     */
    static class ListContent {
        TextView name;
        ImageView img;

    }

    private class MyArrayAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity context) {
            mInflater = LayoutInflater.from(context);


        }

        @Override
        public int getCount() {
            return motivationalmodelArrayList.size();
        }

        /**
         * Returns the position boxed as an Integer, not the Featuredmodel; code that needs the
         * item must index motivationalmodelArrayList itself.
         */
        @Override
        public Object getItem(int position) {

            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent listContent;
            // A recycled convertView already carries its ListContent tag. A new row is inflated
            // with a null parent and tagged once.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.all_featured_list_row, null);
                listContent = new ListContent();
                listContent.name = (TextView) convertView.findViewById(R.id.txt_title);
                listContent.img = (ImageView) convertView.findViewById(R.id.bgimg);


                convertView.setTag(listContent);
            } else {
                listContent = (ListContent) convertView.getTag();
            }
            // Any exception while binding, such as a null title or url type, is printed and the
            // row view is still returned.
            try {
                // Html.fromHtml turns tags and entities in the title into styled text;
                // concatenating with "" keeps only its plain characters.
                listContent.name.setText("" + Html.fromHtml(motivationalmodelArrayList.get(position).getTitle()));

                String YOUTUBE_CODE = "";


                // Video id from a "watch?v=" link, else parsed by Utils
                String url = motivationalmodelArrayList.get(position).getVideo();
                try {
                    // Takes the text after the first "v=", up to any later "v=" or "&", e.g.
                    // "…/watch?v=abc123" gives "abc123". A link without "v=" or a null url throws
                    // here and falls to Utils.extractYTId.
                    String result = url.split("v=")[1].split("&")[0];
                    YOUTUBE_CODE = result;
                } catch (Exception e) {
                    e.printStackTrace();
                    try {
                        // Runs only when the "v=" split failed. If this call also throws,
                        // YOUTUBE_CODE stays empty and the thumbnail path is built without an id.
                        YOUTUBE_CODE = Utils.extractYTId(url);
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                System.out.println("YOUTUBE_CODE>>>>>>>> " + YOUTUBE_CODE);
                // Appends the extracted id and "/0.jpg" to YouTube's image path, e.g. id abc123
                // ends in "/vi/abc123/0.jpg".
                String YOUTUBE_THUMBNAIL = "https://img.youtube.com/vi/" + YOUTUBE_CODE + "/0.jpg";


                // A url_type of "2" uses the derived YouTube thumbnail; any other value loads the
                // item's own image field. The logo placeholder shows until Glide finishes loading.
                if (motivationalmodelArrayList.get(position).getUrl_type().equals("2")) {
                    Glide.with(Featured_All_VideoActivity.this).load(YOUTUBE_THUMBNAIL).placeholder(R.drawable.stdyadda_logo).into(listContent.img);

                } else {
                    Glide.with(Featured_All_VideoActivity.this).load(motivationalmodelArrayList.get(position).getImage()).placeholder(R.drawable.stdyadda_logo).into(listContent.img);
                }

                // A new listener is set on every bind, so a recycled row opens the item at its
                // current position, not the one it was first built for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        Intent i = new Intent(Featured_All_VideoActivity.this, FeaturedVideoActivity.class);
                        // The raw video link is passed under "youtube_code", not the id extracted
                        // above.
                        i.putExtra("youtube_code", motivationalmodelArrayList.get(position).getVideo());
                        i.putExtra("title", motivationalmodelArrayList.get(position).getTitle());
                        i.putExtra("url_type", motivationalmodelArrayList.get(position).getUrl_type());
                        startActivity(i);

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }

    }


    public class MotivationalTask extends AsyncTask<String, String, String> {
        /**
         * These fields are overwritten on each loop pass; each Featuredmodel is built from the
         * values read in its own pass.
         */
        String title, video, description, motivation_videos_id, url_type, image, motivation_status;

        /**
         * Filled on the background thread and copied into the shared list only in onPostExecute.
         */
        private List<Featuredmodel> fetchedList = new ArrayList<Featuredmodel>();

        @Override
        protected String doInBackground(String... arg0) {


            WebRequest webreq = new WebRequest();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_key", sessionManager.getSavedUserKey());
            params.put("user_id", sessionManager.getSavedUserId());
            params.put("class_id", sessionManager.getSavedCategoryId());

            // A null response skips parsing, so fetchedList stays empty and the list shows no
            // rows.
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_featured_videos.php", 2, params);

            if (response != null) {
                try {
                    JSONObject jsonObj1 = null;
                    jsonObj1 = new JSONObject(response);

                    // getString and getJSONArray throw JSONException when a key is missing; any
                    // items added before the throw stay in fetchedList and are still shown.
                    motivation_status = jsonObj1.getString("status");
                    JSONArray feedArray = jsonObj1.getJSONArray("data");


                    for (int i = 0; i < feedArray.length(); i++) {
                        JSONObject feedObj = feedArray
                                .getJSONObject(i);


                        title = feedObj.getString("title");
                        video = feedObj.getString("video");
                        description = feedObj.getString("description");
                        motivation_videos_id = feedObj.getString("video_id");
                        url_type = feedObj.getString("url_type");
                        image = feedObj.getString("image");


                        Featuredmodel featuredmodel = new Featuredmodel(title, video, description, motivation_videos_id, url_type, image);
                        fetchedList.add(featuredmodel);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
            // The return value is not used; onPostExecute reads fetchedList instead.
            return null;

        }


        @Override
        protected void onPostExecute(String result) {

            try {


                // This appends rather than replaces. Because onPreExecute cleared the list first,
                // one run shows only its own items.
                motivationalmodelArrayList.addAll(fetchedList);
                myArrayAdapter.notifyDataSetChanged();

            } catch (Exception e) {

            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                // Runs on the UI thread before doInBackground, so the rows from an earlier run
                // disappear before the new fetch starts.
                motivationalmodelArrayList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
