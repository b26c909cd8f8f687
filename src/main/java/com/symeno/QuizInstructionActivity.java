/*
 * Shows the daily quiz's details before the user starts it. onCreate sets up a header with only a
 * back button and titles it with the saved category name. It stores today's date, then, if the
 * device is online, starts a background task. That task posts the user id, category id and date to
 * the quiz-info service and fills the name, date, duration and instruction views from the first
 * entry of the response body. The agree button opens DailyQuizActivity, and it is disabled only
 * when the details could not be loaded.
 */
package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/********************************************************
 * Description   : Shows the instructions of the daily quiz before it is attempted.
 *******************************************************/
public class QuizInstructionActivity extends AppCompatActivity {

    SessionManager sessionManager;
    Button btn_agree;
    TextView tv_quiz_name, tv_date, tv_duration, tv_instruction;
    /**
     * Set by getcurrentdate and read by the background task as the "date" parameter, so it must be
     * filled before the task is executed.
     */
    String today_date;
    LinearLayout imgone, imgtwo, imgthree, imgback, hader;
    TextView titletv;


    //Method for get current date
    private void getcurrentdate() {

        Date today = new Date();
        // Pattern gives a four-digit year, two-digit month and two-digit day joined by hyphens, in
        // the device's default time zone.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy-MM-dd");
        today_date = sdfDate.format(today);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_instruction);
        sessionManager = new SessionManager(this);

   /*Find view*/


        imgone = (LinearLayout) findViewById(R.id.imgone);
        imgtwo = (LinearLayout) findViewById(R.id.imgtwo);
        imgthree = (LinearLayout) findViewById(R.id.imgthree);
        imgback = (LinearLayout) findViewById(R.id.imgback);
        // Only the back control is visible; imgthree is INVISIBLE rather than GONE so it still
        // takes up its space in the header.
        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        imgthree.setVisibility(View.INVISIBLE);


        //Find header
        hader = (LinearLayout) findViewById(R.id.hader);

        titletv = (TextView) findViewById(R.id.titletv);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });

        //Setthe category name
        titletv.setText(sessionManager.getSavedCategoryName());

        // Runs before the task starts because doInBackground reads today_date.
        getcurrentdate();

        tv_quiz_name = (TextView) findViewById(R.id.tv_quiz_name);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_instruction = (TextView) findViewById(R.id.tv_instruction);
        tv_duration = (TextView) findViewById(R.id.tv_duration);
        btn_agree = (Button) findViewById(R.id.btn_agree);

        //Method for called  Api
        if (Utils.isInternetConnected(getApplicationContext())) {
            // The text views and button are all found above, before the task starts, so
            // onPostExecute can use them.
            new QuizInstructionAsynckTask().execute();
        } else {
            CustomAlertdialog.createDialog(QuizInstructionActivity.this, getString(R.string.no_internet));
        }


        // Opens the quiz with no extras; this screen stays on the back stack.
        btn_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(QuizInstructionActivity.this, DailyQuizActivity.class);
                startActivity(intent);
            }
        });


    }


    //  AsyncTask for get quiz detail
    private class QuizInstructionAsynckTask extends AsyncTask<String, String, String> {

        /**
         * Written on the background thread in doInBackground and read on the UI thread in
         * onPostExecute.
         */
        String quiz_status, quiz_name, quiz_time, quiz_date, quiz_instruction;


        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(QuizInstructionActivity.this, true);
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            String responce = null;

            HashMap<String, String> parameters = new HashMap<String, String>();

            parameters.put("user_id", sessionManager.getSavedUserId());
            parameters.put("class_id", sessionManager.getSavedCategoryId());
            parameters.put("date", today_date);

            // Parameters are the user id, class id taken from the saved category id, and today's
            // date.
            responce = webreq.makeWebServiceCall("https://www.eduportal.example/service_app/quiz/quiz_info.php", 2, parameters);
            System.out.println("response>>>>>>>>>>>>>>>>>>>>>>> " + responce);
            System.out.println("parameter>>>>>>>>>>>>>>>>>>>>>>> " + parameters);

            // Every field comes from element 0 of "body". An empty body array or any missing key
            // throws here.
            try {
                JSONObject jsonobj = new JSONObject(responce);
                quiz_status = jsonobj.getString("status");
                quiz_name = jsonobj.getJSONArray("body").getJSONObject(0).getString("q_name");
                quiz_time = jsonobj.getJSONArray("body").getJSONObject(0).getString("time_limit");
                quiz_date = jsonobj.getJSONArray("body").getJSONObject(0).getString("date");
                quiz_instruction = jsonobj.getJSONArray("body").getJSONObject(0).getString("instruction");
            } catch (JSONException | NullPointerException e) {
                // Cleared even if "status" was already parsed, so a failure on a later field still
                // reaches the failure branch in onPostExecute.
                quiz_status = null;
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            try {

                Customprogress.showPopupProgressSpinner(QuizInstructionActivity.this, false);

                // A null status disables the agree button and shows an error. A status other than
                // "true" matches neither branch, so the views keep their layout text and the
                // button stays enabled.
                if (quiz_status == null) {
                    btn_agree.setEnabled(false);
                    CustomAlertdialog.createDialog(QuizInstructionActivity.this, "Unable to load quiz details. Please try again.");
                } else if (quiz_status.equals("true")) {

                    tv_duration.setText("Duration : " + quiz_time);
                    // The raw date string from the response passes through
                    // FormatDate.parseDateToddMMyyyy before display.
                    tv_date.setText("Date : " + FormatDate.parseDateToddMMyyyy(quiz_date));
                    tv_instruction.setText(quiz_instruction);
                    tv_quiz_name.setText(quiz_name);


                }

            } catch (Exception e) {
                // Any exception while updating the views is printed and swallowed.
                e.printStackTrace();
            }
        }
    }
}
