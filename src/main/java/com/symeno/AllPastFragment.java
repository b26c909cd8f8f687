/*
 * Lists completed classes for the saved class id and lets the user open a recording of each one.
 * onCreateView locks the activity to portrait, finds the list and, only when a network is
 * available, starts LiveClassesAsyncTask. That task clears the shared list before running and
 * posts the completed_meetings request off the UI thread. It parses each body entry into a
 * Liveclassmodel, then on the UI thread attaches MyArrayAdapter and shows a No Data dialog when
 * the status is not "true". The adapter reads the same list by position.
 */
package com.symeno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.Liveclassmodel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllPastFragment extends Fragment {

    ListView listv;
    /**
     * Shared by the task and the adapter. The task clears and refills it, and the adapter indexes
     * it by row position, including inside click handlers.
     */
    ArrayList<Liveclassmodel> liveclassmodelArrayList = new ArrayList<Liveclassmodel>();
    String post_id, post_type, user_comment;
    SessionManager sessionManager;
    String DEVICEID, PACKAGE_NAME;

    // True when the time of day in endDate is later than the one in startDate
    public static boolean isDateAfter(String startDate, String endDate) {
        // Unparseable input or equal times give false. For example, ("10:00", "10:00") is false
        // while ("09:30", "10:00") is true, because only hour and minute are parsed.
        try {
            String myFormatString = "HH:mm";
            SimpleDateFormat df = new SimpleDateFormat(myFormatString);
            Date date1 = df.parse(startDate);
            Date date2 = df.parse(endDate);

            if (date2.after(date1)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_past, null);
        // This sets the orientation of the hosting activity, not just this fragment, so it stays
        // portrait after leaving this screen within that activity.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getActivity().getPackageName();
        listv = (ListView) rootView.findViewById(R.id.listv);
        // When offline the task never runs, so no adapter is attached and no No Data dialog
        // appears; the list simply stays blank.
        if (Utils.isInternetConnected(getActivity())) {
            new LiveClassesAsyncTask().execute();
        }

        return rootView;

    }


    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity context) {
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return liveclassmodelArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position as an Integer rather than the model, so code needing the row's
            // data must index liveclassmodelArrayList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent holder;
            // View-holder reuse: a new row view is inflated and its child views looked up once,
            // and recycled views get them back from the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_all_past_classes, null);
                holder = new ListContent();

                holder.txtdate = (TextView) convertView.findViewById(R.id.datetxt);
                holder.img = (ImageView) convertView.findViewById(R.id.bgimg);
                holder.btn_join = (Button) convertView.findViewById(R.id.btn_join);

                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            try {
                // Row label is the model's date and time strings joined by one space, shown
                // exactly as the server sent them.
                holder.txtdate.setText(liveclassmodelArrayList.get(position).getDate() + " " + liveclassmodelArrayList.get(position).getTime());
                Glide.with(getActivity())
                        .load(liveclassmodelArrayList.get(position).getImage())
                        .placeholder(R.drawable.stdyadda_logo)
                        .crossFade()
                        .into(holder.img);

                holder.btn_join.setText("Watch Now");
                Date c = new Date();
                SimpleDateFormat df = new SimpleDateFormat("dd/MMMM/yyyy");
                String formattedDate = df.format(c);
                Date c1 = new Date();
                SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
                String formattedTime = df1.format(c1);
                holder.btn_join.setVisibility(View.VISIBLE);
                holder.btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = null;
                        // A url_type of exactly "2" opens ViewYoutubeClassesActivity, and any
                        // other value opens ViewLiveClassesActivity. Both receive the same three
                        // meeting extras.
                        if (liveclassmodelArrayList.get(position).getUrl_type().equals("2")) {
                            it = new Intent(getActivity(), ViewYoutubeClassesActivity.class);
                        } else {
                            it = new Intent(getActivity(), ViewLiveClassesActivity.class);
                        }

                        it.putExtra("meet_id", liveclassmodelArrayList.get(position).getMeet_id());
                        it.putExtra("meet_name", liveclassmodelArrayList.get(position).getMeet_name());
                        it.putExtra("meet_name_spl", liveclassmodelArrayList.get(position).getMeet_name_spl());

                        startActivity(it);
                        // The hosting activity is finished after launching, so Back from the
                        // player does not return to this list.
                        getActivity().finish();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    static class ListContent {
        TextView txtdate, txttime;
        ImageView img;
        Button btn_join;

    }


    /**
     * The String fields are reused as scratch for each JSON entry and copied into a fresh
     * Liveclassmodel per entry. status outlives doInBackground so onPostExecute can read it.
     */
    private class LiveClassesAsyncTask extends AsyncTask<String, String, String> {
        String meet_id, meet_name, description, time, date, subject, chapter, class_name,
                status, image, url_type, meet_name_spl;

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();


            HashMap<String, String> parameterd = new HashMap<String, String>();
            parameterd.put("flag", "completed_meetings");
            parameterd.put("class_id", sessionManager.getSavedNotificationId());
            // The POST body is the two parameters above: the flag selecting completed meetings and
            // the class id read from SessionManager.getSavedNotificationId().
            String response = webreq.makeWebServiceCall("https://api.example/service_app/online/meetings_api.php", 2, parameterd);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("view_comments parameter>>>>>>>>>>>>>>>>>>>>>>> " + parameterd);


            // A null response leaves status null, which onPostExecute treats as no data.
            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    // getString throws JSONException when a key is missing. The catch below stops
                    // the loop, and entries added before the failing one stay in the list.
                    status = obj.getString("status");
                    if (status.equals("true")) {

                        JSONArray array = obj.getJSONArray("body");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject child_obj2 = array.getJSONObject(i);
                            meet_id = child_obj2.getString("meet_id");
                            meet_name = child_obj2.getString("meet_name");
                            description = child_obj2.getString("description");
                            time = child_obj2.getString("time");
                            date = child_obj2.getString("date");
                            subject = child_obj2.getString("subject");
                            chapter = child_obj2.getString("chapter");
                            class_name = child_obj2.getString("class_name");
                            image = child_obj2.getString("image");
                            url_type = child_obj2.getString("url_type");
                            meet_name_spl = child_obj2.getString("meet_name_spl");

                            Liveclassmodel liveclassmodel = new Liveclassmodel(meet_id, meet_name, description, time,
                                    date, subject, chapter, class_name, image, url_type, meet_name_spl);
                            liveclassmodelArrayList.add(liveclassmodel);


                        }

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // The return value is unused; the outcome reaches onPostExecute through the status
            // field and the filled list.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // The adapter is attached even when the list is empty, so a failed fetch still
                // replaces any earlier rows with an empty list.
                listv.setAdapter(new MyArrayAdapter(getActivity()));
                if ("true".equals(status)) {

                } else {
                    // Any status other than "true", including null from a failed request, shows
                    // the No Data dialog.
                    CustomAlertdialog.createDialog(getActivity(), "No Data");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before doInBackground, so a rerun does not append a second
            // copy of the rows.
            liveclassmodelArrayList.clear();
        }
    }
}
