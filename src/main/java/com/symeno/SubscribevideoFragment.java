/*
 * Shows the videos of the subscribed chapter as a searchable list. onCreateView reads the device
 * id, the session and the title argument, then starts GetSUbscrivevideoTask. That task posts the
 * saved class, chapter, subject, product and user ids to the video service and fills the
 * fragment's parallel model and title lists off the UI thread. When the reply status is success,
 * onPostExecute binds MyArrayAdapter to the title list and wires the search box to the adapter's
 * filter. Tapping a row saves the video's title value as the selected video id and replaces the
 * content frame with Testseriesfragement. getval separately fetches one video's details and writes
 * the summed durations into a given TextView.
 */
package com.symeno;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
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
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.Subvidemodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribevideoFragment extends Fragment {
    /**
     * Created only after a successful load; the search box watcher reaches it through the outer
     * instance, so it is set whenever that watcher exists.
     */
    MyArrayAdapter mAdapter;

    ListView subjectlistv;
    SessionManager sessionManager;
    /**
     * DEVICEID holds the Settings.Secure.ANDROID_ID value and is sent as device_id with every
     * request made here.
     */
    String DEVICEID, PACKAGE_NAME;
   EditText etSearchbox;

    private RecyclerView recyclerView;
    /**
     * movieList and arrayList are filled in step, one entry per video, so index i in one matches
     * index i in the other. The adapter finds the full model again by the title entry itself.
     */
    private List<Subvidemodel> movieList = new ArrayList<Subvidemodel>();
    ArrayList<String> arrayList = new ArrayList<String>();
    /**
     * Durations collected by getval's task; it clears this list at the start of each run.
     */
    ArrayList<String> videodurationarr = new ArrayList<String>();
    ArrayList<String> totalvideodurationarr = new ArrayList<String>();
    String title;

    /**
     * Runs one background request for the video with selected_video_id and writes the total of its
     * entries' numeric durations into txt. The task's own sum starts at 0 for each call, but
     * videodurationarr is shared with the fragment and is cleared in onPreExecute before the
     * request.
     */
    public void getval(final TextView txt, final String selected_video_id) {
        class GetTotalvideoDurationTask extends AsyncTask<String, String, String> {
            String video_id, video_image, video_title, view_count, video_size, video_duration;
            String status;

            @Override
            protected String doInBackground(String... params) {

                WebRequest webreq = new WebRequest();
                HashMap<String, String> data_uploads = new HashMap<String, String>();
                data_uploads.put("id", selected_video_id);
                data_uploads.put("user_id", sessionManager.getSavedUserId());
                data_uploads.put("user_key", sessionManager.getSavedUserKey());
                data_uploads.put("device_id", DEVICEID);
                String resp = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/subscribe_videodetail.php", 2, data_uploads);
                System.out.println("video duration parameter>>>>>>>>>>>>>>>>>>>>>>>   "+data_uploads.keySet());
                System.out.println("video duration response>>>>>>>>>>>>>>>>>>>>>>> " + resp);


                if (resp != null) {
                    try {
                        JSONObject jsonobj = new JSONObject(resp);
                        status = jsonobj.getString("status");

                        // A null response, a status other than success, or JSON that fails before
                        // any entry is read leaves sum at 0, so txt shows "Duration : 0".
                        if (status.equals("success")) {

                            JSONArray jsonarray = jsonobj.getJSONArray("data");


                            for (int i = 0; i < jsonarray.length(); i++) {
                                JSONObject jsonobject = jsonarray.getJSONObject(i);

                                video_id = jsonobject.getString("id");
                                video_image = jsonobject.getString("display_image");
                                video_title = jsonobject.getString("name");
                                view_count = jsonobject.getString("view_count");
                                video_size = jsonobject.getString("video_size");
                                video_duration = jsonobject.getString("video_duration");

                                // Empty durations are skipped entirely, while a non-empty value is
                                // kept in the list even when it does not parse. Example: durations
                                // "12", "", "x", "8" give the list [12, x, 8] and a sum of 12 + 8
                                // = 20, since the parse of "x" throws and is caught.
                                if (!video_duration.equals("")) {
                                    videodurationarr.add(video_duration);
                                    try {

                                        sum += Integer.parseInt(video_duration);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }


                        }

                    } catch (JSONException e) {

                        e.printStackTrace();
                    }
                }

                return null;
            }

            /**
             * Initialized when each task instance is constructed, before doInBackground runs. It
             * is written on the background thread and read in onPostExecute on the UI thread,
             * which AsyncTask runs after doInBackground has finished.
             */
            int sum = 0;
            @Override
            protected void onPostExecute(String result) {

                try {

                    txt.setText("Duration : " + sum);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            protected void onPreExecute() {

                try {

                    videodurationarr.clear();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        new GetTotalvideoDurationTask().execute();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_subscribevideo, null);
        // Locks the hosting activity to portrait.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sessionManager = new SessionManager(getActivity());
        final Bundle bundle = getArguments();

        if (bundle != null) {
            // With arguments but no viewfilename key the title becomes "n/a"; without arguments
            // title keeps whatever value it already had.
            title = bundle.getString("viewfilename", "n/a");
            // the bundle is not null , use it.
        }
        ((MainActivity) getContext()).titletv.setText(Html.fromHtml(title));
        subjectlistv = (ListView) rootView.findViewById(R.id.listv);
        etSearchbox = (EditText) rootView.findViewById(R.id.etSearchbox);

        // sessionManager and DEVICEID are assigned above before the task starts, because
        // doInBackground reads both.
        if (Utils.isInternetConnected(getActivity())) {
            new GetSUbscrivevideoTask().execute();

        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }
        return rootView;
    }


    private class GetSUbscrivevideoTask extends AsyncTask<String, String, String> {
        String video_id, video_image, video_title, view_count, playlist_duration, video_size;
        String status;

        @Override
        protected void onPreExecute() {

            // Showing progress dialog
            Customprogress.showPopupProgressSpinner(getContext(), true);

            try {

                // Runs on the UI thread before doInBackground, so both lists start empty and stay
                // in step while the background loop appends to them.
                movieList.clear();
                arrayList.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> data_uploads = new HashMap<String, String>();
            // Every id in the request is read from SessionManager at the moment the request is
            // built.
            data_uploads.put("class_id", sessionManager.getSavedSelectedSubid());
            data_uploads.put("chapter_id", sessionManager.getSavedSubscriptionchapterid());
            data_uploads.put("subject_id", sessionManager.getSavedSubscriptionsubjectid());
            data_uploads.put("user_id", sessionManager.getSavedUserId());
            data_uploads.put("user_key", sessionManager.getSavedUserKey());
            data_uploads.put("product_id", sessionManager.getSavedSelectedvideoid());
            data_uploads.put("device_id", DEVICEID);

            String resp = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/subscribe_video.php", 2, data_uploads);
            System.out.println("subscribevideoparameter>>>>>>>>>>>>>>>>>>>>>>> " + data_uploads.keySet());
            System.out.println("subscribevideoresponse>>>>>>>>>>>>>>>>>>>>>>> " + resp);


            // A null response leaves status null, which onPostExecute treats as no data.
            if (resp != null) {
                try {
                    JSONObject jsonobj = new JSONObject(resp);
                    status = jsonobj.getString("status");

                    if (status.equals("success")) {

                        JSONArray jsonarray = jsonobj.getJSONArray("data");

                            for (int i = 0; i < jsonarray.length(); i++) {

                                JSONObject jsonobject = jsonarray.getJSONObject(i);

                                video_id = jsonobject.getString("id");
                                video_image = jsonobject.getString("display_image");
                                video_title = jsonobject.getString("name");
                                view_count = jsonobject.getString("view_count");
                                playlist_duration = jsonobject.getString("playlist_duration");
                                video_size = jsonobject.getString("video_size");


                                // Html.fromHtml strips markup and decodes entities, so the search
                                // filter matches the visible text, while the model keeps the raw
                                // title. Both lists get their entry together after all fields are
                                // read, so a JSONException partway leaves them equal in length,
                                // holding the entries parsed before it.
                                arrayList.add(String.valueOf(Html.fromHtml(video_title)));
                                Subvidemodel a = new Subvidemodel(video_id, video_image, video_title, view_count, playlist_duration, video_size);
                                movieList.add(a);

                        }
                    }
                } catch (JSONException e) {

                    e.printStackTrace();
                }


            }

            return null;
        }

        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {


                // Comparing from the literal sends a null status, from a missing response, to the
                // No Data branch instead of throwing.
                if ("success".equals(status)) {


                    mAdapter = new MyArrayAdapter(getActivity(), 1, arrayList);
                    subjectlistv.setAdapter(mAdapter);

                    // Each keystroke re-runs the ArrayAdapter filter with the whole current text;
                    // empty text brings back every title.
                    etSearchbox.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {

                            SubscribevideoFragment.this.mAdapter.getFilter().filter(cs);   //.filter is used to search in array adapter

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start,
                                                      int count, int after) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {


                        }

                    });
                } else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * ArrayAdapter over the title strings. getItem follows the filtered rows, while each row's
     * details come from movieList through the matching entry in the unfiltered list.
     */
    private class MyArrayAdapter extends ArrayAdapter<String> {
        /**
         * Holds the list passed to the constructor, which here is the fragment's own arrayList,
         * and shadows that field inside the adapter.
         */
        ArrayList<String> arrayList;
        private LayoutInflater mInflater;

        public MyArrayAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            mInflater = LayoutInflater.from(context);
            arrayList = objects;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent holder;

            // Rows are recycled: a new row is inflated and its views cached in a ListContent tag
            // only when no old row is passed in.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.subvideo_list_row, null);
                holder = new ListContent();
                holder.img = (ImageView) convertView.findViewById(R.id.title);
                holder.genre = (TextView) convertView.findViewById(R.id.genre);
                holder.year = (TextView) convertView.findViewById(R.id.year);
                holder.txtduration = (TextView) convertView.findViewById(R.id.txtduration);
                holder.txtsize = (TextView) convertView.findViewById(R.id.txtsize);

                convertView.setTag(holder);
            } else {
                holder = (SubscribevideoFragment.ListContent) convertView.getTag();
            }


            try {

                // After filtering, position refers to the filtered rows and cannot index movieList
                // directly. The same title entry is looked up in the full list instead, so rows
                // with duplicate titles keep their own index. A title that is not found gives
                // -1, and the resulting exception is caught below, leaving the row unfilled.
                final String rowtitle = getItem(position);
                final int index1 = Utils.indexOfSame(arrayList, rowtitle);

                Glide.with(getContext()).load(movieList.get(index1).getGenre()).transform(new com.bumptech.glide.load.resource.bitmap.BitmapTransformation[]{new CircleTransform(getContext())}).into(holder.img);


                holder.genre.setText("" + movieList.get(index1).getYear());


                // Size is shown only for a value that is non-null, not the text "null" and not
                // empty. Otherwise the view is emptied and hidden, which also clears a value left
                // over from a recycled row.
                if (movieList.get(index1).getVideo_size() != null && !TextUtils.equals(movieList.get(index1).getVideo_size(), "null") && !TextUtils.isEmpty(movieList.get(index1).getVideo_size())) {

                    holder.txtsize.setText(movieList.get(index1).getVideo_size());
                    holder.txtsize.setVisibility(View.VISIBLE);

                } else {

                    holder.txtsize.setText("");
                    holder.txtsize.setVisibility(View.GONE);

                }

                // Same check for the duration, which is shown with " mins." appended; for example
                // "45" becomes "45 mins.".
                if (movieList.get(index1).getPlaylist_duration() != null && !TextUtils.equals(movieList.get(index1).getPlaylist_duration(), "null") && !TextUtils.isEmpty(movieList.get(index1).getPlaylist_duration())) {

                    holder.txtduration.setText(movieList.get(index1).getPlaylist_duration() + " mins.");
                    holder.txtduration.setVisibility(View.VISIBLE);

                } else {

                    holder.txtduration.setText("");
                    holder.txtduration.setVisibility(View.GONE);

                }

                // A new listener is set on every bind so the click uses this row's current index1,
                // not the one from the row's earlier use.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Clears the selected video id and the detail page name, then stores the
                        // model's title value as the video id for the next screen.
                        sessionManager.setSavedSelectedvideoid("");
                        sessionManager.setSavedDetailpageName("");
                        sessionManager.setSavedVideoId(movieList.get(index1).getTitle());

                        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                        Testseriesfragement myFragment = new Testseriesfragement();

                        // commit() schedules the transaction instead of running it at once, so the
                        // arguments set below are attached before the new fragment starts.
                        FragmentTransaction txn = activity.getSupportFragmentManager().beginTransaction();
                        txn.replace(R.id.frame_layout, myFragment);
                        txn.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        txn.addToBackStack("tag");
                        txn.commit();


                        Bundle bundle = new Bundle();
                        bundle.putString("4", movieList.get(index1).getYear());
                        bundle.putString("subvideoid", movieList.get(index1).getTitle());
                        bundle.putString("contains key", "4");

                        myFragment.setArguments(bundle);
                        // Clearing the search text fires the watcher, which resets the filter to
                        // the full title list.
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
     * View holder cached in each row's tag so getView skips findViewById on recycled rows.
     */
    static class ListContent {
        ImageView img;
        public TextView genre;
        public TextView year;
        public TextView txtduration;
        public TextView txtsize;

    }
}
