/*
 * Shows the detail screen for one live class named by the meet_id extra: a cover image, a
 * countdown to the start time that opens the video screen when it ends, like and share actions, a
 * pinned-comment banner and tabs of study material. Each network action is an AsyncTask subclass
 * that builds a parameter map, calls WebRequest.makeWebServiceCall in doInBackground and updates
 * views in onPostExecute, often by starting a follow-up task that reloads comments, counts or
 * likes. A bottom-sheet dialog lists comments through MyArrayAdapter, which reads
 * viewCommentmodelArrayList; teachers get a menu on every comment, students only on their own.
 * Tabs come from a two-step chain: CategoryAsyncTask saves the subject and chapter ids to the
 * session, then CheckstatusAyncTask reads them back and adds one fragment per enabled flag.
 * Several tasks write to views bound by initpin, likecommentmethod or showBottomSheetDialog, so
 * those must run before the tasks finish.
 */
package com.symeno;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.c.a.a.a_2;
import com.symeno.live_class_category.LiveNcertSolutionFragment;
import com.symeno.live_class_category.LiveNotesFragment;
import com.symeno.live_class_category.LiveQueBankFragment;
import com.symeno.live_class_category.LiveSamplePaperFragment;
import com.symeno.live_class_category.LiveSolvedPaperFragment;
import com.symeno.live_class_category.Livepackagelistfragement;
import com.symeno.model.LiveViewCommentmodel;
import com.symeno.model.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveClassesDetailActivity extends AppCompatActivity {
    ListView listv;
    LinearLayout btn_upcoming, btn_past, hader;
    /**
     * Filled from the launching intent in onCreate. meet_id is sent as video_id by the comment and
     * like requests, and date and time must fit the dd/MMMM/yyyy and HH:mm patterns for a
     * countdown to start.
     */
    String meet_id, meet_img, meet_name, meet_name_spl, date, time, desc;
    ImageView img_class, imgcomment, imgshare, imgbookmark, imglike, imgbottom_like, headeroption_img;
    TextView titletv, txtlike, txtbookmark, txtcomment, pin_first_name_tv, headerpin_first_name_tv;
    LinearLayout imgone, imgtwo, imgthree, imgback, ll_pin_layout, headerll_pin_layout;
    a_2<Message, ChatViewHolder> adapter;
    private TabLayout allTabs;
    SessionManager sessionManager;
    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * DefaultPinCommentAsyncTask, LiveViewCommentAsyncTask and MyArrayAdapter all use this list.
     * Each load fills its own list in the background and then replaces this list's content with it
     * on the main thread, so it holds only the latest fetched comments. The pin banners always
     * show element 0.
     */
    ArrayList<LiveViewCommentmodel> viewCommentmodelArrayList = new ArrayList<>();
    /**
     * txt_date shows either the raw date and time or, while a timer runs, the remaining time
     * rewritten once a second.
     */
    TextView txt_view_all, txt_date;
    /**
     * Set from the server's pin_count field by both comment loaders in doInBackground and read in
     * their onPostExecute; any value above zero makes them show element 0 of the list as the
     * pinned comment.
     */
    int pin_count = 0;
    /**
     * The txtbottom_* views belong to the comment sheet and stay null until showBottomSheetDialog
     * runs; the pin banner views are bound by initpin, and the header pin views are bound each
     * time the sheet opens.
     */
    TextView txtbottom_comment, txtbottom_like, txtpinname, txtpin_comment, txtheaderpinname, txtpin_date, txtheaderpin_date, txtheaderpin_comment;
    /**
     * Looks up the initial letter, name, message, date and option icon of one item; the ids are
     * the same ones MyArrayAdapter looks up in liveviewcomment_item.
     */
    public static class ChatViewHolder extends RecyclerView.ViewHolder {
        ImageView btn_option;
        TextView title_f_tv, tvName, tvMessage, txtdate;

        public ChatViewHolder(View itemView) {
            super(itemView);
            title_f_tv = (TextView) itemView.findViewById(R.id.title_f_tv);
            tvName = (TextView) itemView.findViewById(R.id.txtname);
            tvMessage = (TextView) itemView.findViewById(R.id.txtcomment);
            txtdate = (TextView) itemView.findViewById(R.id.txtdate);
            btn_option = (ImageView) itemView.findViewById(R.id.option_img);
        }
    }
    /**
     * Turns the saved category name into a hyphenated title, e.g. "Class Ten Test Series" loses "
     * Test Series" to give "Class Ten", then its space becomes a hyphen, so "Class-Ten" is saved.
     * The first replace must come first, or the suffix would already be hyphenated and no longer
     * match.
     */
    private void getdefaultTestCourse() {
        final String replace = sessionManager.getSavedCategoryName().replace(" Test Series", "").replace(" ", "-");
        sessionManager.setSavedSubscriptiontesttitle(replace);
    }
    /**
     * Binds the activity's pin banner; DefaultPinCommentAsyncTask and LiveViewCommentAsyncTask
     * write to these views, so onCreate calls this before it starts either task.
     */
    private void initpin() {
        ll_pin_layout = findViewById(R.id.ll_pin_layout);
        pin_first_name_tv = findViewById(R.id.pin_first_name_tv);
        txtpinname = findViewById(R.id.txtpinname);
        txtpin_comment = findViewById(R.id.txtpin_comment);
        txtpin_date = findViewById(R.id.txtpin_date);
    }
    /**
     * Binds the like, bookmark, comment and share controls and their counters, which
     * ViewLikeAsyncTask and CommentCountAsyncTask later fill; onCreate calls it before starting
     * those tasks.
     */
    private void likecommentmethod() {
        imglike = findViewById(R.id.imglike);
        imgbookmark = findViewById(R.id.imgbookmark);
        imgcomment = findViewById(R.id.imgcomment);
        imgshare = findViewById(R.id.imgshare);
        txtlike = findViewById(R.id.txtlike);
        txtbookmark = findViewById(R.id.txtbookmark);
        txtcomment = findViewById(R.id.txtcomment);

        imgcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomSheetDialog();
            }
        });
        // Hands a fixed plain-text message to the system chooser; the text does not include this
        // class's name or id.
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT,
                        "Studyadda-The Study App. \nhttps://play.google.com/store/apps/details?id=com.symeno" + "\n" + "Download Now.");
                startActivity(Intent.createChooser(share, "Share Via"));
            }
        });
        // A tap only posts the like; the count and icon tint change once the follow-up
        // ViewLikeAsyncTask reloads them from the server.
        imglike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddLikeAsyncTask().execute();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_live_classes_detail);
        sessionManager = new SessionManager(getApplicationContext());
        imgone = (LinearLayout) findViewById(R.id.imgone);
        imgtwo = (LinearLayout) findViewById(R.id.imgtwo);
        imgthree = (LinearLayout) findViewById(R.id.imgthree);
        imgback = findViewById(R.id.imgback);
        // GONE frees the space of the first two header icons, while INVISIBLE keeps the third
        // icon's space so the title stays where it is.
        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        imgthree.setVisibility(View.INVISIBLE);
        hader = findViewById(R.id.hader);
        titletv = findViewById(R.id.titletv);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        allTabs = findViewById(R.id.tabs);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        btn_upcoming = findViewById(R.id.btn_upcoming);
        btn_past = findViewById(R.id.btn_past);
        txt_view_all = findViewById(R.id.txt_view_all);
        txt_date = findViewById(R.id.txt_date);
        img_class = findViewById(R.id.img_class);
        meet_id = getIntent().getStringExtra("meet_id");
        // Stored in the session so other screens reading the saved live class id see this class.
        sessionManager.setSavedLiveClassId(meet_id);
        meet_name = getIntent().getStringExtra("meet_name");
        meet_img = getIntent().getStringExtra("meet_img");
        meet_name_spl = getIntent().getStringExtra("meet_name_spl");
        date = getIntent().getStringExtra("date");
        time = getIntent().getStringExtra("time");
        desc = getIntent().getStringExtra("desc");
        titletv.setText(meet_name);
        // Runs before the comment tasks started further down, whose onPostExecute writes to the
        // banner views bound here.
        initpin();


        // Starts the tab chain even when offline; unlike the three tasks below, it is not behind
        // the connectivity check.
        new CategoryAsyncTask().execute();
        // View all, upcoming and past all open the class list with an empty post_id and close this
        // screen, so back does not return here.
        txt_view_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LiveClassesDetailActivity.this, ViewTabLiveclassActivity.class);
                intent.putExtra("post_id", "");
                startActivity(intent);
                finish();
            }
        });
        btn_upcoming.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LiveClassesDetailActivity.this, ViewTabLiveclassActivity.class);
                intent.putExtra("post_id", "");
                startActivity(intent);
                finish();
            }
        });
        // Differs from the two buttons above only by the chk_home_click extra.
        btn_past.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(LiveClassesDetailActivity.this, ViewTabLiveclassActivity.class);
                intent.putExtra("post_id", "");
                intent.putExtra("chk_home_click", "chk_home_click");
                startActivity(intent);
                finish();
            }
        });
        // Must run before ViewLikeAsyncTask below finishes, since that task writes to txtlike and
        // imglike.
        likecommentmethod();
        findViewById(R.id.btn_remind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows a progress spinner for the request and a thank-you toast when it ends.
                new ReminderAsyncTask().execute();
            }
        });
        // The three tasks run independently; DefaultPinCommentAsyncTask starts another
        // CommentCountAsyncTask when it finishes, so the comment count is fetched twice on open.
        if (Utils.isInternetConnected(LiveClassesDetailActivity.this)) {
            new ViewLikeAsyncTask().execute();
            new CommentCountAsyncTask().execute();
            new DefaultPinCommentAsyncTask().execute();
        }
        // Shows the blue placeholder colour until the cover image in meet_img has loaded, then
        // cross-fades to it.
        Glide.with(LiveClassesDetailActivity.this).load(meet_img).placeholder(R.color.blue).crossFade().into(img_class);
        Date c = new Date();
        // The current date and time are formatted with the same patterns the extras use and parsed
        // again, so both sides of the subtraction below have minute resolution.
        @SuppressLint("SimpleDateFormat") SimpleDateFormat df = new SimpleDateFormat("dd/MMMM/yyyy");
        String formattedcurrentDate = df.format(c);
        Date ct = new Date();
        @SuppressLint("SimpleDateFormat") SimpleDateFormat cdf = new SimpleDateFormat("HH:mm");
        String formattedcurrentTime = cdf.format(ct);
        @SuppressLint("SimpleDateFormat") SimpleDateFormat sdf = new SimpleDateFormat("dd/MMMM/yyyy HH:mm");
        Date startDate = null;
        Date endDate = null;

        try {
            // date and time are joined with a space, e.g. a date in dd/MMMM/yyyy and "18:30" give
            // "dd/MMMM/yyyy 18:30"; a date in any other form throws ParseException and leaves
            // startDate null.
            startDate = sdf.parse(date + " " + time);
            endDate = sdf.parse(formattedcurrentDate + " " + formattedcurrentTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // With an unparsable start or current time no timer is created; the raw extras are shown
        // and onCreate returns here, after all listeners and tasks have been set up.
        if (startDate == null || endDate == null) {
            txt_date.setText(date + "\n" + time);
            return;
        }
        // Same-day classes count down only when FormatDate.isDateAfter returns true for the
        // current time and the start time; otherwise the date and time are shown as plain text.
        if (formattedcurrentDate.equals(date)) {
            if (FormatDate.isDateAfter(formattedcurrentTime, time)) {
                // The duration counts from the start of the current minute, because the seconds
                // were dropped when the current time was formatted; e.g. start 18:30 and now
                // 18:10:45 give 20 minutes, not 19 minutes 15 seconds.
                countDownTimer = new CountDownTimer(startDate.getTime() - endDate.getTime(), 1000) {
                    public void onTick(long millisUntilFinished) {
                        // Each field is the total in that unit minus what the bigger unit already
                        // covers, e.g. 3,723,000 ms gives toHours 1, toMinutes 62 - 60 = 2 and
                        // toSeconds 3,723 - 3,720 = 3, so "1:2:3" is shown; a day count of 0 adds
                        // no prefix, and fields are not zero-padded.
                        String day = TimeUnit.MILLISECONDS.toDays(millisUntilFinished) == 0 ? "" : TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + " Day ";
                        final String done = day + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + ":" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                                TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + ":" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                        txt_date.setText(done + "\n" + date + " at " + time);
                    }

                    // When the countdown ends, the video screen opens with the class id and both
                    // names, and this screen closes.
                    public void onFinish() {
                        Intent intent = new Intent(LiveClassesDetailActivity.this, ViewYoutubeClassesActivity.class);
                        intent.putExtra("meet_id", meet_id);
                        intent.putExtra("meet_name", meet_name);
                        intent.putExtra("meet_name_spl", meet_name_spl);
                        startActivity(intent);
                        finish();
                    }
                }.start();

            } else {
                txt_date.setText(date + "\n" + time);
            }
        } else {
            // For any other day the duration can be negative if the class date has passed;
            // CountDownTimer calls onFinish at once for a duration of zero or less, so the video
            // screen opens straight away.
            countDownTimer = new CountDownTimer(startDate.getTime() - endDate.getTime(), 1000) {
                public void onTick(long millisUntilFinished) {
                    // Unlike the same-day branch the day prefix is not dropped at zero, e.g. 5,000
                    // ms shows "0 Day 0:0:5".
                    String day = TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + " Day ";
                    final String done = day + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished))) + ":" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) -
                            TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished))) + ":" + (TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                            TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));
                    txt_date.setText(done + "\n" + date + " at " + time);
                }

                public void onFinish() {
                    Intent intent = new Intent(LiveClassesDetailActivity.this, ViewYoutubeClassesActivity.class);
                    intent.putExtra("meet_id", meet_id);
                    intent.putExtra("meet_name", meet_name);
                    intent.putExtra("meet_name_spl", meet_name_spl);
                    startActivity(intent);
                    finish();
                }
            }.start();
        }
    }

    CountDownTimer countDownTimer;

    /**
     * Cancelling stops onTick writing to txt_date and onFinish opening the video screen after this
     * activity is gone.
     */
    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Builds a new comment sheet on each call and rebinds the header pin and bottom counter fields
     * to its views, so the tasks always update the most recently opened sheet.
     */
    public void showBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_firebase_live_comment, null);
        final android.support.design.widget.BottomSheetDialog mBottomSheetDialog = new android.support.design.widget.BottomSheetDialog(this);
        // Not cancelable, so tapping outside or pressing back does not close the sheet; only
        // close_img dismisses it.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.setContentView(view);
        final EditText commentedt = view.findViewById(R.id.commentedt);
        Button sendbtn = view.findViewById(R.id.sendbtn);
        final ListView list_view = view.findViewById(R.id.list_view);
        final FloatingActionButton list_down_floating_btn = view.findViewById(R.id.list_down_floating_btn);
        headerll_pin_layout = view.findViewById(R.id.headerll_pin_layout);
        headerpin_first_name_tv = view.findViewById(R.id.headerpin_first_name_tv);
        txtheaderpinname = view.findViewById(R.id.txtheaderpinname);
        txtheaderpin_comment = view.findViewById(R.id.txtheaderpin_comment);
        txtheaderpin_date = view.findViewById(R.id.txtheaderpin_date);
        headeroption_img = view.findViewById(R.id.headeroption_img);
        ImageView close_img = view.findViewById(R.id.close_img);
        imgbottom_like = view.findViewById(R.id.imgbottom_like);
        txtbottom_like = view.findViewById(R.id.txtbottom_like);
        txtbottom_comment = view.findViewById(R.id.txtbottom_comment);
        // The sheet's like icon starts the same AddLikeAsyncTask as the activity's, and the
        // follow-up ViewLikeAsyncTask tints both icons.
        imgbottom_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddLikeAsyncTask().execute();
            }
        });
        list_view.setVisibility(View.VISIBLE);
        // Together these keep the newest comment, which is last in the list, in view and scroll to
        // it whenever the data changes.
        list_view.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        list_view.setStackFromBottom(true);
        new ViewLikeAsyncTask().execute();
        // The adapter is created after this task starts but before its onPostExecute can run,
        // because onPostExecute is queued on the main thread, which is still busy in this method.
        new LiveViewCommentAsyncTask().execute();
        myArrayAdapter = new MyArrayAdapter(this);
        list_view.setAdapter(myArrayAdapter);
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reloads the activity's pin banner before closing, so a pin, unpin or delete made
                // in the sheet shows on the main screen.
                new DefaultPinCommentAsyncTask().execute();
                mBottomSheetDialog.dismiss();
            }
        });
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String comment = commentedt.getText().toString();
                // Only the exact empty string is refused; a comment of spaces is sent as is.
                if (comment.equals("")) {
                    CustomAlertdialog.createDialog(LiveClassesDetailActivity.this, "Enter Comment");
                } else {
                    new AddCommentAsyncTask().execute(comment);
                    // The field is cleared as soon as the request starts, not after the server
                    // answers, so a failed post loses the typed text.
                    commentedt.setText("");
                }
            }
        });
        list_down_floating_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Posting delays the jump until the list has handled pending layout, so the
                // selection uses the current item count.
                list_view.post(new Runnable() {
                    @Override
                    public void run() {
                        list_view.setSelection(myArrayAdapter.getCount() - 1);
                    }
                });
            }
        });
        mBottomSheetDialog.show();
    }

    MyArrayAdapter myArrayAdapter;

    /**
     * Loads the comment list for the activity's pin banner; it runs on open and when the sheet
     * closes, and unlike LiveViewCommentAsyncTask it leaves the sheet's header pin untouched.
     */
    private class DefaultPinCommentAsyncTask extends AsyncTask<String, String, String> {
        String response, status, com_name, com__id, com_dis, video_id, user_id, fav_pin, date;
        /**
         * Filled in doInBackground and copied to the shared list only in onPostExecute, so the
         * adapter never sees a half-built list from the worker thread.
         */
        final ArrayList<LiveViewCommentmodel> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            // Teachers send the class name as well and use a teacher-specific flag; students send
            // only the video id.
            if (sessionManager.getSavedUserType().equals("teacher")) {
                param.put("video_id", meet_id);
                param.put("video_name", meet_name);
                param.put("flag", "teacher_comments_view");
            } else {
                param.put("video_id", meet_id);
                param.put("flag", "video_comments_view");
            }
            response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/video_comments_api.php", 2, param);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("view_comments parameter>>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    if (status.equals("true")) {
                        pin_count = Integer.parseInt(object.getString("pin_count"));
                        // If status is not "true" the list stays empty and pin_count keeps its
                        // previous value.
                        JSONArray jsonArray = object.getJSONArray("body");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            com_name = jsonObject.getString("user_name");
                            com__id = jsonObject.getString("comt_id");
                            com_dis = jsonObject.getString("comment");
                            fav_pin = jsonObject.getString("fav_pin");
                            user_id = jsonObject.getString("user_id");
                            video_id = jsonObject.getString("video_id");
                            date = jsonObject.getString("date");
                            LiveViewCommentmodel liveViewCommentmodel = new LiveViewCommentmodel(com__id, com_name, com_dis, date, fav_pin, user_id, video_id);
                            loaded.add(liveViewCommentmodel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // The shared list is replaced wholesale; on a failed or empty response it ends up
            // empty.
            viewCommentmodelArrayList.clear();
            viewCommentmodelArrayList.addAll(loaded);
            // The adapter exists only once the comment sheet has been opened, and this task also
            // runs from onCreate before that.
            if (myArrayAdapter != null) {
                myArrayAdapter.notifyDataSetChanged();
            }
            try {
                // A pinned comment is taken to be element 0; an empty list or an empty user name
                // throws here, and the catch hides the banner instead.
                if (pin_count > 0) {
                    ll_pin_layout.setVisibility(View.VISIBLE);
                    pin_first_name_tv.setText(viewCommentmodelArrayList.get(0).getCom_name().substring(0, 1).toUpperCase() + "");
                    txtpinname.setText(viewCommentmodelArrayList.get(0).getCom_name() + "");
                    txtpin_date.setText(FormatDate.parseDateTimeToddMMyyyy(viewCommentmodelArrayList.get(0).getDate()));
                    txtpin_comment.setText(viewCommentmodelArrayList.get(0).getCom_dis() + "");

                } else {
                    ll_pin_layout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ll_pin_layout.setVisibility(View.GONE);
            }
            // Refreshes the comment counter after every reload so it matches the list just
            // fetched.
            new CommentCountAsyncTask().execute();
        }
    }
    /**
     * Holds one row's views in its tag so a recycled row skips the findViewById lookups.
     */
    static class ListContent {
        TextView name, datetv, txtcomment, title_f_tv;
        ImageView option_img;
        LinearLayout parent_layout;
    }
    /**
     * Shows viewCommentmodelArrayList directly, so a task must call notifyDataSetChanged after it
     * changes the list.
     */
    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return viewCommentmodelArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the comment; callers needing the comment read the
            // shared list.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            final ListContent holder;
            // A null view means no row can be recycled, so a row is inflated and its holder
            // stored; otherwise the holder comes from the recycled row's tag.
            if (view == null) {
                view = mInflater.inflate(R.layout.liveviewcomment_item, null);
                holder = new ListContent();
                holder.name = (TextView) view.findViewById(R.id.txtname);
                holder.datetv = (TextView) view.findViewById(R.id.txtdate);
                holder.txtcomment = (TextView) view.findViewById(R.id.txtcomment);
                holder.title_f_tv = (TextView) view.findViewById(R.id.title_f_tv);
                holder.option_img = (ImageView) view.findViewById(R.id.option_img);
                holder.parent_layout = (LinearLayout) view.findViewById(R.id.parent_layout);

                view.setTag(holder);
            } else {
                holder = (ListContent) view.getTag();
            }
            try {
                // The circle shows the first letter of the name in upper case, e.g. "ravi" gives
                // "R"; an empty name throws into the catch and the row is returned unfilled.
                holder.title_f_tv.setText(viewCommentmodelArrayList.get(position).getCom_name().substring(0, 1).toUpperCase() + "");
                holder.name.setText(viewCommentmodelArrayList.get(position).getCom_name() + "");
                holder.datetv.setText(FormatDate.parseDateTimeToddMMyyyy(viewCommentmodelArrayList.get(position).getDate()));
                holder.txtcomment.setText(viewCommentmodelArrayList.get(position).getCom_dis() + "");
                // Teachers see the option icon on every row; students see it only on comments
                // whose user_id matches their saved id.
                if (sessionManager.getSavedUserType().equals("teacher")) {
                    holder.option_img.setVisibility(View.VISIBLE);
                } else {
                    if (sessionManager.getSavedUserId().equals(viewCommentmodelArrayList.get(position).getUser_id())) {
                        holder.option_img.setVisibility(View.VISIBLE);
                    } else {
                        holder.option_img.setVisibility(View.GONE);
                    }
                }
                // The click listener is set on every bind, so a recycled row's icon acts on its
                // current position, not on the one it first showed.
                if (sessionManager.getSavedUserType().equals("teacher")) {
                    holder.option_img.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            PopupMenu popup = new PopupMenu(LiveClassesDetailActivity.this, holder.option_img);
                            popup.getMenuInflater().inflate(R.menu.live_main_menu, popup.getMenu());
                            Menu mMenu = popup.getMenu();
                            // The first menu entry is relabelled from fav_pin, "1" giving "Unpin
                            // Comment"; either label sends the same pin request.
                            if (viewCommentmodelArrayList.get(position).getFav_pin().equals("1")) {
                                mMenu.getItem(0).setTitle("Unpin Comment");
                            } else {
                                mMenu.getItem(0).setTitle("Pin Comment");
                            }
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    // The chosen entry's title is shown as a toast before its
                                    // request starts.
                                    Toast.makeText(LiveClassesDetailActivity.this, item.getTitle(), Toast.LENGTH_SHORT).show();
                                    switch (item.getItemId()) {
                                        case R.id.menu_block:
                                            // Block sends the comment's video id and the author's
                                            // user id, in that order, which is the order
                                            // BlockCommentAsyncTask reads them.
                                            new BlockCommentAsyncTask().execute(viewCommentmodelArrayList.get(position).getVideo_id(), viewCommentmodelArrayList.get(position).getUser_id());
                                            return true;
                                        case R.id.menu_pin:
                                            new PinCommentAsyncTask().execute(viewCommentmodelArrayList.get(position).getCom__id());
                                            return true;
                                        case R.id.menu_delete:
                                            new DeleteCommentAsyncTask().execute(viewCommentmodelArrayList.get(position).getCom__id());
                                            return true;
                                        default:
                                            return false;
                                    }
                                }
                            });
                            popup.show();
                        }
                    });
                } else {
                    // Students get a smaller menu in which only delete starts a request.
                    holder.option_img.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            PopupMenu popup = new PopupMenu(LiveClassesDetailActivity.this, holder.option_img);
                            popup.getMenuInflater().inflate(R.menu.live_student_menu, popup.getMenu());
                            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                public boolean onMenuItemClick(MenuItem item) {
                                    Toast.makeText(LiveClassesDetailActivity.this, item.getTitle(), Toast.LENGTH_SHORT).show();
                                    switch (item.getItemId()) {
                                        case R.id.menu_delete:
                                            new DeleteCommentAsyncTask().execute(viewCommentmodelArrayList.get(position).getCom__id());
                                            return true;
                                        default:
                                            return false;
                                    }
                                }
                            });
                            popup.show();
                        }
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
                return view;
            }
            return view;
        }
    }
    /**
     * Blocks a comment's author for this video; the request also carries the teacher's own id from
     * the session.
     */
    private class BlockCommentAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, user_id, com__id, video_id;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            // Expects two arguments, the video id then the author's user id; fewer throws
            // ArrayIndexOutOfBoundsException.
            video_id = strings[0];
            user_id = strings[1];
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("flag", "cmments_block");
            param.put("video_id", video_id);
            param.put("user_id", user_id);
            param.put("teacher_id", sessionManager.getSavedUserId());
            String response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/teacher_action_video.php", 2, param);
            System.out.println("cmments_block>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("cmments_block parameter>>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            try {
                // If the request or JSON failed, status is still null, equals throws and the catch
                // swallows it, so nothing is shown.
                if (status.equals("true")) {
                    Toast.makeText(LiveClassesDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    new LiveViewCommentAsyncTask().execute();
                } else {
                    CustomAlertdialog.createDialog(LiveClassesDetailActivity.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the comment list for the sheet and refreshes both the activity's pin banner and the
     * sheet's header pin; the sheet opening and every pin, block, delete or add runs it again.
     */
    private class LiveViewCommentAsyncTask extends AsyncTask<String, String, String> {
        String response, status, com_name, com__id, com_dis, video_id, user_id, fav_pin, date;
        final ArrayList<LiveViewCommentmodel> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... strings) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            if (sessionManager.getSavedUserType().equals("teacher")) {
                param.put("video_id", meet_id);
                param.put("video_name", meet_name);
                param.put("flag", "teacher_comments_view");
            } else {
                param.put("video_id", meet_id);
                param.put("flag", "video_comments_view");
            }
            response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/video_comments_api.php", 2, param);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("view_comments parameter>>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    if (status.equals("true")) {
                        // As in DefaultPinCommentAsyncTask, a status other than "true" leaves the
                        // list empty and pin_count unchanged.
                        pin_count = Integer.parseInt(object.getString("pin_count"));
                        JSONArray jsonArray = object.getJSONArray("body");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            com__id = jsonObject.getString("comt_id");
                            com_name = jsonObject.getString("user_name");
                            com_dis = jsonObject.getString("comment");
                            fav_pin = jsonObject.getString("fav_pin");
                            user_id = jsonObject.getString("user_id");
                            video_id = jsonObject.getString("video_id");
                            date = jsonObject.getString("date");
                            LiveViewCommentmodel liveViewCommentmodel = new LiveViewCommentmodel(com__id, com_name, com_dis, date, fav_pin, user_id, video_id);
                            loaded.add(liveViewCommentmodel);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            viewCommentmodelArrayList.clear();
            viewCommentmodelArrayList.addAll(loaded);
            // No null check is needed here because each start of this task happens after
            // showBottomSheetDialog has created the adapter: from that method itself or from
            // actions inside the sheet.
            myArrayAdapter.notifyDataSetChanged();
            try {
                if (pin_count > 0) {
                    ll_pin_layout.setVisibility(View.VISIBLE);
                    pin_first_name_tv.setText(viewCommentmodelArrayList.get(0).getCom_name().substring(0, 1).toUpperCase() + "");
                    txtpinname.setText(viewCommentmodelArrayList.get(0).getCom_name() + "");
                    txtpin_date.setText(FormatDate.parseDateTimeToddMMyyyy(viewCommentmodelArrayList.get(0).getDate()));
                    txtpin_comment.setText(viewCommentmodelArrayList.get(0).getCom_dis() + "");
                    // The header pin repeats element 0 in the sheet, filled the same way as the
                    // activity's banner.
                    headerll_pin_layout.setVisibility(View.VISIBLE);
                    headerpin_first_name_tv.setText(viewCommentmodelArrayList.get(0).getCom_name().substring(0, 1).toUpperCase() + "");
                    txtheaderpinname.setText(viewCommentmodelArrayList.get(0).getCom_name() + "");
                    txtheaderpin_date.setText(FormatDate.parseDateTimeToddMMyyyy(viewCommentmodelArrayList.get(0).getDate()));
                    txtheaderpin_comment.setText(viewCommentmodelArrayList.get(0).getCom_dis() + "");
                    // Only teachers see and can use the header menu; for students the icon is
                    // hidden and no listener is set.
                    if (sessionManager.getSavedUserType().equals("teacher")) {
                        headeroption_img.setVisibility(View.VISIBLE);
                    } else {
                        headeroption_img.setVisibility(View.GONE);
                    }
                    if (sessionManager.getSavedUserType().equals("teacher")) {
                        headeroption_img.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                PopupMenu popup = new PopupMenu(LiveClassesDetailActivity.this, headeroption_img);
                                popup.getMenuInflater().inflate(R.menu.live_main_menu, popup.getMenu());
                                Menu mMenu = popup.getMenu();
                                // Reads element 0 when the menu opens, so it acts on whatever
                                // comment is first in the list at that moment.
                                if (viewCommentmodelArrayList.get(0).getFav_pin().equals("1")) {
                                    mMenu.getItem(0).setTitle("Unpin Comment");
                                } else {
                                    mMenu.getItem(0).setTitle("Pin Comment");
                                }
                                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                                    public boolean onMenuItemClick(MenuItem item) {
                                        Toast.makeText(LiveClassesDetailActivity.this, item.getTitle(), Toast.LENGTH_SHORT).show();
                                        switch (item.getItemId()) {
                                            case R.id.menu_pin:
                                                new PinCommentAsyncTask().execute(viewCommentmodelArrayList.get(0).getCom__id());
                                                return true;
                                            case R.id.menu_block:
                                                new BlockCommentAsyncTask().execute(viewCommentmodelArrayList.get(0).getVideo_id(), viewCommentmodelArrayList.get(0).getUser_id());
                                                return true;
                                            case R.id.menu_delete:
                                                new DeleteCommentAsyncTask().execute(viewCommentmodelArrayList.get(0).getCom__id());
                                                return true;
                                            default:
                                                return false;
                                        }
                                    }
                                });
                                popup.show();
                            }
                        });
                    }else{
                        headeroption_img.setVisibility(View.GONE);
                    }
                } else {
                    ll_pin_layout.setVisibility(View.GONE);
                    headerll_pin_layout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                ll_pin_layout.setVisibility(View.GONE);
            }
            // Refreshes the counter so an add or delete in the sheet updates the count.
            new CommentCountAsyncTask().execute();
        }
    }
    /**
     * Sends only the comment id and the teacher's id, so pinning and unpinning use the same
     * request.
     */
    private class PinCommentAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com__id, com_dis, date;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            com__id = strings[0];
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("flag", "Pin_comment");
            param.put("comt_id", com__id);
            param.put("teacher_id", sessionManager.getSavedUserId());
            String response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/teacher_action_video.php", 2, param);
            System.out.println("Pin_comment>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("Pin_comment parameter>>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            try {
                if (status.equals("true")) {
                    Toast.makeText(LiveClassesDetailActivity.this, msg, Toast.LENGTH_SHORT).show();
                    new LiveViewCommentAsyncTask().execute();
                } else {
                    CustomAlertdialog.createDialog(LiveClassesDetailActivity.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Teachers delete through the teacher endpoint with teacher_id, students through the student
     * endpoint with user_id; both send the comment id under comt_id.
     */
    private class DeleteCommentAsyncTask extends AsyncTask<String, String, String> {
        String response, status, com_name, com__id, com_dis, date, msg;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            com__id = strings[0];
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            String url;
            if (sessionManager.getSavedUserType().equals("teacher")) {
                param.put("flag", "cmments_delete");
                param.put("comt_id", com__id);
                param.put("teacher_id", sessionManager.getSavedUserId());
                url = "https://www.learnportal.example/service_app/online/teacher_action_video.php";
            } else {
                param.put("flag", "cmments_delete");
                param.put("comt_id", com__id);
                param.put("user_id", sessionManager.getSavedUserId());
                url = "https://www.learnportal.example/service_app/online/student_action_video.php";
            }
            response = webRequest.makeWebServiceCall(url, 2, param);
            System.out.println("cmments__delete>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("cmments__delete parameter>>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            try {
                if (status.equals("true")) {
                    // On success the list is reloaded without a toast; on failure the server's
                    // message is shown in a dialog.
                    new LiveViewCommentAsyncTask().execute();
                } else {
                    CustomAlertdialog.createDialog(LiveClassesDetailActivity.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Posts a new comment for this class under the saved user id, then reloads the list so the
     * comment shows up.
     */
    private class AddCommentAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com__id, com_dis, date;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... strings) {
            String comment = strings[0];
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("flag", "video_comment_add");
            param.put("comment", comment);
            param.put("video_id", meet_id);
            param.put("user_id", sessionManager.getSavedUserId());
            String response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/video_comments_api.php", 2, param);
            System.out.println("add_comments>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("add_comments parameter>>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            try {
                if (status.equals("true")) {
                    new LiveViewCommentAsyncTask().execute();
                } else {
                    CustomAlertdialog.createDialog(LiveClassesDetailActivity.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Asks the server to remind the user when this class starts.
     */
    private class ReminderAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, url;
        @Override
        protected void onPreExecute() {
            // The spinner opened here is closed first thing in onPostExecute, so it closes
            // whatever the result.
            Customprogress.showPopupProgressSpinner(LiveClassesDetailActivity.this, true);
        }

        @Override
        protected String doInBackground(String... strings) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("meet_id", meet_id);
            param.put("user_id", sessionManager.getSavedUserId());
            String response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/send_reminder_user.php", 2, param);
            System.out.println("send_reminder_user response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("send_reminder_user parameter>>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Customprogress.showPopupProgressSpinner(LiveClassesDetailActivity.this, false);
            try {
                // The thank-you toast is shown without checking status.
                Toast.makeText(LiveClassesDetailActivity.this, "Thank you for showing interest. We will remind you once the class starts", Toast.LENGTH_SHORT).show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the like count and whether this user has liked the class, then updates both the
     * activity's and, when open, the sheet's like views.
     */
    private class ViewLikeAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, like_count, com_name, com__id, com_dis, date, like_status;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("flag", "video_like_count");
            param.put("video_id", meet_id);
            param.put("user_id", sessionManager.getSavedUserId());
            String response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/video_like_api.php", 2, param);
            System.out.println("view_like_unlike>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("view_like_unlike parameter>>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    // optString gives an empty string for a missing msg, while a missing body or
                    // like_status throws and leaves the remaining fields null.
                    msg = object.optString("msg");
                    like_count = object.getString("body");
                    like_status = object.getString("like_status");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            try {
                if (status.equals("true")) {
                    txtlike.setText(like_count);
                    // The bottom sheet views exist only once the comment dialog has been opened
                    if (txtbottom_like != null) {
                        txtbottom_like.setText(like_count);
                    }
                    // like_status "1" tints the like icons, anything else clears the tint, so the
                    // icon shows the server's state after each reload.
                    if (like_status.equals("1")) {
                        imglike.setColorFilter(Color.parseColor("#5FDDC2"), PorterDuff.Mode.MULTIPLY);
                        if (imgbottom_like != null) {
                            imgbottom_like.setColorFilter(Color.parseColor("#5FDDC2"), PorterDuff.Mode.MULTIPLY);
                        }
                    } else {
                        imglike.clearColorFilter();
                        if (imgbottom_like != null) {
                            imgbottom_like.clearColorFilter();
                        }
                    }
                } else {
                    CustomAlertdialog.createDialog(LiveClassesDetailActivity.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Sends a like with likes "1" and dislikes "0" on each tap, then reloads the count and tint
     * from the server.
     */
    private class AddLikeAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com__id, com_dis, date;
        @Override
        protected void onPreExecute() {
        }
        @Override
        protected String doInBackground(String... strings) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("user_id", sessionManager.getSavedUserId());
            param.put("video_id", meet_id);
            param.put("likes", "1");
            param.put("flag", "video_likes_add");
            param.put("dislikes", "0");
            String response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/video_like_api.php", 2, param);
            System.out.println("link_unlike_insert>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("link_unlike_insert parameter>>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            try {
                if (status.equals("true")) {
                    new ViewLikeAsyncTask().execute();
                } else {
                    CustomAlertdialog.createDialog(LiveClassesDetailActivity.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Loads the comment total; teachers and students use different flags, and both send the video
     * id and name.
     */
    private class CommentCountAsyncTask extends AsyncTask<String, String, String> {
        String status, comments_count;
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("video_id", meet_id);
            param.put("video_name", meet_name);
            if (sessionManager.getSavedUserType().equals("teacher")) {
                param.put("flag", "teacher_video_cmments_count");
            } else {
                param.put("flag", "video_cmments_count");
            }
            String response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/video_comments_api.php", 2, param);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("view_comments parameter>>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    comments_count = object.getString("body");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // The activity counter is set first, so it updates even before the sheet exists,
                // when the next line throws on the null sheet counter and the catch ends the
                // update.
                txtcomment.setText(comments_count);
                txtbottom_comment.setText(comments_count);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Asks the server which material tabs this class, subject and chapter have, and builds the
     * pager from the flags that equal "1".
     */
    private class CheckstatusAyncTask extends AsyncTask<String, String, String> {
        String status, video_status,
                study_p_status, sample_p_status, notes_status, solved_p_status, ncrt_s_status, test_s_status, q_bank_status;

        @Override
        protected String doInBackground(String... strings) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            // The subject and chapter ids come from the session, where CategoryAsyncTask saved
            // them just before starting this task.
            param.put("class_id", sessionManager.getSavedCategoryId());
            param.put("chapter_id", sessionManager.getSavedChapterId());
            param.put("subject_id", sessionManager.getSavedSubjectId());
            String response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/chack_tab_status.php", 2, param);
            System.out.println("chack_tab_statu >>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("chack_tab_statu params >>>>>>>>>>>>>>>>>>>>>>> " + param);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    if (status.equals("true")) {
                        JSONObject body = jsonObject.getJSONObject("body");
                        video_status = body.getString("video_status");
                        study_p_status = body.getString("study_p_status");
                        sample_p_status = body.getString("sample_p_status");
                        notes_status = body.getString("notes_status");
                        solved_p_status = body.getString("solved_p_status");
                        ncrt_s_status = body.getString("ncrt_s_status");
                        test_s_status = body.getString("test_s_status");
                        q_bank_status = body.getString("q_bank_status");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            allTabs.setupWithViewPager(viewPager);
            viewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager());
            // A flag missing from the response is null, so its equals throws and the tabs after it
            // are skipped; the tabs added so far are still shown through setAdapter below.
            try {
                if (video_status.equals("1")) {
                    Livepackagelistfragement packagelistfragement = new Livepackagelistfragement();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                    Bundle bundle = new Bundle();
                    // These tabs share one fragment class and differ only by their arguments,
                    // where "contains key" is "1", "2" or "3".
                    bundle.putString("1", "1");
                    bundle.putString("contains key", "1");
                    packagelistfragement.setArguments(bundle);
                    viewPagerAdapter.addFrag((Fragment) packagelistfragement, "Videos Lectures");
                }
                if (study_p_status.equals("1")) {
                    Livepackagelistfragement packagelistfragement = new Livepackagelistfragement();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                    Bundle bundle = new Bundle();
                    bundle.putString("2", "2");
                    bundle.putString("contains key", "2");
                    packagelistfragement.setArguments(bundle);
                    viewPagerAdapter.addFrag((Fragment) packagelistfragement, "Study Packages");

                }
                if (test_s_status.equals("1")) {
                    Livepackagelistfragement packagelistfragement = new Livepackagelistfragement();
                    FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit();
                    Bundle bundle = new Bundle();
                    bundle.putString("3", "3");
                    bundle.putString("contains key", "3");
                    packagelistfragement.setArguments(bundle);
                    viewPagerAdapter.addFrag((Fragment) packagelistfragement, "Test series");

                }
                // Tabs appear in a fixed order, videos, study packages, test series, notes, solved
                // papers, sample papers, NCERT solutions and question bank, with disabled ones
                // left out.
                if (notes_status.equals("1")) {
                    viewPagerAdapter.addFrag(new LiveNotesFragment(), "Notes");

                }
                if (solved_p_status.equals("1")) {
                    viewPagerAdapter.addFrag(new LiveSolvedPaperFragment(), "Solved Paper");

                }
                if (sample_p_status.equals("1")) {
                    viewPagerAdapter.addFrag(new LiveSamplePaperFragment(), "Sample Paper");

                }
                if (ncrt_s_status.equals("1")) {
                    PackagefreetListFragment freetListFragment = new PackagefreetListFragment();
                    viewPagerAdapter.addFrag(new LiveNcertSolutionFragment(), "Ncert Solution");

                }
                if (q_bank_status.equals("1")) {
                    viewPagerAdapter.addFrag(new LiveQueBankFragment(), "Question Bank");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The adapter is set after all tabs are added; a response with no enabled flags gives
            // an empty pager.
            viewPager.setAdapter(viewPagerAdapter);

        }
    }

    /**
     * Keeps fragments and titles in two lists that stay index-aligned, so a page's fragment and
     * title share a position.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Adds an empty title to keep the two lists aligned when no title is given.
         */
        public void addFrag(Fragment fragment) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add("");
        }

        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        @Override
        public Fragment getItem(int position) {
            return mFragmentList.get(position);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }

    }

    /**
     * Loads the class's subject and chapter ids and, if either is set, starts CheckstatusAyncTask
     * to build the tabs.
     */
    private class CategoryAsyncTask extends AsyncTask<String, String, String> {
        String status, name, url, class_id, subject_id, chapter_id;
        JSONArray jsonArray_notes, jsonArray_sample, jsonArray_solved, jsonArray_ncert, jsonArray_question;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... params) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("user_id", sessionManager.getSavedUserId());
            param.put("flag", "meeting_tab_details");
            param.put("meet_id", meet_id);
            String response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/meetings_api.php", 2, param);
            System.out.println("category response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("category parameter>>>>>>>>>>>>>>>>>>>>>> " + param);

            if (response != null) {
                try {
                    JSONObject json = new JSONObject(response);
                    status = json.getString("status");
                    if (status.equals("true")) {
                        JSONArray key = json.getJSONArray("body");
                        // Only the first element of body is read; an empty array throws
                        // JSONException and no tabs are loaded.
                        JSONObject object = key.getJSONObject(0);
                        class_id = object.getString("class_id");
                        subject_id = object.getString("subject_id");
                        chapter_id = object.getString("chapter_id");
                        // Saved before onPostExecute starts CheckstatusAyncTask, which reads these
                        // values back from the session.
                        sessionManager.setSavedSubjectId(subject_id);
                        sessionManager.setSavedChapterId(chapter_id);
                        jsonArray_notes = object.getJSONArray("get_notes");
                        jsonArray_sample = object.getJSONArray("get_samplepaper");
                        jsonArray_solved = object.getJSONArray("get_solvedpaper");
                        jsonArray_ncert = object.getJSONArray("get_ncrtsolution");
                        jsonArray_question = object.getJSONArray("get_questionbank");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        protected void onPostExecute(String s) {
            try {
                if (status.equals("true")) {
                    // Tabs are only loaded when the class is linked to a subject or chapter
                    if (subject_id.equals("0") && chapter_id.equals("0")) {

                    } else {
                        // e.g. subject "12" with chapter "0" passes both checks and loads tabs,
                        // while "0" and "0", or "" and "", load none.
                        if (subject_id.equals("") && chapter_id.equals("")) {

                        } else {
                            new CheckstatusAyncTask().execute();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
