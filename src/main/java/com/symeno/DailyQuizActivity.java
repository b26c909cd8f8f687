/*
 * Runs a timed daily quiz. On creation it stores today's date, downloads the quiz for the saved
 * user and class on a background task, and builds one pager page per question, each with a grid of
 * lettered option buttons. Tapping an option toggles a Quizmodel's selected flag. Each tap of the
 * next arrow reads the current page's selection into three parallel lists keyed by question id,
 * then joins them into comma-separated strings. Submitting asks for confirmation, records the last
 * page through the same arrow handler, posts the joined strings and opens the result screen with
 * the quiz id, while a one-hour countdown updates a clock label and progress bar on its own.
 */
package com.symeno;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symeno.model.Quizmainmodel;
import com.symeno.model.Quizmodel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DailyQuizActivity extends AppCompatActivity {

    LinearLayout imgone, imgtwo, imgthree, imgback,hader;

    MyArrayAdapter mAdapter;
    private ArrayList<Quizmodel> movieList;
    /**
     * One entry per question in server order, so a pager page index, an index into queidarr and an
     * index into this list all name the same question.
     */
    private List<Quizmainmodel> calendermodelclassList = new ArrayList<>();
    private ViewPager vp;
    SessionManager sessionManager;
    TextView titletv, timer_txt;
    Button btn_submit;
    ImageView prev_img, next_img;
    private long totalTimeCountInMilliseconds;
    private CountDownTimer countDownTimer;
    /**
     * Question ids in page order, so vp.getCurrentItem() indexes it directly.
     */
    ArrayList<String> queidarr = new ArrayList<>();
    /**
     * Shared between the option adapter and the next-arrow handler; selectedqueid also tells each
     * adapter row which question the last tap belonged to.
     */
    String selected_quiz_id, time_limit, selected_option_id, selected_ans_status, selectedqueid, time_option, today_date;
    /**
     * Index of the option last tapped on any grid, or -1; getView highlights only the row at this
     * index, and the next arrow resets it so the following page starts unhighlighted.
     */
    int prevposition = -1;
    /**
     * Index of the last question (count minus one), compared with the page index to swap the next
     * arrow for the Submit button.
     */
    int totlano = 0;
    ProgressBar progressBar1;


    String end_status = "0";

    /**
     * Parallel lists with one slot per question recorded through the next arrow; index i in each
     * list belongs to the same question.
     */
    ArrayList<String> ALLquestionarr = new ArrayList<>();
    ArrayList<String> ALLoptionarr = new ArrayList<>();
    ArrayList<String> ALLstatusarr = new ArrayList<>();
    /**
     * Comma-joined forms of the three lists, rebuilt after each arrow tap and sent on submit.
     */
    String ALl_que_ID, All_option, All_status;

    /**
     * Starts the quiz download only when a connection is reported; otherwise it shows the
     * no-internet dialog and the pager stays without pages.
     */
    private void Apicalling() {
        if (Utils.isInternetConnected(getApplicationContext())) {
            new QuizlistAsynckTask().execute();
        } else {
            CustomAlertdialog.createDialog
                    (this, getString(R.string.no_internet));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_quiz);
        sessionManager = new SessionManager(this);

        imgone = (LinearLayout) findViewById(R.id.imgone);
        imgtwo = (LinearLayout) findViewById(R.id.imgtwo);
        imgthree = (LinearLayout) findViewById(R.id.imgthree);
        imgback = (LinearLayout) findViewById(R.id.imgback);
        // The shared header shows only the back control; imgthree is INVISIBLE rather than GONE,
        // so it still takes up layout space.
        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        imgthree.setVisibility(View.INVISIBLE);
        hader=(LinearLayout) findViewById(R.id.hader);
        titletv=(TextView)findViewById(R.id.titletv);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titletv.setText(sessionManager.getSavedCategoryName());
        btn_submit = (Button) findViewById(R.id.btn_submit);


        vp = (ViewPager) findViewById(R.id.viewpager);
        timer_txt = (TextView) findViewById(R.id.timer_txt);
        prev_img = (ImageView) findViewById(R.id.prev_img);
        next_img = (ImageView) findViewById(R.id.next_img);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        next_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reset so the grid on the next page highlights nothing until one of its options
                // is tapped.
                prevposition = -1;
                try {
                    time_option = String.valueOf(System.currentTimeMillis());

                    System.out.println("totaltestno>>>>>>>>>" + totlano);
                    System.out.println("viewpagerpageno>>>>>>>>>" + vp.getCurrentItem());
                    System.out.println("selected_quiz_id>>>>>>>>>" + selected_quiz_id);
                    System.out.println("selectedqueid>>>>>>>>>" + selectedqueid);
                    System.out.println("time_option>>>>>>>>>" + time_option);
                    System.out.println("selected_option_id>>>>>>>>>" + selected_option_id);
                    System.out.println("selected_ans_status>>>>>>>>>" + selected_ans_status);

                    // The answer recorded is the option selected on this page, or none, so a choice
                    // made on another page is never carried over.
                    selectedqueid = queidarr.get(vp.getCurrentItem());
                    selected_option_id = "";
                    selected_ans_status = "";
                    // If several options on the page carry the selected flag, the last one in list
                    // order is recorded.
                    for (Quizmodel option : calendermodelclassList.get(vp.getCurrentItem()).getsList()) {
                        if (option.isSelected()) {
                            selected_option_id = option.getOp_id();
                            selected_ans_status = option.getAns_status();
                        }
                    }
                    // A question already recorded is overwritten at its recorded index instead
                    // of appended. All three lists change together to stay aligned.
                    int recorded = ALLquestionarr.indexOf(selectedqueid);
                    if (recorded >= 0) {
                        ALLquestionarr.set(recorded, selectedqueid);
                        ALLoptionarr.set(recorded, selected_option_id);
                        ALLstatusarr.set(recorded, selected_ans_status);
                    } else {
                        // Example: visiting Q1, then Q2, then Q1 again leaves two entries, with
                        // Q1's option and status replaced in place.
                        ALLquestionarr.add(selectedqueid);
                        ALLoptionarr.add(selected_option_id);
                        ALLstatusarr.add(selected_ans_status);
                    }
                    System.out.println("ALLquestionarr>>>>>>>>>" + ALLquestionarr);
                    System.out.println("ALLoptionarr>>>>>>>>>" + ALLoptionarr);
                    System.out.println("ALLstatusarr>>>>>>>>>" + ALLstatusarr);

                    // The strings are rejoined after every change, so what submit sends always
                    // matches the lists.
                    getallque_id();
                    getalloption_id();
                    getallstatus();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // On the last page the ViewPager clamps the index, so the page stays put;
                // submit_dialog relies on this when it calls performClick.
                vp.setCurrentItem(vp.getCurrentItem() + 1, true);

            }
        });

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit_dialog();


            }
        });
        prev_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On page 0 the ViewPager clamps the index to 0, and the arrow is hidden there
                // anyway.
                vp.setCurrentItem(vp.getCurrentItem() - 1, true);
            }
        });
        vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            // Swaps navigation controls by page. Submit replaces the next arrow on page totlano,
            // and the back arrow hides on page 0; with 5 questions totlano is 4, so page 4 shows
            // Submit.
            @Override
            public void onPageSelected(int arg0) {
                if (totlano == (arg0)) {
                    btn_submit.setVisibility(View.VISIBLE);
                    next_img.setVisibility(View.GONE);
                } else {
                    btn_submit.setVisibility(View.GONE);
                    next_img.setVisibility(View.VISIBLE);
                }
                if (arg0 == 0) {
                    prev_img.setVisibility(View.INVISIBLE);
                } else {
                    prev_img.setVisibility(View.VISIBLE);
                }
            }
        });
        // The date must be set before Apicalling because the background task sends today_date; the
        // timer starts at once, not when the questions arrive.
        getcurrentdate();
        Apicalling();
        setTimer();
        startTimer();
    }


    /**
     * Inflates one page per Quizmainmodel, holding a "Q.n" label, the title text, a WebView that
     * loads the model's genre value and a grid of that question's options.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        LayoutInflater layoutInflater;
        List<Quizmainmodel> arrayList;
        Context context;

        public ImagePagerAdapter(Context context, List<Quizmainmodel> entryList) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = entryList;
        }

        @Override
        public int getCount() {

            // A null list is treated as having no pages.
            if (arrayList != null)
                return arrayList.size();
            else
                return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page key is the inflated root that instantiateItem returns, so an identity
            // check pairs a view with its key.
            return (view == ((LinearLayout) o));
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }


        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {
            View itemView = layoutInflater.inflate(R.layout.quiz_viewpager, container, false);
            TextView queationtextview = (TextView) itemView.findViewById(R.id.queationtextview);
            TextView txt_no = (TextView) itemView.findViewById(R.id.txt_no);
            WebView webView = (WebView) itemView.findViewById(R.id.webview);
            ExpandableHeightGridView listView = (ExpandableHeightGridView) itemView.findViewById(R.id.listv);
            listView.setExpanded(true);
            // Labels are 1-based: position 0 shows Q.1.
            final int posi_no = position + 1;

            try {
                ArrayList<Quizmodel> optionList = arrayList.get(position).getsList();
                // Each page gets its own adapter over that question's option list; the shared
                // mAdapter field is handed to this page's grid straight after the try block.
                mAdapter = new MyArrayAdapter(context, optionList);
                queationtextview.setText(arrayList.get(position).getTitle());
                webView.loadUrl(arrayList.get(position).getGenre());
                webView.getSettings().setJavaScriptEnabled(true);
                txt_no.setText("Q." + posi_no);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            listView.setAdapter(mAdapter);
            // The page is added to the container here, and the returned view is the key later
            // passed to isViewFromObject and destroyItem.
            container.addView(itemView);
            return itemView;
        }


    }

    /**
     * Downloads and parses the quiz off the main thread and fills shared fields that the UI thread
     * reads once onPostExecute runs.
     */
    private class QuizlistAsynckTask extends AsyncTask<String, String, String> {
        String video_image, video_id, quiz_url;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(DailyQuizActivity.this, true);

        }


        @Override
        protected String doInBackground(String... strings) {
            String res = null;
            WebRequest webreq = new WebRequest();
            // The request is keyed by the saved user id, the saved class id and today's yyyy-MM-dd
            // date.
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", sessionManager.getSavedUserId());
            map.put("class_id", sessionManager.getSavedCategoryId());
            map.put("date", today_date);

            res = webreq.makeWebServiceCall("https://www.quizservice.example/service_app/quiz/quiz_list.php", 2, map);
            System.out.println("response>>>>>>>>>>>>>>>>>>>>>>> " + res);
            System.out.println("parameter>>>>>>>>>>>>>>>>>>>>>>> " + map);
            // A null response leaves the lists empty, so the pager gets no pages.
            if (res != null) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    JSONArray json_body = jsonObject.getJSONArray("body");

                    // Only the first body entry is read; its q_id is later sent with the
                    // submission and passed to the result screen.
                    JSONObject bodyobj = json_body.getJSONObject(0);
                    selected_quiz_id = bodyobj.getString("q_id");
                    time_limit = bodyobj.getString("time_limit");
                    JSONArray questions_list = bodyobj.getJSONArray("questions_list");
                    // Example: 10 questions give totlano 9, the index of the last page.
                    totlano = questions_list.length() - 1;
                    for (int i = 0; i < questions_list.length(); i++) {
                        JSONObject jsonbjectresponse = questions_list.getJSONObject(i);

                        video_id = jsonbjectresponse.getString("qq_id");
                        video_image = jsonbjectresponse.getString("qs_name");

                        quiz_url = jsonbjectresponse.getString("url");

                        // Ids are appended in the same loop that builds the models, so their
                        // indexes line up with the pages.
                        queidarr.add(video_id);

                        JSONArray option = jsonbjectresponse.getJSONArray("option");

                        // A new list for each question, so each page owns its options, all of
                        // which start unselected.
                        movieList = new ArrayList<>();
                        for (int j = 0; j < option.length(); j++) {

                            JSONObject jsonbjectresponse_pass = option.getJSONObject(j);

                            String opn_name = jsonbjectresponse_pass.getString("opn_name");
                            String ans_status = jsonbjectresponse_pass.getString("ans_status");
                            String op_id = jsonbjectresponse_pass.getString("op_id");
                            String qs_id = jsonbjectresponse_pass.getString("qs_id");
                            System.out.println("jsonbjectresponse>>>>>>>>>>>>>>>>>>>>>>> " + opn_name);

                            Quizmodel bg = new Quizmodel(opn_name, ans_status, op_id, qs_id, "", false);
                            movieList.add(bg);
                        }
                        // qs_name becomes the page title, and url becomes the genre value that
                        // instantiateItem loads into the WebView.
                        Quizmainmodel b = new Quizmainmodel(video_image, quiz_url, "", movieList);
                        calendermodelclassList.add(b);
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(DailyQuizActivity.this, false);
            // The adapter is set on the UI thread after parsing has finished, so the pager sees
            // the complete list.
            vp.setAdapter(new ImagePagerAdapter(getApplicationContext(), calendermodelclassList));
            // Keeps five pages on each side of the current one built, so their WebViews are not
            // reloaded as the user moves between nearby pages.
            vp.setOffscreenPageLimit(5);
        }
    }

    /**
     * Formats the current moment in the device's default time zone as a zero-padded year-month-day
     * string.
     */
    private void getcurrentdate() {
        Date today_date1 = new Date();
        SimpleDateFormat form = new SimpleDateFormat("yyyy-MM-dd");

        today_date = form.format(today_date1);
    }

    /**
     * Posts the joined answers together with the user, class and quiz ids, then opens the result
     * screen whatever the reply is.
     */
    private class SubmitquizTask extends AsyncTask<String, String, String> {
        String video_image, video_id;
        String user_status, status, video_title, view_count;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {
            String res = null;
            WebRequest webreq = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            map.put("class_id", sessionManager.getSavedCategoryId());
            map.put("user_id", sessionManager.getSavedUserId());
            // The three comma lists are aligned: the nth option id and the nth status belong to
            // the nth question id.
            map.put("qs_id", ALl_que_ID);
            map.put("option_id", All_option);
            map.put("ans_status", All_status);
            map.put("time_option", "20");
            map.put("quiz_id", selected_quiz_id);
            res = webreq.makeWebServiceCall("https://www.quizservice.example/service_app/quiz/submit_quiz_2.php", 2, map);
            System.out.println("response>>>>>>>>>>>>>>>>>>>>>>> " + res);
            System.out.println("parameter>>>>>>>>>>>>>>>>>>>>>>> " + map);
            if (res != null) {
                try {
                    JSONObject jsonObject = new JSONObject(res);
                    user_status = jsonObject.getString("status");
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            vp.setCurrentItem(vp.getCurrentItem() + 1, true);
            // The result screen receives the quiz id, and finish removes the quiz so Back does not
            // return to it.
            Intent i = new Intent(DailyQuizActivity.this, Quiz_Result_Activity.class);
            i.putExtra("selected_quiz_id", selected_quiz_id);
            startActivity(i);
            finish();
        }
    }

    public void submit_dialog() {
        // 1. Instantiate an AlertDialog.Builder with its constructor
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        // 2. Chain together various setter methods to set the dialog characteristics
        builder.setTitle("Submit Test");
        builder.setMessage("You cannot resume once you submit. Are you sure you want to submit this test?");
        // Add the buttons
        builder.setPositiveButton("SUBMIT", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User clicked SUBMIT
                // The last page shows Submit in place of the next arrow; its answer is recorded
                // the way the arrow records one.
                next_img.performClick();
                // performClick runs synchronously on the UI thread, so the joined strings already
                // include the final page when the task starts.
                new SubmitquizTask().execute();
            }
        });
        // RESUME closes the dialog, so the quiz, the timer and recorded answers carry on.
        builder.setNegativeButton("RESUME", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Return to this quiz screen
                dialog.dismiss();
            }
        });

        // 3. Get the AlertDialog from create()
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * View holder cached in each option row's tag, so findViewById runs once per inflated row.
     */
    static class ListContent {
        Button select_btn;
    }

    /**
     * Grid adapter for one question's options. A tap toggles that option's selected flag, and the
     * highlight follows the activity-wide prevposition.
     */
    private class MyArrayAdapter extends BaseAdapter {
        ArrayList<Quizmodel> quizmodelArrayList;
        private LayoutInflater mInflater;

        public MyArrayAdapter(Context context, ArrayList<Quizmodel> quizmodelArrayList) {
            this.mInflater = LayoutInflater.from(context);
            this.quizmodelArrayList = quizmodelArrayList;
        }

        @Override
        public int getCount() {
            return quizmodelArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than the option model.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ListContent holder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.quiz_option, null);
                holder = new ListContent();
                holder.select_btn = (Button) convertView.findViewById(R.id.select_btn);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }

            try {
                // The label comes from the position: 0 shows a and 3 shows d. An eleventh option
                // throws an index exception that the catch prints, so that row gets no new label
                // or listener.
                String mStringArray[] = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j"};
                holder.select_btn.setText("" + mStringArray[position]);
                holder.select_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final int posi = position;
                        // prevposition is shared by every page, so this tap sets the highlighted
                        // index for whichever grid redraws next.
                        prevposition = position;

                        // A second tap on a selected option clears its flag and the shared
                        // selection.
                        if (quizmodelArrayList.get(posi).isSelected()) {
                            quizmodelArrayList.get(posi).setSelected(false);
                            selected_option_id = "";
                            selected_ans_status = "";
                            selectedqueid = "";
                            prevposition = -1;

                        } else {

                            // Other options are not cleared here; the redraw below clears them for
                            // the same question.
                            quizmodelArrayList.get(posi).setSelected(true);
                            selected_option_id = quizmodelArrayList.get(posi).getOp_id();
                            selected_ans_status = quizmodelArrayList.get(posi).getAns_status();
                            selectedqueid = quizmodelArrayList.get(posi).getQs_id();
                        }
                        // Redraw every row so the highlight and the flag clearing below are
                        // applied again.
                        notifyDataSetChanged();
                    }
                });
                if (prevposition == (position)) {

                    holder.select_btn.setBackground(getResources().getDrawable(R.drawable.quizselect));
                } else {
                    holder.select_btn.setBackground(getResources().getDrawable(R.drawable.quizunselect));

                }
                // For rows of the question tapped last, every option except the highlighted one
                // loses its flag, which leaves one selection per question; after tapping b and
                // then c, the redraw that follows c clears b.
                if (selectedqueid.equals(quizmodelArrayList.get(position).getQs_id())) {

                    if (prevposition == position) {

                    } else {
                        quizmodelArrayList.get(position).setSelected(false);
                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return convertView;
        }
    }

    // Joins the collected values into one comma-separated string
    private void getalloption_id() {
        // Example: [7, 9, 12] becomes "7,9,12". No comma follows the last element, and an empty
        // list gives an empty string.
        String strng[] = ALLoptionarr.toArray(new String[ALLoptionarr.size()]);
        System.out.println("ALLoptionarr>>>>>>> " + ALLoptionarr);
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < strng.length) {
            String str = (i + 1) != ALLoptionarr.size() ? "," : "";
            stringBuilder.append(strng[i]).append(str);
            i++;
        }
        All_option = stringBuilder.toString();
    }

    /**
     * Joins question ids the same way into ALl_que_ID.
     */
    private void getallque_id() {
        String strng[] = ALLquestionarr.toArray(new String[ALLquestionarr.size()]);
        System.out.println("ALLquestionarr>>>>>>> " + ALLquestionarr);
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < strng.length) {
            String str = (i + 1) != ALLquestionarr.size() ? "," : "";
            stringBuilder.append(strng[i]).append(str);
            i++;
        }
        ALl_que_ID = stringBuilder.toString();
    }


    /**
     * Joins answer statuses the same way into All_status.
     */
    private void getallstatus() {
        String strng[] = ALLstatusarr.toArray(new String[ALLstatusarr.size()]);
        System.out.println("ALLstatusarr>>>>>>> " + ALLstatusarr);
        StringBuilder stringBuilder = new StringBuilder();
        int i = 0;
        while (i < strng.length) {
            String str = (i + 1) != ALLstatusarr.size() ? "," : "";
            stringBuilder.append(strng[i]).append(str);
            i++;
        }
        All_status = stringBuilder.toString();
    }

    private void setProgressBarValues(int i) {

        // Max is the total seconds and progress the remaining seconds on each tick. With 3,600,000
        // left, max is 3,600 and progress is 3,600.
        progressBar1.setMax((int) (totalTimeCountInMilliseconds / 1000));

        // Integer division drops the part below one second: 3,599,400 ms remaining shows progress
        // 3,599.
        progressBar1.setProgress(i / 1000);
    }


    private void setTimer() {

        // One hour, since 60 × 60 × 1000 = 3,600,000 ms; it must be set before startTimer and
        // setProgressBarValues read it.
        totalTimeCountInMilliseconds = 60 * 60 * 1000;
    }


    private void startTimer() {
        // Ticks once per second, independently of whether the quiz has loaded or been submitted.
        countDownTimer = new CountDownTimer(totalTimeCountInMilliseconds, 1000) {

            public void onTick(long i) {
                long seconds = i / 1000;

                // Example: 605,000 ms gives 605 s, which is 0 hours, 10 minutes and 5 seconds,
                // shown as "0:10:5" with no zero padding; 3,599,000 ms shows "0:59:59".
                int hours = (int) (seconds % 86400 / 3600);
                long leftSecond = seconds % 86400 % 3600;

                int minutes = (int) leftSecond / 60;

                int second = (int) leftSecond % 60;

                timer_txt.setText(String.format("%d:%d:%d", hours, minutes, second));
                // The int cast cannot overflow, because at most 3,600,000 ms remain.
                setProgressBarValues((int) i);

            }

            @Override
            public void onFinish() {

                // At zero only the label text changes.
                timer_txt.setText("Time up!");
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks from updating views of the destroyed activity.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }


}
