/*
 * Shows a three-level study-pack browser in one ListView: it loads subjects, chapters or PDF
 * entries from a web service and, on a row tap, opens the next screen. onCreateView picks which
 * load to run from the subject id saved in SessionManager, where "0" means none is chosen. Each
 * AsyncTask clears the shared lists on the UI thread in onPreExecute, fills them in doInBackground
 * from the "datatwo" array of the JSON reply, then installs the matching adapter in onPostExecute.
 * All three adapters read the fragment's parallel lists by row position, so the lists for one mode
 * must be filled in step and left unchanged while that adapter is shown.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeStudypkgFragment extends Fragment {
    TextView videotitletxt;
    ListView subjectlistv;
    /**
     * Android ID, read once in onCreateView and sent as device_id with every request, together
     * with the user id and user key from the session.
     */
    String DEVICEID;
    EditText etSearchbox;
    /**
     * Row titles for whichever list is showing: subject names, chapter names or PDF display names.
     * Each adapter takes its row count from this list's size, and the other lists are indexed by
     * the same position.
     */
    ArrayList<String> videotitle = new ArrayList<>();
    /**
     * Subject ids, one per row, filled by the subject and chapter tasks and read on tap to save
     * the subject in the session.
     */
    ArrayList<String> getsubjectidarr = new ArrayList<>();
    /**
     * Chapter ids, filled only by the chapter task, at the same positions as the chapter names in
     * videotitle.
     */
    ArrayList<String> getchapteridarr = new ArrayList<>();
    /**
     * PDF file paths from the PDF task, one per row, passed to the viewer as viewpdffile.
     */
    ArrayList<String> setfilepatharr = new ArrayList<>();
    /**
     * PDF entry ids from the PDF task, one per row, passed to the viewer as study_id.
     */
    ArrayList<String> studyidarr = new ArrayList<>();
    String PACKAGE_NAME;
    SessionManager sessionManager;
    /**
     * Name of the last tapped subject, set just before it is passed on as viewfilename.
     */
    String titlename="";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_subscribe_studypkg, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sessionManager = new SessionManager(getActivity());
        subjectlistv = (ListView) v.findViewById(R.id.listv);
        etSearchbox = (EditText) v.findViewById(R.id.etSearchbox);
        // The search box is in the layout but hidden, and nothing in this class makes it visible
        // again.
        etSearchbox.setVisibility(View.GONE);
        // "0" means no subject chosen yet, so the subject list is shown first
        if (sessionManager.getSavedMystudypackSubjectid().equals("0")) {
            new MysubjectstudypkgTask().execute();
        } else if (sessionManager.getSavedMystudypackSubjectid() != "0") {

            // Any saved subject id other than "0" reaches this branch, so that subject's chapters
            // are loaded and the subject id is sent to the chapter service.
            new MychapterstudypkgTask().execute();
        } else if (sessionManager.getSavedMystudypackSubjectid() != "0" && sessionManager.getSavedChapterId() != "0") {
            new MypdfstudypkgTask().execute();
        }

        return v;
    }

    /**
     * Loads the subject list for the class saved in the session. Example: a reply with status
     * success and datatwo [{subject_name: Physics, class_id: 3, subject_id: 7}] leaves videotitle
     * [Physics] and getsubjectidarr [7], so row 0 reads Physics and saves 7 when tapped.
     */
    private class MysubjectstudypkgTask extends AsyncTask<String, String, String> {
        String status;
        /**
         * Scratch values, overwritten for each JSON row; only the subject name and subject id are
         * copied into the lists.
         */
        String video_id, video_image, class_id, subject_id, chapter_id;

        @Override
        protected void onPreExecute() {
            // Clearing here, on the UI thread before the background work starts, keeps rows from
            // an earlier load from mixing with the new ones; both lists are cleared so they stay
            // the same length.
            videotitle.clear();
            getsubjectidarr.clear();
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

        @Override
        protected void onPostExecute(String s) {
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                if ("success".equals(status)) {
                    // The adapter is built only after doInBackground has filled the lists, because
                    // it reads their sizes and contents each time the list redraws.
                    subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));
                } else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("user_id", sessionManager.getSavedUserId());


            nameValuePairs.put("user_key", sessionManager.getSavedUserKey());

            nameValuePairs.put("device_id", DEVICEID);
            nameValuePairs.put("class_id", sessionManager.getSavedSelectedSubid());
            // Each reply row is read by name, so a row missing subject_name, class_id or
            // subject_id throws JSONException; parsing stops there, the rows already added stay in
            // the lists, and status is already success, so those rows are still shown.
            String resp = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/my_studypacksubjects.php", 2, nameValuePairs);
            // If the call returns null, status is never set, and onPostExecute then shows the
            // "No Data" dialog.
            if (resp != null) {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray dataarray = jsonObject.getJSONArray("datatwo");
                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject jsonlist = dataarray.getJSONObject(i);
                            video_image = jsonlist.getString("subject_name");
                            class_id = jsonlist.getString("class_id");
                            subject_id = jsonlist.getString("subject_id");
                            videotitle.add(video_image);
                            getsubjectidarr.add(subject_id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Loads the chapters of the subject saved in the session; each reply row adds its chapter
     * name, subject id and chapter id at the same position in three lists.
     */
    private class MychapterstudypkgTask extends AsyncTask<String, String, String> {
        String status;
        String video_id, video_image, class_id, subject_id, chapter_id;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getContext(), true);
            videotitle.clear();
            // All three lists that the chapter adapter reads are cleared together, so their
            // positions line up for the new rows.
            getsubjectidarr.clear(); getchapteridarr.clear();
        }

        @Override
        protected void onPostExecute(String s) {
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                if (status.equals("success")) {
                    subjectlistv.setAdapter(new MyArrayAdapter1(getActivity()));
                } else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("user_id", sessionManager.getSavedUserId());


            nameValuePairs.put("user_key", sessionManager.getSavedUserKey());

            nameValuePairs.put("device_id", DEVICEID);
            nameValuePairs.put("class_id", sessionManager.getSavedSelectedSubid());
            // The subject id sent here is the one saved in the session, such as by a tap in the
            // subject list.
            nameValuePairs.put("subject_id", sessionManager.getSavedMystudypackSubjectid());
            String resp = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/my_studypackchapters.php", 2, nameValuePairs);
            if (resp != null) {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    status = jsonObject.getString("status");
                    if (status.equals("success")) {
                        JSONArray dataarray = jsonObject.getJSONArray("datatwo");
                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject jsonlist = dataarray.getJSONObject(i);
                            // All getString calls for a row run before any add, so a row with a
                            // missing field throws before it changes any list, and the three lists
                            // keep equal lengths.
                            video_image = jsonlist.getString("chapter_name");
                            class_id = jsonlist.getString("class_id");
                            subject_id = jsonlist.getString("subject_id");
                            chapter_id = jsonlist.getString("chapter_id");
                            getsubjectidarr.add(subject_id);
                            getchapteridarr.add(chapter_id);
                            videotitle.add(video_image);
                        }

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * Loads the PDF entries for the subject and chapter saved in the session. Each row's id,
     * displayname and filepath go into studyidarr, videotitle and setfilepatharr at one shared
     * position.
     */
    private class MypdfstudypkgTask extends AsyncTask<String, String, String> {
        String status;
        String video_id, video_image, class_id, subject_id, chapter_id;

        @Override
        protected void onPreExecute() {
            // The three lists this task fills and its adapter reads are cleared before the
            // request, so positions from the new reply line up.
            videotitle.clear();
            setfilepatharr.clear();
            studyidarr.clear();
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (status.equals("success")) {
                    subjectlistv.setAdapter(new MyArrayAdapter2(getActivity()));
                } else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> nameValuePairs = new HashMap<>();
            nameValuePairs.put("user_id", sessionManager.getSavedUserId());


            nameValuePairs.put("user_key", sessionManager.getSavedUserKey());

            nameValuePairs.put("device_id", DEVICEID);
            nameValuePairs.put("class_id", sessionManager.getSavedSelectedSubid());
            nameValuePairs.put("subject_id", sessionManager.getSavedMystudypackSubjectid());
            // Both ids come from the session, where the chapter adapter stores them on a tap.
            nameValuePairs.put("chapter_id", sessionManager.getSavedMystudypackChapterid());
            String resp = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/my_studypackpdfs.php", 2, nameValuePairs);
            if (resp != null) {
                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    status = jsonObject.getString("status");
                    if (status.equals("success")) {

                        JSONArray dataarray = jsonObject.getJSONArray("datatwo");

                        for (int i = 0; i < dataarray.length(); i++) {
                            JSONObject jsonlist = dataarray.getJSONObject(i);
                            // As in the chapter task, all three fields are read before any list is
                            // changed, so a row missing one of them adds nothing.
                            video_id = jsonlist.getString("id");
                            video_image = jsonlist.getString("displayname");
                            // In this task class_id holds the file path, not a class id; it is
                            // added to setfilepatharr.
                            class_id = jsonlist.getString("filepath");
                            setfilepatharr.add(class_id);
                            videotitle.add(video_image);
                            studyidarr.add(video_id);

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
    }

    /**
     * View holder stored as the row view's tag, so a recycled row reuses its TextView instead of
     * searching the layout again.
     */
    static class ListContent {
        TextView name;
    }

    /**
     * Adapter for the subject list; row count and titles come from videotitle, and the id saved on
     * tap comes from getsubjectidarr.
     */
    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return videotitle.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the title; code needing a row's data indexes
            // the fragment's lists with it.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ListContent holder;
            // A null convertView means there is no row to recycle, so the item layout is inflated
            // and its holder created; otherwise the holder kept in the tag is reused.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.ncertlist_item, null);

                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);

                convertView.setTag(holder);

            } else {

                holder = (ListContent) convertView.getTag();
            }

            try {
                String word = videotitle.get(position);
                holder.name.setText(word + "");
                // The listener is set again on every bind, so a recycled row always acts on the
                // position it shows now rather than the one it first showed.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A saved subject id other than "0" makes the next onCreateView of this
                        // fragment load chapters instead of subjects.
                        sessionManager.setSavedMystudypackSubjectid(getsubjectidarr.get(position));
                        titlename = videotitle.get(position);
                        AppCompatActivity ac = (AppCompatActivity) view.getContext();
                        SubscribeStudypkgchapterFragment cFragment = new SubscribeStudypkgchapterFragment();
                        FragmentTransaction myFragmentTransaction = ac.getSupportFragmentManager().beginTransaction();
                        // Replacing frame_layout and adding the transaction to the back stack lets
                        // Back return to this list.
                        myFragmentTransaction.replace(R.id.frame_layout, cFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("tag").commit();
                        // The bundle passes the subject name and id; the PDF file and chapter id
                        // are sent as empty strings at this level.
                        Bundle split = new Bundle();
                        split.putString("viewpdffile", "");
                        split.putString("viewfilename", titlename);
                        split.putString("studypksubjectid", getsubjectidarr.get(position));
                        split.putString("studypkchapterid", "");
                        cFragment.setArguments(split);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Adapter for the chapter list; a tap saves the row's chapter and subject ids in the session,
     * then opens Mystudypkgpdflist with the chapter name as its title.
     */
    private class MyArrayAdapter1 extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter1(FragmentActivity context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return videotitle.size();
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Same recycling as the subject adapter: a new row is inflated only when convertView
            // is null, otherwise its tagged holder is reused.
            ListContent holder;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.ncertlist_item, null);

                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);

                convertView.setTag(holder);

            } else {

                holder = (ListContent) convertView.getTag();
            }

            try {
                String word = videotitle.get(position);
                holder.name.setText(word + "");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // These are the session values that the PDF request in this class sends as
                        // chapter_id and subject_id, so both are stored before the next screen
                        // opens.
                        sessionManager.setSavedMystudypackChapterid(getchapteridarr.get(position));
                        sessionManager.setSavedMystudypackSubjectid(getsubjectidarr.get(position));
                        AppCompatActivity ac = (AppCompatActivity) view.getContext();
                        Mystudypkgpdflist cFragment = new Mystudypkgpdflist();
                        FragmentTransaction myFragmentTransaction = ac.getSupportFragmentManager().beginTransaction();
                        myFragmentTransaction.replace(R.id.frame_layout, cFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("tag").commit();
                        Bundle split = new Bundle();
                        split.putString("title", videotitle.get(position));
                        cFragment.setArguments(split);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    /**
     * Adapter for the PDF list; a tap opens ViewsubscribepdffFragment with the row's display name,
     * file path and study id, each taken at the same position of its list.
     */
    private class MyArrayAdapter2 extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter2(FragmentActivity context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return videotitle.size();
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
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Same recycling as the other adapters: inflate only when convertView is null,
            // otherwise reuse the holder from its tag.
            ListContent holder;
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.ncertlist_item, null);

                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);

                convertView.setTag(holder);

            } else {

                holder = (ListContent) convertView.getTag();
            }

            try {
                String word = videotitle.get(position);
                holder.name.setText(word + "");
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        AppCompatActivity ac = (AppCompatActivity) view.getContext();
                        ViewsubscribepdffFragment cFragment = new ViewsubscribepdffFragment();
                        FragmentTransaction myFragmentTransaction = ac.getSupportFragmentManager().beginTransaction();
                        myFragmentTransaction.replace(R.id.frame_layout, cFragment).setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).addToBackStack("tag").commit();
                        // The three values come from lists filled together by the PDF task, so one
                        // position gives the name, path and id of the same entry.
                        Bundle split = new Bundle();
                        split.putString("viewfilename", videotitle.get(position));
                        split.putString("viewpdffile", setfilepatharr.get(position));
                        split.putString("study_id", studyidarr.get(position));
                        cFragment.setArguments(split);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

}
