/*
 * Lists upcoming live classes, each row showing either a countdown to its start or a join button.
 * Binding compares today's date and the current time, formatted as text, with the class's date and
 * time strings. A class later today, or on any other date, gets a one-second CountDownTimer and a
 * row click that opens the class detail screen. A class today whose time has been reached shows
 * its date and time with the join button visible instead. Timers are cancelled on rebind and when
 * a row leaves the window.
 */
package com.symeno.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.LiveClassesDetailActivity;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.ViewLiveClassesActivity;
import com.symeno.ViewYoutubeClassesActivity;
import com.symeno.model.Youtubeclassmodel;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class UpcomingClassAdapter extends RecyclerView.Adapter<UpcomingClassAdapter.MyViewHolder> {

    private List<Youtubeclassmodel> homevideomodelList;
    private Context mcontext;
    SessionManager sessionManager;



    /**
     * Holds one row's views plus the timer driving its countdown text. The detach listener stops
     * that timer so it does not keep ticking for a row that is off screen.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView Videoimg;
        public TextView date_txt;
        public Button btn_join ;
        ProgressBar bar;
        CountDownTimer timer;

        public MyViewHolder(View view) {
            super(view);

            mcontext = view.getContext();
            Videoimg = (ImageView) view.findViewById(R.id.Videoimg);
            date_txt = (TextView)view.findViewById(R.id.date_txt);
            btn_join = (Button) view.findViewById(R.id.btn_join);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (timer != null) timer.cancel();
                }
            });

        }
    }


    public UpcomingClassAdapter(Context mcontext, List<Youtubeclassmodel> homevideomodelList) {
        this.homevideomodelList = homevideomodelList;
        this.mcontext = mcontext;

    }

    @Override
    public MyViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.youtubeclass_list_row, parent, false);

        return new MyViewHolder(itemView);
    }
    /**
     * Parses both strings as HH:mm and returns true only when endDate is strictly later. For start
     * 10:15 and end 11:00 it returns true, equal times give false, and any parse failure also
     * gives false. Only hours and minutes are compared.
     */
    public static boolean isDateAfter(String startDate,String endDate)
    {
        try
        {
            String myFormatString = "HH:mm";
            SimpleDateFormat df = new SimpleDateFormat(myFormatString);
            Date date1 = df.parse(endDate);
            Date startingDate = df.parse(startDate);

            if (date1.after(startingDate))
                return true;
            else
                return false;
            } catch (Exception e)
               {
                    return false;
                }
    }
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        sessionManager = new SessionManager(mcontext);

        // Marking the holder non-recyclable keeps each running timer tied to a single row. The
        // cancel below stops any timer left from an earlier bind of the same holder.
        holder.setIsRecyclable(false);
        if (holder.timer != null) holder.timer.cancel();
        final Youtubeclassmodel liveclass= homevideomodelList.get(position);

        Glide.with(mcontext)
                .load(liveclass.getImage() ).placeholder(R.drawable.stdyadda_logo)
                .crossFade()
                .into(holder.Videoimg);



        Date currentDate = new Date();
        // The row's date must use this exact pattern (day, full month name in the default locale,
        // year), because the match below is plain string equality.
        SimpleDateFormat formatter = new SimpleDateFormat("dd/MMMM/yyyy");
        String dateString = formatter.format(currentDate);
        System.out.println("date>>>>> "+dateString);
        System.out.println("res date>>>>> "+homevideomodelList.get(position).getDate());

        Date currentTime = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String timeString = simpleDateFormat.format(currentTime);
        System.out.println("time>>>>> "+timeString);
        System.out.println("res time>>>>> "+homevideomodelList.get(position).getTime());

        // On the same day, the class time decides between the countdown and the join button. Any
        // other date string, whether past or future, goes to the countdown branch.
        if(dateString.equals(homevideomodelList.get(position).getDate())){

            // This is true when the class time is strictly after the current minute, so at the
            // start minute itself the join button appears.
            if(isDateAfter(timeString,homevideomodelList.get(position).getTime())){

                holder.btn_join.setVisibility(View.GONE);
                SimpleDateFormat dates = new SimpleDateFormat("dd/MMMM/yyyy HH:mm");

                Date fromres = null;

                Date today = null;
                try {
                    // Both instants are rebuilt with one combined pattern so that their difference
                    // in milliseconds is the countdown length. The current time is parsed from its
                    // formatted text, which drops the seconds.
                    fromres = dates.parse(homevideomodelList.get(position).getDate() + " " + homevideomodelList.get(position).getTime());
                    today = dates.parse(dateString + " " + timeString);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // The timer ticks every second. For example, 3,725,000 ms left gives hours 1,
                // minutes 62-60=2 and seconds 3725-3720=5, shown as "Start in : 1:2:5" without
                // zero padding. The day prefix appears only when at least one whole day remains.
                holder.timer = new CountDownTimer( fromres.getTime() - today.getTime(), 1000) {
                    @Override
                    public void onTick(long timeUntilFinished) {
                        String day = (TimeUnit.MILLISECONDS.toDays( timeUntilFinished) == 0) ? "" : TimeUnit.MILLISECONDS.toDays( timeUntilFinished)+ " Day ";
                        String hms = day+(TimeUnit.MILLISECONDS.toHours(timeUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(timeUntilFinished) )) + ":" +
                                (TimeUnit.MILLISECONDS.toMinutes(timeUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeUntilFinished))) + ":" +
                                (TimeUnit.MILLISECONDS.toSeconds(timeUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeUntilFinished)));
                        holder.date_txt.setText("Start in : "+hms);
                    }

                    // Nothing runs at the finish, so the text keeps the value from the last tick.
                    @Override
                    public void onFinish() {
                    }
                }.start();

                // Only countdown rows get this click handler, and it picks the model by the
                // position captured at bind time.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mcontext, LiveClassesDetailActivity.class);
                        intent.putExtra("meet_id", homevideomodelList.get(position).getMeet_id());
                        intent.putExtra("meet_name", homevideomodelList.get(position).getMeet_name());
                        intent.putExtra("meet_img", homevideomodelList.get(position).getImage());
                        intent.putExtra("date", homevideomodelList.get(position).getDate());
                        intent.putExtra("time", homevideomodelList.get(position).getTime());
                        intent.putExtra("desc", homevideomodelList.get(position).getDescription());
                        mcontext.startActivity(intent);
                    }
                });

            }else{

                // When today's class time has been reached, the join button is shown and the raw
                // date and time replace the countdown text.
                holder.btn_join.setVisibility(View.VISIBLE);
                holder.date_txt.setText(liveclass.getDate()+" "+liveclass.getTime());
            }


        }else{

            holder.btn_join.setVisibility(View.GONE);
            SimpleDateFormat dates = new SimpleDateFormat("dd/MMMM/yyyy HH:mm");

            Date fromres = null;

            Date today = null;
            try {
                fromres = dates.parse(homevideomodelList.get(position).getDate() + " " + homevideomodelList.get(position).getTime());
                today = dates.parse(dateString + " " + timeString);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // In this branch the timer is created only when both strings parsed; otherwise
            // date_txt is left unchanged.
            if (fromres != null && today != null)
            holder.timer = new CountDownTimer( fromres.getTime() - today.getTime(), 1000) {
                @Override
                public void onTick(long timeUntilFinished) {
                    // Unlike the same-day branch, the day part is always shown, so less than a day
                    // left reads as "0 Day h:m:s". For 90,061,000 ms it reads "1 Day 1:1:1".
                    String day = TimeUnit.MILLISECONDS.toDays( timeUntilFinished)+ " Day ";
                    String hms = day+(TimeUnit.MILLISECONDS.toHours(timeUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(timeUntilFinished) )) + ":" +
                            (TimeUnit.MILLISECONDS.toMinutes(timeUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(timeUntilFinished))) + ":" +
                            (TimeUnit.MILLISECONDS.toSeconds(timeUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(timeUntilFinished)));
                    holder.date_txt.setText("Start in : "+hms);
                }

                @Override
                public void onFinish() {
                }
            }.start();

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mcontext, LiveClassesDetailActivity.class);
                    intent.putExtra("meet_id", homevideomodelList.get(position).getMeet_id());
                    intent.putExtra("meet_name", homevideomodelList.get(position).getMeet_name());
                    intent.putExtra("meet_img", homevideomodelList.get(position).getImage());
                    intent.putExtra("date", homevideomodelList.get(position).getDate());
                    intent.putExtra("time", homevideomodelList.get(position).getTime());
                    intent.putExtra("desc", homevideomodelList.get(position).getDescription());
                    mcontext.startActivity(intent);
                }
            });

        }

        holder.btn_join.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {

                System.out.println("type >>>>> "+homevideomodelList.get(position).getUrl_type());
                Intent intent ;
                // A url type of "2" opens the YouTube viewer and any other value opens the live
                // viewer. Both receive meet_id and meet_name.
                if(homevideomodelList.get(position).getUrl_type().equals("2")){

                    intent = new Intent(mcontext, ViewYoutubeClassesActivity.class);

                }else{

                    intent = new Intent(mcontext, ViewLiveClassesActivity.class);
                }
                intent.putExtra("meet_id",homevideomodelList.get(position).getMeet_id());
                intent.putExtra("meet_name",homevideomodelList.get(position).getMeet_name());



                mcontext.startActivity(intent);
                ( (ViewYoutubeClassesActivity) mcontext).finish();

            }
        });
    }


    @Override
    public int getItemCount() {
        return homevideomodelList.size();
    }

}
