/*
 * Lists video playlists for the saved category, filtered by a subject picked from a spinner.
 * GetSubjectTask fills two parallel lists of titles and ids, headed by "All" with id "0", and
 * binds them to the spinner. Each selection starts GetChaptervideopackTask, which fetches
 * playlists for the subject id held in SessionManager and copies them into the list the
 * RecyclerView adapter shares. FIRST_TIME lets the first load keep the subject saved from an
 * earlier visit, then moves the spinner to it.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

public class Fragment_video_lectures extends Fragment {
    Spinner spinnercourse;
    String DEVICEID;
    String PACKAGE_NAME;
    SessionManager sessionManager;
    /**
     * The adapter is given chaptervideomodelList itself, so changes to that list appear only after
     * notifyDataSetChanged.
     */
    private Video_lectures_adapter_new chaptervideoAdapter;
    /**
     * Kept parallel to subjectidarraylist: index i of each describes the same subject, and after
     * GetSubjectTask.onPreExecute index 0 is "All" with id "0".
     */
    ArrayList<String> titlearraylist = new ArrayList<>();
    ArrayList<String> subjectidarraylist = new ArrayList<>();
    /**
     * Stays true until the first playlist load finishes; while it is true, a selection does not
     * overwrite a saved subject id that is in the list.
     */
    Boolean FIRST_TIME = true;
    private List<Chaptervideomodel> chaptervideomodelList = new ArrayList<>();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_video_lectures, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity)getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity)getContext()).imgtwo.setVisibility(View.GONE);


        sessionManager =new SessionManager(getActivity());
        // ANDROID_ID is sent as device_id with the subject request, together with the user id and
        // user key.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        spinnercourse = (Spinner)view.findViewById(R.id.spinnergender);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.videorecycler_view);

        // Without a connection no subject list is fetched, so the spinner stays empty and no
        // playlist request is made.
        if (Utils.isInternetConnected(getActivity())) {
            new GetSubjectTask().execute();

        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }

        // The adapter exists before the task can finish, because onPostExecute runs on the main
        // thread only after onCreateView returns.
        chaptervideoAdapter = new Video_lectures_adapter_new(getActivity(), chaptervideomodelList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(chaptervideoAdapter);

        return view;
    }
    private class GetSubjectTask extends AsyncTask<String, String, String> {
        String status;
        String msg;
        String subject_id;
        String subject_title;
        String image;

        @Override
        protected void onPreExecute() {

            // Clearing and seeding before doInBackground appends keeps the two lists aligned; e.g.
            // subjects 5 and 12 give ids ["0","5","12"] beside titles ["All", ...].
            titlearraylist.clear();
            subjectidarraylist.clear();
            chaptervideomodelList.clear();
            titlearraylist.add("All");
            subjectidarraylist.add("0");

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMapParams = new HashMap<String, String>();
            hashMapParams.put("category_id", sessionManager.getSavedCategoryId());
            hashMapParams.put("user_id", sessionManager.getSavedUserId());
            hashMapParams.put("user_key", sessionManager.getSavedUserKey());
            hashMapParams.put("device_id", DEVICEID);


            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/getsubject_new.php", 2, hashMapParams);
            if (response != null) {

                try {
                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");
                    msg = jsonObj.getString("msg");
                    // A JSON error part way through keeps the subjects added before it; a null
                    // response leaves only the "All" entry.
                    JSONArray jsonArray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        subject_id = jsonObject.getString("subject_id");
                        subject_title = jsonObject.getString("subject_name");
                        image = jsonObject.getString("image");

                        // Html.fromHtml turns markup and entities into plain text, e.g. "Maths
                        // &amp; Science" becomes "Maths & Science".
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
                // Spinner reports its initial selection, position 0, once it is laid out, so
                // binding the adapter and listener here starts the first playlist fetch.
                ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(
                        getActivity(), android.R.layout.simple_spinner_item, titlearraylist);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnercourse.setAdapter(dataAdapter);
                spinnercourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> arg0, View arg1,int pos, long id) {
                        // Reading both lists at pos depends on them staying aligned.
                        String subject_id = subjectidarraylist.get(pos);
                        String subject_name = titlearraylist.get(pos);
                        // On the first callback the saved subject id is left untouched when it is
                        // in the list, so the first load uses the subject stored from before.
                        if (FIRST_TIME && subjectidarraylist.contains(sessionManager.getSavedSubjectId())) {
                            new GetChaptervideopackTask().execute();
                        }else{
                            sessionManager.setSavedSubjectId(subject_id);
                            new GetChaptervideopackTask().execute();

                        }

                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parentView) {
                    }

                });


            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Fetches playlists for the saved subject while a progress popup is shown. Each task collects
     * its rows in its own loadedList, and the shared list is replaced only in onPostExecute.
     */
    private class GetChaptervideopackTask extends AsyncTask<String, String, String> {


        String chapterstatus;
        String video_size;
        String product_id;
        String playlist_id;
        String condition;
        String playlist_name;
        String exam_id;
        String subject_id;
        String chapter_id;
        String is_open;
        String playlist_duration;
        List<Chaptervideomodel> loadedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                Customprogress.showPopupProgressSpinner(getContext(), true);
            // Clearing here acts on the list the adapter holds, so the adapter is told at once.
            // Results are gathered apart in doInBackground and copied in onPostExecute.
            chaptervideomodelList.clear();
            chaptervideoAdapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

                WebRequest webreq = new WebRequest();
                HashMap<String, String> hashMapParams = new HashMap<String, String>();
                // The saved category id is sent as exam_id, along with product_type "2".
                hashMapParams.put("exam_id",sessionManager.getSavedCategoryId());
                hashMapParams.put("product_type", "2");
                hashMapParams.put("user_id", sessionManager.getSavedUserId());
                hashMapParams.put("subject_id", sessionManager.getSavedSubjectId());
                String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/video_list.php", 2, hashMapParams);
                System.out.println("new_video>>>>>>>>>>>>>>>>>>>>>>> "+hashMapParams);

                        System.out.println("new_videoresponse>>>>>>>>>>>>>>>>>>>>>>> "+response);

                if (response != null) {

                    try {
                        JSONObject jsonObj = new JSONObject(response);
                        chapterstatus = jsonObj.getString("status");
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each row is an array read by position: 0 playlist id, 1 exam id, 2
                            // subject id, 3 chapter id, 4 name, 5 condition, 6 product id, 7
                            // is_open, 8 duration, 9 video size. The model constructor takes these
                            // in another order, starting with product_id, so both places must
                            // change together.
                            JSONArray jsonPackageArray = jsonArray.getJSONArray(i);
                            playlist_id = jsonPackageArray.getString(0);
                            exam_id = jsonPackageArray.getString(1);
                            subject_id = jsonPackageArray.getString(2);
                            chapter_id = jsonPackageArray.getString(3);
                            playlist_name = jsonPackageArray.getString(4);
                            condition = jsonPackageArray.getString(5);
                            product_id = jsonPackageArray.getString(6);
                            is_open = jsonPackageArray.getString(7);
                            playlist_duration = jsonPackageArray.getString(8);
                            video_size = jsonPackageArray.getString(9);
                            Chaptervideomodel chaptervideomodel = new Chaptervideomodel
                                    (product_id,playlist_id,condition,playlist_name,exam_id,subject_id,
                                            chapter_id,is_open,playlist_duration,video_size);
                            loadedList.add(chaptervideomodel);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                    }
                }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            // The popup is hidden before the try, so it closes even when applying the result
            // throws.
            Customprogress.showPopupProgressSpinner(getContext(), false);

            try {
                chaptervideomodelList.clear();
                chaptervideomodelList.addAll(loadedList);
                chaptervideoAdapter.notifyDataSetChanged();
                // Worked example: saved id "12" with ids ["0","5","12"]. The first callback, at
                // position 0, keeps "12" and loads its playlists. This loop then selects index 2
                // and clears FIRST_TIME, so the resulting callback stores "12" and loads again. If
                // the saved id is not in the list, the first callback stores "0", and the loop
                // selects index 0, which is already selected.
                if (FIRST_TIME) {
                    for (int i = 0; i < subjectidarraylist.size(); i++) {
                        String SubjectId = subjectidarraylist.get(i);
                        String subjectid = sessionManager.getSavedSubjectId();

                        if(SubjectId.equals(subjectid)){
                            spinnercourse.setSelection(i);
                        }

                    }
                    FIRST_TIME = false;
                }
                if (chapterstatus.equals("success")) {

                }
            }catch (Exception ex){}
        }
    }

}
