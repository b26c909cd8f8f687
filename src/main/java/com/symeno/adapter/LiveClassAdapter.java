/*
 * Binds a list of Liveclassmodel items to rows that show a name, the saved category name, an image
 * and a schedule label, and sends taps to one of three activities. onBindViewHolder compares the
 * item's date text with today's date, formatted as day/full month name/year in the default locale.
 * It then uses isDateAfter on HH:mm times, which gives three cases: later today, already started
 * today, or another day. The later-today and other-day cases open the detail screen and start a
 * CountDownTimer that is stored on the holder. Rows that already started today open a YouTube or
 * live viewer, chosen by url type, and are labelled as live or past. Timers are cancelled on
 * rebind and in onViewRecycled, so a reused row drops its old countdown.
 */
package com.symeno.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.LiveClassesDetailActivity;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.Utils;
import com.symeno.ViewLiveClassesActivity;
import com.symeno.ViewYoutubeClassesActivity;
import com.symeno.model.Liveclassmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The adapter keeps the caller's list by reference and reads it by position on every bind and
 * every click, so an item must still exist at a bound position when its row is tapped.
 */
public class LiveClassAdapter extends RecyclerView.Adapter<LiveClassAdapter.MyViewHolder> {

    private List<Liveclassmodel> homevideomodelList;
    /**
     * Used for Glide, SessionManager and startActivity. Each new view holder overwrites it with
     * its own view's context, which replaces the one passed to the constructor.
     */
    private Context mcontext;


    /**
     * Holds the row's views plus the CountDownTimer started for it, so the adapter can cancel that
     * countdown when the holder is rebound or recycled.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView title_tv,class_tv,date_time_tv;
        public ImageView btn_join,class_img;
        CountDownTimer timer;

        public MyViewHolder(View view) {
            super(view);
            // This writes the adapter-level context field, not a field of the holder.
            mcontext = view.getContext();
            btn_join = (ImageView)view.findViewById(R.id.btn_join);
            class_img = (ImageView)view.findViewById(R.id.class_img);
            title_tv=(TextView)view.findViewById(R.id.title_tv);
            class_tv=(TextView)view.findViewById(R.id.class_tv);
            date_time_tv=(TextView)view.findViewById(R.id.date_time_tv);
        }
    }
    /**
     * Replaced with a new SessionManager on every bind. Click listeners read this field only when
     * tapped, so they use the most recently created instance.
     */
    SessionManager sessionManager;


    public LiveClassAdapter(Context context, List<Liveclassmodel> homevideomodels) {
        this.homevideomodelList = homevideomodels;
        this.mcontext = context;

    }

    @Override
    public LiveClassAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_live_class, parent, false);
        return new LiveClassAdapter.MyViewHolder(itemView);
    }

    /**
     * Returns true only when the clock time in endDate is strictly later than the one in
     * startDate; both are parsed as HH:mm, so any date part is ignored. The parsed endDate goes
     * into startDate1 and the parsed startDate into endDate1 before they are compared. Example:
     * ("09:00", "10:30") gives true and ("10:30", "10:30") gives false. Any exception, including a
     * null or unparsable time, gives false, which onBindViewHolder treats as the class having
     * started.
     */
    public static boolean isDateAfter(String startDate,String endDate)
    {
        try
        {
            SimpleDateFormat myFormatString = new SimpleDateFormat("HH:mm");
            Date startDate1 = myFormatString.parse(endDate);
            Date endDate1 = myFormatString.parse(startDate);
            if(startDate1.after(endDate1))
            {
                return true;
            }
            else
            {
                return false;
            }
        }
        catch (Exception e)
        {
            return false;
        }
    }


    /**
     * A failure at any step, such as a null field or an unparsable date or time, is caught by the
     * outer catch. The row then stays bound only up to the failing step and may keep views and
     * listeners from the item it showed before.
     */
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Stops the countdown left over from this holder's previous item before binding the new
        // one; otherwise that timer would keep writing into the reused row's label.
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
        sessionManager=new SessionManager(mcontext);
        try {

            holder.title_tv.setText(Html.fromHtml(homevideomodelList.get(position).getMeet_name()));
            // The subtitle comes from the saved category, not from the item, so every row shows
            // the same text.
            holder.class_tv.setText(sessionManager.getSavedCategoryName());

            // The image is loaded as a bitmap into the target that Utils builds from the context,
            // the ImageView and 20.
            Glide.with(mcontext).load(homevideomodelList.get(position).getImage()).asBitmap().into(Utils.getRoundedImageTarget(mcontext, holder.class_img, 20));

            // Today's date and the current time are formatted separately. The date string must
            // match the item's date text exactly, month name included, for either same-day case to
            // apply.
            Date c = new Date();
            SimpleDateFormat df = new SimpleDateFormat("dd/MMMM/yyyy");
            String formattedDate = df.format(c);


            Date c1 = new Date();
            SimpleDateFormat df1 = new SimpleDateFormat("HH:mm");
            String formattedDate1 = df1.format(c1);


            String date = homevideomodelList.get(position).getDate();

            // This is plain string equality, so a different zero padding or a month name in
            // another locale sends the item to the other-day branch.
            if (formattedDate.equals(date)) {


                // True when the class time is later today, e.g. now 09:15 and class 10:00.
                if (isDateAfter(formattedDate1, homevideomodelList.get(position).getTime())) {


                    // Before the class starts, tapping the row opens the detail screen with the
                    // full item, including image, date, time and description.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The current category id is stored as the notification id before
                            // leaving this screen; the same step comes before every navigation in
                            // this adapter.
                            sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                            Intent i = new Intent(mcontext, LiveClassesDetailActivity.class);
                            i.putExtra("meet_id", homevideomodelList.get(position).getMeet_id());
                            i.putExtra("meet_name", homevideomodelList.get(position).getMeet_name());
                            i.putExtra("meet_name_spl",homevideomodelList.get(position).getMeet_name_spl());
                            i.putExtra("meet_img", homevideomodelList.get(position).getImage());
                            i.putExtra("date", homevideomodelList.get(position).getDate());
                            i.putExtra("time", homevideomodelList.get(position).getTime());
                            i.putExtra("desc", homevideomodelList.get(position).getDescription());
                            mcontext.startActivity(i);

                        }
                    });



                    // The join button is made visible in every branch; here it does the same thing
                    // as tapping the row.
                    holder.btn_join.setVisibility(View.VISIBLE);

                    holder.btn_join.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                            Intent i = new Intent(mcontext, LiveClassesDetailActivity.class);
                            i.putExtra("meet_id", homevideomodelList.get(position).getMeet_id());
                            i.putExtra("meet_name", homevideomodelList.get(position).getMeet_name());
                            i.putExtra("meet_name_spl",homevideomodelList.get(position).getMeet_name_spl());
                            i.putExtra("meet_img", homevideomodelList.get(position).getImage());
                            i.putExtra("date", homevideomodelList.get(position).getDate());
                            i.putExtra("time", homevideomodelList.get(position).getTime());
                            i.putExtra("desc", homevideomodelList.get(position).getDescription());
                            mcontext.startActivity(i);
                        }
                    });


                    // Both timestamps are built as "date time" strings and parsed with the
                    // combined pattern so their difference is in milliseconds; e.g. a class at
                    // 10:00 and now 09:15 on the same day give 2,700,000 ms.
                    String dateString1 = homevideomodelList.get(position).getDate() + " " + homevideomodelList.get(position).getTime();
                    String dateString221 = formattedDate + " " + formattedDate1;
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MMMM/yyyy HH:mm");
                    Date date1 = null, date2 = null;
                    // On a ParseException the Date stays null, so the subtraction below throws a
                    // NullPointerException. The outer catch takes it and no timer is started.
                    try {
                        date1 = sdf.parse(dateString1);
                        date2 = sdf.parse(dateString221);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    //getting the difference in milliseconds
                    long diff = date1.getTime() - date2.getTime();
                        // Every tick rewrites the same "Will be streamed on" label, and nothing
                        // runs on finish. A new timer replaces the row's previous one each time it is bound.
                        holder.timer = new CountDownTimer(diff, 1000) {
                            public void onTick(long millisUntilFinished) {
                                // Splits the remaining time into days, hours, minutes and seconds,
                                // each within its unit; e.g. 2,700,000 ms gives "0:45:0" with no
                                // day prefix, because the day count is 0.
                                String hms = "" + ((TimeUnit.MILLISECONDS.toDays(millisUntilFinished) == 0) ? ("") : (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + " Day ")) +
                                        (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) +":"+
                                        (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + ":" +
                                        (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));


                                // The label update is guarded on its own, so a failure in one tick
                                // does not stop later ticks.
                                try {
                                    holder.date_time_tv.setText("Will be streamed on: " +
                                             homevideomodelList.get(position).getDate()+" at "+homevideomodelList.get(position).getTime());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }


                        }


                        public void onFinish() {
                        }
                    }.start();

                } else {
                    // Once the class time has passed today, taps go to a player instead of the
                    // detail screen. Url type "2" opens the YouTube viewer and any other value
                    // opens the live viewer, each with only the id and the names.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (homevideomodelList.get(position).getUrl_type().equals("2")) {
                                sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                                Intent i = new Intent(mcontext, ViewYoutubeClassesActivity.class);
                                i.putExtra("meet_id", homevideomodelList.get(position).getMeet_id());
                                i.putExtra("meet_name", homevideomodelList.get(position).getMeet_name());
                                i.putExtra("meet_name_spl",homevideomodelList.get(position).getMeet_name_spl());
                                mcontext.startActivity(i);
                            } else {
                                sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                                Intent i = new Intent(mcontext, ViewLiveClassesActivity.class);
                                i.putExtra("meet_id", homevideomodelList.get(position).getMeet_id());
                                i.putExtra("meet_name", homevideomodelList.get(position).getMeet_name());
                                i.putExtra("meet_name_spl",homevideomodelList.get(position).getMeet_name_spl());
                                mcontext.startActivity(i);
                            }


                        }
                    });




                    // Both times are parsed as HH:mm only, so they fall on the same reference day
                    // and the difference is the time elapsed since the class start; e.g. class
                    // 10:00 and now 12:30 give 9,000,000 ms.
                    SimpleDateFormat dateFormatObj = new SimpleDateFormat("HH:mm");

                    Date dateObjC = dateFormatObj.parse(homevideomodelList.get(position).getTime());
                    Date dateObjN = dateFormatObj.parse(formattedDate1);

                    long diff = dateObjN.getTime() - dateObjC.getTime();

                    // Unit sizes in milliseconds. A day is 86,400,000 ms, which still fits in an
                    // int.
                    int secondsInMilli = 1000;
                    int minutesInMilli = secondsInMilli * 60;
                    int hoursInMilli = minutesInMilli * 60;
                    int daysInMilli = hoursInMilli * 24;

                    // Whole days are removed first. Because both times fall on the same reference
                    // day, this is 0 for any difference under a day.
                    int different = (int) (diff / daysInMilli);
                    diff = diff - different * daysInMilli;

                    // For 9,000,000 ms, hours is 2 and minutesFinal is (9,000,000 - 7,200,000) /
                    // 60,000 = 30.
                    int hours = (int) (diff / hoursInMilli);

                    int minutesFinal = (int) (diff - hours * hoursInMilli) / minutesInMilli;
                    // Hours is made non-negative before the label test below; minutesFinal is only
                    // logged.
                    if (hours < 0) {
                        hours = -hours;
                    }
                    Log.i("======= Hours", " :: " + hours + " " + minutesFinal);

                    // As in the other branches, the join button is shown, and here it routes by
                    // url type exactly as the row tap does.
                    holder.btn_join.setVisibility(View.VISIBLE);

                    holder.btn_join.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {


                            if (homevideomodelList.get(position).getUrl_type().equals("2")) {
                                sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                                Intent i = new Intent(mcontext, ViewYoutubeClassesActivity.class);
                                i.putExtra("meet_id", homevideomodelList.get(position).getMeet_id());
                                i.putExtra("meet_name", homevideomodelList.get(position).getMeet_name());
                                i.putExtra("meet_name_spl",homevideomodelList.get(position).getMeet_name_spl());
                                mcontext.startActivity(i);
                            } else {
                                sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                                Intent i = new Intent(mcontext, ViewLiveClassesActivity.class);
                                i.putExtra("meet_id", homevideomodelList.get(position).getMeet_id());
                                i.putExtra("meet_name", homevideomodelList.get(position).getMeet_name());
                                i.putExtra("meet_name_spl",homevideomodelList.get(position).getMeet_name_spl());
                                mcontext.startActivity(i);
                            }
                        }
                    });
                    // More than one full hour after the start counts as past. For example, 2 h 30
                    // min shows "Streamed on", while 1 h 59 min (hours = 1) or less shows
                    // "Streaming now".
                    if (hours > 1){
                        holder.date_time_tv.setText("Streamed on: " +
                                homevideomodelList.get(position).getDate()+" at "+homevideomodelList.get(position).getTime());

                    }
                    else {
                        holder.date_time_tv.setText("Streaming now: " +
                                homevideomodelList.get(position).getDate()+" at "+homevideomodelList.get(position).getTime());

                    }




                }

            } else {
                // For any other date, past or future, both the row and the join button open the
                // detail screen, as in the later-today case.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                        Intent i = new Intent(mcontext, LiveClassesDetailActivity.class);
                        i.putExtra("meet_id", homevideomodelList.get(position).getMeet_id());
                        i.putExtra("meet_name", homevideomodelList.get(position).getMeet_name());
                        i.putExtra("meet_name_spl",homevideomodelList.get(position).getMeet_name_spl());
                        i.putExtra("meet_img", homevideomodelList.get(position).getImage());
                        i.putExtra("date", homevideomodelList.get(position).getDate());
                        i.putExtra("time", homevideomodelList.get(position).getTime());
                        i.putExtra("desc", homevideomodelList.get(position).getDescription());
                        mcontext.startActivity(i);

                    }
                });


                holder.btn_join.setVisibility(View.VISIBLE);

                holder.btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                        Intent i = new Intent(mcontext, LiveClassesDetailActivity.class);
                        i.putExtra("meet_id", homevideomodelList.get(position).getMeet_id());
                        i.putExtra("meet_name", homevideomodelList.get(position).getMeet_name());
                        i.putExtra("meet_name_spl",homevideomodelList.get(position).getMeet_name_spl());
                        i.putExtra("meet_img", homevideomodelList.get(position).getImage());
                        i.putExtra("date", homevideomodelList.get(position).getDate());
                        i.putExtra("time", homevideomodelList.get(position).getTime());
                        i.putExtra("desc", homevideomodelList.get(position).getDescription());
                        mcontext.startActivity(i);
                    }
                });


                // This is the same millisecond difference as above, but across days; e.g. a class
                // two days ahead at the current minute gives 172,800,000 ms.
                String dateString1 = homevideomodelList.get(position).getDate() + " " + homevideomodelList.get(position).getTime();
                String dateString221 = formattedDate + " " + formattedDate1;
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MMMM/yyyy HH:mm");
                Date date1 = null,date2 = null;
                try {
                    date1 = sdf.parse(dateString1);
                    date2 = sdf.parse(dateString221);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                //getting the difference in milliseconds
                long diff = date1.getTime() - date2.getTime();

                // A class at or before the current minute is labelled "Streamed on" here.
                if (diff <= 0) {
                    holder.date_time_tv.setText("Streamed on: " +
                            homevideomodelList.get(position).getDate()+" at "+homevideomodelList.get(position).getTime());
                }
                // The timer is still created when diff is zero or negative. In that case
                // CountDownTimer.start calls the empty onFinish at once, so no tick overwrites the
                // "Streamed on" label. For a future class, each tick sets the "Will be streamed
                // on" label.
                holder.timer = new CountDownTimer(diff, 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Unlike the same-day timer, this one always puts the day count in front,
                        // even when it is 0.
                        String hms = "" + TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + " Day " +
                                (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) +":"+
                                (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + ":" +
                                (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));


                        try {
                            holder.date_time_tv.setText("Will be streamed on: " +
                                    homevideomodelList.get(position).getDate()+" at "+homevideomodelList.get(position).getTime());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }


                    public void onFinish() {

                    }
                }.start();


        }
        }catch (Exception e){
            // Logs and swallows any failure from the steps above, so one bad item does not stop
            // the list from drawing; its row keeps whatever was set before the failure.
            e.printStackTrace();
        }

    }

    /**
     * Cancels the row's countdown when RecyclerView recycles it, so an off-screen row stops
     * ticking.
     */
    @Override
    public void onViewRecycled(MyViewHolder holder) {
        super.onViewRecycled(holder);
        if (holder.timer != null) {
            holder.timer.cancel();
            holder.timer = null;
        }
    }

    /**
     * One row for each entry of the list passed to the constructor.
     */
    @Override
    public int getItemCount() {
        return homevideomodelList.size();
    }

}
