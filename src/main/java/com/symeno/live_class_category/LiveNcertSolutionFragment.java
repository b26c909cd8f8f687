/*
 * Lists the items a web service returns for the category, chapter and subject saved in the
 * session, and opens a detail screen for a tapped row. onCreateView starts CategoryAsyncTask,
 * which posts those ids with the user credentials and device id and parses the JSON reply on a
 * worker thread. Back on the main thread, it copies the rows into the fragment's list and installs
 * a new MyArrayAdapter. The adapter reads that list to draw rows, and again at tap time to fill
 * the intent extras.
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

public class LiveNcertSolutionFragment extends  Fragment {

    private static final int RECOVERY_DIALOG_REQUEST = 1;
    ListView subjectlistv;
    /**
     * Shared by the task and the adapter. It is changed only in onPreExecute and onPostExecute,
     * which run on the main thread, so the worker never writes it while the list is drawn.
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
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        subjectlistv = (ListView) v.findViewById(R.id.listv);
        // A fresh request runs each time the view is created, and the list stays empty until it
        // finishes.
        new CategoryAsyncTask().execute();
        return v;
    }

    private class CategoryAsyncTask extends AsyncTask<String, String, String> {
        String status, video_id, video_name, video_image,meet_name_spl;
        /**
         * Filled on the worker thread and handed over only in onPostExecute.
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

            // A null reply skips parsing, so rows stays empty and an empty list is shown.
            String resp = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_ncrtsolution.php", 2, param);
            // only the parameter names are logged, the values hold the user key
            System.out.println("GetChapterncertparams>>>>>>>>>>>>>>>>>>>>>>> " + param.keySet());

            System.out.println("GetChapterncertresponse>>>>>>>>>>>>>>>>>>>>>>> " + resp);

            if (resp != null) {
                try {

                    JSONObject jobj = new JSONObject(resp);
                    status = jobj.getString("status");

                    JSONArray jarr = jobj.getJSONArray("data");

                    // Each element needs id, name and meet_name_spl, or getString throws. Since
                    // the catch is outside the loop, parsing stops at that element but earlier
                    // rows are kept. For example, if element 2 of 5 lacks meet_name_spl, only
                    // elements 0 and 1 are listed.
                    for (int i = 0; i < jarr.length(); i++) {

                        JSONObject jobb = jarr.getJSONObject(i);
                        video_id = jobb.getString("id");
                        video_name = jobb.getString("name");
                        meet_name_spl = jobb.getString("meet_name_spl");
                        LiveCategorymodel mod = new LiveCategorymodel(video_name,video_id,meet_name_spl);
                        rows.add(mod);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }


            }
            // onPostExecute ignores this value and reads the rows field.
            return null;
        }

        @Override
        protected void onPostExecute(String row) {
            try {
                liveCategorymodelArrayList.clear();
                liveCategorymodelArrayList.addAll(rows);
                // The new adapter is set after the list is filled, so the ListView draws the fresh
                // rows; any failure here is only printed.
                subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row view holder kept in the row's tag, so the child views are found once per inflated row
     * and not on every rebind.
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

        public View getView(final int position, View convertView, ViewGroup arg2) {

            ListContent holder;

            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.livecategory_item, null);
                holder = new ListContent();

                holder.name = (TextView) convertView.findViewById(R.id.txt_title);
                holder.imageview = (ImageView) convertView.findViewById(R.id.imageview);

                convertView.setTag(holder);

            } else {

                // A recycled row already carries its holder, so no lookups are repeated.
                holder = (ListContent) convertView.getTag();
            }

            try {

                // Appending an empty string shows a null name as the text null instead of failing.
                holder.name.setText(liveCategorymodelArrayList.get(position).getName() + "");
                Glide.with(getActivity())
                        .load("")
                        .placeholder(R.drawable.ic_live_ncert)
                        .crossFade()
                        .into(holder.imageview);
                // Set on every bind, so a recycled row opens the item it now shows; the item is
                // read from the shared list at tap time.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LiveClassCategoryDetailActivity.class);
                        intent.putExtra("name", liveCategorymodelArrayList.get(position).getName());
                        intent.putExtra("url", liveCategorymodelArrayList.get(position).getUrl());
                        intent.putExtra("meet_name_spl", liveCategorymodelArrayList.get(position).getMeet_name_spl());
                        // Fixed strings 8 and 9 go under these keys, and the key with a space is
                        // sent exactly as written; the other fragments in this package send
                        // different pairs.
                        intent.putExtra("contain_key","8");
                        intent.putExtra("download key", "9");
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
