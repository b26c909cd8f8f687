/*
 * Shows solved papers for the category, chapter and subject saved in the session, using a
 * different service, icon and key extras from the sample-paper list. onCreateView fixes portrait
 * orientation, reads the Android ID and starts CategoryAsyncTask. In that task, onPreExecute
 * empties the fragment's list and doInBackground adds one LiveCategorymodel per entry of the
 * response's "data" array to that same list. onPostExecute then sets a new MyArrayAdapter over the
 * list. A row click opens LiveClassCategoryDetailActivity with the row's fields.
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

public class LiveSolvedPaperFragment extends Fragment {

    String PACKAGE_NAME;
    SessionManager sessionManager;
    String DEVICEID;
    ListView subjectlistv;
    /**
     * Filled directly by the task's doInBackground and read by the adapter; onPreExecute empties
     * it before each request.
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
        // Each created view starts a fresh request; the list view shows nothing until
        // onPostExecute sets an adapter.
        new LiveSolvedPaperFragment.CategoryAsyncTask().execute();
        return v;
    }

    /**
     * Stored as a row view's tag so a recycled row reuses its two views.
     */
    static class ListContent {
        TextView name;
        ImageView imageview;
    }

    /**
     * Holds no data; getCount and getView read the fragment's list on every call, and getItem
     * returns only the position.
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

            LiveSolvedPaperFragment.ListContent holder;

            // A null convertView means nothing to recycle: inflate the row and tag a new holder;
            // otherwise the earlier tag is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.livecategory_item, null);

                holder = new LiveSolvedPaperFragment.ListContent();

                holder.name = (TextView) convertView
                        .findViewById(R.id.txt_title);

                holder.imageview=(ImageView)convertView
                        .findViewById(R.id.imageview);

                convertView.setTag(holder);

            } else {
                holder = (LiveSolvedPaperFragment.ListContent) convertView.getTag();
            }

            try {


                // A null name becomes the text "null" through the "" concatenation.
                holder.name.setText(""+ liveCategorymodelArrayList.get(position).getName());
                Glide.with(getActivity()).load("").placeholder(R.drawable.ic_live_solved_paper).crossFade().into(holder.imageview);


                // Replaced on every bind so a recycled view opens the row now at its position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent pkgstudyintent = new Intent(getActivity(), LiveClassCategoryDetailActivity.class);

                        pkgstudyintent.putExtra("name", liveCategorymodelArrayList.get(position).getName());
                        pkgstudyintent.putExtra("url", liveCategorymodelArrayList.get(position).getUrl());
                        pkgstudyintent.putExtra("meet_name_spl", liveCategorymodelArrayList.get(position).getMeet_name_spl());

                        // Fixed values marking the row as a solved paper; LiveSamplePaperFragment
                        // sends 4 and 6, and LiveStudy_pkgFragment sends these same two.
                        pkgstudyintent.putExtra("contain_key","7");
                        pkgstudyintent.putExtra("download key","10");
                        startActivity(pkgstudyintent);
                    }
                });

            } catch (Exception e) {
                // Any binding failure is printed and the possibly half-updated view is still
                // returned.
                e.printStackTrace();
            }

            return convertView;
        }
    }

    private class CategoryAsyncTask extends AsyncTask<String, String, String> {
        String status;
        String video_id,video_image, meet_name_spl;

        @Override
        protected String doInBackground(String... params) {
            // Read on the worker thread and sent with the device id as the request's form fields.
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

            // Blocks this worker thread; a null response skips parsing and leaves the list empty.
            String response = webreq.makeWebServiceCall("https://api.learning.example/service_app/get_solvedpaper.php",2,postdatastra);
            System.out.println("GetChaptersolvedpaperresponse>>>>>>>>>>>>>>>>>>>>>>> "+response);

            try {
                if (response != null) {

                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");
                    // A missing "status", "data" or entry key throws JSONException; entries
                    // already added stay, so the list can hold a partial result.
                    JSONArray tutorial = jsonObj.getJSONArray("data");

                    for (int i = 0; i < tutorial.length(); i++) {

                        JSONObject c = tutorial.getJSONObject(i);
                        video_id = c.getString("id");
                        video_image = c.getString("name");
                        meet_name_spl=c.getString("meet_name_spl");

                        LiveCategorymodel lcmodel = new LiveCategorymodel(video_image, video_id,meet_name_spl);

                        // Added straight into the fragment's list, so the adapter set in
                        // onPostExecute shows exactly what was parsed here.
                        liveCategorymodelArrayList.add(lcmodel);
                    }
                }
            } catch (JSONException e) {
                // Parsing errors are only printed; the task still finishes and onPostExecute runs.
                e.printStackTrace();
            }
            return null;

        }

        @Override
        protected void onPostExecute(String s) {

            try {
                // Builds a new adapter over the current list; if the fragment is detached,
                // getActivity() is null, the constructor throws and the catch prints it.
                subjectlistv.setAdapter(new LiveSolvedPaperFragment.MyArrayAdapter(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Runs on the UI thread before doInBackground, so rows from an earlier run are
                // gone before new ones are added.
                liveCategorymodelArrayList.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
