/*
 * Shows a subject picker and, below it, a list of study-pack playlists for the chosen subject. On
 * creation it starts GetSubjectTask, which fills the spinner with an "All" entry plus the subjects
 * of the saved category. Each spinner selection then starts GetChaptervideopackTask, which fetches
 * playlists for the subject id held in SessionManager and swaps them into chaptervideomodelList,
 * the list the RecyclerView adapter reads. titlearraylist and subjectidarraylist are kept parallel
 * so a spinner position maps to a subject id. FIRST_TIME makes the first load use the already
 * saved subject and then moves the spinner to it.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.symeno.model.Chaptervideomodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_study_lectures extends Fragment {
    Spinner spinnercourse;
    private study_lectures_adapter_new chaptervideoAdapter;
    /**
     * Backing list shared with chaptervideoAdapter; it is cleared and refilled in place, never
     * replaced, so the adapter keeps the same instance and only needs notifyDataSetChanged.
     */
    private List<Chaptervideomodel> chaptervideomodelList = new ArrayList<Chaptervideomodel>();
    SessionManager sessionManager;
    String DEVICEID, PACKAGE_NAME;
    /**
     * Spinner labels; index i here and index i of subjectidarraylist describe the same subject,
     * with index 0 reserved for the "All" / "0" pair.
     */
    ArrayList<String> titlearraylist = new ArrayList<>();
    ArrayList<String> subjectidarraylist = new ArrayList<>();
    /**
     * True until the first playlist load finishes; while true, a spinner selection loads with the
     * saved subject id instead of overwriting it.
     */
    Boolean FIRST_TIME=true;
    public Fragment_study_lectures() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_video_lectures, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);

        sessionManager=new SessionManager(getActivity());
        // ANDROID_ID is sent to the subject service as device_id.
        DEVICEID = android.provider.Settings.Secure.getString(getActivity().getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
        spinnercourse = (Spinner) rootView.findViewById(R.id.spinnergender);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.videorecycler_view);
        // Without a connection the subjects are never requested, so the spinner stays empty and no
        // playlist load starts.
        if (Utils.isInternetConnected(getActivity())) {
            new GetSubjectTask().execute();
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }

        chaptervideoAdapter=new study_lectures_adapter_new(getActivity(),chaptervideomodelList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(chaptervideoAdapter);
        return rootView;
    }

    private class GetSubjectTask extends AsyncTask<String, String, String> {
        String msg,subject_id,subject_title,image,status;
        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMapParams = new HashMap<>();

            hashMapParams.put("category_id", sessionManager.getSavedCategoryId());
            hashMapParams.put("user_id", sessionManager.getSavedUserId());
            hashMapParams.put("user_key", sessionManager.getSavedUserKey());
            hashMapParams.put("device_id", DEVICEID);

                final String response = webreq.makeWebServiceCall("https://www.lessonhub.example/service_app/getsubject_new.php", 2, hashMapParams);

                if (response != null) {
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        status = jsonobject.getString("status");
                        msg = jsonobject.getString("msg");

                        // Each entry of data supplies one subject; a missing key throws
                        // JSONException, which ends the loop and keeps the subjects added so far.
                        JSONArray jsonarray = jsonobject.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject1 = jsonarray.getJSONObject(i);
                            subject_id = jsonobject1.getString("subject_id");
                            subject_title = jsonobject1.getString("subject_name");
                            image = jsonobject1.getString("image");

                            // Html.fromHtml turns markup or entities in the name into plain text,
                            // e.g. "Maths &amp; Stats" becomes "Maths & Stats"; the id is appended
                            // right after so both lists stay the same length.
                            titlearraylist.add(Html.fromHtml(subject_title).toString());
                            subjectidarraylist.add(subject_id);

                        }
                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // Built in onPostExecute, after the background parse has finished adding to
                // titlearraylist.
                ArrayAdapter<String> spinnerArrayAdapterPackage = new ArrayAdapter<String>(getActivity(),
                        android.R.layout.simple_spinner_item, titlearraylist);
                spinnerArrayAdapterPackage.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnercourse.setAdapter(spinnerArrayAdapterPackage);
                // A selection, including the one the spinner reports once it has items, starts a
                // playlist load for that position.
                spinnercourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        String subjectid=subjectidarraylist.get(position);
                        String subjecttitle=titlearraylist.get(position);
                        // On the first selection the stored subject id is left untouched, so the
                        // first load shows the subject saved earlier rather than "All"; later
                        // selections store the picked id first because GetChaptervideopackTask
                        // reads it from SessionManager.
                        if(FIRST_TIME) {

                            new GetChaptervideopackTask().execute();

                        }else {
                            sessionManager.setSavedSubjectId(subjectid);
                            new GetChaptervideopackTask().execute();
                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // Runs on the main thread before doInBackground: the lists are reset and the "All"
                // entry with id "0" is placed at index 0, so real subjects start at position 1.
                titlearraylist.clear();
                subjectidarraylist.clear();
                chaptervideomodelList.clear();
                titlearraylist.add("All");
                subjectidarraylist.add("0");
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
    }

    private class GetChaptervideopackTask extends AsyncTask<String, String, String> {
        String chapterstatus,playlist_id,exam_id,subject_id,chapter_id,playlist_name, condition, product_id,is_open;
        /**
         * Per-task buffer filled off the main thread; it is copied into the shared list only in
         * onPostExecute, so the adapter's list is not changed from the background.
         */
        private final List<Chaptervideomodel> loadedList = new ArrayList<Chaptervideomodel>();
        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> maphashparameters = new HashMap<>();
            // The category id is sent as exam_id; product_type is fixed at "1" and subject_id
            // comes from the session, which onItemSelected may have just updated.
            maphashparameters.put("exam_id", sessionManager.getSavedCategoryId());
            maphashparameters.put("product_type", "1");
            maphashparameters.put("user_id", sessionManager.getSavedUserId());
            maphashparameters.put("subject_id", sessionManager.getSavedSubjectId());
                final String response = webreq.makeWebServiceCall("https://www.lessonhub.example/service_app/studypack_list.php", 2, maphashparameters);
            System.out.println("studypack_listparameter>>>>>>>>>>>>>>>>>>>>>>> "+maphashparameters);
            System.out.println("studypack_list>>>>>>>>>>>>>>>>>>>>>>> "+response);
                if (response != null) {
                    try {
                        JSONObject jsonobject = new JSONObject(response);
                        chapterstatus = jsonobject.getString("status");
                        JSONArray jsonarray = jsonobject.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            // Each row is a positional array: 0 playlist id, 1 exam id, 2 subject
                            // id, 3 chapter id, 4 name, 5 condition, 6 product id, 7 open flag.
                            // The constructor below takes them in a different order, product id
                            // first, plus two trailing empty strings.
                            final JSONArray jsonarray1 = jsonarray.getJSONArray(i);
                            playlist_id = jsonarray1.getString(0);
                            exam_id = jsonarray1.getString(1);
                            subject_id = jsonarray1.getString(2);
                            chapter_id = jsonarray1.getString(3);
                            playlist_name = jsonarray1.getString(4);
                            condition = jsonarray1.getString(5);
                            product_id = jsonarray1.getString(6);
                            is_open = jsonarray1.getString(7);
                            final Chaptervideomodel chaptermodel = new Chaptervideomodel(product_id, playlist_id, condition, playlist_name,exam_id,subject_id, chapter_id, is_open,"","");
                            loadedList.add(chaptermodel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the progress popup shown in onPreExecute, whether or not the request returned
            // data.
            Customprogress.showPopupProgressSpinner(getContext(), false);
                    try {
                        // Clear then addAll keeps the same list instance the adapter holds.
                        chaptervideomodelList.clear();
                        chaptervideomodelList.addAll(loadedList);
                        chaptervideoAdapter.notifyDataSetChanged();
                        if (FIRST_TIME){
                            // Finds the spinner position of the saved subject, e.g. ids
                            // ["0","12","15"] with saved "15" selects position 2; with no match
                            // the selection is left as is.
                            for(int i=0; i<subjectidarraylist.size();i++){
                                if(subjectidarraylist.get(i).equals(sessionManager.getSavedSubjectId())){
                                    spinnercourse.setSelection(i);

                                }
                            }
                            // Cleared after the first load so later spinner selections save their
                            // subject id before reloading.
                            FIRST_TIME=false;
                        }
                        chapterstatus.equals("success");
                    } catch (Exception e) {
                    }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            try {
                Customprogress.showPopupProgressSpinner(getContext(), true);
                // Empties the list before the request so the previous subject's playlists are not
                // shown while loading.
                chaptervideomodelList.clear();
                chaptervideoAdapter.notifyDataSetChanged();
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
    }

}
