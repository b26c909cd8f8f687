/*
 * Shows one of four content lists inside the host activity's frame, chosen by the "contains key"
 * argument: chapter video packs ("1"), study packs ("2"), test series filtered by a subject
 * spinner ("3") and subscribed videos ("4"). onCreateView reads that argument and starts one
 * AsyncTask. Each task clears a set of shared parallel lists on the UI thread, fills them in
 * lockstep from a JSON web service in the background, then binds a new adapter to the list view
 * and attaches a search-box filter. The adapters map each shown row back to an index in those
 * lists, and their click handlers use that index to save selections in SessionManager and open a
 * detail fragment, a player or test activity, or the product list. Mode "3" chains two tasks:
 * subjects load first, and the spinner's selection callback then starts the test-series fetch.
 */
package com.symeno;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_Testseriesfragement extends Fragment {
    /**
     * Search box whose text changes go to the filter of the current adapter through the watcher
     * that the last finished task attached; every row click empties it again.
     */
    EditText etSearchbox;
    /**
     * Spinner labels for mode "3": index 0 is the "All" entry added in
     * GetSubjectTask.onPreExecute, followed by the decoded subject names in server order.
     */
    ArrayList<String> titlearraylist = new ArrayList();
    /**
     * Subject ids kept index for index with titlearraylist, with "0" at index 0 for "All"; the
     * selected entry is what the spinner listener saves as the session subject id.
     */
    ArrayList<String> subjectidarraylist = new ArrayList();
    ArrayList<String> arrayList = new ArrayList();
    ArrayList<String> imagearraylist = new ArrayList();
    /**
     * Adapter for mode "4" videos; each GetSUbscrivevideoTask run replaces it, and
     * VideoSearchWatcher reads this field when the text changes.
     */
    MyArrayAdapter myArrayAdapter;
    /**
     * Adapter shared by modes "1", "2" and "3"; each task that builds one replaces this field, and
     * the watchers read the field at the moment the text changes, so typing filters whichever
     * adapter was assigned last.
     */
    MyArrayAdapter1 myArrayAdapter1;
    /**
     * Display titles for modes "1" and "4", aligned by index with getvideoid and imgarr.
     */
    ArrayList<String> videotitle = new ArrayList();
    /**
     * live_meet_id for each video in mode "4", written to the session when that video's row is
     * clicked.
     */
    ArrayList<String> live_meet_id_arr = new ArrayList();
    /**
     * Study-pack titles for mode "2", aligned by index with studypkgid, packstatus and imgarr.
     */
    ArrayList<String> studytitle = new ArrayList();
    /**
     * Test-series titles for mode "3", aligned by index with testseriesid, online_test_namearr and
     * packstatus.
     */
    ArrayList<String> testseriestitle = new ArrayList();
    /**
     * online_test_name for each test series, passed as an extra to the test webview activity.
     */
    ArrayList<String> online_test_namearr = new ArrayList();
    /**
     * Video ids in mode "4" and playlist ids in mode "1"; the clicked entry is saved as the
     * selected video id.
     */
    ArrayList<String> getvideoid = new ArrayList();
    /**
     * Test-series ids in mode "3"; a click on an active row saves the entry both as the selected
     * video id and as the test id.
     */
    ArrayList<String> testseriesid = new ArrayList();
    /**
     * Playlist ids in mode "2", handed to GetPdfFileTask as the pack whose file is opened.
     */
    ArrayList<String> studypkgid = new ArrayList();
    /**
     * This list and the next two hold each row's exam or class id, subject id and chapter id in
     * modes "1", "2" and "3"; the click handlers copy the clicked row's three values into the
     * session.
     */
    ArrayList<String> classidarr = new ArrayList();
    ArrayList<String> subjectidarr = new ArrayList();
    ArrayList<String> chapteridarr = new ArrayList();
    /**
     * Per-row status string: the condition column in modes "1" and "2", compared with "show", and
     * the activate field in mode "3", compared with "yes active".
     */
    ArrayList<String> packstatus = new ArrayList();
    /**
     * Size and duration text for each mode "4" video; entries can hold the literal string "null",
     * which MyArrayAdapter treats as absent.
     */
    ArrayList<String> videosizearr = new ArrayList();
    ArrayList<String> videodurationarr = new ArrayList();
    /**
     * Per-row column whose meaning depends on the mode: an image URL in modes "3" and "4", but the
     * is_open column in modes "1" and "2", where click handlers compare it with "2" and save it as
     * the session is_open value.
     */
    ArrayList<String> imgarr = new ArrayList();
    LinearLayout llspr;
    ListView subjectlistv;
    SessionManager sessionManager;
    Spinner spinnercourse;
    /**
     * Secure android_id setting, read in onCreateView before any task starts, because the
     * background requests read it as device_id.
     */
    String DEVICEID;
    /**
     * True until the first test-series fetch of mode "3" finishes; while it is true, spinner
     * selections do not overwrite the saved subject id, so the first fetch uses the subject
     * already in the session.
     */
    Boolean FIRST_TIME = Boolean.valueOf(true);
    String PACKAGE_NAME;
    /**
     * Mode selector taken from the "contains key" argument, "1" to "4" or the default "n/a"; the
     * row click handlers read it again to pick their branch.
     */
    String contains;
    /**
     * Argument stored under the same key as the mode; the test-series fetch sends it as "level"
     * and mode "4" shows it as the toolbar title.
     */
    String videoid;

    /**
     * Loads the subjects of the saved category into the mode "3" spinner, whose listener then
     * starts testseriesactivateTask.
     */
    private class GetSubjectTask extends AsyncTask<String, String, String> {
        String image;
        String msg;
        String status;
        String subject_id;
        String subject_title;

        /**
         * Spinner listener that starts a fresh test-series fetch for each reported selection.
         */
        class SubjectSelectedListener implements AdapterView.OnItemSelectedListener {
            SubjectSelectedListener() {
            }

            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                String subvideoid = Home_Testseriesfragement.this.subjectidarraylist.get(position);
                String listvideoname = Home_Testseriesfragement.this.titlearraylist.get(position);
                // On the first callback the saved subject id is left as it is and the fetch uses
                // it; testseriesactivateTask then moves the spinner to that subject and clears
                // FIRST_TIME. Later selections store the chosen id first, so picking "All" stores
                // "0" and fetches with it.
                if (Home_Testseriesfragement.this.FIRST_TIME.booleanValue()) {
                    new testseriesactivateTask().execute(new String[0]);
                    return;
                }
                Home_Testseriesfragement.this.sessionManager.setSavedSubjectId(subvideoid);
                new testseriesactivateTask().execute(new String[0]);
            }

            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        }

        /**
         * Runs on the UI thread before the request, so both lists restart with only the "All"/"0"
         * pair and keep no subjects from an earlier run.
         */
        protected void onPreExecute() {
            Home_Testseriesfragement.this.titlearraylist.clear();
            Home_Testseriesfragement.this.subjectidarraylist.clear();
            Home_Testseriesfragement.this.titlearraylist.add("All");
            Home_Testseriesfragement.this.subjectidarraylist.add("0");
        }

        /**
         * Posts the saved category id, user id, user key and device id; each entry in "data"
         * appends a decoded name and its id, so the two lists stay the same length. The return
         * value is always null and onPostExecute ignores it.
         */
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap();
            param.put("category_id", Home_Testseriesfragement.this.sessionManager.getSavedCategoryId());
            param.put("user_id", Home_Testseriesfragement.this.sessionManager.getSavedUserId());
            param.put("user_key", Home_Testseriesfragement.this.sessionManager.getSavedUserKey());
            param.put("device_id", Home_Testseriesfragement.this.DEVICEID);

            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/getsubject_new.php", 2, param);
            // A null response skips parsing, but onPostExecute still runs and the spinner then
            // offers only "All".
            if (response == null) {
                return null;
            }
            try {
                JSONObject jobjres = new JSONObject(response);
                // "status", "msg" and "data" are read before any entry is appended, so if one is
                // missing the JSONException ends parsing and only "All" remains; a bad entry
                // further on stops the loop with the earlier subjects kept.
                this.status = jobjres.getString("status");
                this.msg = jobjres.getString("msg");
                JSONArray jsonArray = jobjres.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    this.subject_id = jobj.getString("subject_id");
                    this.subject_title = jobj.getString("subject_name");
                    this.image = jobj.getString("image");
                    // Html.fromHtml turns entities and markup in the subject name into plain text
                    // for the spinner.
                    Home_Testseriesfragement.this.titlearraylist.add(String.valueOf(Html.fromHtml(this.subject_title)));
                    Home_Testseriesfragement.this.subjectidarraylist.add(this.subject_id);
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the UI thread; the listener is set after the adapter so its first callback
         * already sees the filled lists. Any exception is printed and the spinner keeps its
         * previous state.
         */
        protected void onPostExecute(String result) {
            try {
                ArrayAdapter<String> corseadapter = new ArrayAdapter(Home_Testseriesfragement.this.getActivity(), android.R.layout.simple_spinner_item, Home_Testseriesfragement.this.titlearraylist);
                corseadapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                Home_Testseriesfragement.this.spinnercourse.setAdapter(corseadapter);
                Home_Testseriesfragement.this.spinnercourse.setOnItemSelectedListener(new SubjectSelectedListener());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mode "4" loader: fetches the subscribed video list for the session's saved video id and
     * shows it through MyArrayAdapter.
     */
    private class GetSUbscrivevideoTask extends AsyncTask<String, String, String> {
        String live_meet_id;
        String status;
        String video_duration;
        String video_id;
        String video_image;
        String video_size;
        String video_title;
        String view_count;

        /**
         * Watcher that passes the typed text to MyArrayAdapter's filter on each change.
         */
        class VideoSearchWatcher implements TextWatcher {
            VideoSearchWatcher() {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Home_Testseriesfragement.this.myArrayAdapter.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        }

        /**
         * Clears the six lists this task fills, so after the fetch index i in every one of them
         * refers to the same video.
         */
        protected void onPreExecute() {
            try {
                Home_Testseriesfragement.this.videotitle.clear();
                Home_Testseriesfragement.this.getvideoid.clear();
                Home_Testseriesfragement.this.imgarr.clear();
                Home_Testseriesfragement.this.live_meet_id_arr.clear();
                Home_Testseriesfragement.this.videosizearr.clear();
                Home_Testseriesfragement.this.videodurationarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Posts the saved video id, user id, user key and device id. Rows are appended only when
         * "status" equals "success"; any other status leaves the lists empty and the list view
         * shows no rows.
         */
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap();
            param.put("id", Home_Testseriesfragement.this.sessionManager.getSavedVideoId());
            param.put("user_id", Home_Testseriesfragement.this.sessionManager.getSavedUserId());
            param.put("user_key", Home_Testseriesfragement.this.sessionManager.getSavedUserKey());
            param.put("device_id", Home_Testseriesfragement.this.DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/subscribe_videodetail.php", 2, param);
            if (response == null) {
                return null;
            }
            try {
                JSONObject jobj = new JSONObject(response);
                this.status = jobj.getString("status");
                if (this.status.equals("success")) {
                    JSONArray jsonArray = jobj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject video = jsonArray.getJSONObject(i);
                        this.video_id = video.getString("id");
                        this.video_image = video.getString("display_image");
                        this.video_title = video.getString("name");
                        this.view_count = video.getString("view_count");
                        this.video_size = video.getString("video_size");
                        this.video_duration = video.getString("video_duration");
                        this.live_meet_id = video.getString("live_meet_id");
                        // All seven keys are read before anything is appended, so a video missing
                        // one throws before a partial row is added, the loop ends, and the six
                        // lists stay equal in length with the earlier videos kept.
                        Home_Testseriesfragement.this.videotitle.add(String.valueOf(Html.fromHtml(this.video_title)));
                        Home_Testseriesfragement.this.getvideoid.add(this.video_id);
                        Home_Testseriesfragement.this.imgarr.add(this.video_image);
                        Home_Testseriesfragement.this.videosizearr.add(this.video_size);
                        Home_Testseriesfragement.this.videodurationarr.add(this.video_duration);
                        Home_Testseriesfragement.this.live_meet_id_arr.add(this.live_meet_id);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                // The adapter is built over videotitle itself, so its full list and the parallel
                // lists share one ordering that getView's index lookup relies on.
                Home_Testseriesfragement.this.myArrayAdapter = new MyArrayAdapter(Home_Testseriesfragement.this.getActivity(), 1, Home_Testseriesfragement.this.videotitle);
                Home_Testseriesfragement.this.subjectlistv.setAdapter(Home_Testseriesfragement.this.myArrayAdapter);
                Home_Testseriesfragement.this.myArrayAdapter.notifyDataSetChanged();
                // The watcher is attached only after myArrayAdapter is assigned, so its filter
                // call finds an adapter once this task has run.
                Home_Testseriesfragement.this.etSearchbox.addTextChangedListener(new VideoSearchWatcher());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mode "1" loader: fetches video playlists for the saved category, chapter and subject, sent
     * with product_type "2", and lists them through MyArrayAdapter1.
     */
    private class GetChaptervideopackTask extends AsyncTask<String, String, String> {
        String chapter_id;
        String chapterstatus;
        String condition;
        String exam_id;
        String is_open;
        String playlist_id;
        String playlist_name;
        String product_id;
        String subject_id;

        class ChapterVideoSearchWatcher implements TextWatcher {
            ChapterVideoSearchWatcher() {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Home_Testseriesfragement.this.myArrayAdapter1.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        }

        /**
         * Clears the seven lists this task fills, keeping their indexes aligned for the click
         * handler.
         */
        protected void onPreExecute() {
            try {
                Home_Testseriesfragement.this.videotitle.clear();
                Home_Testseriesfragement.this.getvideoid.clear();
                Home_Testseriesfragement.this.imgarr.clear();
                Home_Testseriesfragement.this.packstatus.clear();
                Home_Testseriesfragement.this.classidarr.clear();
                Home_Testseriesfragement.this.subjectidarr.clear();
                Home_Testseriesfragement.this.chapteridarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Each "data" entry is a JSON array read by position: 0 playlist id, 1 exam id, 2 subject
         * id, 3 chapter id, 4 name, 5 condition, 6 product id, 7 is_open. This request sends the
         * user id but neither user key nor device id.
         */
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap();
            param.put("exam_id", Home_Testseriesfragement.this.sessionManager.getSavedCategoryId());
            param.put("product_type", "2");
            param.put("chapter_id", Home_Testseriesfragement.this.sessionManager.getSavedChapterId());
            param.put("subject_id", Home_Testseriesfragement.this.sessionManager.getSavedSubjectId());
            param.put("user_id", Home_Testseriesfragement.this.sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/video_list.php", 2, param);
            if (response == null) {
                return null;
            }
            try {
                JSONObject jobj = new JSONObject(response);
                // "status" must be present or parsing stops, but its value is not checked; rows
                // are appended whatever it says.
                this.chapterstatus = jobj.getString("status");
                JSONArray jsonArray = jobj.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray jobj1 = jsonArray.getJSONArray(i);
                    this.playlist_id = jobj1.getString(0);
                    this.exam_id = jobj1.getString(1);
                    this.subject_id = jobj1.getString(2);
                    this.chapter_id = jobj1.getString(3);
                    this.playlist_name = jobj1.getString(4);
                    this.condition = jobj1.getString(5);
                    this.product_id = jobj1.getString(6);
                    this.is_open = jobj1.getString(7);
                    Home_Testseriesfragement.this.videotitle.add(String.valueOf(Html.fromHtml(this.playlist_name)));
                    Home_Testseriesfragement.this.getvideoid.add(this.playlist_id);
                    // is_open goes into imgarr and condition into packstatus; MyArrayAdapter1's
                    // click handler branches on exactly these two columns.
                    Home_Testseriesfragement.this.imgarr.add(this.is_open);
                    Home_Testseriesfragement.this.packstatus.add(this.condition);
                    Home_Testseriesfragement.this.classidarr.add(this.exam_id);
                    Home_Testseriesfragement.this.subjectidarr.add(this.subject_id);
                    Home_Testseriesfragement.this.chapteridarr.add(this.chapter_id);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // Hides the progress popup opened in onCreateView before binding, so it closes even if
            // building the adapter throws.
            Customprogress.showPopupProgressSpinner(Home_Testseriesfragement.this.getContext(), false);
            try {
                Home_Testseriesfragement.this.myArrayAdapter1 = new MyArrayAdapter1(Home_Testseriesfragement.this.getActivity(), 1, Home_Testseriesfragement.this.videotitle);
                Home_Testseriesfragement.this.subjectlistv.setAdapter(Home_Testseriesfragement.this.myArrayAdapter1);
                Home_Testseriesfragement.this.myArrayAdapter1.notifyDataSetChanged();
                Home_Testseriesfragement.this.etSearchbox.addTextChangedListener(new ChapterVideoSearchWatcher());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mode "3" test-series loader; each spinner selection starts a new run.
     */
    private class testseriesactivateTask extends AsyncTask<String, String, String> {
        String chapter_id;
        String class_id;
        String online_test_name;
        String pack_activate;
        String subject_id;
        String video_id;
        String video_image;
        String video_title;

        class TestSeriesSearchWatcher implements TextWatcher {
            TestSeriesSearchWatcher() {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Home_Testseriesfragement.this.myArrayAdapter1.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        }

        protected void onPreExecute() {
            try {
                // Detaching the adapter first empties the list view while the parallel lists are
                // cleared and refilled, so no row is bound or clicked against lists of another
                // length.
                Home_Testseriesfragement.this.subjectlistv.setAdapter(null);
                Home_Testseriesfragement.this.packstatus.clear();
                Home_Testseriesfragement.this.classidarr.clear();
                Home_Testseriesfragement.this.subjectidarr.clear();
                Home_Testseriesfragement.this.chapteridarr.clear();
                Home_Testseriesfragement.this.testseriestitle.clear();
                Home_Testseriesfragement.this.testseriesid.clear();
                Home_Testseriesfragement.this.imgarr.clear();
                Home_Testseriesfragement.this.online_test_namearr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Sends category, chapter and subject ids from the session (the subject is the spinner
         * choice, "0" for All, once a selection has been saved), user id, user key, device id, and
         * the mode argument as "level".
         */
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap();
            param.put("category_id", Home_Testseriesfragement.this.sessionManager.getSavedCategoryId());
            param.put("chapter_id", Home_Testseriesfragement.this.sessionManager.getSavedChapterId());
            param.put("subject_id", Home_Testseriesfragement.this.sessionManager.getSavedSubjectId());
            param.put("user_id", Home_Testseriesfragement.this.sessionManager.getSavedUserId());
            param.put("user_key", Home_Testseriesfragement.this.sessionManager.getSavedUserKey());
            param.put("device_id", Home_Testseriesfragement.this.DEVICEID);
            param.put("level", Home_Testseriesfragement.this.videoid);

            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/get_testseries_pack.php", 2, param);
            // Prints the raw response, or "null" when there is none, to standard output.
            System.out.println("testseriesnoactive>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response == null) {
                return null;
            }
            try {
                // Each "data" item is an object; all eight fields are read before the eight
                // appends, so a missing key stops the loop at that item with every list still the
                // same length.
                JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    this.video_id = jobj.getString("id");
                    this.video_title = jobj.getString("title");
                    this.video_image = jobj.getString("image");
                    this.pack_activate = jobj.getString("activate");
                    this.online_test_name = jobj.getString("online_test_name");
                    this.class_id = jobj.getString("class_id");
                    this.subject_id = jobj.getString("subject_id");
                    this.chapter_id = jobj.getString("chapter_id");
                    Home_Testseriesfragement.this.packstatus.add(this.pack_activate);
                    Home_Testseriesfragement.this.online_test_namearr.add(this.online_test_name);
                    Home_Testseriesfragement.this.classidarr.add(this.class_id);
                    Home_Testseriesfragement.this.subjectidarr.add(this.subject_id);
                    Home_Testseriesfragement.this.chapteridarr.add(this.chapter_id);
                    Home_Testseriesfragement.this.testseriestitle.add(String.valueOf(Html.fromHtml(this.video_title)));
                    Home_Testseriesfragement.this.testseriesid.add(this.video_id);
                    Home_Testseriesfragement.this.imgarr.add(this.video_image);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // Closes the progress popup that onCreateView opened for this mode, since
            // GetSubjectTask leaves it showing.
            Customprogress.showPopupProgressSpinner(Home_Testseriesfragement.this.getContext(), false);
            try {
                // On the first load, preselect the subject saved in the session
                if (Home_Testseriesfragement.this.FIRST_TIME.booleanValue()) {
                    // setSelection is called for each subject id equal to the saved one. Example:
                    // ids ["0","12","15"] and saved "15" give setSelection(2); if the spinner
                    // reports that change after FIRST_TIME is cleared below, the listener saves
                    // "15" and fetches again. With no match the spinner stays on "All".
                    for (int i = 0; i < Home_Testseriesfragement.this.subjectidarraylist.size(); i++) {
                        if (Home_Testseriesfragement.this.subjectidarraylist.get(i).equals(Home_Testseriesfragement.this.sessionManager.getSavedSubjectId())) {
                            Home_Testseriesfragement.this.spinnercourse.setSelection(i);
                        }
                    }
                    Home_Testseriesfragement.this.FIRST_TIME = Boolean.valueOf(false);
                }
                // The adapter is built over testseriestitle, so a clicked index also reads
                // testseriesid, packstatus, online_test_namearr and the id lists.
                Home_Testseriesfragement.this.myArrayAdapter1 = new MyArrayAdapter1(Home_Testseriesfragement.this.getActivity(), 1, Home_Testseriesfragement.this.testseriestitle);
                Home_Testseriesfragement.this.subjectlistv.setAdapter(Home_Testseriesfragement.this.myArrayAdapter1);
                Home_Testseriesfragement.this.myArrayAdapter1.notifyDataSetChanged();
                Home_Testseriesfragement.this.etSearchbox.addTextChangedListener(new TestSeriesSearchWatcher());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Mode "2" loader: fetches study packs for the saved category, chapter and subject and lists
     * them through MyArrayAdapter1.
     */
    private class studypkgpackTask extends AsyncTask<String, String, String> {
        String chapter_id;
        String condition;
        String exam_id;
        String is_open;
        String playlist_id;
        String playlist_name;
        String product_id;
        String subject_id;

        class StudyPackSearchWatcher implements TextWatcher {
            StudyPackSearchWatcher() {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Home_Testseriesfragement.this.myArrayAdapter1.getFilter().filter(s);
            }

            public void afterTextChanged(Editable s) {
            }
        }

        /**
         * Clears the seven lists this task fills; videotitle and getvideoid are left alone because
         * this mode reads studytitle and studypkgid instead.
         */
        protected void onPreExecute() {
            try {
                Home_Testseriesfragement.this.packstatus.clear();
                Home_Testseriesfragement.this.classidarr.clear();
                Home_Testseriesfragement.this.subjectidarr.clear();
                Home_Testseriesfragement.this.chapteridarr.clear();
                Home_Testseriesfragement.this.studytitle.clear();
                Home_Testseriesfragement.this.studypkgid.clear();
                Home_Testseriesfragement.this.imgarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Uses the same positional row layout as the chapter video task: the playlist id goes to
         * studypkgid, the condition to packstatus and is_open to imgarr.
         */
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap();
            param.put("exam_id", Home_Testseriesfragement.this.sessionManager.getSavedCategoryId());
            param.put("chapter_id", Home_Testseriesfragement.this.sessionManager.getSavedChapterId());
            param.put("subject_id", Home_Testseriesfragement.this.sessionManager.getSavedSubjectId());
            param.put("user_id", Home_Testseriesfragement.this.sessionManager.getSavedUserId());
            param.put("user_key", Home_Testseriesfragement.this.sessionManager.getSavedUserKey());
            param.put("device_id", Home_Testseriesfragement.this.DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/studypack_list.php", 2, param);
            if (response == null) {
                return null;
            }
            try {
                JSONArray jsonArray = new JSONObject(response).getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONArray jobj1 = jsonArray.getJSONArray(i);
                    this.playlist_id = jobj1.getString(0);
                    this.exam_id = jobj1.getString(1);
                    this.subject_id = jobj1.getString(2);
                    this.chapter_id = jobj1.getString(3);
                    this.playlist_name = jobj1.getString(4);
                    this.condition = jobj1.getString(5);
                    this.product_id = jobj1.getString(6);
                    this.is_open = jobj1.getString(7);
                    Home_Testseriesfragement.this.packstatus.add(this.condition);
                    Home_Testseriesfragement.this.classidarr.add(this.exam_id);
                    Home_Testseriesfragement.this.subjectidarr.add(this.subject_id);
                    Home_Testseriesfragement.this.chapteridarr.add(this.chapter_id);
                    Home_Testseriesfragement.this.studytitle.add(String.valueOf(Html.fromHtml(this.playlist_name)));
                    Home_Testseriesfragement.this.studypkgid.add(this.playlist_id);
                    Home_Testseriesfragement.this.imgarr.add(this.is_open);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            try {
                // The popup is closed first, then the adapter is built over studytitle so clicks
                // index studypkgid by the same position.
                Customprogress.showPopupProgressSpinner(Home_Testseriesfragement.this.getContext(), false);
                Home_Testseriesfragement.this.myArrayAdapter1 = new MyArrayAdapter1(Home_Testseriesfragement.this.getActivity(), 1, Home_Testseriesfragement.this.studytitle);
                Home_Testseriesfragement.this.subjectlistv.setAdapter(Home_Testseriesfragement.this.myArrayAdapter1);
                Home_Testseriesfragement.this.myArrayAdapter1.notifyDataSetChanged();
                Home_Testseriesfragement.this.etSearchbox.addTextChangedListener(new StudyPackSearchWatcher());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens one study pack's file: fetches the pack's detail and, when a file path comes back,
     * replaces the frame with ViewsubscribepdffFragment.
     */
    private class GetPdfFileTask extends AsyncTask<String, String, String> {
        String getselected_id;
        String is_open;
        String is_show;
        String s_status;
        String video_id;
        String video_image;
        String video_name;

        protected void onPreExecute() {
        }

        protected String doInBackground(String... params) {
            // params must hold three strings in this order, pack id, is_open and show status, as
            // MyArrayAdapter1's mode "2" click passes them; fewer would throw
            // ArrayIndexOutOfBoundsException.
            this.getselected_id = params[0];
            this.is_open = params[1];
            this.is_show = params[2];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> subjectListPrm = new HashMap();
            // The pack id goes into the query string; this call sends no parameter map.
            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/studypack_detail.php?id=" + this.getselected_id, 2);
            if (response == null) {
                return null;
            }
            try {
                JSONObject jobjres = new JSONObject(response);
                this.s_status = jobjres.getString("status");
                JSONArray jsonArray = jobjres.getJSONArray("data");
                // Every entry overwrites the same two fields, so the last entry's filepath and
                // title are used; an empty "data" array leaves video_id null and the task returns
                // null.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    this.video_id = jobj.getString("filepath");
                    this.video_name = jobj.getString("title");
                }
                // The file path is the task result; null means no file, and onPostExecute then
                // does nothing.
                return this.video_id;
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // A null result comes from no response, a JSON error or an empty "data" array; the
            // current screen stays as it is.
            if (result == null) {
                return;
            }
            try {
                FragmentTransaction fragmentTransaction;
                ViewsubscribepdffFragment fpdf = new ViewsubscribepdffFragment();
                fragmentTransaction = Home_Testseriesfragement.this.getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout, fpdf);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
                Bundle args = new Bundle();
                args.putString("viewfilename", this.video_name);
                args.putString("viewpdffile", "https://www.coursehub.example" + this.video_id);
                // is_open, the pack id and the show status are forwarded unchanged from the click
                // that started this task.
                args.putString("is_open", this.is_open);
                args.putString("study_id", this.getselected_id);
                args.putString("is_show", this.is_show);
                fpdf.setArguments(args);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * View holder for video rows, kept in the row view's tag so a recycled row skips the
     * findViewById lookups.
     */
    static class ListContent {
        TextView name;
        ImageView subjectimg;
        TextView txtduration;
        TextView txtsize;

        ListContent() {
        }
    }

    /**
     * Adapter for mode "4" rows; arrayList keeps the full title list the adapter was built on,
     * while getItem follows the filtered view.
     */
    private class MyArrayAdapter extends ArrayAdapter<String> {
        ArrayList<String> arrayList;
        private LayoutInflater mInflater;

        public MyArrayAdapter(Context context, int textViewResourceId, ArrayList<String> ValueList) {
            super(context, textViewResourceId, ValueList);
            this.mInflater = LayoutInflater.from(context);
            this.arrayList = ValueList;
        }

        /**
         * A new row inflates video_list_item and stores its holder in the tag; a recycled row
         * reuses the holder from its tag.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ListContent content;
            if (convertView == null) {
                convertView = this.mInflater.inflate(R.layout.video_list_item, null);
                content = new ListContent();
                content.name = (TextView) convertView.findViewById(R.id.sbjtext);
                content.txtsize = (TextView) convertView.findViewById(R.id.txtsize);
                content.txtduration = (TextView) convertView.findViewById(R.id.txtduration);
                content.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                convertView.setTag(content);
            } else {
                content = (ListContent) convertView.getTag();
            }
            try {
                // Map the (possibly filtered) item back to its index in the full lists
                String wordNew = "" + getItem(position);
                // indexOf gives the first full-list index with the shown text. Example: filtering
                // leaves "Algebra II" at position 0 while it sits at index 3 in videotitle, so i
                // is 3 and size, duration, image and id are read at 3. Text not found gives -1,
                // the next get throws, and the catch returns the row unfilled.
                final int i = this.arrayList.indexOf(wordNew);
                String txt_videosize = Home_Testseriesfragement.this.videosizearr.get(i);
                String txt_videoduration = Home_Testseriesfragement.this.videodurationarr.get(i);
                // The literal "null" is checked because org.json's getString turns a JSON null
                // into that string; such values, empty or missing, set an empty label so a
                // recycled row does not keep its old text.
                if (!(txt_videosize == null || txt_videosize.equals("null") || TextUtils.isEmpty(txt_videosize))) {
                    content.txtsize.setText("Size " + txt_videosize);
                } else {
                    content.txtsize.setText("");
                }
                if (!(txt_videoduration == null || txt_videoduration.equals("null") || TextUtils.isEmpty(txt_videoduration))) {
                    content.txtduration.setText("Duration " + txt_videoduration);
                } else {
                    content.txtduration.setText("");
                }
                content.name.setText("" + Html.fromHtml(this.arrayList.get(i)));
                // Glide loads the video's image URL into the row, showing the play icon
                // placeholder while it loads.
                Glide.with(Home_Testseriesfragement.this.getActivity()).load(Home_Testseriesfragement.this.imgarr.get(i)).placeholder(R.mipmap.videoplayicon).crossFade().into(content.subjectimg);
                // A new listener is set on each bind and captures this bind's index, so a recycled
                // row acts on the item it currently shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Mode "4" saves the video id, title, an empty resume duration and the
                        // live meet id to the session before starting videoplayer with the id
                        // under the extra "4".
                        if (Home_Testseriesfragement.this.contains.equals("4")) {
                            Intent mainIntent = new Intent(Home_Testseriesfragement.this.getActivity(), videoplayer.class);
                            mainIntent.putExtra("4", Home_Testseriesfragement.this.getvideoid.get(i));
                            Home_Testseriesfragement.this.sessionManager.setSavedSelectedvideoid(Home_Testseriesfragement.this.getvideoid.get(i));
                            Home_Testseriesfragement.this.sessionManager.setSavedDetailpageName(MyArrayAdapter.this.arrayList.get(i));
                            Home_Testseriesfragement.this.sessionManager.setSavedResumeDuration("");
                            Home_Testseriesfragement.this.sessionManager.setSavedLive_Meet_Id(Home_Testseriesfragement.this.live_meet_id_arr.get(i));
                            Home_Testseriesfragement.this.startActivity(mainIntent);
                        } else if (Home_Testseriesfragement.this.contains.equals("3")) {
                            Testseriesfragement stf_objectFragment = new Testseriesfragement();
                            FragmentTransaction fragmentTransaction = ((AppCompatActivity) v.getContext()).getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, stf_objectFragment);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle args = new Bundle();
                            args.putString("3", Home_Testseriesfragement.this.testseriesid.get(i));
                            args.putString("filename", MyArrayAdapter.this.arrayList.get(i));
                            args.putString("contains key", "3");
                            stf_objectFragment.setArguments(args);
                        }
                        // Emptying the box also runs the attached watcher with empty text, which
                        // clears the filter for when the user comes back.
                        Home_Testseriesfragement.this.etSearchbox.setText("");
                    }
                });
                return convertView;
            } catch (Exception e) {
                e.printStackTrace();
                return convertView;
            }
        }
    }

    /**
     * Adapter for modes "1", "2" and "3"; like MyArrayAdapter, arrayList keeps the full list while
     * getItem follows the filter.
     */
    private class MyArrayAdapter1 extends ArrayAdapter<String> {
        ArrayList<String> arrayList;
        private LayoutInflater mInflater;

        public MyArrayAdapter1(Context context, int textViewResourceId, ArrayList<String> ValueList) {
            super(context, textViewResourceId, ValueList);
            this.mInflater = LayoutInflater.from(context);
            this.arrayList = ValueList;
        }

        /**
         * Counts how many earlier shown rows carry the same text, then returns that many-th match
         * in the full list. Example: shown ["Algebra","Geometry","Algebra"], full
         * ["Algebra","Calc","Algebra","Geometry"], position 2: skip is 1, index 0 uses it up,
         * index 2 returns.
         */
        private int fullListIndex(int position) {
            String word = "" + getItem(position);
            int skip = 0;
            for (int p = 0; p < position; p++) {
                if (word.equals("" + getItem(p))) {
                    skip++;
                }
            }
            for (int k = 0; k < this.arrayList.size(); k++) {
                // Because of the short-circuit, skip only counts down on entries whose text
                // matches.
                if (word.equals(this.arrayList.get(k)) && skip-- == 0) {
                    return k;
                }
            }
            // Returned when the text is not in the full list at all.
            return -1;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListContent1 holder;
            if (convertView == null) {
                // A new row inflates testlist_item and stores its holder in the tag; a recycled
                // row reuses that holder.
                convertView = this.mInflater.inflate(R.layout.testlist_item, null);
                holder = new ListContent1();
                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                holder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                convertView.setTag(holder);
            } else {
                holder = (ListContent1) convertView.getTag();
            }
            try {
                // Map the (possibly filtered) item back to its index in the full lists
                String wordNew = "" + getItem(position);
                // The shown text is matched to the same occurrence of it in the list this
                // adapter was built on, so equal titles keep their own indexes, and a miss
                // gives -1, which throws into the catch and leaves the row unfilled.
                final int index = fullListIndex(position);
                holder.name.setText("" + Html.fromHtml(this.arrayList.get(index)));
                // Loads imgarr's entry with a circular crop and a study-pack placeholder; that
                // entry is an image URL in mode "3" and the is_open column in modes "1" and "2".
                Glide.with(Home_Testseriesfragement.this.getActivity()).load(Home_Testseriesfragement.this.imgarr.get(index)).placeholder(R.drawable.home_study_pkg).crossFade().transform(new CircleTransform(Home_Testseriesfragement.this.getActivity())).into(holder.subjectimg);
                // The click branches first on the mode and then on the row's is_open and status
                // columns.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        AllproductFragment allProductFragment;
                        FragmentTransaction fragmentTransaction;
                        // Mode "1" saves is_open and status; is_open "2" or status "show" then
                        // saves the row's ids and opens Testseriesfragement for the playlist.
                        // Example: is_open "1" with status other than "show" opens
                        // AllproductFragment instead.
                        if (Home_Testseriesfragement.this.contains.equals("1")) {
                            Home_Testseriesfragement.this.sessionManager.setSavedIsopen(Home_Testseriesfragement.this.imgarr.get(index));
                            Home_Testseriesfragement.this.sessionManager.setSavedIsshow(Home_Testseriesfragement.this.packstatus.get(index));
                            if (Home_Testseriesfragement.this.imgarr.get(index).equals("2")) {
                                Home_Testseriesfragement.this.sessionManager.setSavedSelectedvideoid(Home_Testseriesfragement.this.getvideoid.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedDetailpageName(MyArrayAdapter1.this.arrayList.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedSelectedSubid(Home_Testseriesfragement.this.classidarr.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedSubscriptionchapterid(Home_Testseriesfragement.this.chapteridarr.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedSubscriptionsubjectid(Home_Testseriesfragement.this.subjectidarr.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedVideoId(Home_Testseriesfragement.this.getvideoid.get(index));
                                Testseriesfragement studypackactivate_objectFragment = new Testseriesfragement();
                                FragmentTransaction fragmentTransaction2 = ((AppCompatActivity) v.getContext()).getSupportFragmentManager().beginTransaction();
                                fragmentTransaction2.replace(R.id.frame_layout, studypackactivate_objectFragment);
                                fragmentTransaction2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction2.addToBackStack("tag");
                                fragmentTransaction2.commit();
                                Bundle args = new Bundle();
                                args.putString("4", MyArrayAdapter1.this.arrayList.get(index));
                                args.putString("subvideoid", Home_Testseriesfragement.this.getvideoid.get(index));
                                args.putString("contains key", "4");
                                studypackactivate_objectFragment.setArguments(args);
                            } else if (Home_Testseriesfragement.this.packstatus.get(index).equals("show")) {
                                Home_Testseriesfragement.this.sessionManager.setSavedSelectedvideoid(Home_Testseriesfragement.this.getvideoid.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedDetailpageName(MyArrayAdapter1.this.arrayList.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedSelectedSubid(Home_Testseriesfragement.this.classidarr.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedSubscriptionchapterid(Home_Testseriesfragement.this.chapteridarr.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedSubscriptionsubjectid(Home_Testseriesfragement.this.subjectidarr.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedVideoId(Home_Testseriesfragement.this.getvideoid.get(index));
                                Testseriesfragement studypackfinalpage_objectFragment = new Testseriesfragement();
                                FragmentTransaction studypackTransaction = ((AppCompatActivity) v.getContext()).getSupportFragmentManager().beginTransaction();
                                studypackTransaction.replace(R.id.frame_layout, studypackfinalpage_objectFragment);
                                studypackTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                studypackTransaction.addToBackStack("tag");
                                studypackTransaction.commit();
                                Bundle args1 = new Bundle();
                                args1.putString("4", MyArrayAdapter1.this.arrayList.get(index));
                                args1.putString("subvideoid", Home_Testseriesfragement.this.getvideoid.get(index));
                                args1.putString("contains key", "4");
                                studypackfinalpage_objectFragment.setArguments(args1);
                            } else {
                                // Any other row opens the product list; only is_open and status
                                // were saved for it.
                                allProductFragment = new AllproductFragment();
                                fragmentTransaction = Home_Testseriesfragement.this.getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, allProductFragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();
                            }
                        } else if (Home_Testseriesfragement.this.contains.equals("2")) {
                            // Mode "2" opens the pack's file through GetPdfFileTask when is_open
                            // is "2" or the status is "show", and only the first case saves the
                            // title; any other row opens the product list.
                            if (Home_Testseriesfragement.this.imgarr.get(index).equals("2")) {
                                Home_Testseriesfragement.this.sessionManager.setSavedDetailpageName(MyArrayAdapter1.this.arrayList.get(index));
                                // The three strings must stay in the order GetPdfFileTask reads
                                // them: pack id, is_open, status.
                                new GetPdfFileTask().execute(new String[]{Home_Testseriesfragement.this.studypkgid.get(index), Home_Testseriesfragement.this.imgarr.get(index), Home_Testseriesfragement.this.packstatus.get(index)});
                            } else if (Home_Testseriesfragement.this.packstatus.get(index).equals("show")) {
                                new GetPdfFileTask().execute(new String[]{Home_Testseriesfragement.this.studypkgid.get(index), Home_Testseriesfragement.this.imgarr.get(index), Home_Testseriesfragement.this.packstatus.get(index)});
                            } else {
                                allProductFragment = new AllproductFragment();
                                fragmentTransaction = Home_Testseriesfragement.this.getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, allProductFragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();
                            }
                        } else if (Home_Testseriesfragement.this.contains.equals("3")) {
                            // Mode "3" opens the test only when the status is exactly "yes
                            // active"; the ids go to the session and the title and online test
                            // name go as extras.
                            if (Home_Testseriesfragement.this.packstatus.get(index).equals("yes active")) {
                                Home_Testseriesfragement.this.sessionManager.setSavedSelectedvideoid(Home_Testseriesfragement.this.testseriesid.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedTestId(Home_Testseriesfragement.this.testseriesid.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedDetailpageName(Home_Testseriesfragement.this.testseriestitle.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedSelectedSubid(Home_Testseriesfragement.this.classidarr.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedSubscriptionchapterid(Home_Testseriesfragement.this.chapteridarr.get(index));
                                Home_Testseriesfragement.this.sessionManager.setSavedSubscriptionsubjectid(Home_Testseriesfragement.this.subjectidarr.get(index));
                                Intent mainIntent = new Intent(Home_Testseriesfragement.this.getActivity(), Activity_testseries_webview.class);
                                mainIntent.putExtra("viewfilename", MyArrayAdapter1.this.arrayList.get(index));
                                mainIntent.putExtra("online_test_name", Home_Testseriesfragement.this.online_test_namearr.get(index));
                                Home_Testseriesfragement.this.getActivity().startActivity(mainIntent);
                            } else {
                                allProductFragment = new AllproductFragment();
                                fragmentTransaction = Home_Testseriesfragement.this.getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, allProductFragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();
                            }
                        }
                        // Emptying the box also resets the filter through the attached watcher.
                        Home_Testseriesfragement.this.etSearchbox.setText("");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * View holder for test and pack rows, kept in the row's tag.
     */
    static class ListContent1 {
        TextView name;
        ImageView subjectimg;

        ListContent1() {
        }
    }

    /**
     * Inflates the layout, switches the host MainActivity's toolbar icons (the host must be a
     * MainActivity or the casts throw), binds views, then reads the mode argument and starts the
     * matching task. SessionManager and DEVICEID are set before any task starts because the
     * background requests read both.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_testseries_home, null);
        // 1 is SCREEN_ORIENTATION_PORTRAIT, so this screen runs in portrait.
        getActivity().setRequestedOrientation(1);
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
        llspr = (LinearLayout) view.findViewById(R.id.llspr);
        spinnercourse = (Spinner) view.findViewById(R.id.spinnergender);
        subjectlistv = (ListView) view.findViewById(R.id.listv);
        etSearchbox = (EditText) view.findViewById(R.id.etSearchbox);
        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), "android_id");
        Bundle extras = getArguments();
        // Without arguments no task starts and the list stays empty.
        if (extras != null) {
            // The "n/a" default matches no branch below, so nothing loads for an unknown mode.
            contains = extras.getString("contains key", "n/a");
            if(contains.equals("1")){
                videoid =extras.getString("1","n/a");
                // Each mode checks connectivity first; when offline it shows the no-internet
                // dialog and starts no task.
                if (Utils.isInternetConnected(getActivity())) {
                    Customprogress.showPopupProgressSpinner(getContext(), true);
                    new GetChaptervideopackTask().execute(new String[0]);
                }else {
                    CustomAlertdialog.createDialog(getContext(), this.getString(R.string.no_internet));
                }
            } else if(contains.equals("2")){
                videoid =extras.getString("2","n/a");
                if (Utils.isInternetConnected(getActivity())) {
                    Customprogress.showPopupProgressSpinner(getContext(), true);

                    new studypkgpackTask().execute(new String[0]);
                }else {
                    CustomAlertdialog.createDialog(getContext(), this.getString(R.string.no_internet));
                }
            } else if (contains.equals("3")) {
                // Mode "3" hides the search box and shows the spinner row; the progress popup
                // opened here is closed by testseriesactivateTask, not by GetSubjectTask.
                etSearchbox.setVisibility(View.GONE);
                videoid =extras.getString("3","n/a");
                if (Utils.isInternetConnected(getActivity())) {
                    Customprogress.showPopupProgressSpinner(getContext(), true);
                    llspr.setVisibility(View.VISIBLE);
                    new GetSubjectTask().execute(new String[0]);
                }else {
                    CustomAlertdialog.createDialog(getContext(), this.getString(R.string.no_internet));
                }
            }else if (contains.equals("4")) {
                // Mode "4" shows its argument as the toolbar title and opens no progress popup.
                videoid =extras.getString("4","n/a");
                ((MainActivity) getContext()).titletv.setText(videoid);
                if (Utils.isInternetConnected(getActivity())) {
                    new GetSUbscrivevideoTask().execute(new String[0]);
                }else {
                    CustomAlertdialog.createDialog(getContext(), this.getString(R.string.no_internet));
                }
            }
        }
        return view;
    }
}
