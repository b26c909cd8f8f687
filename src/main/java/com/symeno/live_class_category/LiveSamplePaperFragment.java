/*
 * Shows sample papers for the category, chapter and subject saved in the session. onCreateView
 * fixes portrait orientation, reads the Android ID and starts CategoryAsyncTask. That task posts
 * the saved ids, user key and device id, and parses each entry of the response's "data" array into
 * a LiveCategorymodel. Then, on the UI thread, it swaps those rows into the fragment's list and
 * sets a new MyArrayAdapter. The adapter reads that list for every row, and a row click opens
 * LiveClassCategoryDetailActivity with the row's fields and two fixed key extras.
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

public class LiveSamplePaperFragment extends Fragment {

    String PACKAGE_NAME;
    SessionManager sessionManager;
    String DEVICEID;
    ListView subjectlistv;
    /**
     * Shared by the task and the adapter; it is emptied in onPreExecute and refilled only in
     * onPostExecute, both on the UI thread.
     */
    ArrayList<LiveCategorymodel> liveCategorymodelArrayList = new ArrayList<>();
    private static final int RECOVERY_DIALOG_REQUEST = 1;
    TextView downloadtxtbtn, videotitlename;
    String videopath;
    String title;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_live_category, container, false);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager=new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        subjectlistv=(ListView)v.findViewById(R.id.listv);
        new CategoryAsyncTask().execute();
        return v;
    }

    /**
     * Stored as a row view's tag so a recycled row skips findViewById.
     */
    static class ListContent {
        TextView name;
        ImageView imageview;
    }

    /**
     * Holds no data; getCount and getView read the fragment's list on every call.
     */
    private class MyArrayAdapter extends BaseAdapter {
        @SuppressWarnings("unused")
        private LayoutInflater mInflater;

        public MyArrayAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return liveCategorymodelArrayList.size();
        }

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

            LiveSamplePaperFragment.ListContent holder;

            // Inflate and tag a holder only when there is no view to recycle; otherwise reuse that
            // tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.livecategory_item, null);

                holder = new LiveSamplePaperFragment.ListContent();

                holder.name = (TextView) convertView
                        .findViewById(R.id.txt_title);

                holder.imageview=(ImageView)convertView
                        .findViewById(R.id.imageview);
                convertView.setTag(holder);

            } else {
                holder = (LiveSamplePaperFragment.ListContent) convertView.getTag();
            }

            try {


                // Concatenating with "" shows a null name as the text "null" instead of throwing.
                holder.name.setText(""+ liveCategorymodelArrayList.get(position).getName());
                Glide.with(getActivity()).load("").placeholder(R.drawable.ic_live_sample_paper).crossFade().into(holder.imageview);

                // Set on every bind, so a recycled view opens its current position, not the one it
                // was inflated for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent pkgstudyintent = new Intent(getActivity(), LiveClassCategoryDetailActivity.class);

                        pkgstudyintent.putExtra("name", liveCategorymodelArrayList.get(position).getName());
                        pkgstudyintent.putExtra("url", liveCategorymodelArrayList.get(position).getUrl());
                        pkgstudyintent.putExtra("meet_name_spl", liveCategorymodelArrayList.get(position).getMeet_name_spl());

                        // Fixed values marking the row as coming from this list;
                        // LiveSolvedPaperFragment sends 7 and 10 instead.
                        pkgstudyintent.putExtra("contain_key","4");
                        pkgstudyintent.putExtra("download key","6");
                        startActivity(pkgstudyintent);
                    }
                });

            } catch (Exception e) {
                // A failure is only printed; the view is still returned, possibly with a recycled
                // row's old text.
                e.printStackTrace();
            }

            return convertView;
        }
    }

    private class CategoryAsyncTask extends AsyncTask<String, String, String> {
        String status;
        String video_id,video_image, meet_name_spl;
        /**
         * Stays empty when the response is null or the outer keys are missing, and onPostExecute
         * then shows an empty list.
         */
        ArrayList<LiveCategorymodel> rows = new ArrayList<>();
        @Override
        protected String doInBackground(String... params) {
            String CategoryId = sessionManager.getSavedCategoryId();
            String ChapId = sessionManager.getSavedChapterId();
            String SubjectId = sessionManager.getSavedSubjectId();
            String userid = sessionManager.getSavedUserId();
            String userkey=sessionManager.getSavedUserKey();
            WebRequest webreq = new WebRequest();
            HashMap<String, String> postdatastra = new HashMap<>();
            postdatastra.put("category_id", CategoryId);
            postdatastra.put("chapter_id", ChapId);
            postdatastra.put("subject_id", SubjectId);
            postdatastra.put("user_id", userid);
            postdatastra.put("user_key", userkey);
            postdatastra.put("device_id", DEVICEID);

            // Blocks this worker thread until the call returns; a null response skips parsing.
            String response = webreq.makeWebServiceCall("https://api.learning.example/service_app/get_samplepaper.php",2,postdatastra);
            System.out.println("GetChaptersamplepaperresponse>>>>>>>>>>>>>>>>>>>>>>>  "+response);

            try {
                if (response != null) {

                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");

                    // A missing key throws JSONException, caught below; rows already added stay,
                    // so a bad entry at index 2 still leaves entries 0 and 1.
                    JSONArray tutorial = jsonObj.getJSONArray("data");

                    for (int i = 0; i < tutorial.length(); i++) {

                        JSONObject c = tutorial.getJSONObject(i);
                        video_id = c.getString("id");
                        video_image = c.getString("name");
                        meet_name_spl=c.getString("meet_name_spl");

                        // The entry's "name" goes first and its "id" second, the positions
                        // LiveStudy_pkgFragment fills with name and url.
                        LiveCategorymodel lcmodel = new LiveCategorymodel(video_image, video_id,meet_name_spl);

                        // Rows are collected in this task's own list on the worker thread, and
                        // copied into the shared list on the UI thread in onPostExecute.
                        rows.add(lcmodel);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            try {
                // Clear before addAll so the list holds exactly this response's rows, then attach
                // a fresh adapter over it.
                liveCategorymodelArrayList.clear();
                liveCategorymodelArrayList.addAll(rows);
                // If the fragment is detached, getActivity() is null and building the adapter
                // throws; the catch prints it and no new adapter is set.
                subjectlistv.setAdapter(new LiveSamplePaperFragment.MyArrayAdapter(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Runs on the UI thread before doInBackground, so the list is empty while the
                // request is in flight.
                liveCategorymodelArrayList.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
