/*
 * Lists upcoming classes and, for each row, shows either a join button or a live countdown to the
 * start time. onCreateView takes the meeting id from ViewTabLiveclassActivity.post_id and, when
 * online, runs LiveClassesAsyncTask. The task refetches upcoming_meetings into the shared list,
 * then toggles between the list and the empty-state layout. MyArrayAdapter binds each row by
 * comparing the row's date and time with the device's current date and time, and starts a
 * CountDownTimer stored in the row's holder. Each holder created is also kept in holders so that
 * recycled rows and onDestroyView can cancel running timers.
 */
package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.content.pm.ActivityInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.Liveclassmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllUpcomingFragment extends Fragment {

    ListView listv;
    /**
     * Shared by the task and the adapter. The task clears and refills it, and the adapter and its
     * click handlers index it by row position.
     */
    ArrayList<Liveclassmodel> liveclassmodelArrayList = new ArrayList<Liveclassmodel>();
    String post_id, post_type, user_comment;
    SessionManager sessionManager;
    String DEVICEID, PACKAGE_NAME;
    LinearLayout ll_no_data;
    /**
     * Gains one entry per inflated row view, not per bind, so its size follows the number of row
     * views the ListView creates, not the number of classes.
     */
    ArrayList<ListContent> holders = new ArrayList<ListContent>();

    // True when the time of day in endDate is later than the one in startDate
    public static boolean isDateAfter(String startDate, String endDate) {
        // Unparseable input or equal times give false. For example, ("10:00", "10:00") is false
        // while ("09:30", "10:00") is true, as only hour and minute are parsed.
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
        View rootView = inflater.inflate(R.layout.fragment_upcoming, null);
        // Sets the orientation of the hosting activity, not only this fragment.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getActivity().getPackageName();
        listv = (ListView) rootView.findViewById(R.id.listv);
        ll_no_data = (LinearLayout) rootView.findViewById(R.id.ll_no_data);

        // Read once when the view is created and sent as meet_id in the request; a later change to
        // the static field is not seen until the view is recreated.
        post_id = ViewTabLiveclassActivity.post_id;


        // When offline no task runs and neither the list nor ll_no_data has its visibility changed
        // here.
        if (Utils.isInternetConnected(getActivity())) {
            new LiveClassesAsyncTask().execute();
        }
        return rootView;

    }


    @Override
    public void onDestroyView() {
        // CountDownTimer keeps ticking on its own. Each timer is cancelled here so none keeps
        // writing countdown text into row views after this view hierarchy is destroyed.
        for (ListContent h : holders) {
            if (h.timer != null) {
                h.timer.cancel();
            }
        }
        holders.clear();
        super.onDestroyView();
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
            // Returns the position, not the model, so row data is always read from
            // liveclassmodelArrayList by index.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.view_all_live_classes, null);
                holder = new ListContent();

                holder.txtdate = (TextView) convertView.findViewById(R.id.datetxt);
                holder.img = (ImageView) convertView.findViewById(R.id.bgimg);
                holder.btn_join = (Button) convertView.findViewById(R.id.btn_join);

                convertView.setTag(holder);
                // Registered only when a new view is inflated, because recycled views already
                // carry a holder that is in this list.
                holders.add(holder);
            } else {
                holder = (ListContent) convertView.getTag();
                // A recycled view is about to show a different row, so its old countdown is
                // stopped first; otherwise two timers would write to the same text view.
                if (holder.timer != null) {
                    holder.timer.cancel();
                }
            }
            try {
                Glide.with(getActivity())
                        .load(liveclassmodelArrayList.get(position).getImage())
                        .placeholder(R.drawable.stdyadda_logo)
                        .crossFade()
                        .into(holder.img);

                Date c = new Date();
                // The class date is matched by exact string equality against today in
                // "dd/MMMM/yyyy", with the full month name in the device's default locale. A
                // server date in any other spelling falls to the other-day branch.
                SimpleDateFormat df = new SimpleDateFormat("dd/MMMM/yyyy");
                String formattedDate = df.format(c);
                Date c1 = new Date();
                SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
                String formattedTime = df1.format(c1);
                if (formattedDate.equals(liveclassmodelArrayList.get(position).getDate())) {
                    // isDateAfter(now, classTime) is true while the class start is still ahead.
                    // Its negation means the start minute has been reached or passed, so the join
                    // button shows and the row itself gets no click handler.
                    if (!isDateAfter(formattedTime, liveclassmodelArrayList.get(position).getTime())) {
                        holder.btn_join.setVisibility(View.VISIBLE);
                        convertView.setOnClickListener(null);
                        holder.txtdate.setText(liveclassmodelArrayList.get(position).getDate() + " " + liveclassmodelArrayList.get(position).getTime());
                    } else {
                        // Start is still later today: the join button is hidden and the label
                        // becomes a countdown.
                        holder.btn_join.setVisibility(View.GONE);
                        Date startDate = null;
                        Date endDate = null;
                        // Both start and now are rebuilt from minute-resolution strings, so
                        // seconds are dropped. For example, at 10:15:40 with a class at 10:30 the
                        // timer starts at 15 minutes, not 14 minutes 20 seconds.
                        SimpleDateFormat dfd = new SimpleDateFormat("dd/MMMM/yyyy HH:mm");
                        // If parsing fails, startDate or endDate stays null and the getTime() call
                        // below throws. The outer catch prints it and leaves the row partly bound.
                        try {
                            startDate = dfd.parse(liveclassmodelArrayList.get(position).getDate() + " " + liveclassmodelArrayList.get(position).getTime());
                            endDate = dfd.parse(formattedDate + " " + formattedTime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        final ListContent finalHolder = holder;
                        // Counts down from now to the class start time
                        holder.timer = new CountDownTimer(startDate.getTime() - endDate.getTime(), 1000) {
                            // Fields are not zero-padded, and the day part is added only when
                            // non-zero. Example: 3,725,000 ms gives toHours 1, minutes 62 − 60 =
                            // 2, seconds 3725 − 3720 = 5, so the label reads "Start in : 1:2:5".
                            public void onTick(long millisUntilFinished) {

                                String hms = "";
                                if (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) != 0) {
                                    hms = (hms + TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + " Day ");
                                }

                                hms = (hms + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                                        - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)))
                                        + ":" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)))
                                        + ":" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                                finalHolder.txtdate.setText("Start in : " + hms);
                            }

                            // Nothing is done when the countdown reaches zero; the row keeps its
                            // last tick text until it is rebound.
                            public void onFinish() {

                            }
                        }.start();

                        // Tapping the row opens the class detail screen, which gets the meeting
                        // ids, image, date, time and description as extras.
                        convertView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent it = null;
                                it = new Intent(getActivity(), LiveClassesDetailActivity.class);

                                it.putExtra("meet_id", liveclassmodelArrayList.get(position).getMeet_id());
                                it.putExtra("meet_name", liveclassmodelArrayList.get(position).getMeet_name());
                                it.putExtra("meet_name_spl", liveclassmodelArrayList.get(position).getMeet_name_spl());
                                it.putExtra("meet_img", liveclassmodelArrayList.get(position).getImage());
                                it.putExtra("date", liveclassmodelArrayList.get(position).getDate());
                                it.putExtra("time", liveclassmodelArrayList.get(position).getTime());
                                it.putExtra("desc", liveclassmodelArrayList.get(position).getDescription());

                                startActivity(it);
                            }
                        });
                    }
                } else {
                    // Any date other than today, earlier or later, takes this branch. For a past
                    // date the duration is negative, in which case CountDownTimer calls onFinish
                    // at once and no tick text is written.
                    holder.btn_join.setVisibility(View.GONE);
                    Date startDate = null;
                    Date endDate = null;
                    SimpleDateFormat dfd = new SimpleDateFormat("dd/MMMM/yyyy HH:mm");
                    try {
                        startDate = dfd.parse(liveclassmodelArrayList.get(position).getDate() + " " + liveclassmodelArrayList.get(position).getTime());
                        endDate = dfd.parse(formattedDate + " " + formattedTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    final ListContent finalHolder = holder;
                    // One-second ticks counting down from the whole-minute gap between the class
                    // start and now, as in the same-day branch.
                    holder.timer = new CountDownTimer(startDate.getTime() - endDate.getTime(), 1000) {
                        public void onTick(long millisUntilFinished) {

                            // Unlike the same-day branch, the day count is always shown. Example:
                            // 90,061,000 ms gives days 1, hours 25 − 24 = 1, minutes 1501 − 1500 =
                            // 1, seconds 90061 − 90060 = 1, so the label reads "Start in : 1 Day
                            // 1:1:1".
                            String hms = (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + " Day "
                                    + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished)
                                    - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)))
                                    + ":" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)))
                                    + ":" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                            finalHolder.txtdate.setText("Start in : " + hms);
                        }

                        public void onFinish() {

                        }
                    }.start();

                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent it = null;
                            it = new Intent(getActivity(), LiveClassesDetailActivity.class);

                            it.putExtra("meet_id", liveclassmodelArrayList.get(position).getMeet_id());
                            it.putExtra("meet_name", liveclassmodelArrayList.get(position).getMeet_name());
                            it.putExtra("meet_name_spl", liveclassmodelArrayList.get(position).getMeet_name_spl());
                            it.putExtra("meet_img", liveclassmodelArrayList.get(position).getImage());
                            it.putExtra("date", liveclassmodelArrayList.get(position).getDate());
                            it.putExtra("time", liveclassmodelArrayList.get(position).getTime());
                            it.putExtra("desc", liveclassmodelArrayList.get(position).getDescription());

                            startActivity(it);
                        }
                    });
                }
                // Bound on every row, but it can only be pressed where the same-day started case
                // made the button visible. url_type "2" opens ViewYoutubeClassesActivity, and any
                // other value opens ViewLiveClassesActivity.
                holder.btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = null;
                        if (liveclassmodelArrayList.get(position).getUrl_type().equals("2")) {
                            it = new Intent(getActivity(), ViewYoutubeClassesActivity.class);
                        } else {
                            it = new Intent(getActivity(), ViewLiveClassesActivity.class);
                        }

                        it.putExtra("meet_id", liveclassmodelArrayList.get(position).getMeet_id());
                        it.putExtra("meet_name", liveclassmodelArrayList.get(position).getMeet_name());
                        it.putExtra("meet_name_spl", liveclassmodelArrayList.get(position).getMeet_name_spl());

                        startActivity(it);
                        // The hosting activity is finished after launching, so Back from the class
                        // does not return here.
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
        /**
         * The countdown currently driving this row's label, or null if none has been started on
         * this view yet.
         */
        CountDownTimer timer;

    }


    /**
     * The String fields are per-entry scratch copied into a new Liveclassmodel. status is kept for
     * onPostExecute.
     */
    private class LiveClassesAsyncTask extends AsyncTask<String, String, String> {
        String meet_id, meet_name, description, time, date, subject, chapter, class_name,
                status, image, url_type, meet_name_spl;

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();


            HashMap<String, String> parameterd = new HashMap<String, String>();
            parameterd.put("flag", "upcoming_meetings");
            parameterd.put("class_id", sessionManager.getSavedNotificationId());
            // Besides the flag and class id, this request also carries the meeting id taken from
            // ViewTabLiveclassActivity.post_id.
            parameterd.put("meet_id", post_id);
            String response = webreq.makeWebServiceCall("https://api.example/service_app/online/meetings_api.php", 2, parameterd);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("view_comments parameter>>>>>>>>>>>>>>>>>>>>>>> " + parameterd);


            if (response != null) {
                try {
                    JSONObject obj = new JSONObject(response);
                    status = obj.getString("status");
                    // A missing key in any entry throws JSONException, which ends the loop.
                    // Entries parsed before it stay in the list and are shown.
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
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // The adapter is attached even when there is no data, so stale rows from an
                // earlier fetch are replaced by an empty list.
                listv.setAdapter(new MyArrayAdapter(getActivity()));
                // A status other than "true", including null from a failed request, hides the list
                // and shows ll_no_data.
                if ("true".equals(status)) {
                    listv.setVisibility(View.VISIBLE);
                    ll_no_data.setVisibility(View.GONE);
                } else {
                    listv.setVisibility(View.GONE);
                    ll_no_data.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the background fetch, so a rerun does not duplicate
            // rows.
            liveclassmodelArrayList.clear();
        }
    }

}
