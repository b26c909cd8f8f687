/*
 * Lists the signed-in user's subscribed test series and opens a chosen one that has not expired.
 * onCreateView locks the screen to portrait, reads the device's ANDROID_ID and, if a connection is
 * found, starts MytestpkgTask. onPreExecute clears six parallel lists and shows the progress bar,
 * doInBackground posts the user id, user key and device id and fills the lists from the response's
 * "datatwo" array, and onPostExecute attaches MyArrayAdapter or shows a toast. The adapter reads
 * every list by row index, so index i in each list must describe the same item. Clicking a row
 * stores its ids in SessionManager and swaps SubscribetestseriesFragment into frame_layout.
 */
package com.symeno;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Mysubtestfragement extends android.support.v4.app.Fragment {

    ListView subjectlistv;
    ProgressBar progressBar;

    /**
     * These six lists run in parallel: one entry per JSON item is added to each of them. getCount
     * uses only the size of testfilenamearr, so the other lists must be at least as long.
     */
    ArrayList<String> testclassidarr =new ArrayList<String>();
    ArrayList<String> testsubjectidarr =new ArrayList<String>();
    ArrayList<String> testchapteridarr =new ArrayList<String>();
    ArrayList<String> testproductidarr =new ArrayList<String>();
    ArrayList<String> testfilenamearr =new ArrayList<String>();
    /**
     * Holds the raw expires_on text for each item. An empty string hides the expiry label and
     * leaves that row without a click listener.
     */
    ArrayList<String> exponarr =new ArrayList<String>();

    SessionManager sessionManager;
    /**
     * DEVICEID is set in onCreateView before the task starts and is sent as the device_id
     * parameter.
     */
    String DEVICEID, PACKAGE_NAME;

    /**
     * Shows the message as a short toast. onPostExecute calls it when the response status is
     * anything other than "success", including no status at all.
     */
    public static void showCustomDialogNodata(Activity activity, String message) {
        Toast.makeText(activity, message,Toast.LENGTH_SHORT).show();
    }

    @SuppressLint("InflateParams")
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_mytest, null);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sessionManager =new SessionManager(getContext());

        // ANDROID_ID is read on the main thread here so that doInBackground only reads a field.
        DEVICEID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);

        subjectlistv = (ListView) view.findViewById(R.id.listv);
        progressBar=(ProgressBar)view.findViewById(R.id.progressBar1);

        boolean isinternet = Utils.isInternetConnected(getContext());
        // When there is no connection the task never runs, the lists stay empty and only the
        // no-internet alert is shown.
        if (isinternet) {
            new MytestpkgTask().execute();
        } else {
            CustomAlertdialog.createDialog(getContext(),getString(R.string.no_internet));
        }
        return view;
    }

    /**
     * Row view holder, stored as the row's tag so a recycled row can reuse its views without
     * calling findViewById again.
     */
    static class ListContent {

        private TextView name;
        private TextView exptv;
        public  CardView card_view;

    }

    private class MyArrayAdapter extends BaseAdapter {

        int imagearray[] = {R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink,
                R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue,
                R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow,
                R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink,
                R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue,
                R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow,
                R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink,
                R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue,
                R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow,
                R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink,
                R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue,
                R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow,
                R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink,
                R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue,
                R.color.listyellow, R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow,
                R.color.listgreen, R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen,
                R.color.listpink, R.color.listblue, R.color.listyellow, R.color.listgreen, R.color.listpink,
                R.color.listblue, R.color.listyellow, R.color.listgreen
        };

        private LayoutInflater mInflater;

        /**
         * The inflater comes from the activity that onPostExecute passes in.
         */
        public MyArrayAdapter(@NonNull android.support.v4.app.FragmentActivity activity) {
            mInflater = LayoutInflater.from(activity);

        }

        public int getCount() {
            return testfilenamearr.size();
        }

        /**
         * Returns the index itself, not the row's data; the data is read from the lists by that
         * same index.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("InflateParams")
        public View getView(int position, View convertView, ViewGroup parent) {

            final ListContent holder;
            // A null convertView means no recycled row is available, so a new row is inflated and
            // its holder is built once.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.mytestlist_item, null);
                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.titletv);
                holder.exptv = (TextView) convertView.findViewById(R.id.exptv);
                holder.card_view =(CardView)convertView.findViewById(R.id.card_view);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            try {
                holder.name.setText("" + testfilenamearr.get(position));
                // a recycled row must not keep the click listener of the row it showed before
                convertView.setOnClickListener(null);
                // Rows with an empty expiry hide the label and stay unclickable, because the
                // listener was cleared above.
                if (!exponarr.get(position).equals("")) {

                    holder.exptv.setVisibility(View.VISIBLE);

                    // Counts the days from the current date-time to the expiry, and parseInt turns
                    // that text into a number. A non-numeric result throws, and the catch below
                    // ends the row's setup.
                    String expdays = Utils.getCountOfDays(Utils.getDateTime(), exponarr.get(position));
                    int expdaysint = Integer.parseInt(expdays);

                    // A count of 0 or more keeps the row open. For example "5" gives 5, so the row
                    // shows the date and gets a listener. A count of "-2" takes the else branch:
                    // the label gains " (expired)" and no listener is set.
                    if (expdaysint >= 0) {

                        holder.exptv.setText("Expires On : "+FormatDate.parseDateToddMMyyyy(exponarr.get(position)));

                        convertView.setOnClickListener(new View.OnClickListener() {

                            public void onClick(View v) {

                                // The listener captures this row's position. The ids are written
                                // to SessionManager before the next fragment opens so that it can
                                // read them.
                                sessionManager.setSavedSelectedSubid(testclassidarr.get(position));
                                sessionManager.setSavedSubscriptionchapterid(testchapteridarr.get(position));
                                sessionManager.setSavedSubscriptionsubjectid(testsubjectidarr.get(position));
                                sessionManager.setSavedSelectedvideoid(testproductidarr.get(position));
                                // Builds a slug for the title. For example "Class 10 Physics Test
                                // Series" first loses " Test Series" and then has its spaces
                                // turned into hyphens, giving "Class-10-Physics".
                                sessionManager.setSavedSubscriptiontesttitle(testfilenamearr.get(position).replace(" Test Series","").replace(" ","-"));

                                android.support.v7.app.AppCompatActivity act=(android.support.v7.app.AppCompatActivity)v.getContext();
                                SubscribetestseriesFragment assessmentfrag = new SubscribetestseriesFragment();
                                FragmentTransaction ft = act.getSupportFragmentManager().beginTransaction();
                                ft.replace(R.id.frame_layout, assessmentfrag);
                                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                // Adding the transaction to the back stack means the Back button
                                // returns to this list.
                                ft.addToBackStack("tag");
                                ft.commit();

                                Bundle bundle = new Bundle();
                                // The new fragment receives the unchanged title and the class id
                                // under the keys viewfilename and subid.
                                bundle.putString("viewfilename", testfilenamearr.get(position));
                                bundle.putString("subid", testclassidarr.get(position));
                                assessmentfrag.setArguments(bundle);

                            }
                        });

                    }else {
                        holder.exptv.setText("Expires On : "+FormatDate.parseDateToddMMyyyy(exponarr.get(position)) +" (expired)");
                    }
                }else{
                    holder.exptv.setVisibility(View.GONE);
                }

                // Every row gets a white card, whether or not it has expired.
                holder.card_view.setCardBackgroundColor(getResources().getColor(R.color.white));

            } catch(Exception e){
                // Any exception while filling a row is printed, and the row is returned with
                // whatever was set before the failure.
                e.printStackTrace();
            }

            return convertView;
        }

    }


    private class MytestpkgTask extends AsyncTask<String, String, String> {

        /**
         * These fields carry state from doInBackground to onPostExecute. status stays null when
         * there is no response or when parsing fails before status is read. exp_on starts empty
         * and changes only when an item has expires_on.
         */
        String status,id, video_id, video_image,chapter_id, subject_id,exp_on="";

        @Override
        protected String doInBackground(String... args) {

            WebRequest webreq = new WebRequest();

            // Making a request to url and getting response
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", sessionManager.getSavedUserId());
            params.put("user_key", sessionManager.getSavedUserKey());
            params.put("device_id", DEVICEID);

            String jsonStr = webreq.makeWebServiceCall("https://www.learnapp.example/service_app/my_testseries.php", 2, params);

            // Prints the raw response to standard output.
            System.out.println("Mytestpkgresponse>>>>>>>>>>> " + jsonStr);

            // A null response skips parsing, so status stays null and onPostExecute shows the
            // toast.
            if (jsonStr != null) {
                try {
                    JSONObject jsonobject = new JSONObject(jsonStr);

                    status=jsonobject.getString("status");

                    // Each getString call below throws if its key is missing. If that happens, the
                    // loop stops, the items read before it stay in the lists and status is already
                    // "success", so those items are still shown.
                    if (status.equals("success")) {
                        JSONArray msg0array = jsonobject.getJSONArray("datatwo");

                        for (int i = 0; i < msg0array.length(); i++) {

                            JSONObject c = msg0array.getJSONObject(i);

                            video_id = c.getString("class_id");
                            video_image = c.getString("modules_item_name");
                            chapter_id = c.getString("chapter_id");
                            subject_id = c.getString("subject_id");
                            id = c.getString("id");
                            if(c.has("expires_on")) {
                                exp_on = c.getString("expires_on");
                            }

                            // All six adds run only after every read has succeeded, so a failing
                            // item adds nothing and the lists stay aligned.
                            testproductidarr.add(id);
                            testchapteridarr.add(chapter_id);
                            testsubjectidarr.add(subject_id);
                            testfilenamearr.add(video_image);
                            testclassidarr.add(video_id);
                            exponarr.add(exp_on);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // The return value is not used; onPostExecute decides by the status field.
            return null;
        }

        @Override
        protected void onPostExecute(String param) {

            try {
                // Putting the constant first means a null status takes the toast branch instead of
                // throwing.
                if ("success".equals(status)) {
                    subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));
                } else {
                    showCustomDialogNodata(getActivity(), "You haven't subscribed to any package.  Please subscribe.");
                }
                // The list is shown and the progress bar hidden in both branches, so an empty
                // result shows an empty list.
                subjectlistv.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);

            }catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            // Runs on the main thread before the request. Clearing the lists here stops a second
            // run from adding duplicates after the old entries.
            testclassidarr.clear();
            testsubjectidarr.clear();
            testchapteridarr.clear();
            testproductidarr.clear();
            testfilenamearr.clear();
            exponarr.clear();

            // The list stays hidden and the progress bar visible until onPostExecute swaps them
            // back.
            subjectlistv.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            super.onPreExecute();
        }

    }

}
