/*
 * Shows the signed-in user's study packages as a list built from two web service calls made one
 * after the other. onCreateView starts MystudypkgTask when a connection is present, and its
 * onPostExecute starts MyallstudypkgTask, so rows from the second call are appended after those of
 * the first. Both tasks fill six parallel lists with one value per entry at the same index.
 * MyArrayAdapter reads those lists by position to show a title and expiry. On click it opens
 * either the PDF viewer or the package screen, depending on whether the row's subject and chapter
 * ids are the string "null".
 */
package com.symeno;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list fields below are cleared and read only on the main thread (onPreExecute, onPostExecute,
 * getView) and filled in doInBackground, and index i of every list describes the same row.
 */
public class Mysubstudypkgfragement extends Fragment {
    ProgressBar progressBar;
    ListView subjectlistv;
    /**
     * Holds the "filepath" value for rows from the first call and the "class_id" value for rows
     * from the second, so its meaning depends on the row's origin.
     */
    ArrayList<String> pdffilearr = new ArrayList<String>();
    ArrayList<String> pdffilenamearr = new ArrayList<String>();
    /**
     * Subject ids per row; the first call always stores the string "null" here, which the click
     * handler uses to pick the PDF viewer.
     */
    ArrayList<String> mystudypkgsubidarr = new ArrayList<String>();
    ArrayList<String> mystudypkgchpteridarr = new ArrayList<String>();
    /**
     * Expiry text per row; an empty string hides the expiry label and leaves the row without a
     * click listener.
     */
    ArrayList<String> exponarr = new ArrayList<>();
    /**
     * The entry's "id" value; only the PDF viewer branch passes it on, as "study_id".
     */
    ArrayList<String> studyidarr = new ArrayList<>();
    SessionManager sessionManager;
    /**
     * DEVICEID is the ANDROID_ID of the device and is sent with both requests alongside the saved
     * user id and key.
     */
    String DEVICEID, PACKAGE_NAME;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_mystudypkg, null);
        // The screen is locked to portrait each time the view is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        subjectlistv = (ListView) view.findViewById(R.id.listv);
        progressBar = (ProgressBar) view.findViewById(R.id.progressBar1);
        // Without a connection no task runs, so the list keeps its inflated state and only the
        // no-internet dialog appears.
        boolean IsInternet = Utils.isInternetConnected(getContext());
        if (IsInternet) {
            // Starts the two-step load; the second task is launched from this task's
            // onPostExecute, not from here.
            new MystudypkgTask().execute();

        } else

        {
            CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
        }
        return view;
    }

    /**
     * First step: loads the user's plain study files, then hands over to MyallstudypkgTask
     * whatever the outcome of its own request.
     */
    private class MystudypkgTask extends AsyncTask<String, String, String> {
        String status, video_image, video_id, pdfpath;

        /**
         * Starts empty for each task instance and is only overwritten when an entry has
         * "expires_on", so a row without that key gets whatever value the task last read.
         */
        String exp_on = "";

        @Override
        protected void onPreExecute() {

            // All six lists are cleared together so a repeated load does not append duplicates and
            // every index stays aligned; only this first task clears, because the second one must
            // append to these results.
            pdffilearr.clear();
            pdffilenamearr.clear();
            mystudypkgsubidarr.clear();
            mystudypkgchpteridarr.clear();
            exponarr.clear();
            studyidarr.clear();
            // The list is hidden and the spinner shown until the second task's onPostExecute swaps
            // them back.
            subjectlistv.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("user_id",
                    sessionManager.getSavedUserId());
            parameters.put("user_key",
                    sessionManager.getSavedUserKey());
            parameters.put("device_id", DEVICEID);
            // Sends the saved user id, user key and device id; a null response simply adds no
            // rows.
            String resultresponse = webreq.makeWebServiceCall("https://www.learning-portal.example/service_app/my_studypack.php", 2, parameters);
            System.out.println("Mystudypkg parameter >>>>>>>>>>> " + parameters);
            System.out.println("Mystudypkgresponse>>>>>>>>>>> " + resultresponse);
            if (resultresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(resultresponse);
                    status = jobj.getString("status");
                    // Any status other than "success" adds no rows, and the chain still continues
                    // to the second call.
                    if (status.equals("success")) {
                        JSONArray jsonarray = jobj.getJSONArray("datatwo");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json_data = jsonarray.getJSONObject(i);
                            // Every getString here throws JSONException if a key is missing, which
                            // happens before any add, so an entry is either added to all six lists
                            // or to none.
                            video_id = json_data.getString("id");
                            video_image = json_data.getString("displayname");
                            pdfpath = json_data.getString("filepath");
                            if (json_data.has("expires_on")) {
                                exp_on = json_data.getString("expires_on");
                            }

                            // One value per list per entry keeps the parallel lists the same
                            // length; with two entries each list grows by two.
                            pdffilearr.add(pdfpath);
                            pdffilenamearr.add(video_image);
                            // "null" marks a plain PDF entry without subject/chapter
                            mystudypkgsubidarr.add("null");

                            mystudypkgchpteridarr.add("null");
                            exponarr.add(exp_on);
                            studyidarr.add(video_id);

                        }

                    }

                } catch (JSONException e) {
                    // A parse error stops the loop, but entries already added stay in the lists
                    // and the second task still runs.
                    e.printStackTrace();

                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Chaining here makes the second request start only after the first has finished, so
            // the adapter is built once from the combined rows.
            new MyallstudypkgTask().execute();
        }

    }

    /**
     * Second step: loads named package modules with subject and chapter ids and appends them to
     * the lists the first task filled.
     */
    private class MyallstudypkgTask extends AsyncTask<String, String, String> {
        String status, class_id, video_image, video_id, subject_id, chapter_id;
        String exp_on = "";

        /**
         * Left empty on purpose, since clearing here would drop the rows the first task just
         * added.
         */
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("user_id",
                    sessionManager.getSavedUserId());
            parameters.put("user_key",
                    sessionManager.getSavedUserKey());
            parameters.put("device_id", DEVICEID);
            String resultresponse = webreq.makeWebServiceCall("https://www.learning-portal.example/service_app/my_allstudypackagenames.php", 2, parameters);
            System.out.println("MyAllstudypkg  parameter  >>>>>>>>>>>  " + parameters);

            System.out.println("MyAllstudypkgresponse>>>>>>>>>>> " + resultresponse);
            if (resultresponse != null) {
                try {
                    JSONObject jobj = new JSONObject(resultresponse);
                    status = jobj.getString("status");
                    if (status.equals("success")) {
                        JSONArray jsonarray = jobj.getJSONArray("datatwo");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json_data = jsonarray.getJSONObject(i);
                            video_id = json_data.getString("id");
                            // "modules_item_name" becomes the row title, and the class, subject
                            // and chapter ids drive the package screen on click.
                            video_image = json_data.getString("modules_item_name");
                            class_id = json_data.getString("class_id");
                            subject_id = json_data.getString("subject_id");
                            chapter_id = json_data.getString("chapter_id");
                            if (json_data.has("expires_on")) {
                                exp_on = json_data.getString("expires_on");
                            }
                            // The class id is stored in the slot the first task uses for file
                            // paths; the click handler later saves it with setSavedSelectedSubid.
                            pdffilearr.add(class_id);
                            pdffilenamearr.add(video_image);
                            mystudypkgsubidarr.add(subject_id);
                            mystudypkgchpteridarr.add(chapter_id);
                            exponarr.add(exp_on);
                            studyidarr.add(video_id);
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
                // Emptiness is judged on the combined rows of both calls; for example, if neither
                // call returns an entry, only the toast is shown.
                if (pdffilenamearr.isEmpty()) {
                    showCustomDialogNodata(getActivity(), "You haven't subscribed to any package.  Please subscribe.");

                } else {

                    // Create the adapter to convert the array to views
                    MyArrayAdapter adapter = new MyArrayAdapter(
                            getActivity());

                    // Attach the adapter to a ListView
                    subjectlistv.setAdapter(adapter);

                }
                // The list is made visible in both branches, so an empty result shows an empty
                // list once the spinner is gone.
                subjectlistv.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            } catch (Exception e) {
                // Any exception in this block, such as from a detached fragment, is only printed,
                // and the spinner may stay visible.
                e.printStackTrace();
            }
        }
    }

    /**
     * The adapter keeps no data of its own; it reads the fragment's lists directly, so its count
     * and rows follow whatever those lists hold.
     */
    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        /**
         * Four colour resources repeated in the same order for the whole array.
         */
        int[] imagearray = {R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen
        };

        /**
         * Only the inflater is kept; the context is not stored.
         */
        public MyArrayAdapter(FragmentActivity context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            // The row count is taken from the name list, which has the same length as the other
            // five lists.
            return pdffilenamearr.size();
        }

        public Object getItem(int position) {
            // Returns the position itself rather than a row object, so callers must index the
            // lists with it.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {


            ListContent holder = null;
            // A new row view is inflated only when none is recycled, and its child views are
            // cached in a ListContent tag so recycled rows skip the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.mystudylist_item, null);
                holder = new ListContent();
                holder.name = (TextView) convertView
                        .findViewById(R.id.titletv);
                holder.exptv = (TextView) convertView.findViewById(R.id.exptv);
                holder.ll_main = (LinearLayout) convertView.findViewById(R.id.ll_main);
                holder.card_view = (CardView) convertView.findViewById(R.id.card_view);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }

            try {
                holder.name.setText("" + pdffilenamearr.get(position));
                // An empty expiry hides the label and takes neither branch that attaches a click
                // listener.
                if (!exponarr.get(position).equals("")) {
                    holder.exptv.setVisibility(View.VISIBLE);
                    String dateStart = Utils.getDateTime();
                    // The result of Utils.getCountOfDays for the current time and the row's expiry
                    // is parsed as an int; 0 or more counts as active and below 0 as expired, and
                    // a non-numeric result throws into the catch below.
                    int i = Integer.parseInt(Utils.getCountOfDays(dateStart, exponarr.get(position)));
                    if (i >= 0) {
                        holder.exptv.setText("Expires On : " + FormatDate.parseDateToddMMyyyy(exponarr.get(position)));

                        // Only active rows get a listener here; expired rows only get the
                        // "(expired)" label.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                                // Rows built by MystudypkgTask carry "null" as subject and chapter
                                // id and open the PDF viewer. All other rows open the package screen.
                                if (mystudypkgsubidarr.get(position).equals("null") && mystudypkgchpteridarr.get(position).equals("null")) {

                                    // The click context must be an AppCompatActivity that has a
                                    // frame_layout container, or the cast fails.
                                    android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                                    ViewsubscribepdffFragment pdf = new ViewsubscribepdffFragment();

                                    FragmentTransaction fragmentTransaction = activity
                                            .getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(
                                            R.id.frame_layout,
                                            pdf);
                                    // TRANSIT_FRAGMENT_OPEN
                                    fragmentTransaction
                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    // Added to the back stack so Back returns to this list.
                                    fragmentTransaction
                                            .addToBackStack("tag");
                                    fragmentTransaction.commit();
                                    // The viewer receives the file path, display name, the "null"
                                    // ids and the study id for this position.
                                    Bundle args = new Bundle();
                                    args.putString("viewpdffile",
                                            pdffilearr.get(position));
                                    args.putString("viewfilename",
                                            pdffilenamearr.get(position));
                                    args.putString("studypksubjectid",
                                            mystudypkgsubidarr.get(position));
                                    args.putString("studypkchapterid",
                                            mystudypkgchpteridarr.get(position));
                                    args.putString("study_id",
                                            studyidarr.get(position));
                                    pdf.setArguments(args);

                                } else {
                                    // Subject, chapter and class id are saved in the
                                    // SessionManager before the package screen opens, in addition
                                    // to being passed as arguments.
                                    sessionManager.setSavedMystudypackSubjectid(mystudypkgsubidarr.get(position));
                                    sessionManager.setSavedMystudypackChapterid(mystudypkgchpteridarr.get(position));
                                    sessionManager.setSavedSelectedSubid(pdffilearr.get(position));

                                    android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                                    SubscribeStudypkgFragment pdf = new SubscribeStudypkgFragment();

                                    FragmentTransaction fragmentTransaction = activity
                                            .getSupportFragmentManager().beginTransaction();
                                    fragmentTransaction.replace(
                                            R.id.frame_layout,
                                            pdf);
                                    // TRANSIT_FRAGMENT_OPEN
                                    fragmentTransaction
                                            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    fragmentTransaction
                                            .addToBackStack("tag");
                                    fragmentTransaction.commit();
                                    Bundle args = new Bundle();
                                    args.putString("viewpdffile",
                                            pdffilearr.get(position));
                                    args.putString("viewfilename",
                                            pdffilenamearr.get(position));
                                    args.putString("studypksubjectid",
                                            mystudypkgsubidarr.get(position));
                                    args.putString("studypkchapterid",
                                            mystudypkgchpteridarr.get(position));
                                    // Unlike the PDF branch, no "study_id" argument is passed to
                                    // the package screen.
                                    pdf.setArguments(args);
                                }

                            }

                        });

                    } else {
                        // A negative day count keeps the formatted date but appends "(expired)".
                        holder.exptv.setText("Expires On : " + FormatDate.parseDateToddMMyyyy(exponarr.get(position)) + " (expired)");

                    }
                } else {
                    holder.exptv.setVisibility(View.GONE);
                }
                // Every row gets a white card background, whatever its position.
                holder.card_view.setCardBackgroundColor(getResources().getColor(R.color.white));

            } catch (Exception e) {
                // Errors while binding a row are only printed, so the row can stay partly filled.
                e.printStackTrace();
            }
            return convertView;
        }


    }

    /**
     * Caches a row's child views so that recycled rows skip repeated lookups.
     */
    static class ListContent {
        TextView name, exptv;
        LinearLayout ll_main;
        CardView card_view;
    }


    /**
     * Shows the given message as a short toast with the given activity as context.
     */
    public static void showCustomDialogNodata(Activity activity, String msg1) {
        Toast.makeText(activity, msg1,
                Toast.LENGTH_SHORT).show();

    }


}
