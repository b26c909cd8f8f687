/*
 * Lists the saved user's bookmarks and lets the user remove one. onCreate sets up the header, with
 * a Hindi title when the saved language is "Hindi", and starts BookmarkAsyncTask. That task
 * fetches the user's bookmarks, replaces viewCommentmodelArrayList with them on the main thread
 * and attaches a new adapter. Each row shows the post type, the date as dd/MM/yyyy and the name.
 * Its delete icon starts RemoveBookmarkAsyncTask, which sends the row's post type and id to the
 * service, shows the returned message and runs a fresh BookmarkAsyncTask to reload the list.
 */
package com.symeno;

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

import com.symeno.model.Bookmarkmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookmarkActivity extends AppCompatActivity {

    LinearLayout imgone,hader,imgback,imgtwo,imgthree;
    SessionManager sessionManager;
    String DEVICEID,PACKAGE_NAME;
    TextView  titletv;
    ArrayList<Bookmarkmodel>viewCommentmodelArrayList=new ArrayList<>();
    ListView listv;


    /**
     * Parses "yyyy-MM-dd hh:mm:ss" and keeps only day, month and four-digit year separated by
     * slashes, dropping the time. If the input does not parse, the error is printed and null is
     * returned.
     */
    public static String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd hh:mm:ss";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bookmark);
        sessionManager=new SessionManager(getApplicationContext());
        imgone=(LinearLayout)findViewById(R.id.imgone);
        imgtwo=(LinearLayout)findViewById(R.id.imgtwo);
        imgthree=(LinearLayout)findViewById(R.id.imgthree);
        imgback=(LinearLayout)findViewById(R.id.imgback);

        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        imgthree.setVisibility(View.INVISIBLE);

        hader=(LinearLayout)findViewById(R.id.hader);

        titletv=(TextView)findViewById(R.id.titletv);

        // Only the exact string "Hindi" selects the Hindi title; any other saved language gets the
        // English one.
        if (sessionManager.getSavedLanguage().equals("Hindi")){
            titletv.setText("बुकमार्क");
        }else {
            titletv.setText("Bookmark");
        }


        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });



        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        listv = (ListView) findViewById(R.id.listv);
        new BookmarkAsyncTask().execute();


    }

    /**
     * Fetches all bookmarks for the saved user id and swaps them into the list shown on screen.
     */
    private class BookmarkAsyncTask extends AsyncTask<String, String, String> {

        /**
         * Reused for each parsed entry, so after the loop they hold the last bookmark's values.
         */
        String status,postid,name,post_type,ipaddress,date,userid,modified_dt;
        ArrayList<Bookmarkmodel> loadedList=new ArrayList<>();

        @Override
        protected void onPreExecute() {

            // Makes sure each run starts from an empty result list before any parsing.
            loadedList.clear();
        }

        @Override
        protected String doInBackground(String... params) {




            WebRequest webreq = new WebRequest();
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("userid", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.quizportal.example/service_app/get_bookmark.php", 2, hashMap);

            if(response!=null){
                try {

                    JSONObject jsnobject = new JSONObject(response);
                    status=jsnobject.getString("status");

                    // Entries are parsed only when status is "success"; otherwise loadedList stays
                    // empty and onPostExecute clears the screen.
                    if (status.equals("success")){
                        JSONArray jsonArray=jsnobject.getJSONArray("data");
                       for (int i=0;i<jsonArray.length();i++){
                           JSONObject jsonObject=jsonArray.getJSONObject(i);
                            postid=jsonObject.getString("postid");
                            name=jsonObject.getString("name");
                            post_type=jsonObject.getString("post_type");
                            ipaddress=jsonObject.getString("ipaddress");
                            date=jsonObject.getString("date");
                            userid=jsonObject.getString("userid");
                            modified_dt=jsonObject.getString("modified_dt");

                            Bookmarkmodel bookmarkmodel=new Bookmarkmodel(name,post_type,ipaddress,date,userid,modified_dt,postid);
                            loadedList.add(bookmarkmodel);

                        }
                    }




                } catch (JSONException e) {
                    // A parse error keeps the entries read before it, and onPostExecute still
                    // shows them.
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Clearing before addAll replaces the old rows, so reloading after a removal shows
                // no duplicates.
                viewCommentmodelArrayList.clear();
                viewCommentmodelArrayList.addAll(loadedList);
                // A new adapter is attached on every load, which rebuilds the rows from the
                // refreshed list.
                listv.setAdapter(new MyArrayAdapter(BookmarkActivity.this));



            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

    /**
     * Adapter over viewCommentmodelArrayList; it accepts a FragmentActivity, which this
     * AppCompatActivity is.
     */
    private class MyArrayAdapter extends BaseAdapter {


        private LayoutInflater mInflater;


        public MyArrayAdapter(FragmentActivity a) {

            mInflater = LayoutInflater.from(a);

        }


        @Override
        public int getCount() {
            return viewCommentmodelArrayList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListContent holder;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.bookmark_item, null);

                holder = new ListContent();

                holder.name = (TextView) convertView.findViewById(R.id.txtname);
                holder.datetv = (TextView) convertView.findViewById(R.id.txtdate);
                holder.txtcomment = (TextView) convertView.findViewById(R.id.txtcomment);
                holder.imgdelete=(ImageView) convertView.findViewById(R.id.imgdelete);

                convertView.setTag(holder);

            } else {
                holder = (ListContent) convertView.getTag();
            }

            try {

                holder.name.setText(""+viewCommentmodelArrayList.get(position).getPost_type());
                // Shows the bookmark's date in dd/MM/yyyy form; it is empty when
                // parseDateToddMMyyyy returns null.
                holder.datetv.setText(parseDateToddMMyyyy(viewCommentmodelArrayList.get(position).getDate()));
                holder.txtcomment.setText(""+viewCommentmodelArrayList.get(position).getName());

                // Rebound on every bind so a recycled row always removes the bookmark at its
                // current position.
                holder.imgdelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        String post_type=viewCommentmodelArrayList.get(position).getPost_type();
                        String postid=viewCommentmodelArrayList.get(position).getPostid();
                        // Argument order matters: doInBackground reads post type from params[0]
                        // and post id from params[1].
                        new RemoveBookmarkAsyncTask().execute(post_type,postid);

                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;
        }
    }



    /**
     * Caches a bookmark row's views for reuse when the row is recycled.
     */
    static class ListContent {

        TextView name,datetv,txtcomment;
        ImageView imgdelete;


    }
    /**
     * Sends one bookmark's post type, post id and the saved user id to the bookmark insert
     * service, then reloads the list.
     */
    private class RemoveBookmarkAsyncTask extends AsyncTask<String, String, String> {

        String status,msg,post_type,post_id;

        @Override
        protected void onPreExecute() {


        }

        @Override
        protected String doInBackground(String... params) {



            post_type=params[0];
            post_id=params[1];
            WebRequest webreq = new WebRequest();
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("post_type", post_type);
            hashMap.put("postid",post_id);
            hashMap.put("userid", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.quizportal.example/service_app/bookmarks_insert.php", 2, hashMap);

            if(response!=null){
                try {

                    JSONObject jsnobject = new JSONObject(response);
                    // Expects a "response" object holding "status" and "msg"; on a null response
                    // or parse error msg stays null.
                    JSONObject jsnobjectresponse = jsnobject.getJSONObject("response");

                    status=jsnobjectresponse.getString("status");
                    msg=jsnobjectresponse.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The dialog shows whatever message the service returned, then the list is fetched
                // again so it matches the server.
                CustomAlertdialog.showCustomDialogCorrect(BookmarkActivity.this,msg);
                new BookmarkAsyncTask().execute();


            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

}
