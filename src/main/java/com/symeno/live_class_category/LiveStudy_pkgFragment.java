/*
 * Shows the solved papers attached to the live class saved in the session. CategoryAsyncTask posts
 * the user id, a fixed flag and that class id to a meetings service. Only when the response's
 * status reads "true" does it turn each entry of the first "body" object's "get_solvedpaper" array
 * into a LiveCategorymodel in the fragment's list. onPostExecute then sets a new MyArrayAdapter
 * over that list. Its rows share one icon and open LiveClassCategoryDetailActivity with the row's
 * name, url and meet_name_spl.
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

public class LiveStudy_pkgFragment extends Fragment {

    String PACKAGE_NAME;
    SessionManager sessionManager;
    String DEVICEID;
    ListView subjectlistv;
    /**
     * Emptied in onPreExecute, filled by doInBackground and read by the adapter on each call.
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
        // Each created view starts a fresh request; the list stays without an adapter until
        // onPostExecute.
        new CategoryAsyncTask().execute();
        return v;
    }

    /**
     * Row view tag holding its title and image views for reuse.
     */
    static class ListContent {
        TextView name;
        ImageView imageview;
    }

    /**
     * Holds no data; getCount and getView read the fragment's list on each call.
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

            LiveStudy_pkgFragment.ListContent holder;

            // Inflate and tag a holder only when no view is given to recycle; otherwise reuse the
            // stored tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.livecategory_item, null);

                holder = new LiveStudy_pkgFragment.ListContent();

                holder.name = (TextView) convertView
                        .findViewById(R.id.txt_title);

                holder.imageview=(ImageView)convertView
                        .findViewById(R.id.imageview);
                convertView.setTag(holder);

            } else {
                holder = (LiveStudy_pkgFragment.ListContent) convertView.getTag();
            }

            try {


                // The "" prefix turns a null name into the text "null" rather than throwing.
                holder.name.setText(""+ liveCategorymodelArrayList.get(position).getName());
                // Every row shows the same ic_live_std_package drawable; the model carries no
                // image.
                Glide.with(getActivity()).load("").placeholder(R.drawable.ic_live_std_package).crossFade().into(holder.imageview);

                // Rebound on every call so a recycled view opens its current position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent pkgstudyintent = new Intent(getActivity(), LiveClassCategoryDetailActivity.class);

                        pkgstudyintent.putExtra("name", liveCategorymodelArrayList.get(position).getName());
                        pkgstudyintent.putExtra("url", liveCategorymodelArrayList.get(position).getUrl());
                        pkgstudyintent.putExtra("meet_name_spl", liveCategorymodelArrayList.get(position).getMeet_name_spl());

                        // The rows are the class's solved papers, opened with that list's keys.
                        pkgstudyintent.putExtra("contain_key","7");
                        pkgstudyintent.putExtra("download key","10");
                        startActivity(pkgstudyintent);
                    }
                });

            } catch (Exception e) {
                // Binding failures are printed and the view is still returned.
                e.printStackTrace();
            }

            return convertView;
        }
    }

    private class CategoryAsyncTask extends AsyncTask<String, String, String> {
        String status;
        String name,url, meet_name_spl;
        @Override
        protected String doInBackground(String... params) {
            // Unlike the sibling fragments, only the user id and the saved live class id are sent,
            // alongside a fixed flag.
            String userid = sessionManager.getSavedUserId();
            String livedemoid = sessionManager.getSavedLiveclassId();
            WebRequest webreq = new WebRequest();
            HashMap<String, String> postdatastra = new HashMap<>();
            postdatastra.put("user_id", userid);
            postdatastra.put("flag", "meeting_tab_details");
            postdatastra.put("meet_id", livedemoid);

            String response = webreq.makeWebServiceCall("https://api.learning.example/service_app/online/meetings_api.php", 2,postdatastra);
            System.out.println("category response>>>>>>>>>>>>>>>>>>>>>>> "+response);
            System.out.println("category parameter>>>>>>>>>>>>>>>>>>>>>> "+postdatastra);

            try {
                if (response != null) {

                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");
                    // Any status other than the exact string "true", for example "false", skips
                    // parsing and leaves the list empty.
                    if (status.equals("true")){
                        JSONArray body = jsonObj.getJSONArray("body");
                        // Only the first body object is read; an empty body array throws
                        // JSONException here and no rows are added.
                        JSONObject getbody=body.getJSONObject(0);

                        // A missing key throws JSONException, caught below; entries before it
                        // stay, so a bad entry at index 1 keeps entry 0.
                        JSONArray tutorial = getbody.getJSONArray("get_solvedpaper");

                        for (int i = 0; i < tutorial.length(); i++) {

                            JSONObject c = tutorial.getJSONObject(i);
                            name = c.getString("name");
                            url = c.getString("url");
                            meet_name_spl=c.getString("meet_name_spl");

                            // Here the entry's url is passed second, the position the sibling
                            // fragments fill with the entry's id.
                            LiveCategorymodel lcmodel = new LiveCategorymodel(name,url,meet_name_spl);

                            liveCategorymodelArrayList.add(lcmodel);
                        }
                    }
                }
            } catch (JSONException e) {
                // Parse failures are only printed; onPostExecute still runs and shows whatever was
                // added.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            try {
                // If the fragment has been detached, getActivity() is null, building the adapter
                // throws and the catch prints it.
                subjectlistv.setAdapter(new LiveStudy_pkgFragment.MyArrayAdapter(getActivity()));
            } catch (Exception e) {
                e.printStackTrace();
            }


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Runs on the UI thread before doInBackground, so rows from a previous run are
                // gone first.
                liveCategorymodelArrayList.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
