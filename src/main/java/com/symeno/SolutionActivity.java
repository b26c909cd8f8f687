/*
 * Shows a scrollable list of quiz questions for the saved user and class, each with its options
 * and the correct one highlighted. onCreate sets up the header and starts QuizlistAsynckTask,
 * which posts the user id, category id and today's date, then parses the JSON reply into
 * Quizmainmodel objects, each holding its own Quizmodel options. Its onPostExecute appends them to
 * eventMainModelClasses and refreshes MyArrayAdapter2. MyArrayAdapter2 renders each question in a
 * WebView with MathJax and gives a nested list a fresh MyArrayAdapter for that question's options.
 * Question and option image URLs are built inside the generated HTML.
 */
package com.symeno;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symeno.model.Bookmarkmodel;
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

public class SolutionActivity extends AppCompatActivity {

    String PACKAGE_NAME;
    TextView titletv;
    ListView listv;
    /**
     * Replaced with a new list for each question during parsing, so each Quizmainmodel keeps its
     * own option list rather than sharing one.
     */
    private ArrayList<Quizmodel> eventSubModelClasses;
    SessionManager sessionManager;
    /**
     * option_base_img is written by the background parse and prefixed to every option image path;
     * since each question overwrites it, the value from the last parsed question applies to all
     * options.
     */
    String DEVICEID, today_date,option_base_img;
    MyArrayAdapter2 myArrayAdapter2;
    /**
     * Backing data for MyArrayAdapter2; it is only appended to in onPostExecute, on the UI thread,
     * after parsing finishes.
     */
    private List<Quizmainmodel> eventMainModelClasses = new ArrayList<Quizmainmodel>();
    /**
     * Reassigned on every bind of a question row, so it refers to whichever row was bound most
     * recently.
     */
    MyArrayAdapter myArrayAdapter;
    /**
     * Option labels indexed by option position: position 0 shows "a) ", position 2 shows "c) ".
     */
    private static final String[] tensNames = {
            "a",
            "b",
            "c",
            "d",
            "e",
            "f",
            "g",
            "h",
            "i",
            "j"
    };
    LinearLayout imgone, imgtwo, imgthree, hader, imgback;
    ArrayList<Bookmarkmodel> viewCommentmodelArrayList = new ArrayList<>();

    /**
     * Formats the current time as yyyy-MM-dd in the device's default time zone; the task sends
     * this string as its "date" parameter.
     */
    private void getcurrentdate() {
        // gives current date
        Date c = new Date();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        today_date = df.format(c);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header reuses a shared layout, so only the back button is shown and the other three
        // icons are hidden or left out.
        setContentView(R.layout.activity_solution);

        sessionManager = new SessionManager(getApplicationContext());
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
        titletv.setText("Solution");
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        // today_date must be set before the task starts, because doInBackground reads it.
        getcurrentdate();
        listv = (ListView) findViewById(R.id.listv);
        // When offline, only a dialog is shown and the list stays empty, since nothing ever fills
        // eventMainModelClasses.
        if (Utils.isInternetConnected(SolutionActivity.this)) {
            new QuizlistAsynckTask().execute();
        } else {
            CustomAlertdialog.createDialog(SolutionActivity.this, getString(R.string.no_internet));
        }
        // The adapter can be attached after execute() because onPostExecute runs on the UI thread,
        // which only happens after onCreate returns.
        myArrayAdapter2 = new MyArrayAdapter2(this);
        listv.setAdapter(myArrayAdapter2);

    }


    /**
     * View holder for a question row, cached in the row's tag so recycled rows skip findViewById.
     */
    static class ListContent2 {
        NonScrollListView nonlistview;
        WebView webview_question;
        TextView quenotxt;

    }

    /**
     * Outer adapter with one row per Quizmainmodel; getItem and getItemId both return the
     * position, not the model.
     */
    private class MyArrayAdapter2 extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyArrayAdapter2(Activity context) {
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return eventMainModelClasses.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent2 holder;
            // A null convertView means a fresh row must be inflated; otherwise the recycled row's
            // holder is reused.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_main_solution, null);
                holder = new ListContent2();

                holder.nonlistview = (NonScrollListView) convertView.findViewById(R.id.nonlistview);
                holder.webview_question = (WebView) convertView.findViewById(R.id.webview_question);
                holder.quenotxt = (TextView) convertView.findViewById(R.id.quenotxt);
                convertView.setTag(holder);

            } else {

                holder = (ListContent2) convertView.getTag();
            }
            // Question numbers are 1-based, so position 0 is shown as "1) ".
            final int sno = position + 1;

            try {
                ArrayList<Quizmodel> sList = eventMainModelClasses.get(position).getsList();

                // A new option adapter is built over this question's own option list on each bind,
                // so recycled rows never show another question's options.
                myArrayAdapter = new MyArrayAdapter(SolutionActivity.this, sList);


                // question text and image rendered with MathJax
                String text = "<script>\n" +
                        "MathJax = {\n" +
                        "  tex: {\n" +
                        "    inlineMath: [['$', '$'], ['\\\\(', '\\\\)']]\n" +
                        "  },\n" +
                        "  svg: {\n" +
                        "    fontCache: 'global'\n" +
                        "  }\n" +
                        "};\n" +
                        "</script>\n" +
                        "<script src=\"https://cdn.jsdelivr.net/npm/mathjax@3/es5/tex-chtml.js\" id=\"MathJax-script\"></script>\n" +
                        "\n" +
                        "<div>\n" +
                        "  <span>"+eventMainModelClasses.get(position).getTitle()+"<img src=\""+eventMainModelClasses.get(position).getQs_image()+"\" ></span> \n" +
                        "</div>\n";
                holder.webview_question.loadData(text, "text/html", "UTF-8");
                holder.webview_question.getSettings().setJavaScriptEnabled(true);


                holder.quenotxt.setText(sno + ") ");
                // The options sit in a NonScrollListView inside this row, so each question shows
                // every option without a nested scroll.
                holder.nonlistview.setAdapter(myArrayAdapter);
                myArrayAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                }
            });

            return convertView;
        }

    }

    /**
     * View holder for an option row: the rendered option content and its letter label.
     */
    static class ListContent {

        WebView webview_sub;
        Button btn2;

    }

    /**
     * Inner adapter over one question's options; it keeps a reference to the list passed in rather
     * than a copy.
     */
    private class MyArrayAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        ArrayList<Quizmodel> eventSubModelClassArrayList;

        public MyArrayAdapter(Activity context, ArrayList<Quizmodel> eventSubModelClassArrayList) {
            mInflater = LayoutInflater.from(context);
            this.eventSubModelClassArrayList = eventSubModelClassArrayList;


        }

        @Override
        public int getCount() {
            return eventSubModelClassArrayList.size();
        }

        @Override
        public Object getItem(int position) {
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

                convertView = mInflater.inflate(R.layout.row_sub_view_solution, null);
                holder = new ListContent();
                holder.webview_sub = (WebView) convertView.findViewById(R.id.webview_sub);
                holder.btn2 = (Button) convertView.findViewById(R.id.btn2);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            try {

                System.out.println("Option >>>>>>>>>>>>>>>>>>>"+eventSubModelClassArrayList.get(position).getOpn_name());

                // Same MathJax setup as the question rows; the option image URL is option_base_img
                // followed by opn_image, drawn at 30 by 30 pixels.
                String text = "<script>\n" +
                        "MathJax = {\n" +
                        "  tex: {\n" +
                        "    inlineMath: [['$', '$'], ['\\\\(', '\\\\)']]\n" +
                        "  },\n" +
                        "  svg: {\n" +
                        "    fontCache: 'global'\n" +
                        "  }\n" +
                        "};\n" +
                        "</script>\n" +
                        "<script src=\"https://cdn.jsdelivr.net/npm/mathjax@3/es5/tex-chtml.js\" id=\"MathJax-script\"></script>\n" +
                        "\n" +
                        "<div>\n" +
                        "  <span>"+eventSubModelClassArrayList.get(position).getOpn_name()+"<img src=\""+option_base_img+eventSubModelClassArrayList.get(position).getOpn_image()+"\" width=\"30\" height=\"30\"></span> \n" +
                        "</div>\n";
                holder.webview_sub.loadData(text, "text/html", "UTF-8");
                holder.webview_sub.getSettings().setJavaScriptEnabled(true);

                holder.btn2.setText(tensNames[position] + ") ");

                // correct answer gets the filled button style
                if (eventSubModelClassArrayList.get(position).getAns_status().equals("1")) {
                    holder.btn2.setBackgroundResource(R.drawable.curvybutton);
                    holder.btn2.setTextColor(getResources().getColor(R.color.white));
                } else {
                    holder.btn2.setBackgroundResource(R.drawable.curvybuttongreenborder);
                    holder.btn2.setTextColor(getResources().getColor(R.color.gray));
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            return convertView;
        }

    }


    /**
     * Fetches the day's questions off the UI thread, shows a progress spinner while running, and
     * hands the parsed list to the UI in onPostExecute.
     */
    private class QuizlistAsynckTask extends AsyncTask<String, String, String> {

        String video_title, qs_image;
        String video_image, video_id;
        /**
         * Filled only in doInBackground and copied into the adapter's list on the UI thread, so
         * the adapter's data never changes from the worker thread.
         */
        List<Quizmainmodel> parsedList = new ArrayList<Quizmainmodel>();

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(SolutionActivity.this, true);
        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webRequest = new WebRequest();

            HashMap<String, String> parameterlogin = new HashMap<>();

            parameterlogin.put("user_id", sessionManager.getSavedUserId());
            parameterlogin.put("class_id", sessionManager.getSavedCategoryId());
            parameterlogin.put("date", today_date);


            // The second argument is passed through to WebRequest unchanged; the map supplies the
            // user_id, class_id and date parameters.
            String jsonStr = webRequest.makeWebServiceCall("https://www.quizportal.example/service_app/quiz/quiz_list.php", 2, parameterlogin);

            System.out.println("response>>>>>>>>>>>>>>>>>>>>>>> " + jsonStr);

            System.out.println("parameter>>>>>>>>>>>>>>>>>>>>>>> " + parameterlogin);

            // A null response adds no questions, and the list stays empty after onPostExecute.
            if (jsonStr != null) {
                try {

                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Questions are read from the first element of the "body" array, under
                    // "questions_list"; a missing key throws JSONException and stops parsing.
                    JSONArray slider_array = jsonObj.getJSONArray("body").getJSONObject(0).getJSONArray("questions_list");

                    for (int i = 0; i < slider_array.length(); i++) {

                        JSONObject c = slider_array.getJSONObject(i);
                        video_id = c.getString("qq_id");
                        video_image = c.getString("qs_name");
                        qs_image = c.getString("qs_image");
                        SolutionActivity.this.option_base_img = c.getString("option_base_img");
                        JSONArray option_array = c.getJSONArray("option");
                        eventSubModelClasses = new ArrayList<Quizmodel>();
                        for (int j = 0; j < option_array.length(); j++) {
                            JSONObject jsonbjectresponse = option_array.getJSONObject(j);
                            String opn_name = jsonbjectresponse.getString("opn_name");
                            String opn_image = jsonbjectresponse.getString("opn_image");
                            String ans_status = jsonbjectresponse.getString("ans_status");
                            String op_id = jsonbjectresponse.getString("op_id");
                            String qs_id = jsonbjectresponse.getString("qs_id");
                            System.out.println("jsonbjectresponse>>>>>>>>>>>>>>>>>>>>>>> " + opn_name);
                            // Each option keeps its name, answer status, ids and image path; the
                            // final argument is always false here.
                            Quizmodel eventSubModelClass = new Quizmodel(opn_name, ans_status, op_id, qs_id, opn_image, false);
                            eventSubModelClasses.add(eventSubModelClass);
                        }
                        // The question's qs_name goes in first, an empty string second, then
                        // qs_image and this question's own option list.
                        Quizmainmodel quizmainmodel = new Quizmainmodel(video_image, "", qs_image, eventSubModelClasses);
                        parsedList.add(quizmainmodel);

                    }

                } catch (final JSONException e) {
                    e.printStackTrace();

                }
            }
            // The result string is not used; the parsed data reaches the UI through parsedList.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                Customprogress.showPopupProgressSpinner(SolutionActivity.this, false);
                // Appends rather than replaces, then notifies the outer adapter, which rebinds the
                // visible question rows.
                eventMainModelClasses.addAll(parsedList);
                myArrayAdapter2.notifyDataSetChanged();
                // Holds the last parsed question's qs_name, or null if nothing was parsed.
                System.out.println("video_image>>>>>>>>>>>>>>>>>>>>>>> " + video_image);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

}
