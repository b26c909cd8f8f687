/*
 * Shows the user's notifications as a tappable list and opens the matching content screen for each
 * one. onCreateView sets up the header on the hosting MainActivity, finds the views and, when
 * online, starts ViewnotificationTask. The task clears the shared notificationmodelArrayList on
 * the main thread, fills it from the web service's JSON "data" array in the background, then
 * switches between the list and no-data layouts and attaches MyArrayAdapter. The adapter reads
 * that same list by position, and a row tap stores ids in SessionManager before replacing
 * frame_layout with a fragment chosen by the item's type.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symeno.model.Notificationmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Notificationfragement extends Fragment {
    /**
     * Written by ViewnotificationTask, which clears and refills it, and read by MyArrayAdapter by
     * position; the adapter is only attached in onPostExecute, after the background fill has
     * finished.
     */
    ArrayList<Notificationmodel> notificationmodelArrayList = new ArrayList<>();

    LinearLayout llnotification, llnodata;
    ListView subjectlistv;

    /**
     * DEVICEID holds the Android ID read in onCreateView and sent as device_id with the
     * notifications request.
     */
    String PACKAGE_NAME, DEVICEID;
    SessionManager sessionManager;
    String orderprice, orderno, orderid;

    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View view = layoutInflater.inflate(R.layout.fragment_notification, null);

        // Requests portrait orientation on the hosting activity, not just on this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sessionManager = new SessionManager(getActivity());
        // The header calls that follow cast getContext() to MainActivity, so this fragment only
        // works when hosted by that activity.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
        // Any saved language other than exactly "Hindi" gets the English title.
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((MainActivity) getContext()).titletv.setText("नोटफकैशन");
        } else {
            ((MainActivity) getContext()).titletv.setText("Notifications");
        }

        subjectlistv = (ListView) view.findViewById(R.id.listv);
        llnotification = (LinearLayout) view.findViewById(R.id.llnotification);
        llnodata = (LinearLayout) view.findViewById(R.id.llnodata);

        // Without a connection no task runs, so the list stays empty and the layouts keep the
        // visibility set in the XML.
        if (Utils.isInternetConnected(getActivity())) {
            new ViewnotificationTask().execute();
        } else {
            CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
        }
        return view;
    }

    /**
     * View holder that is stored in each row's tag so recycled rows skip the findViewById lookups.
     */
    static class ListContent {

        TextView datetxt;
        TextView timetxt;
        TextView desctxt;
        TextView titletxt;
    }

    /**
     * Expects "yyyy-MM-dd HH:mm:ss" input; the "H" pattern has no zero padding, so a time part of
     * 09:05:00 gives "9:05" and 14:30:00 gives "14:30". Returns null when parsing fails.
     */
    public String parseDateToHHmm(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("H:mm");
        try {
            return simpleDateFormat2.format(simpleDateFormat.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same input format as parseDateToHHmm, but returns the zero-padded day, month and four-digit
     * year separated by slashes, or null when parsing fails.
     */
    public String parseDateToddMMyyyy(String str) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("dd/MM/yyyy");
        try {
            return simpleDateFormat2.format(simpleDateFormat.parse(str));
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Builds one row per entry in notificationmodelArrayList and attaches the tap navigation for
     * that entry.
     */
    private class MyArrayAdapter extends BaseAdapter {


        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return notificationmodelArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the model; getView reads the list directly
            // and never calls this.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent holder;
            // A null convertView means a new row must be inflated and given a holder; otherwise
            // the recycled row's holder is reused from its tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_notification, null);
                holder = new ListContent();
                holder.titletxt = (TextView) convertView.findViewById(R.id.titletxt);
                holder.desctxt = (TextView) convertView.findViewById(R.id.desctxt);
                holder.timetxt = (TextView) convertView.findViewById(R.id.timetxt);
                holder.datetxt = (TextView) convertView.findViewById(R.id.datetxt);

                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            // Any exception while binding is logged and the row is still returned, so a recycled
            // row can keep text from its previous item.
            try {

                // The "" + concatenation turns a null value, including a null from the date
                // helpers, into the text "null" rather than failing.
                holder.titletxt.setText("" + notificationmodelArrayList.get(position).getTitle());
                holder.desctxt.setText("" + notificationmodelArrayList.get(position).getDescription());
                holder.datetxt.setText("" + parseDateToddMMyyyy(notificationmodelArrayList.get(position).getNote_date()));
                holder.timetxt.setText("" + parseDateToHHmm(notificationmodelArrayList.get(position).getNote_date()));

                // The listener is set again on every bind so a recycled row navigates using its
                // current position, not the one it was first built for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The exam id is stored before the type is checked, so a type that matches
                        // none of the branches below still updates the saved category but opens
                        // nothing.
                        sessionManager.setSavedCategoryId(notificationmodelArrayList.get(position).getExm_id());
                        if (notificationmodelArrayList.get(position).getType().equals("video")) {
                            sessionManager.setSavedSubjectId("0");
                            Fragment_video_lectures fmt = new Fragment_video_lectures();
                            // Each branch replaces frame_layout and adds the transaction to the
                            // back stack, so pressing back returns to this notification list.
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fmt);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            // commit() only schedules the transaction on the main thread, so
                            // arguments set right after it are already attached when the new
                            // fragment is created.
                            Bundle bundle = new Bundle();
                            bundle.putString("6", "6");
                            bundle.putString("contains key", "6");
                            fmt.setArguments(bundle);

                        } else if (notificationmodelArrayList.get(position).getType().equals("study_package")) {
                            sessionManager.setSavedSubjectId("0");
                            Fragment_study_lectures fmt = new Fragment_study_lectures();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fmt);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle bundle = new Bundle();
                            bundle.putString("6", "6");
                            bundle.putString("contains key", "5");
                            fmt.setArguments(bundle);

                        } else if (notificationmodelArrayList.get(position).getType().equals("test_series")) {

                            // Test series resets both the saved chapter and subject ids to "0" and
                            // passes "home" under key "3".
                            Testseriesfragement fmt = new Testseriesfragement();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fmt);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle bundle = new Bundle();
                            bundle.putString("3", "home");
                            sessionManager.setSavedChapterId("0");
                            sessionManager.setSavedSubjectId("0");
                            bundle.putString("contains key", "3");
                            fmt.setArguments(bundle);

                        } else if (notificationmodelArrayList.get(position).getType().equals("notes")) {
                            // Notes, solved papers, sample papers, question banks and NCERT
                            // solutions all open NcertListFragment and differ only in the bundle
                            // keys and values they pass and in which session ids they reset.
                            sessionManager.setSavedChapterId("0");
                            sessionManager.setSavedSubjectId("0");
                            NcertListFragment fmt = new NcertListFragment();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fmt);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle bundle = new Bundle();
                            bundle.putString("6", "6");
                            bundle.putString("contains key", "6");
                            bundle.putString("download key", "5");
                            fmt.setArguments(bundle);

                        } else if (notificationmodelArrayList.get(position).getType().equals("solved_paper")) {
                            sessionManager.setSavedChapterId("0");
                            sessionManager.setSavedSubjectId("0");
                            NcertListFragment fmt = new NcertListFragment();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fmt);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle bundle = new Bundle();
                            // Passes the currently saved category name rather than a fixed value
                            // under key "7".
                            bundle.putString("7", sessionManager.getSavedCategoryName());
                            bundle.putString("contains key", "7");
                            bundle.putString("download key", "10");
                            fmt.setArguments(bundle);
                        } else if (notificationmodelArrayList.get(position).getType().equals("sample_paper")) {
                            NcertListFragment fmt = new NcertListFragment();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fmt);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle bundle = new Bundle();
                            // The category name is read before the chapter and subject ids are
                            // reset; these session writes still happen within this click, before
                            // the scheduled transaction runs.
                            bundle.putString("4", sessionManager.getSavedCategoryName());
                            sessionManager.setSavedChapterId("0");
                            sessionManager.setSavedSubjectId("0");
                            bundle.putString("contains key", "4");
                            bundle.putString("download key", "6");
                            fmt.setArguments(bundle);

                        } else if (notificationmodelArrayList.get(position).getType().equals("question_bank")) {
                            sessionManager.setSavedChapterId("0");
                            sessionManager.setSavedSubjectId("0");
                            NcertListFragment fmt = new NcertListFragment();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fmt);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle bundle = new Bundle();
                            bundle.putString("5", "5");
                            bundle.putString("contains key", "5");
                            bundle.putString("download key", "7");
                            fmt.setArguments(bundle);
                        } else if (notificationmodelArrayList.get(position).getType().equals("ncert_solution")) {
                            sessionManager.setSavedChapterId("0");
                            sessionManager.setSavedSubjectId("0");
                            NcertListFragment fmt = new NcertListFragment();
                            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                            fragmentTransaction.replace(R.id.frame_layout, fmt);
                            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            Bundle bundle = new Bundle();
                            bundle.putString("8", "8");
                            bundle.putString("contains key", "8");
                            bundle.putString("download key", "9");
                            fmt.setArguments(bundle);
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
     * Fetches notifications off the main thread and stores the outcome in fields that
     * onPostExecute reads afterwards.
     */
    private class ViewnotificationTask extends AsyncTask<String, String, String> {
        /**
         * o_status stays null when the response is null or the JSON fails before "status" is read,
         * and onPostExecute then shows the no-data layout.
         */
        String o_status;
        String title, description, note_date, pages, exm_id, type, id;

        int sum = 0;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before the background work starts, so the list is emptied
            // before the background fill and never collects duplicates across repeated runs.
            Customprogress.showPopupProgressSpinner(getContext(), true);
            notificationmodelArrayList.clear();
        }

        @Override
        protected String doInBackground(String... args) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<String, String>();
            // Posts the saved user id and key together with the device id; what comes back is a
            // JSON object with "status" and a "data" array.
            hashMap.put("user_id", sessionManager.getSavedUserId());
            hashMap.put("user_key", sessionManager.getSavedUserKey());
            hashMap.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/notifications.php", 2, hashMap);

            // A null response skips parsing, leaving the list empty and o_status null.
            if (response != null) {
                try {

                    JSONObject object = new JSONObject(response);
                    // status is read before "data", so a response with "status":"success" but no
                    // "data" array still shows the list layout, with an empty list.
                    o_status = object.getString("status");
                    JSONArray array = object.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        // Every key must be present; a missing one throws JSONException, which
                        // ends the loop, and items already added before that entry stay in the
                        // list.
                        title = jsonObject.getString("title");
                        description = jsonObject.getString("description");
                        note_date = jsonObject.getString("note_date");
                        pages = jsonObject.getString("pages");
                        exm_id = jsonObject.getString("exm_id");
                        type = jsonObject.getString("type");
                        id = jsonObject.getString("id");

                        Notificationmodel mycartmodel = new Notificationmodel(title, description, note_date, pages, exm_id, type, id);
                        notificationmodelArrayList.add(mycartmodel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The return value is unused; results travel through o_status and the shared list
            // instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the spinner before anything else so it closes even if the layout updates below
            // throw.
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                // A null o_status is treated like any other non-success status and shows the
                // no-data layout.
                if ("success".equals(o_status)) {
                    llnotification.setVisibility(View.VISIBLE);
                    llnodata.setVisibility(View.GONE);
                } else {
                    llnotification.setVisibility(View.GONE);
                    llnodata.setVisibility(View.VISIBLE);
                }
                // The adapter is attached in both branches, so whatever was parsed is bound even
                // when the no-data layout is showing; exceptions in this block are swallowed.
                MyArrayAdapter subjectAdapter = new MyArrayAdapter(getActivity());
                subjectlistv.setAdapter(subjectAdapter);
            } catch (Exception e) {
            }
        }
    }
}
