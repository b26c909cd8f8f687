/*
 * Shows the live classes scheduled for the saved class and user, fetched once when the screen is
 * created. onCreate sets up the header and starts ViewCommentAsyncTask. The task clears
 * viewCommentmodelArrayList and fills it from the server in the background. Only then does it
 * attach a new MyArrayAdapter over that list. Each row shows the meeting name, date, time and
 * image, and a tap opens ViewLiveClassesActivity for that meeting.
 */
package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.Liveclassmodel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveClassesActivity extends AppCompatActivity {
    LinearLayout imgone, imgtwo, imgthree, imgback;
    String DEVICEID = "";
    String PACKAGE_NAME = "";

    LinearLayout hader;
    TextView titletv;

    ListView listv;
    String user_comment = "";
    String post_id = "";
    String post_type = "";
    /**
     * Shared row list: written by the task off the UI thread and read by the adapter, which is
     * only attached once the task has finished.
     */
    ArrayList<Liveclassmodel> viewCommentmodelArrayList = new ArrayList<Liveclassmodel>();

    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_classes);

        sessionManager = new SessionManager(getApplicationContext());

        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();

        imgone = (LinearLayout) findViewById(R.id.imgone);
        imgtwo = (LinearLayout) findViewById(R.id.imgtwo);
        imgthree = (LinearLayout) findViewById(R.id.imgthree);
        imgback = (LinearLayout) findViewById(R.id.imgback);

        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        // INVISIBLE keeps this slot's space in the header, while the two GONE slots take none.
        imgthree.setVisibility(View.INVISIBLE);
        hader = (LinearLayout) findViewById(R.id.hader);
        titletv = (TextView) findViewById(R.id.titletv);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titletv.setText("Live Classes");

        listv=(ListView)findViewById(R.id.listv);

        // No adapter is set here; the list stays empty until the task's onPostExecute attaches
        // one.
        new ViewCommentAsyncTask().execute();
    }

    /**
     * Loads meetings: the view_meeting flag plus class id, user id and user name go to the server,
     * and each body entry becomes a Liveclassmodel.
     */
    private class ViewCommentAsyncTask extends AsyncTask<String, String, String> {
        String status="";
        String meet_id="";
        String meet_name="";
        String description="";
        String time="";
        String date="";
        String subject="";
        String chapter="";
        String class_name="";
        String image="";
        String meet_name_spl="";

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request; clearing here makes a rerun replace the
            // rows rather than add to them.
            viewCommentmodelArrayList.clear();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Creating service handler class instance
                   WebRequest webreq = new WebRequest();

                   HashMap<String, String> param = new HashMap<>();
                   param.put("flag", "view_meeting");
                   param.put("class_id", sessionManager.getSavedCategoryId());
                   param.put("user_id", sessionManager.getSavedUserId());
                   param.put("user_name", sessionManager.getSavedUserName());
                   // Blocking call on the background thread, with mode 2 and the form parameters;
                   // a null reply skips parsing and leaves the list empty.
                   String jsonStr = webreq.makeWebServiceCall("https://www.studyadda.com/service_app/online/meetings_api.php", 2, param);

            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    status = jsonObj.getString("status");
                    // Rows are only read when status is exactly the string "true"; any other value
                    // leaves the list empty.
                    if (status.equals("true")) {
                        JSONArray msg = jsonObj.getJSONArray( "body");

                        // Each entry must carry all ten keys read below; a missing one throws
                        // JSONException and ends the loop, but entries already added stay in the
                        // list.
                        for (int i = 0; i < msg.length(); i++) {
                            JSONObject c = msg.getJSONObject(i);
                            meet_id = c.getString("meet_id");
                            meet_name = c.getString("meet_name");
                            description = c.getString("description");
                            time = c.getString("time");
                            date = c.getString("date");
                            subject = c.getString("subject");
                            chapter = c.getString("chapter");
                            class_name = c.getString("class_name");
                            image = c.getString("image");
                            meet_name_spl = c.getString("meet_name_spl");



                            Liveclassmodel mll=new Liveclassmodel(meet_id,meet_name,description,time, date, subject,
                                    chapter,  class_name, image,"",meet_name_spl);
                            // Added straight to the shared list off the UI thread; no adapter
                            // reads it until onPostExecute attaches one.
                            viewCommentmodelArrayList.add(mll);
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();

                } }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A fresh adapter is set each time the task finishes, so the ListView reads the
                // now complete list from the start.
                listv.setAdapter(new MyArrayAdapter(LiveClassesActivity.this));
            } catch (Exception e) {e.printStackTrace();
            }
        }
    }

    private class MyArrayAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return viewCommentmodelArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself; getView reads the model from the list by index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder pattern: the row's child views are found once on inflation and cached in its
            // tag for recycled rows.
            final ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.liveclass_item, null);
                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.txtname);
                holder.txtdate = (TextView) convertView.findViewById(R.id.txtdate);
                holder.txttime = (TextView) convertView.findViewById(R.id.txttime);
                holder.img = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }


            try {

                    // Concatenating with "" means a null field shows as the text "null".
                    holder.name.setText(""+viewCommentmodelArrayList.get(position).getMeet_name());
                    holder.txtdate.setText(""+viewCommentmodelArrayList.get(position).getDate());
                    holder.txttime.setText(""+viewCommentmodelArrayList.get(position).getTime());

                    // The placeholder shows while the image loads, and crossFade fades the loaded
                    // image in.
                    Glide.with(LiveClassesActivity.this).load(viewCommentmodelArrayList.get(position).getImage()).placeholder(R.mipmap.videoplayicon).crossFade().into(holder.img);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes only the meeting id and name of the tapped row, read from the
                        // list at tap time.
                        Intent intent=new Intent(LiveClassesActivity.this,ViewLiveClassesActivity.class);
                        intent.putExtra("meet_id", viewCommentmodelArrayList.get(position).getMeet_id());
                        intent.putExtra("meet_name", viewCommentmodelArrayList.get(position).getMeet_name());
                        startActivity(intent);
                    }
                });


            } catch (Exception e) {e.printStackTrace();
            }

            return convertView;
        }

    }

    /**
     * Cached child views of one row.
     */
    static class ListContent {
        TextView name,txtdate,txttime;
        ImageView img;
    }
}
