/*
 * Shows the outcome of one finished quiz, identified by the "selected_quiz_id" intent extra.
 * onCreate sets up a back-only header titled "Quiz Result" and wires the answer, solution and
 * back-style buttons. Apicalling then starts a background task when online. The task posts the
 * category id, user id and quiz id to the result service and keeps the counts of the last entry in
 * the response body. onPostExecute derives the incorrect count from those counts, writes all four
 * counts to text views and builds the pie chart data from them.
 */
package com.symeno;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.c.f;
import com.github.mikephil.charting.c.g;
import com.github.mikephil.charting.c.h;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.g.c_2;
import com.symeno.model.Bookmarkmodel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Quiz_Result_Activity extends AppCompatActivity implements c_2 {

    PieChart pieChart;
    Button btn_answer, btn_solution;
    public static final int[] VORDIPLOM_COLORS = {
            Color.rgb(47, 107, 247), Color.rgb(255, 34, 56), Color.rgb(255, 198, 11)
    };
    TextView txt_correct, txt_incorrect, txt_skip, txt_played_que;
    SessionManager sessionManager;
    ArrayList<Bookmarkmodel> viewCommentmodelArrayList = new ArrayList<>();

    String DEVICEID;
    String PACKAGE_NAME;
    Button better_btn;
    LinearLayout imgone, imgtwo, imgthree, imgback, hader;
    TextView titletv;
    ListView listv;
    /**
     * Read from the launching intent in onCreate and sent as "quiz_id" by the background task.
     */
    String selected_quiz_id;


    /**
     * Starts the result task only when connected; otherwise shows the no-internet dialog. No
     * progress spinner is shown, because the task's onPreExecute is empty.
     */
    private void Apicalling() {
        if (Utils.isInternetConnected(getApplicationContext())) {

            new Quiz_Result_Task().execute();

        } else {
            CustomAlertdialog.createDialog(Quiz_Result_Activity.this, getString(R.string.no_internet));
        }

    }

    private void piechart_method() {
        try {
            pieChart.setVisibility(View.VISIBLE);
            pieChart.setUsePercentValues(true);


            ArrayList<f> yvals = new ArrayList<f>();
            yvals.add(new f(10, 0));
            yvals.add(new f(20, 1));
            yvals.add(new f(40, 2));


            h dataSet = new h(yvals, "Results");
            ArrayList<String> xVals = new ArrayList<String>();
            xVals.add("correct");
            xVals.add("Incorrect");
            xVals.add("Not Attempted");

            g data = new g(xVals, dataSet);

            data.a(new com.github.mikephil.charting.d.d());
            data.a(false);
            pieChart.setData(data);
            pieChart.setDescription(sessionManager.getSavedTestscorecharttitle());
            pieChart.setDrawHoleEnabled(true);
            pieChart.setTransparentCircleRadius(25f);
            pieChart.setHoleRadius(25f);
            dataSet.a(VORDIPLOM_COLORS);
            data.a(8f);
            data.b(Color.DKGRAY);
            pieChart.setOnChartValueSelectedListener(this);
            pieChart.setDrawSliceText(false);


            pieChart.a(1400, 1400);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz_result);

        sessionManager = new SessionManager(getApplicationContext());


        //Find header
        imgone = (LinearLayout) findViewById(R.id.imgone);
        imgtwo = (LinearLayout) findViewById(R.id.imgtwo);
        imgthree = (LinearLayout) findViewById(R.id.imgthree);
        imgback = (LinearLayout) findViewById(R.id.imgback);
        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        imgthree.setVisibility(View.INVISIBLE);

        hader = (LinearLayout) findViewById(R.id.hader);
        titletv = (TextView) findViewById(R.id.titletv);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        titletv.setText("Quiz Result");


        // The device id and package name are stored here; the result request below does not send
        // them.
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();


        // Must be read before Apicalling runs at the end of onCreate, since the task sends it.
        selected_quiz_id = getIntent().getStringExtra("selected_quiz_id");

        /*-------------------find viwe-------------*/
        btn_answer = (Button) findViewById(R.id.btn_answer);
        btn_solution = (Button) findViewById(R.id.btn_solution);

        txt_correct = (TextView) findViewById(R.id.txt_correct);
        txt_incorrect = (TextView) findViewById(R.id.txt_incorrect);
        txt_skip = (TextView) findViewById(R.id.txt_skip);
        txt_played_que = (TextView) findViewById(R.id.txt_played_que);

        pieChart = (PieChart) findViewById(R.id.piechart);
        better_btn = (Button) findViewById(R.id.better_btn);


        // Closes this screen and returns to whatever activity launched it.
        better_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btn_solution.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts SolutionActivity without extras.
                Intent intent = new Intent(Quiz_Result_Activity.this, SolutionActivity.class);
                startActivity(intent);

            }
        });

        btn_answer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Open answer activity
                Intent i_solution = new Intent(Quiz_Result_Activity.this, AnswerActivity.class);
                startActivity(i_solution);

            }
        });


        // Called last so every view the task writes to is already assigned.
        Apicalling();

    }


    //Async task for get the quiz report
    private class Quiz_Result_Task extends AsyncTask<String, String, String> {

        /**
         * All of these stay null when the response is null, unparsable, or has a status other than
         * "true". onPostExecute then fails on Integer.parseInt(null), and the catch block leaves
         * the screen unchanged.
         */
        String user_status, q_name, ans_count, qs_count, time_count, drop_qs, date;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            String responce = null;

            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("class_id", sessionManager.getSavedCategoryId());
            parameters.put("user_id", sessionManager.getSavedUserId());
            parameters.put("quiz_id", selected_quiz_id);


            responce = webreq.makeWebServiceCall("https://www.eduportal.example/service_app/quiz/quiz_result.php", 2, parameters);
            System.out.println("response>>>>>>>>>>>>>>>>>>>>>>> " + responce);
            System.out.println("parameter>>>>>>>>>>>>>>>>>>>>>>> " + parameters);
            // A null response skips parsing, leaving every count null.
            if (responce != null) {
                try {
                    JSONObject jsonobj = new JSONObject(responce);
                    user_status = jsonobj.getString("status");
                    if (user_status.equals("true")) {
                        JSONArray jsonArray = jsonobj.getJSONArray("body");
                        // Each pass overwrites the same fields, so only the last body element's
                        // values survive. An empty array leaves them null.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonbodyobj = jsonArray.getJSONObject(i);
                            q_name = jsonbodyobj.getString("q_name");
                            ans_count = jsonbodyobj.getString("ans_count");
                            qs_count = jsonbodyobj.getString("qs_count");
                            time_count = jsonbodyobj.getString("time_count");
                            drop_qs = jsonbodyobj.getString("drop_qs");
                            date = jsonbodyobj.getString("date");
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

            try {
                // Incorrect count is total minus correct minus skipped. For example, qs_count 10,
                // ans_count 6 and drop_qs 1 give 10 − 6 − 1 = 3. Non-numeric strings throw
                // NumberFormatException, which the catch below swallows.
                int notcorans = Integer.parseInt(qs_count) - Integer.parseInt(ans_count) - Integer.parseInt(drop_qs);

                // Converts the int to a float by way of its string form, so 3 becomes 3.0f.
                float notcorans1 = Float.parseFloat(String.valueOf(0 + notcorans));

                float corans1 = Float.parseFloat(String.valueOf(ans_count));

                // Despite its name, this holds the skipped count taken from drop_qs.
                float incorans = Float.parseFloat(String.valueOf(drop_qs));

                txt_correct.setText(ans_count);
                // Concatenating with an empty string turns the int into text; setText(int) would
                // instead look up a resource id.
                txt_incorrect.setText(notcorans + "");
                txt_skip.setText(drop_qs);
                txt_played_que.setText(qs_count);
                System.out.println("notcorrans >>>>>>>>>>>>>>>>>>>>  " + notcorans1);
                System.out.println("corrans >>>>>>>>>>>>>>>>>>>>  " + corans1);
                ArrayList<f> yvals = new ArrayList<>();

                // The three values are added in the order incorrect, correct, skipped, with the
                // indices 2, 1, 0.
                yvals.add(new f(notcorans1, 2));
                yvals.add(new f(corans1, 1));
                yvals.add(new f(incorans, 0));


                h dataSet = new h(yvals, "");
                ArrayList<String> xVals = new ArrayList<String>();

                // One empty label per value, three in all, so the chart data carries no label
                // text.
                xVals.add("");
                xVals.add("");
                xVals.add("");

                g data = new g(xVals, dataSet);

                // Context.getColor(int) needs API 23 (M), so on older devices no colour array is
                // set here.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dataSet.a(new int[]{getColor(R.color.red), getColor(R.color.green),
                                    getColor(R.color.color_blue)}
                    );
                }


                pieChart.setDrawHoleEnabled(true);
                pieChart.setTransparentCircleRadius(30f);
                pieChart.setHoleRadius(30f);

                data.a(20f);
                data.b(Color.WHITE);
                // The pattern "###,###,##0" prints whole numbers with grouping separators and no
                // decimal part; for example, 3.0 prints as "3".
                data.a(new com.github.mikephil.charting.d.d(new DecimalFormat("###,###,##0")));
                pieChart.setData(data);


                pieChart.b();
                pieChart.invalidate();
                pieChart.isShown();
                pieChart.setUsePercentValues(true);
                pieChart.setDescription("");

            } catch (Exception e) {
                // Any failure in parsing or chart setup is printed and swallowed, leaving the text
                // views and chart as they were.
                e.printStackTrace();
            }

        }
    }

    /**
     * This override and onNothingSelected both have empty bodies.
     */
    @Override
    public void onValueSelected(f e, int dataSetIndex, com.github.mikephil.charting.e.b_2 h) {

    }

    @Override
    public void onNothingSelected() {

    }
}
