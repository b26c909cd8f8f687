/*
 * Shows the signed-in user's notification inbox inside MainActivity. On view creation it restyles
 * the host's title bar and bottom navigation, then, if a connection is present, starts a
 * background task that posts the session's class id, user id, user key and this device's id to a
 * notification service. The task fills a shared list of models. The UI thread then shows either
 * the list panel or the empty panel, based on the response status, and attaches an adapter that
 * reads that same list. Tapping a row or its view-all label replaces the main frame with a detail
 * fragment that receives the item's image, title and date.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.BottomNotificationmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Inboxfragement extends Fragment {
    String PACKAGE_NAME,DEVICEID;
    String orderid,orderno;
    String orderprice;
    ListView subjectlistv;
    SessionManager sessionManager;
    /**
     * Shared between threads in a fixed order: onPreExecute clears it, doInBackground fills it off
     * the UI thread, and only then does onPostExecute create the adapter that reads it, so the
     * adapter never sees a list that is still filling.
     */
    ArrayList<BottomNotificationmodel> notificationmodelArrayList=new ArrayList<>();
    /**
     * After the task finishes, exactly one of these two panels is visible.
     */
    LinearLayout llnotification,llnodata;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_bottom_notification, null);
        //REQUESTING TO LOCK YOUR SCREEN ORIENTATION
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // getContext() is cast to MainActivity throughout, so this fragment must be hosted by
        // MainActivity or a ClassCastException is thrown.
        sessionManager=new SessionManager(getActivity());
        // The secure ANDROID_ID is read on each view creation and sent by the task as device_id.
        DEVICEID = android.provider.Settings.Secure.getString(getActivity().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
        // Any saved language other than "Hindi" gets the English title; the bottom bar then marks
        // item 0 with the highlighted icon and resets items 1 to 4 to their plain icons.
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((MainActivity) getContext()).titletv.setText("माइ इनबॉक्स");
        } else {
            ((MainActivity) getContext()).titletv.setText("My Inbox");
        }
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.green_bottom_notification);

        subjectlistv=(ListView) view.findViewById(R.id.listv);
        llnotification=(LinearLayout) view.findViewById(R.id.llnotification);
        llnodata=(LinearLayout) view.findViewById(R.id.llnodata);

        // Without a connection only the dialog appears; no task runs, so the list stays empty and
        // both panels keep their layout-defined visibility.
        if (Utils.isInternetConnected(getActivity())) {
            new ViewnotificationTask().execute();
        } else {
            CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
        }

        return view;
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string and keeps only the time, without a leading zero on the
     * hour, e.g. a time part of 09:05:00 gives "9:05". Returns null when parsing fails. Both
     * formats use the default locale and time zone, so no zone shift happens.
     */
    public String parseDateToHHmm(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "H:mm";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    /**
     * Same parsing as above, but keeps only the date part as zero-padded day/month and a
     * four-digit year; the time is dropped, and null is returned on a parse failure.
     */
    public String parseDateToddMMyyyy(String time) {
        String inputPattern = "yyyy-MM-dd HH:mm:ss";
        String outputPattern = "dd/MM/yyyy";
        SimpleDateFormat inputFormat = new SimpleDateFormat(inputPattern);
        SimpleDateFormat outputFormat = new SimpleDateFormat(outputPattern);

        Date date = null;
        String str = null;

        try {
            date = inputFormat.parse(time);
            str = outputFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return str;
    }
    private class ViewnotificationTask extends AsyncTask<String, String, String> {
        int sum=0;
        /**
         * Written in doInBackground and read afterwards on the UI thread; title, image and
         * notf_date are per-item temporaries that end up holding only the last item's values.
         */
        String o_status,title,image,notf_date;
        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("class_id", sessionManager.getSavedCategoryId());
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id",DEVICEID);
            // A null body skips parsing, leaving o_status null, which onPostExecute treats as the
            // no-data case.
            String otp_json = webreq.makeWebServiceCall("https://www.learnsite.example/service_app/get_notification.php", 2, parameter);
            System.out.println("View Notification response>>>>>>>>>>> " + otp_json);
            if (otp_json != null) {
                try {
                    JSONObject jobj_msg = new JSONObject(otp_json);
                    // The status is stored before "data" is read, so if "data" is missing or
                    // malformed the status can still be "success" while the list stays empty.
                    o_status=jobj_msg.getString("status");
                    JSONArray jsonArray=jobj_msg.getJSONArray("data");
                    // Each element must have string keys title, image and notf_date; a missing key
                    // throws, ends the loop and keeps the items already added.
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject menusobj = jsonArray.getJSONObject(j);
                        title = menusobj.getString("title");
                        image = menusobj.getString("image");
                        notf_date = menusobj.getString("notf_date");
                        BottomNotificationmodel subjectModel=new BottomNotificationmodel(title,image,notf_date);
                        notificationmodelArrayList.add(subjectModel);
                    }
                } catch (JSONException je) {
                    je.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Hides the spinner shown in onPreExecute. It comes first so that an exception
            // swallowed below cannot leave the spinner on screen.
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                // Constant-first equals handles a null o_status, which routes to the no-data
                // panel.
                if ("success".equals(o_status)){
                    llnotification.setVisibility(View.VISIBLE);
                    llnodata.setVisibility(View.GONE);
                }else {
                    llnotification.setVisibility(View.GONE);
                    llnodata.setVisibility(View.VISIBLE);
                }
                // The adapter is attached in both cases; in the no-data case it may still hold
                // items parsed before a failure.
                subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));
            }catch (Exception e){

            }
        }

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getContext(), true);
            // Clearing here, on the UI thread before the background fill, stops a rerun from
            // duplicating rows.
            notificationmodelArrayList.clear();
        }
    }

    /**
     * View holder cached in each row's tag, so findViewById runs only when a row is first
     * inflated.
     */
    static class ListContent {
        TextView datetxt,titletxt,txt_view_all;
        ImageView imageview;
    }

    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        public MyArrayAdapter(FragmentActivity secondLink) {
            mInflater = LayoutInflater.from(secondLink);
        }
        public int getCount() {
            return notificationmodelArrayList.size();
        }

        /**
         * Returns the position itself, not the model; callers must index the list themselves.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {
            // Only a null convertView is inflated; recycled rows reuse the holder stored in their
            // tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_bottom_notification, null);
                final Inboxfragement.ListContent listContent = new Inboxfragement.ListContent();
                listContent.datetxt = (TextView) convertView.findViewById(R.id.datetxt);
                listContent.titletxt = (TextView) convertView.findViewById(R.id.titletxt);
                listContent.txt_view_all = (TextView) convertView.findViewById(R.id.txt_view_all);
                listContent.imageview = (ImageView) convertView.findViewById(R.id.imageview);
                convertView.setTag(listContent);
            }
            final Inboxfragement.ListContent listContent = (Inboxfragement.ListContent) convertView.getTag();
            {
                try {
                    // An empty image string hides the image view; Glide is still called for every
                    // row, showing the placeholder until a load completes.
                    if (!notificationmodelArrayList.get(position).getImage().equals("")) {
                        listContent.imageview.setVisibility(View.VISIBLE);
                    } else {
                        listContent.imageview.setVisibility(View.GONE);
                    }
                    Glide.with(getActivity())
                              .load(notificationmodelArrayList.get(position).getImage())
                            .placeholder(R.drawable.stdyadda_logo)
                            .into(listContent.imageview);
                    // The title may carry HTML markup. Html.fromHtml parses it, and concatenating
                    // with "" converts the result to plain text, so entities are decoded but
                    // styling is lost.
                    listContent.titletxt.setText("" + Html.fromHtml(notificationmodelArrayList.get(position).getTitle()));
                    // The date uses FormatDate's parser, not this fragment's method of the same
                    // name.
                    listContent.datetxt.setText("" + FormatDate.parseDateToddMMyyyy(notificationmodelArrayList.get(position).getNotf_date()));

                    // Listeners are set again on every bind because rows are recycled; the final
                    // position makes each click read the row currently shown.
                    listContent.txt_view_all.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Fragment fragment = null;
                            fragment = new Inboxdetailfragement();
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            // Replaces the main frame and records the step under "inbox", so Back
                            // returns to this list.
                            ft.replace(R.id.frame_layout, fragment);
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            ft.addToBackStack("inbox");
                            ft.commit();
                            // commit() only schedules the transaction, so arguments set later in
                            // the same click still reach the fragment before it is created.
                            Bundle args = new Bundle();
                            args.putString("img", notificationmodelArrayList.get(position).getImage());
                            args.putString("title", notificationmodelArrayList.get(position).getTitle());
                            args.putString("date", notificationmodelArrayList.get(position).getNotf_date());
                            fragment.setArguments(args);
                        }
                    });
                    // A tap anywhere on the row opens the same detail view, with the same
                    // arguments, as the view-all label.
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Fragment fragment = null;
                            fragment = new Inboxdetailfragement();
                            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                            ft.replace(R.id.frame_layout, fragment);
                            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            ft.addToBackStack("inbox");
                            ft.commit();
                            Bundle args = new Bundle();
                            args.putString("img", notificationmodelArrayList.get(position).getImage());
                            args.putString("title", notificationmodelArrayList.get(position).getTitle());
                            args.putString("date", notificationmodelArrayList.get(position).getNotf_date());
                            fragment.setArguments(args);
                        }
                    });

                }catch (Exception e){
                    // Errors are only logged, and the row is still returned, possibly only partly
                    // bound.
                    e.printStackTrace();
                }
            }
            return convertView;
        }
    }
}
