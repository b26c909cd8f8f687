/*
 * Shows the chapters of the subscribed subject as a searchable list, and opens a chapter's videos
 * when a row is tapped. The fragment starts one AsyncTask that posts the session's class, subject,
 * user and device ids and fills two lists in step: decoded titles for the adapter and Movie rows
 * for the details. The adapter maps each visible, possibly filtered, row back to its Movie. A tap
 * saves the chapter id in SessionManager and then runs a second task. That task reads the id back,
 * fetches the chapter's videos, and replaces the frame with either a test-series screen or a video
 * list.
 */
package com.symeno;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.Movie;
import com.symeno.model.Subvidemodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribevideoChapterFragment extends Fragment {
    private RecyclerView recyclerView;
    private List<Movie> movieList = new ArrayList<>();
    private List<Subvidemodel> subvidemodelArrayList = new ArrayList<>();
    /**
     * DEVICEID holds the platform ANDROID_ID and is sent as "device_id" with both requests. title
     * is the heading copied into the activity's title view.
     */
    String DEVICEID,PACKAGE_NAME,title;
    SessionManager sessionManager;
    /**
     * Decoded chapter titles. Entry i always matches movieList entry i, because both are appended
     * together in the chapter task.
     */
    ArrayList<String> arrayList = new ArrayList<>();
    MyArrayAdapter mAdapter;
    ListView subjectlistv;EditText etSearchbox;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_subscribevideo_chapter, null);
        // Locks this screen to portrait while it is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sessionManager = new SessionManager(getActivity());
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A bundle without the key gives "n/a". With no bundle at all, title keeps its
            // previous value, which is null on first creation.
            title = bundle.getString("viewfilename", "n/a");

        }
        ((MainActivity) this.getContext()).titletv.setText(Html.fromHtml(title));
        subjectlistv    =   (ListView) rootView.findViewById(R.id.listv);
        etSearchbox     =   (EditText) rootView.findViewById(R.id.etSearchbox);
        // The chapter request only starts when a connection is reported. Otherwise only a dialog
        // is shown and the list stays empty.
        if (Utils.isInternetConnected(getActivity())) {
            new GetSUbscrivevideoTask().execute();
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }
        return rootView;
    }
    /**
     * Fetches the chapter list off the main thread. onPreExecute clears the shared lists,
     * doInBackground refills them, and onPostExecute binds them to the ListView.
     */
    private class GetSUbscrivevideoTask extends AsyncTask<String, String, String> {
        String status, video_id, video_image, video_title, view_count;
        @Override
        protected String doInBackground(String... param) {
            WebRequest webreq = new WebRequest();
            String Urlval = "https://www.learnportal.example/service_app/my_videopackchapters.php";
            HashMap<String, String> params = new HashMap<>();

            // The class id comes from getSavedSelectedSubid and the subject id from
            // getSavedSubscriptionsubjectid. Both must be saved earlier in the session.
            params.put("class_id", sessionManager.getSavedSelectedSubid());
            params.put("subject_id", sessionManager.getSavedSubscriptionsubjectid());
            params.put("user_id",sessionManager.getSavedUserId());
            params.put("user_key",sessionManager.getSavedUserKey());
            params.put("device_id",DEVICEID);
            String response = webreq.makeWebServiceCall(Urlval, 2, params);
            System.out.println("my_videopackchaptersresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    // getString throws when "status" is absent. The catch then leaves status null,
                    // which onPostExecute treats as no data.
                    status = jsonObj.getString("status");
                    if (status.equals("success")) {
                        JSONArray questions = jsonObj.getJSONArray("datatwo");
                        // A missing key in any element ends the loop through the catch. Rows added
                        // before that element stay in both lists.
                        for (int i = 0; i < questions.length(); i++) {
                            JSONObject pageObj = questions.getJSONObject(i);
                            video_id = pageObj.getString("chapter_id");
                            video_image="";
                            video_title = pageObj.getString("chapter_name");
                            view_count = pageObj.getString("video_count");

                            // Only the displayed and filtered copy is HTML-decoded, so "A &amp; B"
                            // becomes "A & B" here. Movie receives the raw chapter_name.
                            arrayList.add(String.valueOf(Html.fromHtml(video_title)));
                            Movie _tem = new Movie(video_id,video_image, video_title, view_count);
                            movieList.add(_tem);
                        }
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * If the request returned null or the JSON had no "status", status is still null, and the
         * "No Data" dialog is shown. The spinner is hidden first, so it closes in every case.
         */
        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                if ("success".equals(status)) {
                    // The adapter wraps the same arrayList instance that doInBackground filled.
                    mAdapter = new MyArrayAdapter(getActivity(), 1, arrayList);
                    subjectlistv.setAdapter(mAdapter);

                    etSearchbox.addTextChangedListener(new TextWatcher() {

                        @Override
                        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
                            // Each text change runs ArrayAdapter's default filter. It keeps titles
                            // whose whole text or any word starts with the typed text, ignoring
                            // case, and then redraws rows through getView.
                            mAdapter.getFilter().filter(cs);

                        }
                        @Override
                        public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                        }
                        @Override
                        public void afterTextChanged(Editable arg0) {

                        }
                    });
                } else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onPreExecute() {
            // The spinner opens before the lists are cleared, and onPostExecute closes it.
            // Clearing stops a repeated run from appending a second copy of every chapter.
            Customprogress.showPopupProgressSpinner(getContext(), true);
            try {

                movieList.clear();
                arrayList.clear();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Draws one chapter row per title. The arrayList field keeps the full, unfiltered title list,
     * while getItem follows whatever the current filter shows.
     */
    private class MyArrayAdapter extends ArrayAdapter<String> {
        private LayoutInflater mInflater;
        ArrayList<String> arrayList;
        public MyArrayAdapter(Context context, int textViewResourceId,
                              ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            this.arrayList = objects;
        }

        public View getView(int position, View view, ViewGroup parent) {
            ListContent holder;
            // Rows are recycled. Only a new view is inflated and given a ListContent holder, and a
            // reused view takes its holder back from the tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.subvideo_list_row, null);
                holder = new ListContent();
                holder.img = (ImageView) view.findViewById(R.id.title);
                holder.genre=(TextView)view.findViewById(R.id.genre);
                holder.year = (TextView) view.findViewById(R.id.year);

                view.setTag(holder);

            } else {
                holder = (ListContent) view.getTag();
            }
            try {
                String rowtitle = "" + getItem(position);
                // Maps a filtered row back to its index in the unfiltered lists. With duplicate
                // titles the n-th equal row maps to the n-th equal entry. When nothing matches,
                // the index is -1, movieList.get throws, and the catch leaves the row unbound.
                int nth = 0;
                // For example, if the filtered rows are "Algebra", "Algebra" and position is 1,
                // nth becomes 1. The next loop then skips the first "Algebra" in arrayList and
                // returns the second one's index.
                for (int p = 0; p < position; p++) {
                    if (rowtitle.equals("" + getItem(p))) nth++;
                }
                int found = -1;
                for (int i = 0; i < arrayList.size(); i++) {
                    if (rowtitle.equals(arrayList.get(i)) && nth-- == 0) { found = i; break; }
                }
                // The click listener below needs a final copy of the index it captures.
                final int index1 = found;
                // The image comes from getGenre and is cropped by CircleTransform. The chapter
                // task builds every Movie with an empty image string.
                Glide.with(getContext()).load(movieList.get(index1).getGenre())
                        .transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[] {new CircleTransform(getContext())}).into(holder.img);
                holder.genre.setText("" + movieList.get(index1).getYear());
                // The count and the word "Videos" are separated by a tab character.
                holder.year.setText(movieList.get(index1).getCount() + "	" + "Videos");

                // A new listener is set on every bind, so a recycled view opens the chapter it
                // currently shows.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chapter id must be saved before the task starts, because
                        // GetSUbscrivevideolistTask reads "chapter_id" back from SessionManager,
                        // not from its parameters.
                        sessionManager.setSavedSubscriptionchapterid(movieList.get(index1).getTitle());
                        String subjectids = movieList.get(index1).getYear();
                        String chapterid = movieList.get(index1).getTitle();
                        // The first parameter is the text shown as the row heading and the second
                        // is the chapter id. Both are passed on to the video list screen.
                        new GetSUbscrivevideolistTask().execute(subjectids, chapterid);
                        // Emptying the search box triggers onTextChanged, and the empty filter
                        // restores the full chapter list.
                        etSearchbox.setText("");
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return view;
        }
    }
    /**
     * Caches the row's child views so getView does not repeat findViewById on recycled rows.
     */
    static class ListContent {
        public TextView year;
        public TextView genre;
        ImageView img;

    }
    /**
     * Fetches the videos of the tapped chapter and picks the next screen from how many come back.
     */
    private class GetSUbscrivevideolistTask extends AsyncTask<String, String, String> {
        String status, video_id,video_image, video_title, view_count, playlist_duration,video_size;
        String fileName, subId;
        @Override
        protected String doInBackground(String... param) {
            // These two values are used only as arguments for SubscribevideoFragment when more
            // than one video is returned.
            fileName=param[0];
            subId=param[1];
            WebRequest webreq = new WebRequest();
            String Urlval = "https://www.learnportal.example/service_app/subscribe_video.php";
            HashMap<String, String> params = new HashMap<>();
            params.put("class_id", sessionManager.getSavedSelectedSubid());
            params.put("chapter_id", sessionManager.getSavedSubscriptionchapterid());
            params.put("subject_id", sessionManager.getSavedSubscriptionsubjectid());
            params.put("user_id",sessionManager.getSavedUserId());
            params.put("user_key",sessionManager.getSavedUserKey());
            // product_id is read from getSavedSelectedvideoid, so a video pack must already be
            // saved in the session.
            params.put("product_id",sessionManager.getSavedSelectedvideoid());
            params.put("device_id",DEVICEID);
            String response = webreq.makeWebServiceCall(Urlval, 2, params);

            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    status = jsonObj.getString("status");
                    if (status.equals("success")) {
                        JSONArray questions = jsonObj.getJSONArray("data");
                        for (int i = 0; i < questions.length(); i++) {
                            JSONObject pageObj = questions.getJSONObject(i);
                            video_id = pageObj.getString("id");
                            video_image = pageObj.getString("display_image");
                            video_title = pageObj.getString("name");
                            view_count = pageObj.getString("view_count");
                            playlist_duration=pageObj.getString("playlist_duration");
                            video_size=pageObj.getString("video_size");
                            Subvidemodel _tem = new Subvidemodel(video_id, video_image, video_title, view_count,playlist_duration,video_size);
                            // Videos are appended in response order, so index 0 is the first
                            // element of "data".
                            subvidemodelArrayList.add(_tem);
                        }
                    }

                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {
            try {
                // A null status (failed request or unparsable response) shows the "No Data"
                // dialog.
                if ("success".equals(status)) {
                    // A single video opens its test series directly
                    if(subvidemodelArrayList.size() == 1){
                        // The saved video id is the one sent to the test-series screen as
                        // "subvideoid".
                        sessionManager.setSavedVideoId(subvidemodelArrayList.get(0).getTitle());
                        android.support.v7.app.AppCompatActivity mactivity = (android.support.v7.app.AppCompatActivity) getContext();
                        Testseriesfragement fragment = new Testseriesfragement();
                        android.support.v4.app.FragmentTransaction ft1 = mactivity.getSupportFragmentManager().beginTransaction();
                        ft1.replace(R.id.frame_layout, fragment);
                        ft1.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft1.addToBackStack("tag");
                        ft1.commit();
                        Bundle bundle = new Bundle();
                        // The test-series screen receives the first video's getYear value under
                        // the key "4" and the marker "contains key" set to "4".
                        bundle.putString("4", subvidemodelArrayList.get(0).getYear());
                        bundle.putString("subvideoid", subvidemodelArrayList.get(0).getTitle());
                        bundle.putString("contains key", "4");
                        fragment.setArguments(bundle);
                    }else{
                        // Any count other than one, including a successful response with an empty
                        // "data" array, opens the video list screen.
                        android.support.v7.app.AppCompatActivity mactivity = (android.support.v7.app.AppCompatActivity) getContext();
                        SubscribevideoFragment fragobj = new SubscribevideoFragment();
                        android.support.v4.app.FragmentTransaction ft1 = mactivity.getSupportFragmentManager().beginTransaction();
                        ft1.replace(R.id.frame_layout, fragobj);
                        ft1.setTransition(android.support.v4.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft1.addToBackStack("tag");
                        ft1.commit();
                        Bundle args = new Bundle();
                        // The list screen gets the tapped row's heading under "viewfilename", the
                        // same key this fragment reads for its own title.
                        args.putString("viewfilename", fileName);
                        args.putString("subid", subId);
                        fragobj.setArguments(args);
                    }

                }else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
                }
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
        @Override
        protected void onPreExecute() {
            try {
                // Clearing here stops a second tap from adding to the previous chapter's videos,
                // which would change the single-video check.
                subvidemodelArrayList.clear();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }
}
