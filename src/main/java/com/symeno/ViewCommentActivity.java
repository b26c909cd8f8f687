/*
 * Shows the comments of one post, named by the post_id and post_type intent extras, and lets the
 * user add a comment to it. onCreate wires the header and send button, then starts
 * ViewCommentAsyncTask, which collects comments into its own list and, back on the UI thread,
 * replaces the shared list and sets a new MyArrayAdapter over it. Sending a non-empty comment runs
 * AddCommentAsyncTask, and when the service answers with status "true" it clears the input and
 * starts a fresh ViewCommentAsyncTask, so the list is reloaded after each successful post.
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symeno.model.ViewCommentmodel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewCommentActivity extends AppCompatActivity {
    SessionManager sessionManager;
    String DEVICEID,PACKAGE_NAME;
    LinearLayout imgback,hader,imgone,imgtwo,imgthree;
    TextView titletv;
    String post_id, post_type, user_comment;
    ListView listv;
    EditText commentedt;
    Button sendbtn;

    /**
     * Written only in ViewCommentAsyncTask.onPostExecute on the UI thread and read by
     * MyArrayAdapter by position.
     */
    ArrayList<ViewCommentmodel> viewCommentmodelArrayList =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewcomment);
        sessionManager = new SessionManager(getApplicationContext());
        imgone=(LinearLayout)findViewById(R.id.imgone);
        imgtwo=(LinearLayout)findViewById(R.id.imgtwo);
        imgthree =(LinearLayout)findViewById(R.id.imgthree);

        // imgback is the only header button shown; imgone and imgtwo are removed, while imgthree
        // stays INVISIBLE and keeps its space.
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
                ViewCommentActivity.this.finish();
            }
        });
        titletv.setText("Comments");
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();

        // Both extras are read once here and sent with every list and add request made by this
        // screen.
        post_id = getIntent().getStringExtra("post_id");
        post_type = getIntent().getStringExtra("post_type");
        listv=(ListView)findViewById(R.id.listv);
        commentedt=(EditText)findViewById(R.id.commentedt);
        sendbtn=(Button)findViewById(R.id.sendbtn);
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                user_comment=commentedt.getText().toString();
                // Only the exact empty string is rejected; a comment of spaces alone is sent as
                // is.
                if (user_comment.equals("")){
                    CustomAlertdialog.createDialog(ViewCommentActivity.this, "Enter Comment");
                }else{
                    new AddCommentAsyncTask().execute();
                }
            }
        });
        new ViewCommentAsyncTask().execute();
    }
    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity _bookMarkActivity) {
            mInflater = LayoutInflater.from(_bookMarkActivity);

        }

        public int getCount() {
            return viewCommentmodelArrayList.size();
        }

        /**
         * getItem and getItemId return the position; rows read their data directly from
         * viewCommentmodelArrayList.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.viewcomment_item, null);
                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.txtname);
                holder.txtcomment = (TextView) convertView.findViewById(R.id.txtcomment);
                holder.datetv = (TextView) convertView.findViewById(R.id.txtdate);

                convertView.setTag(holder);

            } else {
                holder = (ListContent) convertView.getTag();

            }
            // A failure while filling one row is printed and the row is still returned, possibly
            // with stale text from a recycled view.
            try {
                // Appending "" turns the value into a String, so a null name or comment shows as
                // the text null.
                holder.name.setText(viewCommentmodelArrayList.get(position).getCom_name() + "");
                holder.datetv.setText(FormatDate.parseDateToddMMyyyy(viewCommentmodelArrayList.get(position).getDate()));
                holder.txtcomment.setText(viewCommentmodelArrayList.get(position).getCom_dis() + "");

            } catch (Exception e) {
                e.printStackTrace();

            }
            return convertView;

        }
    }

    static class ListContent {
        TextView name,txtcomment,datetv;



    }
    private class ViewCommentAsyncTask extends AsyncTask<String, String, String> {
        String com__id, com_name, com_dis, date, status;
        /**
         * Each task run builds its own list, so a run that gets no data still replaces the shown
         * list with an empty one.
         */
        ArrayList<ViewCommentmodel> loadedComments = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // The shown list is cleared in onPostExecute, so the reload after a successful post
            // replaces the list instead of duplicating it.
            loadedComments.clear();

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            String url = "https://www.learningportal.example/service_app/view_comments.php";
            HashMap<String, String> hm = new HashMap<>();
            // Besides the post, the request carries the saved user id and key and the device id
            // read in onCreate.
            hm.put("post_id", post_id);
            hm.put("post_type", post_type);
            hm.put("user_id", sessionManager.getSavedUserId());
            hm.put("user_key", sessionManager.getSavedUserKey());
            hm.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall(url, 2, hm);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    // This service reports success with the status "success", unlike the add
                    // service, whose success is "true".
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject obj = jsonArray.getJSONObject(i);
                            com__id=obj.getString("com_id");
                            com_name=obj.getString("com_name");
                            com_dis=obj.getString("com_dis");
                            date=obj.getString("date");

                            ViewCommentmodel viewCommentmodel=new ViewCommentmodel(com__id,com_name,com_dis,date);
                            loadedComments.add(viewCommentmodel);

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
                // When the response was missing or the status was not "success", loadedComments is
                // empty, so the list is cleared and no dialog is shown.
                viewCommentmodelArrayList.clear();
                viewCommentmodelArrayList.addAll(loadedComments);
                listv.setAdapter(new MyArrayAdapter(ViewCommentActivity.this));

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }
    private class AddCommentAsyncTask extends AsyncTask<String, String, String> {
        String com__id, com_name, com_dis, date, status,msg;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            String url = "https://www.learningportal.example/service_app/add_comment.php";
            HashMap<String, String> hm = new HashMap<>();
            // The add request sends the saved email, name, key and user id, the device id, the
            // typed comment and the post it belongs to.
            hm.put("user_email", sessionManager.getSavedUserEmal());
            hm.put("user_name", sessionManager.getSavedUserName());
            hm.put("user_key", sessionManager.getSavedUserKey());
            hm.put("device_id", DEVICEID);
            hm.put("comment", user_comment);
            hm.put("post_type", post_type);
            hm.put("post_id",post_id);
            hm.put("user_id", sessionManager.getSavedUserId());

            String response = webreq.makeWebServiceCall(url, 2, hm);
            System.out.println("add_comments>>>>>>>>>>>>>>>>>>>>>>> " + response);
            // The user key is left out of the logged parameters.
            HashMap<String, String> loggedParams = new HashMap<>(hm);
            loggedParams.remove("user_key");
            System.out.println("add_comments parameter>>>>>>>>>>>>>>>>>>>>>>> " + loggedParams);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Both keys are read with getString; if "msg" is absent the exception comes
                    // after status has been set, leaving msg null.
                    status = jsonObject.getString("status");
                    msg = jsonObject.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();

                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A status of "true" clears the input and reloads the list through a new
                // ViewCommentAsyncTask.
                if (status.equals("true")) {
                    commentedt.setText("");
                    new ViewCommentAsyncTask().execute();

                } else {
                    // Any other status shows the service's msg text in a dialog and keeps the
                    // typed comment in the box.
                    CustomAlertdialog.createDialog(ViewCommentActivity.this, msg);

                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }

    }
}
