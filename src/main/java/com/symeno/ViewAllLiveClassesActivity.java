/*
 * Loads the live classes for the saved user and class category from the meetings service and lists
 * them, each row with a date, an image and a Join button. onCreate sets up the header and, only
 * when a connection is present, starts LiveClassesAsyncTask. That task empties the shared model
 * list, fills it on a background thread from the JSON "body" array, then attaches a fresh
 * MyArrayAdapter that reads the same list. Each row shows Join only on the class day once its time
 * has come, and Join opens a YouTube or a live-meeting screen depending on url_type.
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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.Liveclassmodel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAllLiveClassesActivity extends AppCompatActivity {
    SessionManager sessionManager;
    String DEVICEID,PACKAGE_NAME;
    LinearLayout imgback,hader,imgone,imgtwo,imgthree;
    TextView titletv;
    String post_id, post_type, user_comment;
    ListView listv;
    /**
     * Shared between LiveClassesAsyncTask, which fills it, and MyArrayAdapter, which reads it by
     * position; the adapter is only attached after the fill is done, in onPostExecute.
     */
    ArrayList<Liveclassmodel> liveclassmodelArrayList=new ArrayList<>();

    // Returns true when the HH:mm time in endDate lies after the one in startDate.
    public static boolean isDateAfter(String startDate,String endDate)
    {
        try
        {
            // Parsing bare HH:mm puts both values on the same default day, so only the time of day
            // is compared; a class on another day must be filtered out by the caller.
            SimpleDateFormat myFormatObj = new SimpleDateFormat("HH:mm");

            Date date1 = myFormatObj.parse(endDate);
            Date date2 = myFormatObj.parse(startDate);
            // Equal times return false, and so does any unparsable string, since the exception
            // falls through to the final return; for example endDate "11:00" with startDate
            // "10:30" gives true, while "10:00" gives false.
            if (date1.after(date2)) {

                return true;
            }
        }
        catch (Exception e)
        {

        }
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_live_classes);
        sessionManager = new SessionManager(getApplicationContext());
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();

        imgone=(LinearLayout)findViewById(R.id.imgone);
        imgtwo=(LinearLayout)findViewById(R.id.imgtwo);
        imgthree =(LinearLayout)findViewById(R.id.imgthree);

        // imgback is the only header button shown; imgone and imgtwo are removed from the layout,
        // while imgthree stays INVISIBLE and keeps its space in the row.
        imgback = (LinearLayout) findViewById(R.id.imgback);
        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        imgthree.setVisibility(View.INVISIBLE);

        hader = (LinearLayout) findViewById(R.id.hader);
        titletv= (TextView) findViewById(R.id.titletv);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewAllLiveClassesActivity.this.finish();
            }
        });
        titletv.setText("Live Classes");
        listv=(ListView)findViewById(R.id.listv);

        // Without a connection no request is made, so the list stays empty and no dialog appears.
        if (Utils.isInternetConnected(ViewAllLiveClassesActivity.this)) {
            new LiveClassesAsyncTask().execute();

        }
    }

    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity _bookMarkActivity) {
            mInflater = LayoutInflater.from(_bookMarkActivity);

        }

        public int getCount() {
            return liveclassmodelArrayList.size();
        }

        /**
         * Both getItem and getItemId return the position itself; rows read their data straight
         * from liveclassmodelArrayList instead.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent holder;
            // A recycled row already carries its ListContent in the tag, so the child views are
            // looked up only when a new row is inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_all_live_classes, null);
                holder = new ListContent();
                holder.txtdate = (TextView) convertView.findViewById(R.id.datetxt);
                holder.img = (ImageView) convertView.findViewById(R.id.bgimg);
                holder.btn_join = (Button) convertView.findViewById(R.id.btn_join);

                convertView.setTag(holder);

            } else {
                holder = (ListContent) convertView.getTag();

            }
            try {
                holder.txtdate.setText(liveclassmodelArrayList.get(position).getDate() + " " + liveclassmodelArrayList.get(position).getTime());
                Glide.with(ViewAllLiveClassesActivity.this)
                        .load(liveclassmodelArrayList.get(position).getImage())
                        .placeholder(R.drawable.stdyadda_logo)
                        .crossFade()
                        .into(holder.img);



                // The current day is formatted as day/full month name/year in the default locale,
                // and the match below is exact string equality, so the server date must use the
                // same pattern to ever show Join.
                Date date = new Date();

                SimpleDateFormat sdf = new SimpleDateFormat("dd/MMMM/yyyy");

                String sdate = sdf.format(date);
                Date date1 = new Date();
                SimpleDateFormat myFormatObj = new SimpleDateFormat("HH:mm");
                String str = myFormatObj.format(date1);
                // Join is only offered on the class day once its start time has been reached.
                if (sdate.equals(liveclassmodelArrayList.get(position).getDate())) {

                    // isDateAfter(now, classTime) is true while the class time is still ahead;
                    // with now "10:30", class "11:00" hides Join and class "10:00" shows it.
                    if (isDateAfter(str, liveclassmodelArrayList.get(position).getTime())) {
                        holder.btn_join.setVisibility(View.GONE);
                    } else {
                        holder.btn_join.setVisibility(View.VISIBLE);
                    }

                } else {
                    // On every other day, past or future, Join stays hidden.
                    holder.btn_join.setVisibility(View.GONE);
                }
                holder.btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        // A url_type of "2" opens the YouTube screen; every other value, including
                        // an empty one, opens the live-meeting screen.
                        if (liveclassmodelArrayList.get(position).getUrl_type().equals("2")) {
                            intent = new Intent(ViewAllLiveClassesActivity.this, ViewYoutubeClassesActivity.class);

                        } else {
                            intent = new Intent(ViewAllLiveClassesActivity.this, ViewLiveClassesActivity.class);

                        }
                        // Both target screens get the same three extras read from the row's model.
                        intent.putExtra("meet_id", liveclassmodelArrayList.get(position).getMeet_id());
                        intent.putExtra("meet_name", liveclassmodelArrayList.get(position).getMeet_name());
                        intent.putExtra("meet_name_spl", liveclassmodelArrayList.get(position).getMeet_name_spl());
                        startActivity(intent);

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();

            }
            return convertView;

        }
    }

    static class ListContent {
        ImageView img;
        TextView txttime,txtdate;
        Button btn_join;



    }
    private class LiveClassesAsyncTask extends AsyncTask<String, String, String> {
        String status, meet_id,meet_name,description,time,date,subject,chapter,class_name,image,meet_name_spl,url_type;

        @Override
        protected void onPreExecute() {
            // The clear runs on the UI thread before doInBackground adds rows, so repeated runs do
            // not pile up duplicates.
            liveclassmodelArrayList.clear();

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            String url = "https://www.learningportal.example/service_app/online/meetings_api.php";
            HashMap<String, String> hm = new HashMap<>();
            hm.put("flag", "view_meeting");
            hm.put("class_id", sessionManager.getSavedCategoryId());
            hm.put("user_id", sessionManager.getSavedUserId());
            hm.put("user_name", sessionManager.getSavedUserName());
            // The request sends the flag "view_meeting" with the saved category id as class_id,
            // plus the saved user id and name; a null response skips parsing and leaves status
            // null.
            String response = webreq.makeWebServiceCall(url, 2, hm);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("view_comments parameter>>>>>>>>>>>>>>>>>>>>>>> " + hm);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    // Only a status of exactly "true" reads the "body" array; any other value
                    // leaves the list empty.
                    if (status.equals("true")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("body");

                        // Every key is read with getString, so an entry missing any of them
                        // throws, ends the loop and keeps only the rows added before it.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject mainObj = jsonArray.getJSONObject(i);
                            meet_id=mainObj.getString("meet_id");
                            meet_name=mainObj.getString("meet_name");
                            description=mainObj.getString("description");
                            time=mainObj.getString("time");
                            date=mainObj.getString("date");
                            subject=mainObj.getString("subject");
                            chapter=mainObj.getString("chapter");
                            class_name=mainObj.getString("class_name");
                            image=mainObj.getString("image");
                            url_type=mainObj.getString("url_type");
                            meet_name_spl=mainObj.getString("meet_name_spl");
                            Liveclassmodel liveclassmodel=new Liveclassmodel(meet_id,meet_name,description,time,date,subject,chapter,class_name,image,url_type,meet_name_spl);
                            liveclassmodelArrayList.add(liveclassmodel);

                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A new adapter is set on every run, so the list shows whatever the background
                // pass collected, even when that is nothing.
                listv.setAdapter(new MyArrayAdapter(ViewAllLiveClassesActivity.this));
                // A null status, from a missing response, shows the dialog like any other failure.
                // A "true" status with an empty body shows an empty list and no dialog.
                if ("true".equals(status)) {

                } else {
                    CustomAlertdialog.createDialog(ViewAllLiveClassesActivity.this, "No Data");

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }
}
