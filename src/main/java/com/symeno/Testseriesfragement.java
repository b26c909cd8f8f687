/*
 * Shows one of four list screens, chosen by the "contains key" argument: video packs by chapter
 * ("1"), study packs ("2"), test series packs for a level ("3"), or the videos inside one
 * subscribed pack ("4"). onCreateView starts the matching AsyncTask. The task clears the shared
 * parallel lists on the UI thread, fills them from a POST response in the background, and binds a
 * list adapter when it finishes. The search box filters the list by title. Each adapter maps a row
 * back to its index in the full lists, and its click handler stores that item's ids in
 * SessionManager before it opens this fragment in another mode, another fragment or an activity.
 */
package com.symeno;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Testseriesfragement extends Fragment {
    ListView subjectlistv;
    /**
     * Value read from the argument key that matches the mode. In mode "3" it is sent to the server
     * as "level". In mode "4" it is the pack title shown in the activity's title bar.
     */
    String videoid;
    /**
     * DEVICEID holds the Settings.Secure ANDROID_ID and is sent as "device_id" in the study pack,
     * test series and subscribed video requests.
     */
    String DEVICEID, PACKAGE_NAME;
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> imagearraylist = new ArrayList<>();
    ArrayList<String> live_meet_id_arr = new ArrayList<>();
    /**
     * The lists from here to videodatearr are parallel: position i in each list describes the same
     * server item. Each task clears the lists it fills before appending to them, so the lists'
     * lengths match only for the mode that loaded last.
     */
    ArrayList<String> videotitle = new ArrayList<>();
    ArrayList<String> studytitle = new ArrayList<>();
    ArrayList<String> testseriestitle = new ArrayList<>();
    ArrayList<String> online_test_namearr = new ArrayList<>();
    ArrayList<String> getvideoid = new ArrayList<>();
    ArrayList<String> testseriesid = new ArrayList<>();
    ArrayList<String> studypkgid = new ArrayList<>();
    ArrayList<String> classidarr = new ArrayList<>();
    ArrayList<String> subjectidarr = new ArrayList<>();
    ArrayList<String> chapteridarr = new ArrayList<>();
    /**
     * Per-item status string. Modes "1" and "2" compare it with "show", and mode "3" compares it
     * with "yes active", to decide whether a click opens the content or AllproductFragment.
     */
    ArrayList<String> packstatus = new ArrayList<>();
    ArrayList<String> videosizearr = new ArrayList<>();
    ArrayList<String> videodurationarr = new ArrayList<>();
    ArrayList<String> viewcountarr = new ArrayList<>();
    /**
     * Shared by every mode with different content: the is_open flag for chapter videos and study
     * packs, and an image URL for test series and subscribed videos.
     */
    ArrayList<String> imgarr = new ArrayList<>();
    /**
     * Filled only by the subscribed video task. An item without a "date" key repeats the date of
     * the item before it.
     */
    ArrayList<String> videodatearr = new ArrayList<>();
    EditText etSearchbox;
    SessionManager sessionManager;
    MyArrayAdapter myArrayAdapter;
    MyArrayAdapter1 myArrayAdapter1;
    /**
     * Mode selector read from the arguments. The click handlers read it again later, so it must
     * stay set for the fragment's lifetime.
     */
    String contains;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_testseries, null);
        // Locks this screen to portrait while it is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);

        subjectlistv = view.findViewById(R.id.listv);
        etSearchbox = view.findViewById(R.id.etSearchbox);

        sessionManager = new SessionManager(getActivity());

        // Read once per view creation, before any task starts, because the background requests
        // read DEVICEID.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing key gives "n/a". That value matches no branch, so no request is made and
            // the list stays empty.
            contains = bundle.getString("contains key", "n/a");
            if (contains.equals("1")) {
                // Mode "1" shows the spinner before the chapter video pack request.
                // GetChaptervideopackTask hides it again in onPostExecute.
                videoid = bundle.getString("1", "n/a");
                if (Utils.isInternetConnected(getActivity())) {
                    Customprogress.showPopupProgressSpinner(getContext(), true);
                    new GetChaptervideopackTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }

            } else if (contains.equals("2")) {
                // Mode "2" loads study packs for the chapter saved in the session.
                // studypkgpackTask hides the spinner when it finishes.
                videoid = bundle.getString("2", "n/a");

                if (Utils.isInternetConnected(getActivity())) {
                    Customprogress.showPopupProgressSpinner(getContext(), true);
                    new studypkgpackTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            } else if (contains.equals("3")) {
                // Test series lists are shown without a search box.
                etSearchbox.setVisibility(View.GONE);
                videoid = bundle.getString("3", "n/a");

                if (Utils.isInternetConnected(getActivity())) {
                    Customprogress.showPopupProgressSpinner(getContext(), true);
                    new testseriesactivateTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            } else if (contains.equals("4")) {
                // Mode "4" sets the pack title as the header. No spinner is shown and
                // GetSUbscrivevideoTask never hides one.
                videoid = bundle.getString("4", "n/a");
                ((MainActivity) getContext()).titletv.setText(videoid);

                if (Utils.isInternetConnected(getActivity())) {
                    new GetSUbscrivevideoTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            }
        }
        return view;
    }

    /**
     * Row holder for testlist_item rows, cached in the view's tag so reused rows skip the
     * findViewById lookups.
     */
    static class ListContent1 {
        ImageView subjectimg;
        TextView name;
    }

    /**
     * Adapter for modes "1", "2" and "3". The title list it receives must be the list filled by
     * the current mode, so that the indexes it finds line up with the other parallel lists.
     */
    private class MyArrayAdapter1 extends ArrayAdapter<String> {
        private LayoutInflater mInflater;
        ArrayList<String> arrayList = new ArrayList<>();

        public MyArrayAdapter1(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            // Keeps a reference to the unfiltered title list. ArrayAdapter's filter swaps in its
            // own filtered list, so getItem returns filtered rows while this field still holds
            // every title.
            arrayList = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent1 holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.testlist_item, null);
                holder = new ListContent1();
                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                holder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                convertView.setTag(holder);
            } else {
                holder = (ListContent1) convertView.getTag();
            }

            try {
                // map the (possibly filtered) row back to its index in the full lists
                String title = "" + getItem(position);
                // Finds the full-list index of the filtered row by title. With duplicate titles
                // the first match wins. For example, if "Algebra" is filtered row 0 but full row
                // 3, index is 3 and ids are read from position 3.
                final int index = arrayList.indexOf(title);
                holder.name.setText("" + Html.fromHtml(arrayList.get(index)));

                // Loads imgarr[index] into a circular image, showing the study pack drawable until
                // the load completes or when it fails.
                Glide.with(getActivity())
                        .load(imgarr.get(index))
                        .placeholder(R.drawable.home_study_pkg)
                        .crossFade()
                        .transform(new CircleTransform(getActivity()))
                        .into(holder.subjectimg);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (contains.equals("1")) {
                            // Stores the item's is_open and status values in the session before
                            // any branch runs, so whatever screen opens next can read them.
                            sessionManager.setSavedIsopen(imgarr.get(index));
                            sessionManager.setSavedIsshow(packstatus.get(index));

                            // An is_open value of "2" opens the pack even when its status is not
                            // "show".
                            if (imgarr.get(index).equals("2")) {
                                sessionManager.setSavedSelectedvideoid(getvideoid.get(index));
                                sessionManager.setSavedDetailpageName(arrayList.get(index));
                                sessionManager.setSavedSelectedSubid(classidarr.get(index));
                                sessionManager.setSavedSubscriptionchapterid(chapteridarr.get(index));
                                sessionManager.setSavedSubscriptionsubjectid(subjectidarr.get(index));

                                // The new fragment's GetSUbscrivevideoTask posts getSavedVideoId()
                                // as "id", so this value must be saved before the transaction
                                // runs.
                                sessionManager.setSavedVideoId(getvideoid.get(index));
                                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                                Testseriesfragement myFragment = new Testseriesfragement();
                                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, myFragment);

                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();

                                // commit() only schedules the transaction, so arguments set here
                                // are in place before the new fragment's onCreateView. Key "4"
                                // carries the title, which becomes the header, and "contains key"
                                // selects mode "4".
                                Bundle bundle1 = new Bundle();
                                bundle1.putString("4", arrayList.get(index));
                                bundle1.putString("subvideoid", getvideoid.get(index));
                                bundle1.putString("contains key", "4");
                                myFragment.setArguments(bundle1);
                            } else if (packstatus.get(index).equals("show")) {
                                sessionManager.setSavedSelectedvideoid(getvideoid.get(index));
                                sessionManager.setSavedDetailpageName(arrayList.get(index));
                                sessionManager.setSavedSelectedSubid(classidarr.get(index));
                                sessionManager.setSavedSubscriptionchapterid(chapteridarr.get(index));
                                sessionManager.setSavedSubscriptionsubjectid(subjectidarr.get(index));

                                sessionManager.setSavedVideoId(getvideoid.get(index));
                                AppCompatActivity activity = (AppCompatActivity) view.getContext();
                                Testseriesfragement myFragment = new Testseriesfragement();
                                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, myFragment);

                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();

                                Bundle bundle1 = new Bundle();
                                bundle1.putString("4", arrayList.get(index));
                                bundle1.putString("subvideoid", getvideoid.get(index));
                                bundle1.putString("contains key", "4");
                                myFragment.setArguments(bundle1);
                            } else {
                                // A locked pack (not open and not "show") sends the user to
                                // AllproductFragment instead.
                                AllproductFragment fragmentOne = new AllproductFragment();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, fragmentOne);
                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();
                            }
                            // Clearing the search box triggers the TextWatcher, which resets the
                            // filter so that the full list shows when the user returns.
                            etSearchbox.setText("");
                        } else if (contains.equals("2")) {
                            if (imgarr.get(index).equals("2")) {
                                // Only the is_open "2" branch updates the detail page name. The
                                // "show" branch keeps the name already saved in the session.
                                sessionManager.setSavedDetailpageName(arrayList.get(index));
                                // Passes the study pack id, is_open value and status as
                                // params[0..2]. GetPdfFileTask reads them in that order and
                                // forwards them to the viewer fragment.
                                new GetPdfFileTask().execute(studypkgid.get(index), imgarr.get(index), packstatus.get(index));

                            } else if (packstatus.get(index).equals("show")) {
                                new GetPdfFileTask().execute(studypkgid.get(index), imgarr.get(index), packstatus.get(index));
                            } else {
                                AllproductFragment fragmentOne = new AllproductFragment();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, fragmentOne);

                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();
                            }
                            etSearchbox.setText("");
                        } else if (contains.equals("3")) {
                            // A test series opens only when its "activate" field equals "yes
                            // active". Any other value leads to AllproductFragment.
                            if (packstatus.get(index).equals("yes active")) {
                                sessionManager.setSavedSelectedvideoid(testseriesid.get(index));
                                sessionManager.setSavedTestId(testseriesid.get(index));
                                sessionManager.setSavedDetailpageName(testseriestitle.get(index));
                                sessionManager.setSavedSelectedSubid(classidarr.get(index));
                                sessionManager.setSavedSubscriptionchapterid(chapteridarr.get(index));
                                sessionManager.setSavedSubscriptionsubjectid(subjectidarr.get(index));

                                // Opens the test web view with the row title and the online test
                                // name taken from the same index.
                                Intent activity_vw = new Intent(getActivity(), Activity_testseries_webview.class);
                                activity_vw.putExtra("viewfilename", arrayList.get(index));
                                activity_vw.putExtra("online_test_name", online_test_namearr.get(index));
                                getActivity().startActivity(activity_vw);
                            } else {
                                AllproductFragment fragmentOne = new AllproductFragment();
                                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                                fragmentTransaction.replace(R.id.frame_layout, fragmentOne);

                                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                fragmentTransaction.addToBackStack("tag");
                                fragmentTransaction.commit();
                            }
                            etSearchbox.setText("");
                        } else {
                            etSearchbox.setText("");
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
     * Loads mode "1": the video packs for the category, subject and chapter saved in the session,
     * with product_type "2".
     */
    private class GetChaptervideopackTask extends AsyncTask<String, String, String> {
        String playlist_id;
        String playlist_name;
        String condition;
        String exam_id;
        String subject_id;
        String chapter_id;
        String product_id;
        String is_open;
        String chapterstatus;

        @Override
        protected void onPreExecute() {
            try {
                // Runs on the UI thread before doInBackground, so the lists are empty when the
                // background loop starts appending.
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
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> formdata = new HashMap<>();
            // Every filter value comes from SessionManager, so an earlier screen must save the
            // category, subject, chapter and user ids first.
            formdata.put("exam_id", sessionManager.getSavedCategoryId());
            formdata.put("product_type", "2");
            formdata.put("chapter_id", sessionManager.getSavedChapterId());
            formdata.put("subject_id", sessionManager.getSavedSubjectId());
            formdata.put("user_id", sessionManager.getSavedUserId());

            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/video_list.php", 2, formdata);
            System.out.println("videonoactiveresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("videonoactiveresponse>>>>>>>>>>>>>>>>>>>>>>> " + formdata);
            // A null response, or a JSON error partway through the loop, leaves the lists empty or
            // partly filled, and the adapter shows whatever was added.
            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    chapterstatus = jo.getString("status");
                    JSONArray ja = jo.getJSONArray("data");
                    for (int i = 0; i < ja.length(); i++) {
                        // Each item is a positional array: 0 id, 1 exam, 2 subject, 3 chapter, 4
                        // name, 5 status, 6 product, 7 is_open. A shorter array throws
                        // JSONException and stops the loop.
                        JSONArray jd = ja.getJSONArray(i);
                        playlist_id = jd.getString(0);
                        exam_id = jd.getString(1);
                        subject_id = jd.getString(2);
                        chapter_id = jd.getString(3);
                        playlist_name = jd.getString(4);
                        condition = jd.getString(5);
                        product_id = jd.getString(6);
                        is_open = jd.getString(7);

                        // Titles are stored as plain text. The adapter's indexOf lookup and the
                        // search filter both compare against this converted text.
                        videotitle.add(String.valueOf(Html.fromHtml(playlist_name)));
                        getvideoid.add(playlist_id);
                        imgarr.add(is_open);

                        packstatus.add(condition);
                        classidarr.add(exam_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the spinner shown in onCreateView before the list is bound, even if binding
            // then fails.
            Customprogress.showPopupProgressSpinner(getContext(), false);

            try {
                myArrayAdapter1 = new MyArrayAdapter1(getActivity(), 1, videotitle);
                subjectlistv.setAdapter(myArrayAdapter1);
                myArrayAdapter1.notifyDataSetChanged();

                // Each finished load adds another watcher to the same search box. Each watcher
                // filters the adapter field it names, which by then points to the newest adapter.
                etSearchbox.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Filters on every keystroke. ArrayAdapter's filter matches on the start
                        // of the title or the start of a word in it, ignoring case.
                        myArrayAdapter1.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads mode "2": study packs for the saved category, subject and chapter. It uses the same
     * positional item layout as the chapter video task but sends the user key and device id.
     */
    private class studypkgpackTask extends AsyncTask<String, String, String> {
        String playlist_id;
        String playlist_name;
        String condition;
        String exam_id;
        String subject_id;
        String chapter_id;
        String product_id;
        String is_open;

        @Override
        protected void onPreExecute() {
            try {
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
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> formdata = new HashMap<>();
            formdata.put("exam_id", sessionManager.getSavedCategoryId());
            formdata.put("chapter_id", sessionManager.getSavedChapterId());
            formdata.put("subject_id", sessionManager.getSavedSubjectId());
            formdata.put("user_id", sessionManager.getSavedUserId());
            formdata.put("user_key", sessionManager.getSavedUserKey());
            // Unlike the chapter video request, this one sends device_id and user_key and no
            // product_type.
            formdata.put("device_id", DEVICEID);

            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/studypack_list.php", 2, formdata);

            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONArray ja = jo.getJSONArray("data");
                    for (int i = 0; i < ja.length(); i++) {
                        JSONArray jd = ja.getJSONArray(i);
                        playlist_id = jd.getString(0);
                        exam_id = jd.getString(1);
                        subject_id = jd.getString(2);
                        chapter_id = jd.getString(3);
                        playlist_name = jd.getString(4);
                        condition = jd.getString(5);
                        product_id = jd.getString(6);
                        is_open = jd.getString(7);

                        packstatus.add(condition);
                        classidarr.add(exam_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);

                        // The title list and the id list are appended together, so studypkgid[i]
                        // is the pack shown at title i.
                        studytitle.add(String.valueOf(Html.fromHtml(playlist_name)));
                        studypkgid.add(playlist_id);
                        imgarr.add(is_open);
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
                Customprogress.showPopupProgressSpinner(getContext(), false);
                myArrayAdapter1 = new MyArrayAdapter1(getActivity(), 1, studytitle);
                subjectlistv.setAdapter(myArrayAdapter1);
                myArrayAdapter1.notifyDataSetChanged();
                etSearchbox.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        myArrayAdapter1.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Adapter for mode "4" video rows. The title list and the size, duration, view count, date and
     * meeting id lists must come from the same GetSUbscrivevideoTask run.
     */
    private class MyArrayAdapter extends ArrayAdapter<String> {
        private LayoutInflater mInflater;
        ArrayList<String> arrayList = new ArrayList<>();

        public MyArrayAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            arrayList = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.video_list_item, null);
                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                holder.txtsize = (TextView) convertView.findViewById(R.id.txtsize);
                holder.txtduration = (TextView) convertView.findViewById(R.id.txtduration);
                holder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                holder.datetext = (TextView) convertView.findViewById(R.id.datetext);
                holder.ll_date = (LinearLayout) convertView.findViewById(R.id.ll_date);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }

            try {
                // map the (possibly filtered) row back to its index in the full lists
                String title = "" + getItem(position);
                final int index = arrayList.indexOf(title);

                // These lists are filled only by GetSUbscrivevideoTask. Using this adapter after
                // any other task throws IndexOutOfBounds, which the catch swallows, leaving the
                // row unfilled.
                String comingsize = videosizearr.get(index);
                String comingduration = videodurationarr.get(index);
                String comingViewCount = viewcountarr.get(index);

                // Size, duration and date are shown only in mode "4". Other modes hide all of
                // them.
                if (contains.equals("4")) {
                    holder.txtduration.setVisibility(View.VISIBLE);
                    holder.txtsize.setVisibility(View.VISIBLE);

                    // The server may send a missing value as the text "null", so that string is
                    // treated the same as an empty or null value, and the field is hidden.
                    if (comingsize != null
                            && !TextUtils.equals(comingsize, "null")
                            && !TextUtils.isEmpty(comingsize)){
                        holder.txtsize.setText(comingsize);
                    } else {
                        holder.txtsize.setText("");
                        holder.txtsize.setVisibility(View.GONE);
                    }

                    if (comingduration != null
                            && !TextUtils.equals(comingduration, "null")
                            && !TextUtils.isEmpty(comingduration)){
                        // Duration must be an integer string. Anything else throws
                        // NumberFormatException, and the catch leaves the rest of this row unset.
                        holder.txtduration.setText(FormatDate.formatHoursAndMinutes(Integer.parseInt(comingduration)) + "hrs.");
                    } else {
                        holder.txtduration.setText("");
                        holder.txtduration.setVisibility(View.GONE);
                    }

                    // When a view count is present the date row is hidden. The date is shown only
                    // when the view count is absent, empty or "null".
                    if (comingViewCount != null
                            && !TextUtils.equals(comingViewCount, "null")
                            && !TextUtils.isEmpty(comingViewCount)) {
                        holder.datetext.setText("");
                        holder.datetext.setVisibility(View.GONE);
                        holder.ll_date.setVisibility(View.GONE);
                    } else {
                        holder.datetext.setText(FormatDate.parseDateToddMMyyyy(videodatearr.get(index)));
                        holder.datetext.setVisibility(View.VISIBLE);
                        holder.ll_date.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Visibility is set in both branches because a recycled row may have been made
                    // visible earlier.
                    holder.txtduration.setVisibility(View.GONE);
                    holder.txtsize.setVisibility(View.GONE);
                    holder.datetext.setVisibility(View.GONE);
                    holder.ll_date.setVisibility(View.GONE);
                }
                holder.name.setText("" + Html.fromHtml(arrayList.get(index)));

                Glide.with(getActivity())
                        .load(imgarr.get(index))
                        .placeholder(R.mipmap.videoplayicon)
                        .crossFade()
                        .into(holder.subjectimg);

                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {
                        // In modes "1" and "2" a click on a video row only clears the search box.
                        if (contains.equals("1") || contains.equals("2")) {
                            // these lists open nothing from a video row
                        } else if (contains.equals("3")) {
                            // Opens this fragment again in mode "3", passing the row's test series
                            // id as the level and the title as "filename".
                            AppCompatActivity activity = (AppCompatActivity) view.getContext();
                            Testseriesfragement myFragment = new Testseriesfragement();
                            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, myFragment);

                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();

                            Bundle bundle1 = new Bundle();
                            bundle1.putString("3", testseriesid.get(index));
                            bundle1.putString("filename", arrayList.get(index));
                            bundle1.putString("contains key", "3");
                            myFragment.setArguments(bundle1);
                        } else if (contains.equals("4")) {
                            // Starts the player with the video id. Before it starts, the session
                            // gets the id, the name, an empty resume position and the live meeting
                            // id, so the player begins from the start.
                            Intent video_view_intent = new Intent(getActivity(), videoplayer.class);
                            video_view_intent.putExtra("4", getvideoid.get(index));

                            sessionManager.setSavedSelectedvideoid(getvideoid.get(index));
                            sessionManager.setSavedDetailpageName(arrayList.get(index));
                            // An empty resume duration is saved so that a previous video's
                            // position is not reused.
                            sessionManager.setSavedResumeDuration("");
                            sessionManager.setSavedLive_Meet_Id(live_meet_id_arr.get(index));
                            startActivity(video_view_intent);
                        }
                        etSearchbox.setText("");
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Loads mode "4": the videos of the pack whose id was saved with setSavedVideoId before this
     * fragment was opened.
     */
    private class GetSUbscrivevideoTask extends AsyncTask<String, String, String> {
        String video_id;
        String video_title;
        String video_image;
        String video_size;
        String video_duration;
        String live_meet_id;
        String status;
        String view_count;
        String video_date;

        @Override
        protected void onPreExecute() {
            try {
                videotitle.clear();
                getvideoid.clear();
                imgarr.clear();
                videosizearr.clear();
                videodurationarr.clear();
                viewcountarr.clear();
                live_meet_id_arr.clear();
                videodatearr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> formdata = new HashMap<>();
            // The pack id comes from the session, not from the "subvideoid" argument.
            formdata.put("id", sessionManager.getSavedVideoId());
            formdata.put("user_id", sessionManager.getSavedUserId());
            formdata.put("user_key", sessionManager.getSavedUserKey());
            formdata.put("device_id", DEVICEID);

            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/subscribe_videodetail.php", 2, formdata);
            System.out.println("subscribevideoresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);

            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    status = jo.getString("status");
                    // Items are read only when status is "success". Any other status leaves the
                    // lists empty.
                    if (status.equals("success")) {
                        JSONArray ja = jo.getJSONArray("data");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject jd = ja.getJSONObject(i);
                            video_id = jd.getString("id");
                            video_image = jd.getString("display_image");
                            video_title = jd.getString("name");
                            view_count = jd.getString("view_count");
                            video_size = jd.getString("video_size");
                            video_duration = jd.getString("video_duration");
                            live_meet_id = jd.getString("live_meet_id");

                            // video_date is a task field, so an item without "date" reuses the
                            // previous item's value, or null for the first item.
                            if(jd.has("date")){
                                video_date = jd.getString("date");
                            }

                            videotitle.add(String.valueOf(Html.fromHtml(video_title)));
                            getvideoid.add(video_id);
                            imgarr.add(video_image);

                            videosizearr.add(video_size);
                            videodurationarr.add(video_duration);
                            viewcountarr.add(view_count);
                            live_meet_id_arr.add(live_meet_id);
                            videodatearr.add(video_date);
                        }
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
                // Binds the video titles to MyArrayAdapter, which reads the other video lists by
                // the same index.
                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, videotitle);
                subjectlistv.setAdapter(myArrayAdapter);
                myArrayAdapter.notifyDataSetChanged();

                etSearchbox.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        myArrayAdapter.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads mode "3": test series packs for the saved category, subject and chapter at the level
     * given in videoid. Items are JSON objects keyed by name.
     */
    private class testseriesactivateTask extends AsyncTask<String, String, String> {
        String video_id;
        String video_title;
        String video_image;
        String pack_activate;
        String online_test_name;
        String class_id;
        String subject_id;
        String chapter_id;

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
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> formdata = new HashMap<>();
            formdata.put("category_id", sessionManager.getSavedCategoryId());
            formdata.put("chapter_id", sessionManager.getSavedChapterId());
            formdata.put("subject_id", sessionManager.getSavedSubjectId());
            formdata.put("user_id", sessionManager.getSavedUserId());
            formdata.put("user_key", sessionManager.getSavedUserKey());
            formdata.put("device_id", DEVICEID);
            // The level comes from the fragment argument. All other filters come from the session.
            formdata.put("level", videoid);

            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/get_testseries_pack.php", 2, formdata);

            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONArray ja = jo.getJSONArray("data");
                    for (int i = 0; i < ja.length(); i++) {
                        // A missing key among the eight read throws JSONException and stops the
                        // loop, keeping only the items added before it.
                        JSONObject jd = ja.getJSONObject(i);
                        video_id = jd.getString("id");
                        video_title = jd.getString("title");
                        video_image = jd.getString("image");
                        pack_activate = jd.getString("activate");
                        online_test_name = jd.getString("online_test_name");
                        class_id = jd.getString("class_id");
                        subject_id = jd.getString("subject_id");
                        chapter_id = jd.getString("chapter_id");

                        packstatus.add(pack_activate);
                        online_test_namearr.add(online_test_name);
                        classidarr.add(class_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);

                        // The test series title list is the one bound to the adapter, so click
                        // handlers read testseriesid, online_test_namearr and packstatus at the
                        // matching index.
                        testseriestitle.add(String.valueOf(Html.fromHtml(video_title)));
                        testseriesid.add(video_id);
                        imgarr.add(video_image);

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the spinner shown in onCreateView for mode "3" before the list is bound.
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                myArrayAdapter1 = new MyArrayAdapter1(getActivity(), 1, testseriestitle);
                subjectlistv.setAdapter(myArrayAdapter1);
                myArrayAdapter1.notifyDataSetChanged();

                etSearchbox.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        myArrayAdapter1.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the detail of one study pack by id, then opens ViewsubscribepdffFragment with the
     * file path, the title and the is_open and status values passed in.
     */
    private class GetPdfFileTask extends AsyncTask<String, String, String> {
        String video_name;
        String video_id;
        String video_image;
        String s_status;
        String getselected_id;
        String is_open, is_show;


        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            // The caller must pass exactly three params: pack id, is_open, status. Fewer throws
            // ArrayIndexOutOfBoundsException in the background.
            getselected_id = params[0];
            is_open = params[1];
            is_show = params[2];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> formdata = new HashMap<>();
            // The id is added to the query string, and no form fields are posted.
            String response = webreq.makeWebServiceCall("https://www.coursehub.example/service_app/studypack_detail.php?id=" + getselected_id, 2);

            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    s_status = jo.getString("status");
                    JSONArray ja = jo.getJSONArray("data");
                    // Only the last entry of "data" is kept. With an empty array, both the path
                    // and the title stay null.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject jd = ja.getJSONObject(i);
                        video_id = jd.getString("filepath");
                        video_name = jd.getString("title");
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
                ViewsubscribepdffFragment myFragment = new ViewsubscribepdffFragment();
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout, myFragment);

                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();

                Bundle bundle1 = new Bundle();
                bundle1.putString("viewfilename", video_name);
                // The file path from the response is added to the site's base address. A null path
                // becomes the text "null" in the string.
                bundle1.putString("viewpdffile", "https://www.coursehub.example" + video_id);
                bundle1.putString("is_open", is_open);
                bundle1.putString("study_id", getselected_id);
                bundle1.putString("is_show", is_show);

                myFragment.setArguments(bundle1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Row holder for video_list_item rows, caching the title, size, duration and date views and
     * the date row's container.
     */
    static class ListContent {
        ImageView subjectimg;
        TextView name, txtsize, txtduration, datetext;
        LinearLayout ll_date;
    }

}
