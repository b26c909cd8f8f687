/*
 * Shows one of five downloadable content lists for the chapter stored in the session, chosen by
 * the "contains key" argument, and opens a detail screen when a row is tapped. onCreateView picks
 * a backing list, wraps it in MyArrayAdapter and starts the matching AsyncTask. The task posts the
 * session's category, chapter, subject and user identifiers plus the device id, then parses the
 * JSON "data" array into display names and ids. Names go into the adapter's list and ids into
 * selectedidarr at the same indexes, so a row's position finds its id. A tap stores the row name
 * in the session and replaces the frame with NotesFragment or NcertSolFragment, passing that id.
 */
package com.symeno;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PackagefreetListFragment extends Fragment {

    /**
     * contains is the mode code ("4" to "8") that picks the list, task and icon; download_key is
     * only passed on to the next fragment.
     */
    String DEVICEID,contains,download_key;
    /**
     * Set by getView from contains before any click listener reads it, so it always matches the
     * current mode once a row has been drawn.
     */
    String sendval="";
    String PACKAGE_NAME;
    SessionManager sessionManager;
    ListView subjectlistv;
    /**
     * Each mode uses one of the five lists below, and the adapter holds the same list object the
     * task fills, so notifyDataSetChanged shows the new rows without rebuilding the adapter.
     */
    ArrayList<String> samplepaperarraylist=new ArrayList<String>();
    ArrayList<String> quebankarraylist=new ArrayList<String>();
    ArrayList<String> notesarraylist=new ArrayList<String>();
    ArrayList<String> solvedpaperarraylist=new ArrayList<String>();
    ArrayList<String> ncertsolarraylist=new ArrayList<String>();
    /**
     * Parallel to whichever mode list is active: entry i is the server id for display row i. Every
     * task clears it together with its own list before loading.
     */
    ArrayList<String> selectedidarr=new ArrayList<String>();
    /**
     * Stays null when no arguments are given or contains is outside "4" to "8", so the ListView
     * then gets a null adapter and shows no rows.
     */
    MyArrayAdapter myArrayAdapter;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // The view is inflated without a parent, so no container layout parameters are applied to
        // its root.
        View rootView = inflater.inflate(R.layout.activity_pkg_free_list, null);
        // Locks this screen to portrait while it is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getActivity());
        // The ANDROID_ID value is sent as device_id with every list request.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        subjectlistv= (ListView) rootView.findViewById(R.id.listv);
        ((MainActivity)getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity)getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity)getContext()).imgtwo.setVisibility(View.GONE);
        // Arguments come from the fragment that opened this screen; both keys fall back to "n/a"
        // when missing, and "n/a" matches none of the mode codes below.
        Bundle bundle=this.getArguments();
        if(bundle!=null)
        {
            contains=bundle.getString("contains key", "n/a");
            download_key=bundle.getString("download key", "n/a");
            // Each branch creates the adapter over its own list before starting the task, because
            // the task's onPostExecute calls notifyDataSetChanged on myArrayAdapter.
            if(contains.equals("4"))
            {
                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, samplepaperarraylist);
                // With no connection only a dialog is shown and no task runs, so the adapter stays
                // bound to an empty list.
                boolean chkconnected=Utils.isInternetConnected(getActivity());
                if(chkconnected)
                {
                    new GetChaptersamplepaperTask().execute();
                }
                else
                {
                    CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                }
            }
            else if(contains.equals("5"))
            {
                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, quebankarraylist);
                boolean chkconnected=Utils.isInternetConnected(getActivity());
                if(chkconnected)
                {
                    new GetChapterquebankTask().execute();
                }
                else
                {
                    CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                }
            }
            else if(contains.equals("6"))
            {
                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, notesarraylist);
                boolean chkconnected=Utils.isInternetConnected(getActivity());
                if(chkconnected)
                {
                    new GetChapternotesTask().execute();
                }
                else
                {
                    CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                }
            }
            else if(contains.equals("7"))
            {
                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, solvedpaperarraylist);
                boolean chkconnected=Utils.isInternetConnected(getActivity());
                if(chkconnected)
                {
                    new GetChaptersolvedpaperTask().execute();
                }
                else
                {
                    CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                }
            }
            else if(contains.equals("8"))
            {
                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, ncertsolarraylist);
                boolean chkconnected=Utils.isInternetConnected(getActivity());
                if(chkconnected)
                {
                    new GetChapterncertsolTask().execute();
                }
                else
                {
                    CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                }

            }

        }

        // Set after the branches, so it gets whichever adapter was created, or null for an unknown
        // mode.
        subjectlistv.setAdapter(myArrayAdapter);
        return rootView;
    }


    /**
     * Binds each name to a recycled row view and attaches the tap handler that opens the detail
     * fragment for that position.
     */
    private class MyArrayAdapter extends ArrayAdapter<String> {

        ArrayList<String> arrayList ;
        private LayoutInflater mInflater;
        /**
         * The resource id 1 passed to the superclass is not used by getView below, which inflates
         * pkg_free_list_item itself.
         */
        public MyArrayAdapter(Context context, int textViewResourceId, ArrayList<String> arrayList) {
            super(context, textViewResourceId, arrayList);
            mInflater = LayoutInflater.from(context);
            this.arrayList = arrayList;
        }

        /**
         * Creates a row and its ListContent holder on first use, or reuses both from the recycled
         * view's tag. It then sets the mode icon and the text, and installs a fresh click listener
         * each time the row is rebound.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.pkg_free_list_item,null);
                holder = new ListContent();

                holder.name= (TextView) convertView.findViewById(R.id.sbjtext);
                holder.subjectimg= (ImageView) convertView.findViewById(R.id.subjectimg);

                convertView.setTag(holder);
            }
            else
            {
                // A recycled view already carries its holder in the tag, which saves the
                // findViewById lookups.
                holder = (ListContent) convertView.getTag();
            }
            // Any exception while binding is printed and the row is still returned, possibly with
            // stale content.
            try
            {

                // The icon and sendval depend only on contains, so every row in one list gets the
                // same icon and code.
                if(contains.equals("4"))
                {
                    holder.subjectimg.setImageResource(R.drawable.ic_live_sample_paper);
                    sendval="4";

                }
                else if(contains.equals("5"))
                {
                    holder.subjectimg.setImageResource(R.drawable.ic_live_question);
                    sendval="5";

                }
                else if(contains.equals("6"))
                {
                    holder.subjectimg.setImageResource(R.drawable.ic_live_notes);
                    sendval="6";

                }
                else if(contains.equals("7"))
                {
                    holder.subjectimg.setImageResource(R.drawable.ic_live_solved_paper);
                    sendval="7";

                }
                else if(contains.equals("8"))
                {
                    holder.subjectimg.setImageResource(R.drawable.ic_live_ncert);
                    sendval="8";

                }
                // Each row uses its own position, and therefore its own id from selectedidarr,
                // even if two rows have equal text.
                final int index=position;


                // Html.fromHtml turns tags in the name into styled text, and concatenation with ""
                // turns it back into plain text, so only the visible characters are shown.
                holder.name.setText(""+Html.fromHtml(arrayList.get(index)));

                // The listener captures index, so each tap reads the name and id of the row as
                // last bound to this view.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Mode "6" opens NotesFragment; every other mode ("4", "5", "7", "8")
                        // opens NcertSolFragment with the same arguments.
                        if(sendval.equals("6"))
                        {
                            // The tapped row's display name is stored in the session before the
                            // next screen opens.
                            sessionManager.setSavedDetailpageName(arrayList.get(index));
                            android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) view.getContext();
                            NotesFragment preparefrag =new NotesFragment();
                            android.support.v4.app.FragmentTransaction fragmentTransaction =activity
                                    .getSupportFragmentManager().beginTransaction();
                            // Replaces whatever is in frame_layout, and the back-stack entry below
                            // lets Back return to this list.
                            fragmentTransaction.replace(R.id.frame_layout,preparefrag);
                            fragmentTransaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            // commit only schedules the transaction, so the arguments set on
                            // preparefrag below are in place before the fragment is created.
                            fragmentTransaction.commit();
                            Bundle bundle=new Bundle();
                            // The mode code is used both as the key for the row id and as the
                            // "contains key" value. For example, mode "6" at row 2 gives {"6":
                            // selectedidarr[2], "contains key": "6", "download key":
                            // download_key}.
                            bundle.putString(sendval,selectedidarr.get(index));
                            bundle.putString("contains key", sendval);
                            bundle.putString("download key",download_key);
                            preparefrag.setArguments(bundle);
                        }
                        else
                        {
                            // Same flow as the notes branch, differing only in the fragment type
                            // that is created.
                            sessionManager.setSavedDetailpageName(arrayList.get(index));
                            android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) view.getContext();
                            NcertSolFragment preparefrag =new NcertSolFragment();
                            android.support.v4.app.FragmentTransaction fragmentTransaction =activity
                                    .getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout,preparefrag);
                            fragmentTransaction.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle bundle=new Bundle();
                            bundle.putString(sendval,selectedidarr.get(index));
                            bundle.putString("contains key", sendval);
                            bundle.putString("download key",download_key);
                            preparefrag.setArguments(bundle);
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }

    }
    /**
     * View holder cached in each row's tag so getView can rebind without looking up child views
     * again.
     */
    static class ListContent
    {
        TextView name;
        ImageView subjectimg;

    }
    /**
     * Loads the list for mode "8". Unlike the other tasks, it gathers results in task-local lists
     * and copies them into the shared lists only in onPostExecute.
     */
    private class GetChapterncertsolTask extends AsyncTask<String, String, String> {
        String video_id,status;
        String video_image;
        /**
         * Filled on the background thread; the shared lists are changed only on the UI thread
         * after loading ends.
         */
        ArrayList<String> loadednames=new ArrayList<String>();
        ArrayList<String> loadedids=new ArrayList<String>();
        /**
         * Runs on the UI thread before loading, emptying the list and ids so a reload does not
         * append to old rows.
         */
        @Override
        protected void onPreExecute() {

            try {
                ncertsolarraylist.clear();
                selectedidarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        /**
         * Builds the POST fields from values saved in the session and the device id, then parses
         * the reply into names and ids at matching indexes.
         */
        @Override
        protected String doInBackground(String... params) {
            try {
                WebRequest webreq = new WebRequest();
                HashMap< String, String > postDataParams = new HashMap< String, String >();
                postDataParams.put("category_id", sessionManager .getSavedCategoryId());
                postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
                postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
                postDataParams.put("user_id", sessionManager.getSavedUserId());
                postDataParams.put("user_key", sessionManager.getSavedUserKey());
                postDataParams.put("device_id", DEVICEID);
                // The 2 argument is passed through to WebRequest unchanged; a null reply skips
                // parsing and leaves status null.
                String resposeStr = webreq .makeWebServiceCall("https://www.learnhub.example/service_app/get_ncrtsolution.php",
                        2,postDataParams);
                if (resposeStr != null) {
                    JSONObject jObject;
                    jObject = new JSONObject(resposeStr);
                    status = jObject.getString("status");
                    JSONArray post_aarr = jObject.getJSONArray("data");
                    // Parsing stops at the first JSONException, keeping the entries read before
                    // it; an empty "data" array yields an empty list.
                    for (int i = 0; i < post_aarr.length(); i++) {
                        JSONObject post_Obj = post_aarr.getJSONObject(i);
                        video_id = post_Obj.getString("id");
                        video_image = post_Obj.getString("name");
                        // Names are stored with their HTML already reduced to plain text, and
                        // getView runs Html.fromHtml on them again when drawing.
                        loadednames.add(String.valueOf(Html.fromHtml(video_image)));
                        loadedids.add(video_id);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            try {

                // Names and ids are appended in the same order, which keeps the index pairing that
                // the click handler relies on.
                ncertsolarraylist.addAll(loadednames);
                selectedidarr.addAll(loadedids);
                // The adapter is notified before the status check, so rows appear even when status
                // is missing or not "success"; the branch below does nothing either way.
                myArrayAdapter.notifyDataSetChanged();
                if (status.equals("success")) {


                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Loads the list for mode "7". Here names and ids are appended to the shared lists directly
     * inside doInBackground.
     */
    private class GetChaptersolvedpaperTask extends AsyncTask<String, String, String> {
        String video_id,status;
        String video_image;
        @Override
        protected void onPreExecute() {

            try {
                // Clears the solved-paper list and the shared ids before the request starts.
                solvedpaperarraylist.clear();
                selectedidarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                WebRequest webreq = new WebRequest();
                HashMap< String, String > postDataParams = new HashMap< String, String >();
                postDataParams.put("category_id", sessionManager .getSavedCategoryId());
                postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
                postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
                postDataParams.put("user_id", sessionManager.getSavedUserId());
                postDataParams.put("user_key", sessionManager.getSavedUserKey());
                postDataParams.put("device_id", DEVICEID);
                String resposeStr = webreq .makeWebServiceCall("https://www.learnhub.example/service_app/get_solvedpaper.php",
                        2,postDataParams);
                if (resposeStr != null) {
                    JSONObject jObject;
                    jObject = new JSONObject(resposeStr);
                    status = jObject.getString("status");
                    JSONArray post_aarr = jObject.getJSONArray("data");
                    for (int i = 0; i < post_aarr.length(); i++) {
                        JSONObject post_Obj = post_aarr.getJSONObject(i);
                        video_id = post_Obj.getString("id");
                        video_image = post_Obj.getString("name");
                        // Appends to the adapter's list from the background thread; the ListView
                        // is told about the change in onPostExecute.
                        solvedpaperarraylist.add(String.valueOf(Html.fromHtml(video_image)));
                        selectedidarr.add(video_id);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            try {

                // Refreshes the rows once loading ends, whatever the status value is.
                myArrayAdapter.notifyDataSetChanged();
                if (status.equals("success")) {


                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Loads the list for mode "6", whose rows open NotesFragment when tapped.
     */
    private class GetChapternotesTask extends AsyncTask<String, String, String> {
        String video_id,status;
        String video_image;
        @Override
        protected void onPreExecute() {

            try {
                // Clears the notes list and the shared ids before the request starts.
                notesarraylist.clear();
                selectedidarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                WebRequest webreq = new WebRequest();
                HashMap< String, String > postDataParams = new HashMap< String, String >();
                postDataParams.put("category_id", sessionManager .getSavedCategoryId());
                postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
                postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
                postDataParams.put("user_id", sessionManager.getSavedUserId());
                postDataParams.put("user_key", sessionManager.getSavedUserKey());
                postDataParams.put("device_id", DEVICEID);
                String resposeStr = webreq .makeWebServiceCall("https://www.learnhub.example/service_app/get_notes.php",
                        2,postDataParams);
                if (resposeStr != null) {
                    JSONObject jObject;
                    jObject = new JSONObject(resposeStr);
                    status = jObject.getString("status");
                    JSONArray post_aarr = jObject.getJSONArray("data");
                    for (int i = 0; i < post_aarr.length(); i++) {
                        JSONObject post_Obj = post_aarr.getJSONObject(i);
                        video_id = post_Obj.getString("id");
                        video_image = post_Obj.getString("name");
                        // The raw name is stored with any HTML left in it, and getView strips the
                        // tags when it draws the row.
                        notesarraylist.add(video_image);
                        selectedidarr.add(video_id);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            try {

                // Refreshes the rows once loading ends, whatever the status value is.
                myArrayAdapter.notifyDataSetChanged();
                if (status.equals("success")) {


                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Loads the list for mode "5"; each entry also has an "image" field, which is read into
     * video_image and then not used.
     */
    private class GetChapterquebankTask extends AsyncTask<String, String, String> {
        String video_id,status;
        String video_image,video_name;
        @Override
        protected void onPreExecute() {

            try {
                quebankarraylist.clear();
                selectedidarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                WebRequest webreq = new WebRequest();
                HashMap< String, String > postDataParams = new HashMap< String, String >();
                postDataParams.put("category_id", sessionManager .getSavedCategoryId());
                postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
                postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
                postDataParams.put("user_id", sessionManager.getSavedUserId());
                postDataParams.put("user_key", sessionManager.getSavedUserKey());
                postDataParams.put("device_id", DEVICEID);
                String resposeStr = webreq .makeWebServiceCall("https://www.learnhub.example/service_app/get_questionbank.php",
                        2,postDataParams);
                if (resposeStr != null) {
                    JSONObject jObject;
                    jObject = new JSONObject(resposeStr);
                    status = jObject.getString("status");
                    JSONArray post_aarr = jObject.getJSONArray("data");
                    for (int i = 0; i < post_aarr.length(); i++) {
                        JSONObject post_Obj = post_aarr.getJSONObject(i);
                        video_id = post_Obj.getString("id");
                        // getString throws JSONException when "image" is absent, which ends
                        // parsing for this and all later entries.
                        video_image = post_Obj.getString("image");
                        video_name = post_Obj.getString("name");
                        // Only the name becomes the row text, reduced to plain text as in the
                        // other tasks.
                        quebankarraylist.add(String.valueOf(Html.fromHtml(video_name)));
                        selectedidarr.add(video_id);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            try {

                myArrayAdapter.notifyDataSetChanged();
                if (status.equals("success")) {


                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }

    /**
     * Loads the list for mode "4" by the same request and parsing steps as the solved-paper task,
     * against the sample-paper service.
     */
    private class GetChaptersamplepaperTask extends AsyncTask<String, String, String> {
        String video_id,status;
        String video_image;
        @Override
        protected void onPreExecute() {

            try {
                samplepaperarraylist.clear();
                selectedidarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        @Override
        protected String doInBackground(String... params) {
            try {
                WebRequest webreq = new WebRequest();
                HashMap< String, String > postDataParams = new HashMap< String, String >();
                postDataParams.put("category_id", sessionManager .getSavedCategoryId());
                postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
                postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
                postDataParams.put("user_id", sessionManager.getSavedUserId());
                postDataParams.put("user_key", sessionManager.getSavedUserKey());
                postDataParams.put("device_id", DEVICEID);
                String resposeStr = webreq .makeWebServiceCall("https://www.learnhub.example/service_app/get_samplepaper.php",
                        2,postDataParams);
                if (resposeStr != null) {
                    JSONObject jObject;
                    jObject = new JSONObject(resposeStr);
                    status = jObject.getString("status");
                    JSONArray post_aarr = jObject.getJSONArray("data");
                    for (int i = 0; i < post_aarr.length(); i++) {
                        JSONObject post_Obj = post_aarr.getJSONObject(i);
                        video_id = post_Obj.getString("id");
                        video_image = post_Obj.getString("name");
                        // The display name and id are appended together, so row i of the
                        // sample-paper list always pairs with selectedidarr entry i.
                        samplepaperarraylist.add(String.valueOf(Html.fromHtml(video_image)));
                        selectedidarr.add(video_id);

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            try {

                // Refreshes the rows once loading ends, whatever the status value is.
                myArrayAdapter.notifyDataSetChanged();
                if (status.equals("success")) {


                }

            } catch (Exception e) {
                e.printStackTrace();

            }
        }
    }


}
