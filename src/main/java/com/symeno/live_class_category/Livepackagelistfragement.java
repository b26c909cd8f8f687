/*
 * Shows one of four lists in a single list view, chosen by the "contains key" argument: "1", "2"
 * and "3" each fetch a list of packages from a web service, and "4" fetches the videos of one
 * playlist. Each background task clears the shared parallel lists on the UI thread, fills them off
 * the UI thread from the JSON response, and then binds an adapter over the title list. The
 * adapters read the other parallel lists by row position and read the fragment's contains field to
 * decide the icon and what a tap does. A tap can start the video player or the test web view, run
 * GetPdfFileTask, open AllproductFragment, or replace this screen with a new instance of this
 * fragment in mode "4". Saved ids pass between screens through SessionManager, so a tap must store
 * them before the next fragment's task reads them.
 */
package com.symeno.live_class_category;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.Activity_testseries_webview;
import com.symeno.AllproductFragment;
import com.symeno.CustomAlertdialog;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.Utils;
import com.symeno.ViewsubscribepdffFragment;
import com.symeno.WebRequest;
import com.symeno.videoplayer;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment instance serves all four modes; its field lists are shared state that the tasks
 * write and the adapters read by row position.
 */
public class Livepackagelistfragement extends Fragment {

    ListView subjectlistv;
    MyArrayAdapter myArrayAdapter;
    MyArrayAdapter1 myArrayAdapter1;
    VideoPlaylistAdapter videoPlaylistAdapter;
    /**
     * contains holds the mode from the arguments and videoid holds the argument stored under a key
     * equal to that mode. DEVICEID is the device's ANDROID_ID and is posted as device_id.
     */
    String videoid,contains,DEVICEID,PACKAGE_NAME;
    SessionManager sessionManager;
    ArrayList<String> arrayList=new ArrayList<>();
    ArrayList<String> imagearraylist=new ArrayList<>();
    ArrayList<String> videotitle=new ArrayList<>();
    ArrayList<String> live_meet_id_arr=new ArrayList<>();
    ArrayList<String> studytitle=new ArrayList<>();
    ArrayList<String> testseriestitle=new ArrayList<>();
    ArrayList<String> online_test_namearr=new ArrayList<>();
    /**
     * Row ids for modes "1" and "4"; the click handlers pass them to the player and to the
     * session.
     */
    ArrayList<String> getvideoid=new ArrayList<>();
    ArrayList<String> testseriesid=new ArrayList<>();
    ArrayList<String> studypkgid=new ArrayList<>();
    ArrayList<String> classidarr=new ArrayList<>();
    ArrayList<String> subjectidarr=new ArrayList<>();
    ArrayList<String> chapteridarr=new ArrayList<>();
    /**
     * Per-row access flag: "condition" or "view_status" in mode "1", "condition" in mode "2" and
     * "activate" in mode "3". The click handlers compare it with "show" or "yes active".
     */
    ArrayList<String> packstatus=new ArrayList<>();
    ArrayList<String> videosizearr = new ArrayList<>();
    ArrayList<String> videodurationarr = new ArrayList<>();
    /**
     * Holds different data per mode: the is_open or last_tag flag in modes "1" and "2", which taps
     * compare with "2", and an image URL in modes "3" and "4".
     */
    ArrayList<String> imgarr=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null parent, the root's layout_ attributes from the XML are not applied to the
        // view.
        View rootView = inflater.inflate(R.layout.fragment_pkg_list, null);
        // Locks this screen to portrait whenever the fragment builds its view.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        subjectlistv = (ListView) rootView.findViewById(R.id.listv);
        sessionManager=new SessionManager(getActivity());
        // ANDROID_ID is read once per view creation and reused by every task that posts device_id.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        Bundle arguments = getArguments();

        if (arguments != null) {
            // A missing key gives "n/a", which matches no branch, so no task starts and the list
            // stays empty.
            contains = arguments.getString("contains key", "n/a");

            // In every branch, connectivity is checked before the task starts. When offline, only
            // a dialog is shown, and the list view keeps no adapter.
            if (contains.equals("1")) {

                videoid = arguments.getString("1", "n/a");

                boolean isConnectionPresent = Utils.isInternetConnected(getActivity());
                if(isConnectionPresent) {

                    GetChaptervideoplaylistTask weblogin = new GetChaptervideoplaylistTask();
                    weblogin.execute();
                }else{
                    CustomAlertdialog.createDialog(getContext(),getString(R.string.no_internet));
                }
            } else if (contains.equals("2")){

                // Mode "2" takes its ids from the session. studypkgpackTask does not read videoid.
                videoid = arguments.getString("2", "n/a");

                boolean isConnectionPresent = Utils.isInternetConnected(getActivity());
                if(isConnectionPresent) {

                    studypkgpackTask purchases = new studypkgpackTask();
                    purchases.execute();
                }else{
                    CustomAlertdialog.createDialog(getContext(),getString(R.string.no_internet));
                }
            } else if (contains.equals("3")) {

                // In mode "3", this value is posted as "level" by testseriesactivateTask.
                videoid = arguments.getString("3", "n/a");

                boolean isConnectionPresent = Utils.isInternetConnected(getActivity());
                if(isConnectionPresent) {

                    testseriesactivateTask mockpackageTask = new testseriesactivateTask();
                    mockpackageTask.execute();
                }else{
                    CustomAlertdialog.createDialog(getContext(),getString(R.string.no_internet));
                }

            } else if (contains.equals("4")) {

                // In mode "4" the argument holds the playlist title. The task itself posts the id
                // saved by SessionManager.setSavedVideoId in the tap that opened this screen.
                videoid = arguments.getString("4", "n/a");

                boolean isConnectionPresent = Utils.isInternetConnected(getActivity());
                if(isConnectionPresent) {
                    GetSUbscrivevideoTask postpercenterTask = new GetSUbscrivevideoTask();
                    postpercenterTask.execute();
                }else{
                    CustomAlertdialog.createDialog(getContext(),getString(R.string.no_internet));
                }
            }
        }

        return rootView;
    }

    /**
     * Posts the saved exam, chapter and subject ids with the user's credentials and reads "data"
     * as an array of positional arrays. Each row appends one entry to each of seven parallel
     * lists, and MyArrayAdapter1 shows the result.
     */
    private class studypkgpackTask extends AsyncTask<String, String, String> {

        String status, playlist_id,exam_id,subject_id,chapter_id,playlist_name,condition,product_id,is_open ;

        @Override
        protected void onPreExecute() {

            try {

                // Clearing happens on the UI thread before the background fill, so a repeat run
                // replaces the rows instead of appending after them.
                packstatus.clear();
                classidarr.clear();
                subjectidarr.clear();
                chapteridarr.clear();

                studytitle.clear();
                studypkgid.clear();
                imgarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("exam_id", sessionManager.getSavedCategoryId());
            postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
            postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            postDataParams.put("user_key", sessionManager.getSavedUserKey());
            postDataParams.put("device_id", DEVICEID);
            // A null response skips parsing, so the cleared lists stay empty and onPostExecute
            // shows an empty list.
            String response = webreq.makeWebServiceCall("https://www.studyadda.com/service_app/studypack_list.php", 2, postDataParams);


            if (response != null) {
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");
                    JSONArray Jarray = jsonObj.getJSONArray("data");
                    // Fields are read by index. For example, a row whose index 0 is "12", index 5
                    // is "show" and index 7 is "2" gives studypkgid "12", packstatus "show" and
                    // imgarr "2".
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONArray JO = Jarray.getJSONArray(i);
                        playlist_id = JO.getString(0);
                        exam_id = JO.getString(1);
                        subject_id = JO.getString(2);
                        chapter_id = JO.getString(3);
                        playlist_name = JO.getString(4);
                        condition = JO.getString(5);
                        product_id = JO.getString(6);
                        is_open = JO.getString(7);

                        // All reads of a row happen before any add, so a row that fails to parse
                        // adds nothing and the lists stay the same length.
                        packstatus.add(condition);
                        classidarr.add(exam_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);

                        // Html.fromHtml drops tags and decodes entities, so "A &amp; B" is shown
                        // as "A & B".
                        studytitle.add(String.valueOf(Html.fromHtml(playlist_name)));
                        studypkgid.add(playlist_id);
                        imgarr.add(is_open);

                    }
                }catch (JSONException e){
                    // Rows parsed before the failing one are kept and still shown.
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            try {


                // The resource id 1 is not used for rows, because the overridden getView inflates
                // pkg_list_item itself.
                myArrayAdapter1 = new MyArrayAdapter1(getActivity(), 1, studytitle);

                subjectlistv.setAdapter(myArrayAdapter1);
                myArrayAdapter1.notifyDataSetChanged();



                status.equals("success");


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Posts the session ids, the credentials and videoid as "level", then reads "data" as objects
     * keyed by name. Each object appends to eight parallel lists for the mode "3" adapter.
     */
    private class testseriesactivateTask extends AsyncTask<String, String, String> {

        String status,video_id,video_title,video_image,pack_activate,online_test_name,class_id,subject_id,chapter_id ;

        @Override
        protected void onPreExecute() {

            try {


                packstatus.clear();
                classidarr.clear();
                subjectidarr.clear();
                chapteridarr.clear();

                testseriestitle.clear();
                testseriesid.clear();
                imgarr.clear();
                online_test_namearr.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... args) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            // The saved category id is posted here as "category_id", while the other tasks post it
            // as "exam_id" or "class_id".
            postDataParams.put("category_id", sessionManager.getSavedCategoryId());
            postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
            postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            postDataParams.put("user_key", sessionManager.getSavedUserKey());
            postDataParams.put("device_id", DEVICEID);
            postDataParams.put("level", videoid);
            String response = webreq.makeWebServiceCall("https://www.studyadda.com/service_app/get_testseries_pack.php", 2, postDataParams);

            if (response != null) {
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");
                    JSONArray Jarray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject JO = Jarray.getJSONObject(i);
                        video_id = JO.getString("id");
                        video_title = JO.getString("title");
                        video_image = JO.getString("image");
                        pack_activate = JO.getString("activate");

                        online_test_name = JO.getString("online_test_name");
                        class_id = JO.getString("class_id");
                        subject_id = JO.getString("subject_id");
                        chapter_id = JO.getString("chapter_id");

                        // The mode "3" click handler compares this "activate" value with the exact
                        // text "yes active".
                        packstatus.add(pack_activate);
                        online_test_namearr.add(online_test_name);
                        classidarr.add(class_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);

                        testseriestitle.add(String.valueOf(Html.fromHtml(video_title)));
                        testseriesid.add(video_id);
                        // imgarr receives the image field here, not an access flag as in modes "1"
                        // and "2".
                        imgarr.add(video_image);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            try {

                // Mode "3" rows are bound through MyArrayAdapter1, and it reads testseriestitle,
                // testseriesid and online_test_namearr by position.
                myArrayAdapter1 = new MyArrayAdapter1(getActivity(), 1, testseriestitle);

                subjectlistv.setAdapter(myArrayAdapter1);
                myArrayAdapter1.notifyDataSetChanged();

                status.equals("success");


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Runs when the playlist task returns fewer than two playlists. It posts class, chapter,
     * subject and user ids to a different endpoint and reads "body" as objects. The same lists
     * that mode "1" uses are filled, so MyArrayAdapter1's mode "1" tap handling applies.
     */
    private class GetChaptervideopackTask extends AsyncTask<String, String, String> {

        String chapterstatus, playlist_id,exam_id,subject_id,chapter_id,playlist_name,condition,product_id,is_open ;

        @Override
        protected void onPreExecute() {

            // The playlist task's rows are cleared here before this task refills the same lists.
            try {

                videotitle.clear();
                getvideoid.clear();
                imgarr.clear();

                packstatus.clear();
                classidarr.clear();
                subjectidarr.clear();
                chapteridarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<String, String>();

            postDataParams.put("class_id", sessionManager.getSavedCategoryId());
            postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
            postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
            postDataParams.put("user_id", sessionManager.getSavedUserId());

            String response = webreq.makeWebServiceCall("https://www.studyadda.com/service_app/online/run_video_list.php", 2,postDataParams);

            if (response != null) {
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    chapterstatus = jsonObj.getString("status");
                    JSONArray Jarray = jsonObj.getJSONArray("body");
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject JO = Jarray.getJSONObject(i);
                        playlist_id = JO.getString("id");
                        exam_id = JO.getString("videolist_id");
                        // Empty strings stand in for the subject and chapter ids. This keeps
                        // subjectidarr and chapteridarr the same length as videotitle, so position
                        // lookups stay in range.
                        subject_id = "";
                        chapter_id = "";
                        playlist_name = JO.getString("name");
                        condition = JO.getString("view_status");
                        product_id = "";
                        // last_tag is stored in imgarr, so a tap on this row opens the player
                        // directly when last_tag is "2".
                        is_open = JO.getString("last_tag");

                        videotitle.add(String.valueOf(Html.fromHtml(playlist_name)));
                        getvideoid.add(playlist_id);
                        imgarr.add(is_open);

                        packstatus.add(condition);
                        classidarr.add(exam_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            try {


                // Mode "1" rows are bound through MyArrayAdapter1, whose mode "1" tap opens the
                // player or AllproductFragment.
                myArrayAdapter1 = new MyArrayAdapter1(getActivity(), 1, videotitle);

                subjectlistv.setAdapter(myArrayAdapter1);
                myArrayAdapter1.notifyDataSetChanged();



                chapterstatus.equals("success");


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Mode "1" entry task. It posts exam, subject, chapter and user ids with product_type "2" and
     * reads positional arrays into the same lists as the fallback task. Its row count then decides
     * whether playlists or plain videos are shown.
     */
    private class GetChaptervideoplaylistTask extends AsyncTask<String, String, String> {

        String chapterstatus, playlist_id,exam_id,subject_id,chapter_id,playlist_name,condition,product_id,is_open ;

        @Override
        protected void onPreExecute() {
            // The base AsyncTask onPreExecute is called before the shared lists are cleared.
            super.onPreExecute();

            try {

                videotitle.clear();
                getvideoid.clear();
                imgarr.clear();
                packstatus.clear();
                classidarr.clear();
                subjectidarr.clear();
                chapteridarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("exam_id", sessionManager.getSavedCategoryId());
            postDataParams.put("product_type", "2");
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
            postDataParams.put("chapter_id", sessionManager.getSavedChapterId());

            String response = webreq.makeWebServiceCall("https://www.studyadda.com/service_app/video_list.php", 2, postDataParams);

            if (response != null) {
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    chapterstatus = jsonObj.getString("status");
                    JSONArray Jarray = jsonObj.getJSONArray("data");
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONArray JO = Jarray.getJSONArray(i);
                        playlist_id = JO.getString(0);
                        exam_id = JO.getString(1);
                        subject_id = JO.getString(2);
                        chapter_id = JO.getString(3);
                        playlist_name = JO.getString(4);
                        condition = JO.getString(5);
                        product_id = JO.getString(6);
                        is_open = JO.getString(7);

                        // Index 5 goes to packstatus and index 7 to imgarr, the two flags that
                        // VideoPlaylistAdapter checks on a tap.
                        videotitle.add(String.valueOf(Html.fromHtml(playlist_name)));
                        getvideoid.add(playlist_id);
                        imgarr.add(is_open);

                        packstatus.add(condition);
                        classidarr.add(exam_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);

                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            try {
                // With 3 playlists the playlist adapter is bound, and a tap opens mode "4". With 0
                // or 1 playlist, the videotitle rows loaded here are replaced by the fallback
                // task.
                if (videotitle.size() > 1) {

                    // VideoPlaylistAdapter sets the mode "1" icon itself and opens a nested list
                    // instead of the player.
                    videoPlaylistAdapter = new VideoPlaylistAdapter(getActivity(), 1, videotitle);

                    subjectlistv.setAdapter(videoPlaylistAdapter);
                    videoPlaylistAdapter.notifyDataSetChanged();



                    chapterstatus.equals("success");
                }
                else{
                    // Fewer than two playlists: load the chapter's video list instead
                    GetChaptervideopackTask getChaptervideopackTask = new GetChaptervideopackTask();
                    getChaptervideopackTask.execute();
                }

            } catch (Exception e) {
            }

        }
    }


    /**
     * Row adapter for modes "1", "2" and "3". It shows only the title and a per-mode icon and
     * routes taps according to the fragment's contains value and the parallel lists.
     */
    private class MyArrayAdapter1 extends ArrayAdapter<String> {

        ArrayList<String> arrayList = new ArrayList<String>();
        private LayoutInflater mInflater;

        public MyArrayAdapter1(Context context, int textViewResourceId,ArrayList<String> list) {
            super(context, textViewResourceId,list);

            mInflater = LayoutInflater.from(context);
            // The adapter keeps the fragment's list object itself, so arrayList.get(index) reads
            // the same rows that the task filled.
            this.arrayList = list;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ListContent1 holder = null;
            // A new row view is inflated only when no recycled view is offered. Its child views
            // are cached in the tag so later binds skip findViewById.
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.pkg_list_item, null);
                holder = new ListContent1();

                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                holder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);

                convertView.setTag(holder);

            }
            else{
                holder = (ListContent1) convertView.getTag();
            }

            try {

                // Rows map back to the parallel lists through the row position, so every list
                // read in the click handler must follow the same order as the title list.
                final int index = position;

                holder.name.setText("" + arrayList.get(index));

                // Each mode has its own icon. The same view can be recycled across rows, so the
                // icon is set on every bind.
                if (contains.equals("1")) {
                    holder.subjectimg.setImageResource(R.drawable.ic_live_video);
                } else if (contains.equals("2")) {
                    holder.subjectimg.setImageResource(R.drawable.ic_live_std_package);
                }
                else if (contains.equals("3")) {
                    holder.subjectimg.setImageResource(R.drawable.ic_live_test);
                }


                // A new listener is set on every bind, so a recycled row view captures the index
                // of the row it now shows.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Mode "1" tap: imgarr "2" opens the player; otherwise packstatus "show"
                        // opens it; any other pair, such as imgarr "0" with packstatus "hide",
                        // opens AllproductFragment.
                        if (contains.equals("1")){

                            // Both flags are saved before the branch, so they are stored whichever
                            // screen opens next.
                            sessionManager.setSavedIsopen(imgarr.get(index));
                            sessionManager.setSavedIsshow(packstatus.get(index));

                            if (imgarr.get(index).equals("2")) {
                                Intent intent = new Intent(getActivity(), videoplayer.class);
                                // The player gets the row id under extra key "4". The session also
                                // gets the classidarr value as the saved video id and an empty
                                // resume duration.
                                intent.putExtra("4",getvideoid.get(index));

                                sessionManager.setSavedSelectedvideoid(getvideoid.get(index));

                                sessionManager.setSavedVideoId(classidarr.get(index));

                                sessionManager.setSavedDetailpageName(arrayList.get(index));
                                sessionManager.setSavedResumeDuration("");
                                startActivity(intent);
                            }
                            else{
                                if (packstatus.get(index).equals("show")) {
                                    Intent intent = new Intent(getActivity(), videoplayer.class);
                                    intent.putExtra("4",getvideoid.get(index));

                                    sessionManager.setSavedSelectedvideoid(getvideoid.get(index));

                                    sessionManager.setSavedVideoId(classidarr.get(index));

                                    sessionManager.setSavedDetailpageName(arrayList.get(index));
                                    sessionManager.setSavedResumeDuration("");
                                    startActivity(intent);
                                }else{

                                    // Replaces whatever fills frame_layout in the host activity,
                                    // and the back stack entry lets Back return to this list.
                                    AllproductFragment allproductFragment = new AllproductFragment();
                                    android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.frame_layout, allproductFragment);
                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    fragmentTransaction.addToBackStack("tag");
                                    fragmentTransaction.commit();
                                }
                            }

                        }else if (contains.equals("2")){

                            // Mode "2" tap: the same flag rules as mode "1", but an allowed tap
                            // fetches the study pack's file through GetPdfFileTask instead of
                            // opening the player.
                            if (imgarr.get(index).equals("2")) {

                                sessionManager.setSavedDetailpageName(arrayList.get(index));

                                GetPdfFileTask getPdfFileTask = new GetPdfFileTask();
                                // The three arguments must stay in this order, because
                                // GetPdfFileTask reads them as args[0], args[1] and args[2].
                                getPdfFileTask.execute(studypkgid.get(index), imgarr.get(index), packstatus.get(index));
                            }
                            else{
                                if (packstatus.get(index).equals("show")) {
                                    GetPdfFileTask getPdfFileTask = new GetPdfFileTask();
                                    getPdfFileTask.execute(studypkgid.get(index), imgarr.get(index), packstatus.get(index));
                                }else{
                                    AllproductFragment allproductFragment = new AllproductFragment();
                                    android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(R.id.frame_layout, allproductFragment);
                                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    fragmentTransaction.addToBackStack("tag");
                                    fragmentTransaction.commit();
                                }
                            }

                        } else if (contains.equals("3")){
                            // Mode "3" only checks packstatus against "yes active". imgarr holds
                            // an image URL in this mode and is not consulted.
                            if (packstatus.get(index).equals("yes active")) {

                                sessionManager.setSavedSelectedvideoid(testseriesid.get(index));

                                sessionManager.setSavedTestId(testseriesid.get(index));
                                sessionManager.setSavedDetailpageName(testseriestitle.get(index));

                                // classidarr, chapteridarr and subjectidarr are saved from the
                                // same row, so the test web view gets ids that belong together.
                                sessionManager.setSavedSelectedSubid(classidarr.get(index));

                                sessionManager.setSavedSubscriptionchapterid(chapteridarr.get(index));
                                sessionManager.setSavedSubscriptionsubjectid(subjectidarr.get(index));

                                Intent intent = new Intent(getActivity(), Activity_testseries_webview.class);
                                // In mode "3", arrayList is testseriestitle, so viewfilename
                                // receives the row's cleaned title.
                                intent.putExtra("viewfilename", arrayList.get(index));
                                intent.putExtra("online_test_name", online_test_namearr.get(index));
                                getActivity().startActivity(intent);
                            }
                            else{
                                AllproductFragment allproductFragment = new AllproductFragment();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, allproductFragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();
                            }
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
     * View holder for pkg_list_item rows, stored in the row's tag.
     */
    static class ListContent1
    {
        ImageView subjectimg;
        TextView name;

    }


    /**
     * Row adapter created only by GetSUbscrivevideoTask, that is for mode "4". It binds
     * video_list_item rows with a title, a Glide thumbnail and optional size and duration labels.
     */
    private class MyArrayAdapter extends ArrayAdapter<String> {

        ArrayList<String> arrayList = new ArrayList<String>();
        private LayoutInflater mInflater;

        public MyArrayAdapter(Context context, int textViewResourceId,ArrayList<String> list) {
            super(context, textViewResourceId,list);

            mInflater = LayoutInflater.from(context);
            this.arrayList = list;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ListContent holder = null;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.video_list_item, null);
                holder = new ListContent();

                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                holder.txtsize = (TextView) convertView.findViewById(R.id.txtsize);
                holder.txtduration = (TextView) convertView.findViewById(R.id.txtduration);
                holder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);

                convertView.setTag(holder);

            }
            else{
                holder = (ListContent) convertView.getTag();
            }

            try {

                final int index = position;

                // These lists are filled in the same loop as videotitle, so every title position
                // has a size and a duration.
                String videosize = videosizearr.get(index);
                String videoduration = videodurationarr.get(index);

                // org.json returns the text "null" for a JSON null, so that text is treated like a
                // missing value and the label is cleared.
                if (videosize != null && !TextUtils.equals(videosize,"null") && !TextUtils.isEmpty(videosize)){
                    holder.txtsize.setText("Size " + videosize);
                } else {
                    holder.txtsize.setText("");
                }
                if (videoduration != null && !TextUtils.equals(videoduration,"null") && !TextUtils.isEmpty(videoduration)){
                    holder.txtduration.setText("Duration " + videoduration);
                } else {
                    holder.txtduration.setText("");
                }

                // Size and duration labels are shown only in mode "4". In other modes they are
                // hidden, even when they have text.
                if (contains.equals("4")){
                    holder.txtduration.setVisibility(View.VISIBLE);
                    holder.txtsize.setVisibility(View.VISIBLE);
                }
                else{
                    holder.txtduration.setVisibility(View.GONE);
                    holder.txtsize.setVisibility(View.GONE);
                }

                holder.name.setText("" + arrayList.get(index));

                // Glide shows the play icon placeholder until the image at imgarr[index] has
                // loaded, then cross-fades it in.
                Glide.with(getActivity()).load(imgarr.get(index)).placeholder(R.mipmap.videoplayicon).crossFade().into(holder.subjectimg);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (contains.equals("1")) {


                        } else if (contains.equals("2")) {


                        } else if (contains.equals("3")){

                            // The row was inflated with an inflater built from the activity, so
                            // the view's context is the host activity and the cast holds.
                            android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();

                            Livepackagelistfragement livepackagelistfragement = new Livepackagelistfragement();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, livepackagelistfragement);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            // commit only schedules the transaction, so the arguments set right
                            // after it still reach the new fragment before its onCreateView reads
                            // them.
                            Bundle args = new Bundle();
                            args.putString("3", testseriesid.get(index));
                            args.putString("filename", arrayList.get(index));
                            args.putString("contains key", "3");
                            livepackagelistfragement.setArguments(args);

                        } else if (contains.equals("4")){

                            // Mode "4" tap opens the player with the video id under extra key "4"
                            // and stores the row's live_meet_id in the session.
                            Intent intent = new Intent(getActivity(), videoplayer.class);
                            intent.putExtra("4",getvideoid.get(index));

                            sessionManager.setSavedSelectedvideoid(getvideoid.get(index));
                            sessionManager.setSavedDetailpageName(arrayList.get(index));
                            sessionManager.setSavedResumeDuration("");

                            sessionManager.setSavedLive_Meet_Id(live_meet_id_arr.get(index));

                            startActivity(intent);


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
     * View holder for video_list_item rows, including the size and duration labels.
     */
    static class ListContent
    {
        ImageView subjectimg;
        TextView name;
        TextView txtsize;
        TextView txtduration;

    }

    /**
     * Mode "4" task. It posts the playlist id saved by the previous screen's tap and reads "data"
     * only when status is exactly "success". Any other status leaves the six cleared lists empty.
     */
    private class GetSUbscrivevideoTask extends AsyncTask<String, String, String> {

        String video_id,view_count,video_image,video_title,video_size,video_duration,status,live_meet_id ;

        @Override
        protected void onPreExecute() {

            try {
                // Only the lists that MyArrayAdapter reads are cleared. packstatus and the id
                // lists are left as they were.
                videotitle.clear();
                getvideoid.clear();
                imgarr.clear();
                videosizearr.clear();
                videodurationarr.clear();
                live_meet_id_arr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... args) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            // getSavedVideoId holds the id that VideoPlaylistAdapter saved just before opening
            // this mode.
            postDataParams.put("id", sessionManager.getSavedVideoId());
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            postDataParams.put("user_key", sessionManager.getSavedUserKey());
            postDataParams.put("device_id", DEVICEID);

            String response = webreq.makeWebServiceCall("https://www.studyadda.com/service_app/subscribe_videodetail.php", 2, postDataParams);

            if (response != null) {
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");

                    if (status.equals("success")){

                        JSONArray Jarray = jsonObj.getJSONArray("data");
                        for (int i = 0; i < Jarray.length(); i++) {
                            JSONObject JO = Jarray.getJSONObject(i);

                            video_id = JO.getString("id");
                            video_image = JO.getString("display_image");
                            video_title = JO.getString("name");
                            view_count = JO.getString("view_count");
                            video_size = JO.getString("video_size");
                            video_duration = JO.getString("video_duration");
                            live_meet_id = JO.getString("live_meet_id");

                            // The six lists grow together, one entry per video, which keeps
                            // MyArrayAdapter's position lookups aligned.
                            videotitle.add(String.valueOf(Html.fromHtml(video_title)));
                            getvideoid.add(video_id);
                            imgarr.add(video_image);
                            videosizearr.add(video_size);
                            videodurationarr.add(video_duration);
                            live_meet_id_arr.add(live_meet_id);

                        }
                    }

                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            try {

                // Binding happens even when nothing was parsed, so a failed request shows an empty
                // list.
                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, videotitle);

                subjectlistv.setAdapter(myArrayAdapter);
                myArrayAdapter.notifyDataSetChanged();


            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Playlist row adapter used when mode "1" finds two or more playlists. A permitted tap saves
     * the playlist's ids and opens a new instance of this fragment in mode "4".
     */
    private class VideoPlaylistAdapter extends ArrayAdapter<String> {

        ArrayList<String> arrayList = new ArrayList<String>();
        private LayoutInflater mInflater;

        public VideoPlaylistAdapter(Context context, int textViewResourceId,ArrayList<String> list) {
            super(context, textViewResourceId,list);

            mInflater = LayoutInflater.from(context);
            this.arrayList = list;

        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            ListContent3 holder = null;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.pkg_list_item, null);
                holder = new ListContent3();

                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                holder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);

                convertView.setTag(holder);

            }
            else{
                holder = (ListContent3) convertView.getTag();
            }

            try {

                // Rows map to the parallel lists by position, as in the other adapters.
                final int index = position;

                holder.name.setText("" + arrayList.get(index));
                // All playlist rows use the same icon.
                holder.subjectimg.setImageResource(R.drawable.ic_live_video);


                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                            // Both flags are saved before the branch, on every tap.
                            sessionManager.setSavedIsopen(imgarr.get(index));
                            sessionManager.setSavedIsshow(packstatus.get(index));

                        // imgarr "2", or any other imgarr with packstatus "show", leads to the
                        // same mode "4" screen. Other rows open AllproductFragment.
                        if (imgarr.get(index).equals("2")) {

                            sessionManager.setSavedSelectedvideoid(getvideoid.get(index));
                            sessionManager.setSavedDetailpageName(arrayList.get(index));

                            sessionManager.setSavedSelectedSubid(classidarr.get(index));

                            sessionManager.setSavedSubscriptionchapterid(chapteridarr.get(index));
                            sessionManager.setSavedSubscriptionsubjectid(subjectidarr.get(index));

                            // This saved id is what GetSUbscrivevideoTask posts as "id" once the
                            // new fragment starts, so it must be set before the transaction runs.
                            sessionManager.setSavedVideoId(getvideoid.get(index));
                            android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();

                            Livepackagelistfragement livepackagelistfragement = new Livepackagelistfragement();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, livepackagelistfragement);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle args = new Bundle();
                            // Under key "4" the new fragment receives the playlist title, which it
                            // stores as videoid.
                            args.putString("4", arrayList.get(index));
                            args.putString("subvideoid", getvideoid.get(index));
                            args.putString("contains key", "4");
                            livepackagelistfragement.setArguments(args);

                        }
                        else{
                            if (packstatus.get(index).equals("show")) {

                                // Writes a trace line to standard output.
                                System.out.println("enter -------1    ");

                                sessionManager.setSavedSelectedvideoid(getvideoid.get(index));
                                sessionManager.setSavedDetailpageName(arrayList.get(index));

                                sessionManager.setSavedSelectedSubid(classidarr.get(index));

                                sessionManager.setSavedSubscriptionchapterid(chapteridarr.get(index));
                                sessionManager.setSavedSubscriptionsubjectid(subjectidarr.get(index));

                                // Same session writes as the imgarr "2" branch, so the mode "4"
                                // screen reads the same ids by either path.
                                sessionManager.setSavedVideoId(getvideoid.get(index));
                                android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();

                                Livepackagelistfragement livepackagelistfragement = new Livepackagelistfragement();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, livepackagelistfragement);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();
                                Bundle args = new Bundle();
                                args.putString("4", arrayList.get(index));
                                args.putString("subvideoid", getvideoid.get(index));
                                args.putString("contains key", "4");
                                livepackagelistfragement.setArguments(args);
                            }else{

                                System.out.println("enter else -------1    ");

                                // Rows that are neither open nor shown lead to AllproductFragment.
                                AllproductFragment allproductFragment = new AllproductFragment();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, allproductFragment);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();
                            }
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
     * View holder for playlist rows, which use the same pkg_list_item layout as MyArrayAdapter1.
     */
    static class ListContent3
    {
        ImageView subjectimg;
        TextView name;

    }

    /**
     * Takes a study pack id and its two flags, fetches the pack's detail with the id in the query
     * string, and opens ViewsubscribepdffFragment with the file's full address, its title and the
     * flags.
     */
    private class GetPdfFileTask extends AsyncTask<String, String, String> {

        String video_id,video_image,video_name,s_status;

        String getselected_id,is_open,is_show;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            // Argument order is fixed by the mode "2" tap: id, then is_open, then is_show.
            getselected_id = args[0];
            is_open = args[1];
            is_show = args[2];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<String, String>();

            String response = webreq.makeWebServiceCall("https://www.studyadda.com/service_app/studypack_detail.php?id=" +  getselected_id, 2);

            if (response != null) {
                try {

                    JSONObject jsonObj = new JSONObject(response);
                    s_status = jsonObj.getString("status");

                    JSONArray Jarray = jsonObj.getJSONArray("data");

                    // Each row overwrites video_id and video_name, so only the last row's file
                    // path and title reach the viewer.
                    for (int i = 0; i < Jarray.length(); i++) {
                        JSONObject JO = Jarray.getJSONObject(i);
                        // video_id holds the file path here, not a video id.
                        video_id = JO.getString("filepath");
                        video_name = JO.getString("title");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPostExecute(String response) {

            try {
                ViewsubscribepdffFragment viewpdfFragment = new ViewsubscribepdffFragment();
                // Runs on the UI thread after the fetch. An exception here, such as when the
                // fragment is no longer attached, is caught and printed.
                android.support.v4.app.FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout, viewpdfFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();
                Bundle args = new Bundle();
                args.putString("viewfilename",video_name);
                // The file path is used as a path on the site, so the site root is put in front of
                // it. For example, "/files/a.pdf" becomes that file's full address.
                args.putString("viewpdffile","https://www.studyadda.com" + video_id);
                args.putString("is_open",is_open);
                args.putString("study_id",getselected_id);
                // The two flags are passed along unchanged from the tapped row.
                args.putString("is_show",is_show);
                viewpdfFragment.setArguments(args);

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

    }

}
