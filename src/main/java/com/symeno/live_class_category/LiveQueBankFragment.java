/*
 * Loads question-bank entries for the saved category, chapter and subject from a web service and
 * lists them; a tap opens the detail activity with the entry's fields. Data flows in one
 * direction. CategoryAsyncTask posts the session ids, user credentials and device id from a worker
 * thread and builds its own rows list from the JSON reply. On the main thread it then replaces the
 * fragment's list with those rows and sets a new MyArrayAdapter that draws from that list.
 */
package com.symeno.live_class_category;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.WebRequest;
import com.symeno.model.LiveCategorymodel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveQueBankFragment extends Fragment {
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    ListView subjectlistv;
    /**
     * Read by the adapter on the main thread; emptied before each request and refilled when it
     * completes.
     */
    ArrayList<LiveCategorymodel> liveCategorymodelArrayList = new ArrayList<LiveCategorymodel>();
    String DEVICEID;
    String title, videopath;
    TextView videotitlename, downloadtxtbtn;
    SessionManager sessionManager;
    String PACKAGE_NAME;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_live_category, container, false);
        // Portrait is requested for the hosting activity every time this view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        subjectlistv = (ListView) v.findViewById(R.id.listv);
        // Runs after sessionManager and DEVICEID are set, as doInBackground reads both.
        new CategoryAsyncTask().execute();
        return v;
    }

    private class CategoryAsyncTask extends AsyncTask<String, String, String> {
        String status, video_id, video_name, video_image,meet_name_spl;
        /**
         * Per-task list, so rows from this request never mix with a previous one.
         */
        ArrayList<LiveCategorymodel> rows = new ArrayList<LiveCategorymodel>();

        @Override
        protected void onPreExecute() {
            try {
                liveCategorymodelArrayList.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap<String, String>();
            param.put("category_id", sessionManager.getSavedCategoryId());
            param.put("chapter_id", sessionManager.getSavedChapterId());
            param.put("subject_id", sessionManager.getSavedSubjectId());
            param.put("user_id", sessionManager.getSavedUserId());
            param.put("user_key", sessionManager.getSavedUserKey());
            param.put("device_id", DEVICEID);

            // When the reply is null the parsing block is skipped, and the screen ends up with an
            // empty list.
            String resp = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_questionbank.php", 2, param);
            // only the parameter names are logged, the values hold the user key
            System.out.println("GetChapterquebankparams>>>>>>>>>>>>>>>>>>>>>>> " + param.keySet());

            System.out.println("GetChapterquebankresponse>>>>>>>>>>>>>>>>>>>>>>> " + resp);

            if (resp != null) {
                try {

                    JSONObject jobj = new JSONObject(resp);
                    status = jobj.getString("status");

                    JSONArray jarr = jobj.getJSONArray("data");

                    // Unlike the other fragments here, each element must also carry an image key.
                    // A missing id, image, name or meet_name_spl makes getString throw, which ends
                    // the loop and keeps only the rows already built. For example, five elements
                    // with the third lacking image give two rows.
                    for (int i = 0; i < jarr.length(); i++) {

                        JSONObject jobb = jarr.getJSONObject(i);
                        video_id = jobb.getString("id");
                        video_image = jobb.getString("image");
                        video_name = jobb.getString("name");
                        meet_name_spl = jobb.getString("meet_name_spl");
                        LiveCategorymodel mod = new LiveCategorymodel(video_name,video_id,meet_name_spl);
                        rows.add(mod);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }
            return null;
        }

        @Override
        protected void onPostExecute(String row) {
            try {
                // Both steps run on the main thread after the worker has finished, and the new
                // adapter makes the ListView show the replaced rows; any exception is only
                // printed.
                liveCategorymodelArrayList.clear();
                liveCategorymodelArrayList.addAll(rows);
                subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches a row's title and image views in its tag, so rebinding a recycled row skips the
     * lookups.
     */
    static class ListContent {
        TextView name;
        ImageView imageview;
    }


    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter(Context con) {
            mInflater = LayoutInflater.from(con);

        }

        public int getCount() {
            return liveCategorymodelArrayList.size();
        }

        public Object getItem(int arg0) {
            return arg0;
        }

        public long getItemId(int arg0) {
            return arg0;
        }

        /**
         * position is final so the click listener created below can read it after getView returns.
         */
        public View getView(final int position, View convertView, ViewGroup arg2) {

            ListContent holder;

            // A null convertView means no row is available to recycle, so one is inflated and its
            // holder stored; otherwise the stored holder is reused.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.livecategory_item, null);
                holder = new ListContent();

                holder.name = (TextView) convertView.findViewById(R.id.txt_title);
                holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);

                convertView.setTag(holder);

            } else {

                holder = (ListContent) convertView.getTag();
            }

            try {

                // A null name is shown as the text null because of the appended empty string.
                holder.name.setText(liveCategorymodelArrayList.get(position).getName() + "");
                Glide.with(getActivity())
                        .load("")
                        .placeholder(R.drawable.ic_live_question)
                        .crossFade()
                        .into(holder.imageview);
                // A new listener replaces the old one on each bind, so a reused row opens the
                // entry now at its position, read from the list at tap time.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LiveClassCategoryDetailActivity.class);
                        intent.putExtra("name", liveCategorymodelArrayList.get(position).getName());
                        intent.putExtra("url", liveCategorymodelArrayList.get(position).getUrl());
                        intent.putExtra("meet_name_spl", liveCategorymodelArrayList.get(position).getMeet_name_spl());
                        // Fixed strings 5 and 7 are sent under these keys;
                        // LiveNcertSolutionFragment and LiveNotesFragment send other values.
                        intent.putExtra("contain_key","5");
                        intent.putExtra("download key", "7");
                        startActivity(intent);
                    }
                });

            } catch (Exception e) {


                e.printStackTrace();
            }
            return convertView;
        }
    }
}
