/*
 * Shows one list of study items for the chapter saved in the session, picked by the "contains key"
 * argument, above a horizontal strip of free videos, and opens a detail fragment when a row is
 * tapped. onCreateView picks one of five name lists and the background task that fills it. That
 * task clears the list and the shared id list, posts the saved session ids and the device id to a
 * web service, and fills both lists in the same order from the response's "data" array. Its
 * onPostExecute refreshes the list, hooks the search box to the adapter's filter and then starts
 * FreevideoTask, which fills the video strip's list. MyArrayAdapter maps each visible row back to
 * its place in the full list, so a tap passes on the matching id.
 */
package com.symeno;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.symeno.adapter.HomeVideoAdapter;
import com.symeno.model.Homevideomodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by MainActivity, because onCreateView casts the context to it. Only one of the
 * five list tasks runs per view creation, chosen by the argument.
 */
public class NcertListFragment extends Fragment {

        /**
         * Vertical list of item names. Its adapter is attached only at the end of onCreateView,
         * after the branch that builds it.
         */
        ListView subjectlistv;
        EditText etSearchbox;
        /**
         * Written by getView from contains and read by the row click listener. It picks the target
         * fragment and is also used as the bundle key for the tapped row's id.
         */
        String sendval = "";
        /**
         * Each of these five lists backs the adapter for one contains value: 4 uses this one, 5
         * the next, then 6, 7 and 8 in order. A list is cleared and refilled only by its own task.
         */
        ArrayList<String> samplepaperarraylist = new ArrayList<>();
        ArrayList<String> quebankarraylist = new ArrayList<>();
        ArrayList<String> notesarraylist = new ArrayList<>();
        ArrayList<String> solvedpaperarraylist = new ArrayList<>();
        ArrayList<String> ncertsolarraylist = new ArrayList<>();
        /**
         * Ids kept parallel to whichever name list is in use, so position i in both refers to the
         * same server entry. getView and the click listener rely on this pairing.
         */
        ArrayList<String> selectedidarr = new ArrayList<>();
        MyArrayAdapter myArrayAdapter;
        /**
         * DEVICEID is the platform ANDROID_ID, sent as device_id with every request. contains
         * holds the argument value that chose the list.
         */
        String DEVICEID, PACKAGE_NAME, contains;
        /**
         * Read from the arguments and only handed on unchanged, under the same key, to the
         * fragment opened from a row.
         */
        String download_key = "";
        SessionManager sessionManager;
        private RecyclerView recyclerView;
        private HomeVideoAdapter mAdapter;
        /**
         * The same list instance is given to mAdapter in onCreateView. FreevideoTask must change
         * it in place with clear and addAll, not replace it, or the strip would keep showing the
         * old list.
         */
        private List<Homevideomodel> homevideomodelList = new ArrayList<>();

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
                // Inflated with no parent. The view returned here becomes the fragment's root.
                View contentView = inflater.inflate(R.layout.activity_ncert_list, null);
                // Locks this screen to portrait while it is shown.
                getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);


                // Session values read from this manager supply every id sent to the services
                // below.
                sessionManager = new SessionManager(getActivity());
                // Read once per view creation and reused by every task started from this view.
                DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
                subjectlistv = (ListView) contentView.findViewById(R.id.listv);
                etSearchbox = (EditText) contentView.findViewById(R.id.etSearchbox);
                // Built over the still empty field list. FreevideoTask fills it later and notifies
                // this adapter.
                mAdapter = new HomeVideoAdapter(getActivity(), homevideomodelList);
                // Finds the video strip. The three casts after this line need the hosting activity
                // to be MainActivity: they show its back image and hide two others.
                recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler_view);
                ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
                ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
                ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);

                // Horizontal, not reversed, so videos scroll side to side in list order.
                LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);

                // With no arguments no adapter is built, the ListView gets a null adapter and
                // shows no rows, and no task runs. The video strip stays empty too, because only a
                // list task starts FreevideoTask.
                Bundle bundle = this.getArguments();
                if (bundle != null) {
                        // A missing key becomes "n/a", which matches none of "4" to "8" and so has
                        // the same effect as having no arguments.
                        contains = bundle.getString("contains key", "n/a");
                        download_key = bundle.getString("download key", "n/a");


                        // Each branch builds its adapter before starting the task, so the task's
                        // onPostExecute finds myArrayAdapter set. When offline only a dialog
                        // appears; the list stays empty and free videos are never requested.
                        if (contains.equals("4")) {
                                // The resource id passed here is never used for rows, because
                                // MyArrayAdapter overrides getView with its own layout.
                                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, samplepaperarraylist);
                                if (Utils.isInternetConnected(getActivity())) {
                                        // The task runs on its own thread. Its onPreExecute runs
                                        // right here on the main thread and clears the list before
                                        // the adapter is even attached below.
                                        new GetChaptersamplepaperTask().execute();
                                } else {
                                        CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                                }
                        } else if (contains.equals("5")) {
                                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, quebankarraylist);
                                if (Utils.isInternetConnected(getActivity())) {
                                        new GetChapterquebankTask().execute();
                                } else {
                                        CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                                }
                        } else if (contains.equals("6")) {
                                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, notesarraylist);
                                if (Utils.isInternetConnected(getActivity())) {
                                        new GetChapternotesTask().execute();
                                } else {
                                        CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                                }
                        } else if (contains.equals("7")) {
                                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, solvedpaperarraylist);
                                if (Utils.isInternetConnected(getActivity())) {
                                        new GetChaptersolvedpaperTask().execute();
                                } else {
                                        CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                                }
                        } else if (contains.equals("8")) {
                                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, ncertsolarraylist);
                                if (Utils.isInternetConnected(getActivity())) {
                                        new GetChapterncertsolTask().execute();
                                } else {
                                        CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                                }
                        }
                }
                // Runs after the branch, so whichever adapter was built is attached before any
                // task's onPostExecute can run on the main thread.
                subjectlistv.setAdapter(myArrayAdapter);

                return contentView;
        }


        /**
         * Unlike the other four list tasks, this one collects names and ids into its own lists off
         * the main thread and merges them into the shared lists only in onPostExecute.
         */
        private class GetChaptersamplepaperTask extends AsyncTask<String, String, String> {

                /**
                 * Hold the current entry's id and name while the loop runs. They are overwritten
                 * on each pass.
                 */
                String video_id, video_image;

                /**
                 * Filled only by doInBackground and read only by onPostExecute, so the adapter's
                 * list is not touched from the background thread.
                 */
                ArrayList<String> loadedNames = new ArrayList<>();
                ArrayList<String> loadedIds = new ArrayList<>();

                @Override
                protected void onPreExecute() {
                        // The spinner shown here is hidden at the start of onPostExecute. Both
                        // calls run on the main thread.
                        Customprogress.showPopupProgressSpinner(getContext(), true);
                        try {
                                // Clearing first means a new run replaces the earlier entries
                                // instead of appending to them, which keeps names and ids aligned.
                                samplepaperarraylist.clear();
                                selectedidarr.clear();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }

                @Override
                protected String doInBackground(String... paramVarArgs) {
                        WebRequest webreq = new WebRequest();
                        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                        // All three content ids and the user's credentials come from values saved
                        // in the session, so the chapter shown depends on what was stored before
                        // this screen opened.
                        nameValuePairs.put("category_id", sessionManager.getSavedCategoryId());
                        nameValuePairs.put("chapter_id", sessionManager.getSavedChapterId());
                        nameValuePairs.put("subject_id", sessionManager.getSavedSubjectId());
                        nameValuePairs.put("user_id", sessionManager.getSavedUserId());
                        nameValuePairs.put("user_key", sessionManager.getSavedUserKey());
                        nameValuePairs.put("device_id", DEVICEID);
                        // A null response skips parsing. onPostExecute still runs and shows an
                        // empty list, then starts the video task.
                        String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_samplepaper.php", 2, nameValuePairs);
                        if (response != null) {
                                try {
                                        // Expects an object holding a "data" array. Bad JSON or a
                                        // missing key throws and is caught below. Entries added
                                        // before a throw stay, and the name and id stay paired
                                        // because both are added only after both fields are read.
                                        JSONArray jArr = new JSONObject(response)
                                                .getJSONArray("data");

                                        for (int i = 0; i < jArr.length(); i++) {
                                                JSONObject videoobj = jArr.getJSONObject(i);
                                                video_id = videoobj.getString("id");
                                                video_image = videoobj.getString("name");
                                                // Markup in the name is rendered and then turned
                                                // back into plain text, so for example "<b>Set
                                                // 1</b>" is stored as "Set 1".
                                                loadedNames.add(String.valueOf(Html.fromHtml(video_image)));
                                                loadedIds.add(video_id);
                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }

                        // The result is ignored. onPostExecute reads the collected lists instead.
                        return null;
                }

                @Override
                protected void onPostExecute(String result) {
                        // Hides the spinner before anything else, so it disappears even if the
                        // code below throws.
                        Customprogress.showPopupProgressSpinner(getContext(), false);
                        try {
                                // Names and ids are appended in the same order, keeping position i
                                // of samplepaperarraylist paired with position i of selectedidarr.
                                samplepaperarraylist.addAll(loadedNames);
                                selectedidarr.addAll(loadedIds);
                                //Render the data
                                myArrayAdapter.notifyDataSetChanged();

                                // Every edit to the search box is passed to the adapter's built-in
                                // filter, which narrows the visible rows. getView then maps each
                                // visible row back to the full list.
                                etSearchbox.addTextChangedListener(new TextWatcher() {

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                // When user changed the Text
                                                myArrayAdapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start,
                                                                      int count, int after) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }
                                });
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        // Free videos are requested only after the list has loaded, and the
                        // connection is checked again at that point.
                        if (Utils.isInternetConnected(getActivity())) {
                                new FreevideoTask().execute();
                        } else {
                                CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                        }
                }

        }

        /**
         * Writes names and ids straight into the shared lists from doInBackground. onPostExecute
         * only notifies the adapter, sets up the search box and chains the video request.
         */
        private class GetChapterquebankTask extends AsyncTask<String, String, String> {

                /**
                 * Per-entry scratch values reused on each pass of the loop.
                 */
                String video_id, video_name, video_image;

                @Override
                protected void onPreExecute() {
                        // Shows the spinner, which onPostExecute hides.
                        Customprogress.showPopupProgressSpinner(getContext(), true);
                        try {
                                // Emptied on the main thread before the background fetch, so the
                                // refill starts from empty.
                                quebankarraylist.clear();
                                selectedidarr.clear();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }

                @Override
                protected String doInBackground(String... paramVarArgs) {
                        WebRequest webreq = new WebRequest();
                        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                        // Same parameters as the other list tasks. Only the service path differs.
                        nameValuePairs.put("category_id", sessionManager.getSavedCategoryId());
                        nameValuePairs.put("chapter_id", sessionManager.getSavedChapterId());
                        nameValuePairs.put("subject_id", sessionManager.getSavedSubjectId());
                        nameValuePairs.put("user_id", sessionManager.getSavedUserId());
                        nameValuePairs.put("user_key", sessionManager.getSavedUserKey());
                        nameValuePairs.put("device_id", DEVICEID);
                        String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_questionbank.php", 2, nameValuePairs);
                        // Prints the raw response, or "null" when the call returned nothing.
                        System.out.println("GetChapterquebankresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);
                        if (response != null) {
                                try {
                                        // A JSONException here or in the loop ends parsing.
                                        // Entries added so far remain in both lists.
                                        JSONArray jArr = new JSONObject(response)
                                                .getJSONArray("data");

                                        for (int i = 0; i < jArr.length(); i++) {
                                                JSONObject videoobj = jArr.getJSONObject(i);
                                                video_id = videoobj.getString("id");
                                                video_image = videoobj.getString("image");
                                                video_name = videoobj.getString("name");
                                                // Stored as plain text after rendering any markup,
                                                // the same as the sample paper names.
                                                quebankarraylist.add(String.valueOf(Html.fromHtml(video_name)));
                                                // The id is added right after its name, keeping both
                                                // lists the same length.
                                                selectedidarr.add(video_id);
                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }

                        return null;
                }

                @Override
                protected void onPostExecute(String result) {
                        // Hides the spinner; the lists were already filled on the background
                        // thread.
                        Customprogress.showPopupProgressSpinner(getContext(), false);
                        try {
                                //Render the data
                                myArrayAdapter.notifyDataSetChanged();

                                // Links typing in the search box to this adapter's filter.
                                etSearchbox.addTextChangedListener(new TextWatcher() {

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                // When user changed the Text
                                                myArrayAdapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start,
                                                                      int count, int after) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }
                                });
                        } catch (Exception e) {
                                e.printStackTrace();
                        }

                        // Chains the video request only when a connection is still present.
                        if (Utils.isInternetConnected(getActivity())) {
                                new FreevideoTask().execute();
                        } else {
                                CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                        }
                }

        }

        /**
         * Fills notesarraylist directly from doInBackground. Unlike the other tasks it stores each
         * name exactly as received, without rendering markup.
         */
        private class GetChapternotesTask extends AsyncTask<String, String, String> {

                /**
                 * Scratch values for the current entry.
                 */
                String video_id, video_image;

                @Override
                protected void onPreExecute() {
                        // Spinner shown until onPostExecute.
                        Customprogress.showPopupProgressSpinner(getContext(), true);
                        try {
                                // Resets the notes names and the shared ids together so they stay
                                // paired.
                                notesarraylist.clear();
                                selectedidarr.clear();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }

                @Override
                protected String doInBackground(String... paramVarArgs) {
                        WebRequest webreq = new WebRequest();
                        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                        nameValuePairs.put("category_id", sessionManager.getSavedCategoryId());
                        nameValuePairs.put("chapter_id", sessionManager.getSavedChapterId());
                        nameValuePairs.put("subject_id", sessionManager.getSavedSubjectId());
                        nameValuePairs.put("user_id", sessionManager.getSavedUserId());
                        nameValuePairs.put("user_key", sessionManager.getSavedUserKey());
                        nameValuePairs.put("device_id", DEVICEID);
                        // Same parameters as the other list tasks, sent to the notes service.
                        String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_notes.php", 2, nameValuePairs);
                        // Logs the raw response to standard output.
                        System.out.println("GetChapternotesresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);
                        if (response != null) {
                                try {
                                        JSONArray jArr = new JSONObject(response)
                                                .getJSONArray("data");

                                        for (int i = 0; i < jArr.length(); i++) {
                                                JSONObject videoobj = jArr.getJSONObject(i);
                                                video_id = videoobj.getString("id");
                                                video_image = videoobj.getString("name");
                                                // Stored raw. getView still renders markup for
                                                // display, but the search filter and the name saved
                                                // on tap work on this raw text.
                                                notesarraylist.add(video_image);
                                                // Keeps the id at the same position as its name.
                                                selectedidarr.add(video_id);
                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }

                        return null;
                }

                @Override
                protected void onPostExecute(String result) {
                        // Hides the spinner shown in onPreExecute.
                        Customprogress.showPopupProgressSpinner(getContext(), false);
                        try {
                                //Render the data
                                myArrayAdapter.notifyDataSetChanged();

                                // Passes search text to the adapter's filter.
                                etSearchbox.addTextChangedListener(new TextWatcher() {

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                // When user changed the Text
                                                myArrayAdapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start,
                                                                      int count, int after) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }
                                });
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        // Starts the free video fetch after the notes list is shown.
                        if (Utils.isInternetConnected(getActivity())) {
                                new FreevideoTask().execute();
                        } else {
                                CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                        }
                }

        }

        /**
         * Same flow as the question bank task, sending the request to the solved paper service and
         * writing into solvedpaperarraylist.
         */
        private class GetChaptersolvedpaperTask extends AsyncTask<String, String, String> {

                /**
                 * Scratch values for the current entry.
                 */
                String video_id, video_image;

                @Override
                protected void onPreExecute() {
                        // Spinner shown until onPostExecute.
                        Customprogress.showPopupProgressSpinner(getContext(), true);
                        try {
                                // Clears the names and ids together before refilling them.
                                solvedpaperarraylist.clear();
                                selectedidarr.clear();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }

                @Override
                protected String doInBackground(String... paramVarArgs) {
                        WebRequest webreq = new WebRequest();
                        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                        // Request values come from the saved session plus the device id.
                        nameValuePairs.put("category_id", sessionManager.getSavedCategoryId());
                        nameValuePairs.put("chapter_id", sessionManager.getSavedChapterId());
                        nameValuePairs.put("subject_id", sessionManager.getSavedSubjectId());
                        nameValuePairs.put("user_id", sessionManager.getSavedUserId());
                        nameValuePairs.put("user_key", sessionManager.getSavedUserKey());
                        nameValuePairs.put("device_id", DEVICEID);
                        // A null response leaves both lists empty.
                        String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_solvedpaper.php", 2, nameValuePairs);
                        if (response != null) {
                                try {
                                        // A parse failure keeps only the entries read before it.
                                        JSONArray jArr = new JSONObject(response)
                                                .getJSONArray("data");

                                        for (int i = 0; i < jArr.length(); i++) {
                                                JSONObject videoobj = jArr.getJSONObject(i);
                                                video_id = videoobj.getString("id");
                                                video_image = videoobj.getString("name");
                                                // Names are rendered from markup to plain text
                                                // before storing.
                                                solvedpaperarraylist.add(String.valueOf(Html.fromHtml(video_image)));
                                                // Keeps the id aligned with its name.
                                                selectedidarr.add(video_id);
                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }

                        return null;
                }

                @Override
                protected void onPostExecute(String result) {
                        // Hides the spinner.
                        Customprogress.showPopupProgressSpinner(getContext(), false);
                        try {
                                //Render the data
                                myArrayAdapter.notifyDataSetChanged();

                                // Search edits narrow the rows through the adapter's filter.
                                etSearchbox.addTextChangedListener(new TextWatcher() {

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                // When user changed the Text
                                                myArrayAdapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start,
                                                                      int count, int after) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }
                                });
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        // Chains the free video fetch.
                        if (Utils.isInternetConnected(getActivity())) {
                                new FreevideoTask().execute();
                        } else {
                                CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                        }
                }

        }

        /**
         * Same flow as the solved paper task, sending the request to the NCERT solution service
         * and writing into ncertsolarraylist.
         */
        private class GetChapterncertsolTask extends AsyncTask<String, String, String> {

                /**
                 * Scratch values for the current entry.
                 */
                String video_id, video_image;

                @Override
                protected void onPreExecute() {
                        // Spinner shown until onPostExecute.
                        Customprogress.showPopupProgressSpinner(getContext(), true);
                        try {
                                // Clears the names and ids before the fetch.
                                ncertsolarraylist.clear();
                                selectedidarr.clear();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }

                @Override
                protected String doInBackground(String... paramVarArgs) {
                        WebRequest webreq = new WebRequest();
                        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                        // Request values are the saved session ids, the credentials and the device
                        // id.
                        nameValuePairs.put("category_id", sessionManager.getSavedCategoryId());
                        nameValuePairs.put("chapter_id", sessionManager.getSavedChapterId());
                        nameValuePairs.put("subject_id", sessionManager.getSavedSubjectId());
                        nameValuePairs.put("user_id", sessionManager.getSavedUserId());
                        nameValuePairs.put("user_key", sessionManager.getSavedUserKey());
                        nameValuePairs.put("device_id", DEVICEID);
                        // A null response leaves the list empty but still leads on to the video
                        // task.
                        String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_ncrtsolution.php", 2, nameValuePairs);
                        if (response != null) {
                                try {
                                        // Entries parsed before any JSONException stay in both
                                        // lists.
                                        JSONArray jArr = new JSONObject(response)
                                                .getJSONArray("data");

                                        for (int i = 0; i < jArr.length(); i++) {
                                                JSONObject videoobj = jArr.getJSONObject(i);
                                                video_id = videoobj.getString("id");
                                                video_image = videoobj.getString("name");
                                                // Stores the plain text of each name.
                                                ncertsolarraylist.add(String.valueOf(Html.fromHtml(video_image)));
                                                // Keeps the id at the same index as its name.
                                                selectedidarr.add(video_id);
                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }

                        return null;
                }

                @Override
                protected void onPostExecute(String result) {
                        // Hides the spinner.
                        Customprogress.showPopupProgressSpinner(getContext(), false);
                        try {
                                //Render the data
                                myArrayAdapter.notifyDataSetChanged();

                                // Links the search box to this adapter's filter.
                                etSearchbox.addTextChangedListener(new TextWatcher() {

                                        @Override
                                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                                                // When user changed the Text
                                                myArrayAdapter.getFilter().filter(s);
                                        }

                                        @Override
                                        public void beforeTextChanged(CharSequence s, int start,
                                                                      int count, int after) {

                                        }

                                        @Override
                                        public void afterTextChanged(Editable s) {
                                        }
                                });
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                        // Starts loading the free videos once this list is done.
                        if (Utils.isInternetConnected(getActivity())) {
                                new FreevideoTask().execute();
                        } else {
                                CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
                        }
                }

        }

        /**
         * Loads up to ten free videos for the saved subject and class into the horizontal strip.
         * It shows no spinner of its own and is started only from a list task's onPostExecute.
         */
        private class FreevideoTask extends AsyncTask<String, String, String> {

                /**
                 * Per-entry fields, overwritten on each pass of the loop.
                 */
                String video_title,video_link ,video_image,video_id;
                /**
                 * Built off the main thread and copied into the adapter's list only in
                 * onPostExecute.
                 */
                List<Homevideomodel> loaded = new ArrayList<>();

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        try {
                                // Empties the strip's list on the main thread before fetching. The
                                // adapter is notified only after the new entries are added.
                                homevideomodelList.clear();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }

                @Override
                protected String doInBackground(String... paramVarArgs) {
                        WebRequest webreq = new WebRequest();
                        HashMap<String, String> nameValuePairs = new HashMap<String, String>();
                        // Both "id" and "user_id" carry the saved user id, and "class_id" carries
                        // the saved category id.
                        nameValuePairs.put("id", sessionManager.getSavedUserId());
                        nameValuePairs.put("subject_id", sessionManager.getSavedSubjectId());
                        nameValuePairs.put("user_id", sessionManager.getSavedUserId());
                        nameValuePairs.put("user_key", sessionManager.getSavedUserKey());
                        nameValuePairs.put("device_id", DEVICEID);
                        nameValuePairs.put("class_id", sessionManager.getSavedCategoryId());
                        // A null response leaves loaded empty, so the strip stays empty after
                        // onPostExecute.
                        String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/getfree_video.php", 2, nameValuePairs);
                        if (response != null) {
                                try {
                                        JSONObject jObj = new JSONObject(response);
                                        // Bad JSON or a missing "data" key throws before any video
                                        // is added.
                                        JSONArray jArr = jObj.getJSONArray("data");

                                        // Takes at most the first ten videos; a shorter array ends the loop via JSONException
                                        for (int i = 0; i < 10; i++) {
                                                // With three entries, indexes 0 to 2 are added and
                                                // index 3 throws, so loaded holds three. A missing
                                                // field in entry 1 stops the loop with only entry 0
                                                // kept.
                                                JSONObject videoobj = jArr.getJSONObject(i);
                                                video_id = videoobj.getString("id");
                                                video_image = videoobj.getString("video_image");
                                                video_link = videoobj.getString("video_link");
                                                video_title = videoobj.getString("title");

                                                // Arguments go in the order image, id, link, title.
                                                Homevideomodel hv = new Homevideomodel(video_image, video_id, video_link, video_title);
                                                loaded.add(hv);
                                        }
                                } catch (JSONException e) {
                                        e.printStackTrace();
                                }
                        }
                        return null;
                }


                @Override
                protected void onPostExecute(final String result) {
                        // Any failure here is printed and the strip keeps whatever it held.
                        try {
                                // The adapter was given homevideomodelList in onCreateView, so
                                // notifying it shows the entries copied in from doInBackground.
                                homevideomodelList.addAll(loaded);
                                mAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
        }

        /**
         * Backs the name list. Filtering uses ArrayAdapter's built-in filter, while rows are built
         * here with a custom layout and a tap handler that opens the detail fragment.
         */
        private class MyArrayAdapter extends ArrayAdapter<String> {

                /**
                 * The full list passed in. It is kept because, once a filter is applied,
                 * ArrayAdapter reads rows from its own filtered list.
                 */
                ArrayList<String> arrayList;
                /**
                 * Taken from the given context and used to inflate each new row.
                 */
                private LayoutInflater mInflater;

                /**
                 * Passes the list to ArrayAdapter so that getCount, getItem and filtering work on
                 * it.
                 */
                public MyArrayAdapter(Context context, int textViewResourceId, ArrayList<String> list) {
                        super(context, textViewResourceId, list);
                        mInflater = LayoutInflater.from(context);
                        arrayList = list;
                }

                /**
                 * Binds one visible row: sets its name from the full list and installs a click
                 * listener that opens the matching detail page.
                 */
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                        // A ViewHolder keeps references to children views to avoid unneccessary calls to findViewById()
                        // on each row.
                        ListContent holder;
                        // Either the recycled row or a newly inflated one.
                        View contentView;

                        contentView = convertView;

                        // When convertView is not null, we can reuse it directly, there is no need to re-inflate it.
                        if (convertView == null) {
                                // Inflated with no parent, only when no recycled view is
                                // available.
                                contentView = mInflater.inflate(R.layout.ncertlist_item, null);

                                holder = new ListContent();
                                // sbjtext is the only child the row uses.
                                holder.name = (TextView) contentView.findViewById(R.id.sbjtext);

                                // Stores the holder in the row so a recycled row returns it
                                // through getTag.
                                contentView.setTag(holder);
                        } else {
                                // A recycled row keeps its old text until setText below succeeds.
                                holder = (ListContent) contentView.getTag();
                        }


                        // This adapter is built only when contains is one of "4" to "8", so one
                        // branch always matches and sendval ends up equal to contains.
                        try {
                                if (contains.equals("4")) {
                                        sendval = "4";
                                } else if (contains.equals("5")) {
                                        sendval = "5";
                                } else if (contains.equals("6")) {
                                        sendval = "6";
                                } else if (contains.equals("7")) {
                                        sendval = "7";
                                } else if (contains.equals("8")) {
                                        sendval = "8";
                                }

                                // getItem(position) reads from whatever the search filter
                                // currently shows, while arrayList is the full list this adapter
                                // was built on. indexOfRow maps the visible row back to its place in
                                // that full list, which is the same order selectedidarr was filled
                                // in, so selectedidarr.get(index) gives this row's id even when
                                // filtered. For example, if the full list is [A, B, C] and the
                                // filter shows only [C], row 0 gives index 2. Entries that share the
                                // same text are told apart by the exact string object, so each of
                                // them opens its own id. If the text is not found, index is -1, the
                                // get below throws, the catch swallows it, and the row keeps
                                // whatever a recycled view last showed.
                                final String item = getItem(position);


                                //Find index of selected item
                                final int index = indexOfRow(item);

                                //Add list name
                                holder.name.setText("" + Html.fromHtml(arrayList.get(index)));

                                // Set on every bind, so a recycled row drops its old listener and
                                // uses this row's index.
                                contentView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                                // Notes ("6") open NotesFragment. Every other value
                                                // opens NcertSolFragment with the same arguments.
                                                if (sendval.equals("6")) {
                                                        // Saves the full-list name for the next page. For
                                                        // notes this is the raw text the service sent.
                                                        sessionManager.setSavedDetailpageName(arrayList.get(index));
                                                        // The row's context must be an AppCompatActivity for
                                                        // this cast.
                                                        AppCompatActivity activity = (AppCompatActivity) view.getContext();
                                                        NotesFragment secFragment = new NotesFragment();
                                                        FragmentTransaction transactions = activity.getSupportFragmentManager().beginTransaction();
                                                        // Replaces the content of frame_layout and adds the
                                                        // change to the back stack, so Back returns to this
                                                        // list.
                                                        transactions.replace(R.id.frame_layout, secFragment);
                                                        transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                                        transactions.addToBackStack("tag");
                                                        transactions.commit();

                                                        // The id is stored under the sendval key itself. For
                                                        // example, tapping a note with id "42" gives "6"
                                                        // mapped to "42", "contains key" set to "6", and the
                                                        // download key passed on.
                                                        Bundle bundle = new Bundle();
                                                        bundle.putString(sendval, selectedidarr.get(index));
                                                        bundle.putString("contains key", sendval);
                                                        bundle.putString("download key", download_key);
                                                        // commit only schedules the transaction, so the
                                                        // arguments are set before the new fragment is
                                                        // created on the main thread.
                                                        secFragment.setArguments(bundle);
                                                } else {
                                                        // Same steps as the notes branch, opening
                                                        // NcertSolFragment instead.
                                                        sessionManager.setSavedDetailpageName(arrayList.get(index));
                                                        AppCompatActivity activity = (AppCompatActivity) view.getContext();
                                                        NcertSolFragment secFragment = new NcertSolFragment();
                                                        FragmentTransaction transactions = activity.getSupportFragmentManager().beginTransaction();
                                                        transactions.replace(R.id.frame_layout, secFragment);
                                                        transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                                        transactions.addToBackStack("tag");
                                                        transactions.commit();

                                                        Bundle bundle = new Bundle();
                                                        // Keyed by sendval, which here is "4", "5", "7" or
                                                        // "8".
                                                        bundle.putString(sendval, selectedidarr.get(index));
                                                        bundle.putString("contains key", sendval);
                                                        bundle.putString("download key", download_key);
                                                        secFragment.setArguments(bundle);
                                                }
                                                // Clearing the box fires the watcher with empty
                                                // text, so the filter shows the full list again.
                                                etSearchbox.setText("");
                                        }
                                });
                        } catch (Exception e) {
                                e.printStackTrace();
                        }

                        // Returned even when binding failed, so the list always gets a row view.
                        return contentView;
                }

                /**
                 * Returns the row's index in the full list, or -1. The fallback uses equals, so it
                 * returns the first entry with the same text; "" + item turns a null item into
                 * "null".
                 */
                private int indexOfRow(String item) {
                        int index = Utils.indexOfSame(arrayList, item);
                        return index >= 0 ? index : arrayList.indexOf("" + item);
                }
        }

        /**
         * Static, so a holder does not keep a reference to the adapter or the fragment.
         */
        static class ListContent {
                /**
                 * The row's name label, looked up once when the row is inflated.
                 */
                TextView name;
        }
}
