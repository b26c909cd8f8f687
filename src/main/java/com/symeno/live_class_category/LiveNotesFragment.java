/*
 * Fetches entries from the notes endpoint for the chapter, subject and category saved in the
 * session, lists them, and opens a detail screen when one is tapped. The work follows a fixed
 * order. onCreateView reads the device id and starts CategoryAsyncTask. Its doInBackground posts
 * the session values and parses the reply into the task's own rows list. onPostExecute, back on
 * the main thread, swaps those rows into the fragment's list and sets a new MyArrayAdapter, whose
 * getView and click handlers read that same list.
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

public class LiveNotesFragment extends Fragment {

    private static final int RECOVERY_DIALOG_REQUEST = 1;
    ListView subjectlistv;
    /**
     * Written only on the main thread, in onPreExecute and onPostExecute. The adapter indexes it
     * by row position both when drawing and when a row is tapped.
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
        // Both sessionManager and DEVICEID are set before the task starts, since doInBackground
        // reads them to build the request.
        new CategoryAsyncTask().execute();
        return v;
    }

    private class CategoryAsyncTask extends AsyncTask<String, String, String> {
        String status, video_id, video_name, video_image,meet_name_spl;
        /**
         * Kept inside the task so the worker thread never touches the list the adapter reads.
         */
        ArrayList<LiveCategorymodel> rows = new ArrayList<LiveCategorymodel>();

        @Override
        protected void onPreExecute() {
            try {
                // Clearing on the main thread before the worker starts empties the list while
                // the request runs.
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

            // Six parameters are posted: the five saved session values and the device id. A null
            // reply leaves rows empty, which ends with an empty list on screen.
            String resp = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_notes.php", 2, param);
            // only the parameter names are logged, the values hold the user key
            System.out.println("GetChapternotesparams>>>>>>>>>>>>>>>>>>>>>>> " + param.keySet());

            System.out.println("GetChapternotesresponse>>>>>>>>>>>>>>>>>>>>>>> " + resp);

            if (resp != null) {
                try {

                    JSONObject jobj = new JSONObject(resp);
                    status = jobj.getString("status");

                    // A reply without a data array throws here, so nothing is listed even if
                    // status was present.
                    JSONArray jarr = jobj.getJSONArray("data");

                    // Every element must carry id, name and meet_name_spl, or getString throws and
                    // the loop ends early. Rows built before that element are still shown; for
                    // example, the first 3 are shown when the fourth element lacks name.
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
            return null;
        }

        @Override
        protected void onPostExecute(String row) {
            try {
                // The worker's rows replace the list contents here, on the main thread, and a new
                // adapter makes the ListView draw them; failures are printed and otherwise
                // ignored.
                liveCategorymodelArrayList.clear();
                liveCategorymodelArrayList.addAll(rows);
                subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));
            } catch (Exception e) {
                try {
                    e.printStackTrace();
                } catch (Exception e1) {
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Holder for the row's title and image views, stored in the row's tag so they are looked up
     * once per inflated row.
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

        /**
         * The row count matches the shared list that getView and the click handler index into.
         */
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

            // The ListView passes a recycled row when it has one; only when it is null is a new
            // row inflated and given a holder.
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

                holder.name.setText(liveCategorymodelArrayList.get(position).getName() + "");
                // Each fragment in this package sets its own placeholder drawable here.
                Glide.with(getActivity())
                        .load("")
                        .placeholder(R.drawable.ic_live_notes)
                        .crossFade()
                        .into(holder.imageview);
                // Replaced on every bind, so a recycled row opens its current position; the
                // position is looked up in the list when tapped.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), LiveClassCategoryDetailActivity.class);
                        intent.putExtra("name", liveCategorymodelArrayList.get(position).getName());
                        intent.putExtra("url", liveCategorymodelArrayList.get(position).getUrl());
                        intent.putExtra("meet_name_spl", liveCategorymodelArrayList.get(position).getMeet_name_spl());
                        // The detail activity receives the fixed strings 6 and 5 under these two
                        // keys, one of which contains a space.
                        intent.putExtra("contain_key","6");
                        intent.putExtra("download key", "5");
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
