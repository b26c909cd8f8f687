/*
 * Lists the user's study pack PDFs fetched from a web service, with a search box that filters
 * them, and falls back to a question bank list when that fetch does not report success.
 * onCreateView starts studypkgpackTask when a connection is present. That task clears and refills
 * several parallel lists, whose entries share one index per item, and then installs
 * MyArrayAdapter. When the status is not success it runs GetChapterquebankTask, which fills a
 * second set of parallel lists shown by QuesbankAdapter. Tapping a row in either list replaces the
 * frame_layout container with a detail fragment and adds it to the back stack.
 */
package com.symeno;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mystudypkgpdflist extends Fragment {
    ListView subjectlistv;
    String DEVICEID;
    /**
     * Image URL per row, read by both adapters. The question bank task appends to it without
     * clearing, so its positions match the question bank only because the study pack task emptied
     * it first and added nothing when its status was not success.
     */
    ArrayList<String> imgarr = new ArrayList<String>();
    /**
     * HTML-decoded study pack titles; index i here matches index i in imgarr, studyidarr,
     * displayfilepatharr and the other per-item lists filled by studypkgpackTask.
     */
    ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Question bank names, kept parallel with selectedidarr (their ids) and with imgarr.
     */
    ArrayList<String> quebankarraylist = new ArrayList<String>();
    ArrayList<String> selectedidarr = new ArrayList<String>();
    EditText etSearchbox;
    SessionManager sessionManager;
    String PACKAGE_NAME;
    /**
     * Set only after a successful study pack load; the search box watcher filters through it.
     */
    MyArrayAdapter myArrayAdapter;
    /**
     * Per-item subject, chapter and class ids and display names, filled in step with arrayList.
     */
    ArrayList<String> getsubjectidarr = new ArrayList<String>();
    ArrayList<String> getchapteridarr = new ArrayList<String>();
    ArrayList<String> getclassid = new ArrayList<String>();
    ArrayList<String> displaynamearr = new ArrayList<String>();
    ArrayList<String> displayfilepatharr = new ArrayList<String>();
    ArrayList<String> studyidarr = new ArrayList<String>();
    TextView titletextview;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.activity_mystudypkgpdflist, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // The device's ANDROID_ID, sent as device_id with both requests.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sessionManager = new SessionManager(getActivity());
        subjectlistv = (ListView) view.findViewById(R.id.listv);
        etSearchbox = (EditText) view.findViewById(R.id.etSearchbox);
        boolean isInternetPresent = Utils.isInternetConnected(getActivity());
        // Without a connection no task runs, so the list stays empty and only the dialog shows.
        if (isInternetPresent) {
            new studypkgpackTask().execute();
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }
        return view;
    }
    //Filterlist to the listview
    private class MyArrayAdapter extends ArrayAdapter<String> {
        private LayoutInflater mInflater;

        /**
         * Holds the full list passed in. ArrayAdapter's filter swaps its own list for the matching
         * subset, so getItem reads filtered rows while this field still indexes every row.
         */
        ArrayList<String> arrayList;

        public MyArrayAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            this.arrayList = objects;
        }

        /**
         * Builds a row for the filtered position, recycling convertView through the ListContent
         * holder so findViewById runs only when a row is first inflated.
         */
        public View getView(final int position, View convertView, ViewGroup group) {
            ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listsubject_item, null);
                holder = new ListContent();
                holder.name = (TextView) convertView
                        .findViewById(R.id.sbjtext);
                holder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            try {
                // Filtered items are mapped back to their index in the full list
                final String finalValue = "" + getItem(position);
                // The item is looked up by identity in the list given to the constructor, so two
                // rows with the same title each keep their own image, file and id. An item not
                // found gives -1; the get below then throws, and the catch returns the row
                // without new text or a click listener.
                final int index1 = Utils.indexOfSame(arrayList, getItem(position));
                holder.name.setText("" + Html.fromHtml(arrayList.get(index1)));
                // imgarr is indexed with the full-list index, not the filtered position, so the
                // image matches the title.
                Glide.with(getActivity()).load(imgarr.get(index1)).placeholder(R.mipmap.logo).crossFade().transform(new CircleTransform(getActivity())).into(holder.subjectimg);


            // The listener is set on each bind, replacing the one left from the previous item on a
            // recycled view.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppCompatActivity mainActivity = (AppCompatActivity) v.getContext();
                    ViewsubscribepdffFragment myFragment = new ViewsubscribepdffFragment();
                    FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, myFragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack("tag").commit();
                    // The bundle carries the title, file path and study id at the full-list index.
                    // For example, with rows A, B and C and the filter showing only C, position 0
                    // maps to index1 2, so C's path and id are passed.
                    Bundle bundle = new Bundle();
                    bundle.putString("viewfilename", arrayList.get(index1));
                    bundle.putString("viewpdffile", displayfilepatharr.get(index1));
                    bundle.putString("study_id", studyidarr.get(index1));
                    myFragment.setArguments(bundle);
                    // Clearing the search triggers onTextChanged, which filters with an empty
                    // string and restores the full list for when the user comes back.
                    etSearchbox.setText("");
                }
            });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return (convertView);
        }
    }

    /**
     * View holder stored as the row's tag, shared by both adapters since both inflate
     * listsubject_item.
     */
    static class ListContent {
        TextView name;
        ImageView subjectimg;
    }
    /**
     * Fallback request for the question bank, run only from studypkgpackTask.onPostExecute when
     * the study pack status is not success.
     */
    private class GetChapterquebankTask extends AsyncTask<String, String, String> {
        String video_id, video_image, video_name, s_status;

        @Override
        protected void onPreExecute() {
            // Only the name and id lists are cleared here; imgarr is left as the study pack task
            // left it.
            quebankarraylist.clear();
            selectedidarr.clear();
         }

        @Override
        protected String doInBackground(String... uri) {
            WebRequest webreq = new WebRequest();

            HashMap<String, String> hmap = new HashMap<String, String>();

            // The same saved value that the study pack request sends as class_id goes here as
            // category_id; chapter and subject come from the saved study pack selection.
            hmap.put("category_id", sessionManager.getSavedSelectedSubid());
            hmap.put("chapter_id", sessionManager.getSavedMystudypackChapterid());
            hmap.put("subject_id", sessionManager.getSavedMystudypackSubjectid());
            hmap.put("user_id", sessionManager.getSavedUserId());
            hmap.put("user_key", sessionManager.getSavedUserKey());
            hmap.put("device_id", DEVICEID);

            String response = webreq.makeWebServiceCall("https://www.edu-portal.example/service_app/get_questionbank.php", 2, hmap);
            // A null response skips parsing and leaves s_status null.
            if (response != null) {

                try {

                    JSONObject jobj = new JSONObject(response);
                    s_status = jobj.getString("status");

                        // The data array is read whatever the status is. A missing array or key
                        // throws JSONException, which is only logged, leaving the lists with
                        // whatever was added before it.
                        JSONArray jarrys = jobj.getJSONArray("data");

                        for (int i = 0; i < jarrys.length(); i++) {
                            JSONObject jobjts = jarrys.getJSONObject(i);
                            video_id = jobjts.getString("id");
                            video_image = jobjts.getString("image");
                            video_name = jobjts.getString("name");
                            quebankarraylist.add(video_name);
                            selectedidarr.add(video_id);
                            imgarr.add(video_image);
                        }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            // The result string is unused; onPostExecute reads s_status and the shared lists
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {

            // s_status stays null when the response is null or not a JSON object. That counts
            // as no success, so the "No Data" dialog appears.
            if ("success".equals(s_status)) {
                // The adapter keeps a reference to quebankarraylist itself, so it shows exactly
                // what doInBackground added.
                QuesbankAdapter adpter = new QuesbankAdapter(getActivity(), quebankarraylist);
                subjectlistv.setAdapter(adpter);
            } else {
                CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
            }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
    /**
     * Unfiltered adapter for question bank rows. getItem and getItemId both return the position,
     * and getView reads names from arrayList and images from imgarr by that same position.
     */
    private class QuesbankAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        ArrayList<String> arrayList;

        public QuesbankAdapter(FragmentActivity context, ArrayList<String> objects) {
            mInflater = LayoutInflater.from(context);
            this.arrayList = objects;
        }

        public int getCount() {
            return arrayList.size();
        }

        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup group) {
            ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listsubject_item, null);
                holder = new ListContent();
                holder.name = (TextView) convertView
                        .findViewById(R.id.sbjtext);
                holder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            try {
                holder.name.setText("" + Html.fromHtml(arrayList.get(position)));
                // An index past the end of imgarr throws here and is caught below, leaving the
                // title set but no new image or click listener.
                Glide.with(getActivity()).load(imgarr.get(position)).placeholder(R.mipmap.customlogo).crossFade().transform(new CircleTransform(getActivity())).into(holder.subjectimg);

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The tapped name is saved to the session before navigation.
                    sessionManager.setSavedDetailpageName(arrayList.get(position));

                    AppCompatActivity mainActivity = (AppCompatActivity) v.getContext();
                    NcertSolFragment myFragment = new NcertSolFragment();
                    FragmentTransaction fragmentTransaction = mainActivity.getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.frame_layout, myFragment);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack("tag").commit();
                    Bundle bundle = new Bundle();
                    // The question bank id at the tapped position is stored under key "5", and key
                    // "contains key" holds the string "5".
                    bundle.putString("5", selectedidarr.get(position));
                    bundle.putString("contains key", "5");
                    myFragment.setArguments(bundle);
                }
            });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return (convertView);
        }
    }
    /**
     * Main request for the study pack PDF list. It shows a progress spinner, clears every per-item
     * list, fetches and parses the items, then either installs the searchable list or starts the
     * question bank fallback.
     */
    private class studypkgpackTask extends AsyncTask<String, String, String> {
        /**
         * Per-item values sit in these fields only while one JSON object is parsed; s_status is
         * what onPostExecute checks.
         */
        String video_id, video_title, video_image, pack_activate, s_status, class_id, subject_id, chapter_id, displayname, filepath;

        @Override
        protected void onPreExecute() {
            // Paired with the hide call at the start of onPostExecute.
            Customprogress.showPopupProgressSpinner(getContext(), true);
            // Clearing all per-item lists before the fetch keeps their indexes aligned when the
            // task runs again.
            studyidarr.clear();
            imgarr.clear();
            arrayList.clear();
            getsubjectidarr.clear();
            getchapteridarr.clear();
            getclassid.clear();
            displaynamearr.clear();
            displayfilepatharr.clear();
        }

        @Override
        protected String doInBackground(String... uri) {
            WebRequest webreq = new WebRequest();

            HashMap<String, String> hmap = new HashMap<String, String>();

            // Same parameters as the question bank request, except that the saved value goes under
            // class_id.
            hmap.put("class_id", sessionManager.getSavedSelectedSubid());
            hmap.put("chapter_id", sessionManager.getSavedMystudypackChapterid());
            hmap.put("subject_id", sessionManager.getSavedMystudypackSubjectid());
            hmap.put("user_id", sessionManager.getSavedUserId());
            hmap.put("user_key", sessionManager.getSavedUserKey());
            hmap.put("device_id", DEVICEID);

            String response = webreq.makeWebServiceCall("https://www.edu-portal.example/service_app/my_studypackpdf_list.php", 2, hmap);
            System.out.println("studypknoactive>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {

                try {

                    JSONObject jobj = new JSONObject(response);
                    s_status = jobj.getString("status");

                    // Items are read only on success, so on any other status every list stays
                    // empty and the fallback sees an empty imgarr.
                    if (s_status.equals("success")) {

                        JSONArray jarryseachvideo = jobj.getJSONArray("data");

                        for (int i = 0; i < jarryseachvideo.length(); i++) {
                            JSONObject jobjects = jarryseachvideo.getJSONObject(i);
                            video_id = jobjects.getString("id");
                            video_title = jobjects.getString("title");
                            video_image = jobjects.getString("image");
                            pack_activate = jobjects.getString("activate");
                            class_id = jobjects.getString("class_id");
                            subject_id = jobjects.getString("subject_id");
                            chapter_id = jobjects.getString("chapter_id");
                            displayname = jobjects.getString("displayname");
                            filepath = jobjects.getString("filepath");
                            studyidarr.add(video_id);
                            imgarr.add(video_image);
                            // Titles are decoded from HTML to plain text before being stored, so
                            // filtering matches the visible text; for example "A &amp; B" is
                            // stored as "A & B".
                            String imageto = String.valueOf(Html.fromHtml(video_title));
                            arrayList.add(imageto);
                            getsubjectidarr.add(subject_id);
                            getchapteridarr.add(chapter_id);
                            getclassid.add(class_id);
                            displaynamearr.add(displayname);
                            // All nine keys are read before any add, so an item with a missing key
                            // throws before touching the lists. Each parsed item adds exactly one
                            // entry to each of the eight lists, keeping them equal in length.
                            displayfilepatharr.add(filepath);

                        }
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The spinner is hidden before s_status is read. A failed request or parse leaves
                // s_status null, which counts as no success.
                Customprogress.showPopupProgressSpinner(getContext(), false);


                if ("success".equals(s_status)) {
                    // getView inflates listsubject_item itself rather than using the resource id
                    // passed here.
                    myArrayAdapter = new MyArrayAdapter(getActivity(), 1, arrayList);
                    subjectlistv.setAdapter(myArrayAdapter);
                    // The watcher is added only on success; before that, typing in the search box
                    // does nothing.
                    etSearchbox.addTextChangedListener(new TextWatcher() {

                        public void afterTextChanged(Editable s) {
                        }

                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            myArrayAdapter.getFilter().filter(s);
                        }
                    });
                } else {
                    // No study pack PDFs: fall back to the question bank
                    GetChapterquebankTask getchapquebank = new GetChapterquebankTask();
                    // The question bank takes the place of the empty PDF list in the same
                    // ListView; if it also fails, the No Data dialog shows.
                    getchapquebank.execute();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }
}
