/*
 * Shows today's quiz questions with the option the user picked and the correct option marked.
 * onCreate attaches an outer adapter over the shared eventMainModelClasses list, which starts
 * empty. If the device is online, it also starts QuizlistAsynckTask. That task sends user id,
 * class id and today's date to the quiz detail service and parses each question with its options
 * and chosen option into a private list off the main thread. onPostExecute then appends that list
 * on the main thread and refreshes the outer list. Each outer row renders the question through
 * MathJax in a WebView and nests an inner adapter that colours each option by correctness and
 * choice.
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

import com.symeno.model.Quiz_ans_model;
import com.symeno.model.Quizmain_ans_model;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AnswerActivity extends AppCompatActivity {

    /**
     * Option labels chosen by option position within a question: position 0 shows "a) " and
     * position 3 shows "d) ".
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

    /**
     * Header bar containers; onCreate shows only the back button, hides imgone and imgtwo
     * entirely, and makes imgthree invisible so it still keeps its space.
     */
    LinearLayout imgone,hader,imgback,imgtwo,imgthree;

    SessionManager sessionManager;
    String DEVICEID,PACKAGE_NAME;
    TextView  titletv;
    /**
     * today_date holds the request date in yyyy-MM-dd form; option_base_img is the image URL
     * prefix for options, overwritten by the task for every question so the last parsed question's
     * value is the one inner rows use.
     */
    String today_date,option_base_img;
    ListView listv;
    /**
     * One model per question, in server order; it is only changed on the main thread in
     * onPostExecute, so the outer adapter never sees a half-filled list.
     */
    private List<Quizmain_ans_model> eventMainModelClasses = new ArrayList<>();
    /**
     * Replaced with a fresh list for each parsed question, so each question model keeps its own
     * options instead of sharing one growing list.
     */
    private ArrayList<Quiz_ans_model> eventSubModelClasses;
    MyArrayAdapter2 myArrayAdapter2;
    /**
     * Reassigned on every outer row bind, so it only refers to the inner adapter of the most
     * recently bound row.
     */
    MyArrayAdapter myArrayAdapter;
    /**
     * Gets the chosen option name for each parsed question in question order, with "" when the
     * question has no chosen option.
     */
    ArrayList<String> option_name_arr=new ArrayList<>();




/**
 * Formats the current moment with the device's default time zone as four-digit year, month and day
 * joined by hyphens, the form the quiz service receives as "date".
 */
private void getcurrentdate(){

    Date date=new Date();
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
    String formateddateofbirth = sdf.format(date);
    today_date=formateddateofbirth;
}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_answer);
        sessionManager=new SessionManager(getApplicationContext());

        imgone=(LinearLayout)findViewById(R.id.imgone);
        imgtwo=(LinearLayout)findViewById(R.id.imgtwo);
        imgthree=(LinearLayout)findViewById(R.id.imgthree);
        imgback=(LinearLayout)findViewById(R.id.imgback);

        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        imgthree.setVisibility(View.INVISIBLE);

        hader=(LinearLayout)findViewById(R.id.hader);

        titletv=(TextView)findViewById(R.id.titletv);

        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();

            }
        });

        titletv.setText("Your Answer");

        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        // The date must be set before the task starts because doInBackground reads today_date to
        // build its request.
        getcurrentdate();
        listv = (ListView) findViewById(R.id.listv);
        // Without a connection only the dialog appears and the list stays empty, since nothing
        // else fills eventMainModelClasses.
        if (Utils.isInternetConnected(AnswerActivity.this)){
            new QuizlistAsynckTask().execute();
        }else{
            CustomAlertdialog.createDialog(AnswerActivity.this,getString(R.string.no_internet));
        }
        // Setting the adapter after execute() is still in time: onPostExecute runs on the main
        // thread, so it cannot run until onCreate has returned.
        myArrayAdapter2=new MyArrayAdapter2(AnswerActivity.this);
        listv.setAdapter(myArrayAdapter2);



    }

    /**
     * Outer adapter with one row per question; getItem and getItemId both return the position, so
     * callers must read the model from eventMainModelClasses themselves.
     */
    private class MyArrayAdapter2 extends BaseAdapter {


        private LayoutInflater mInflater;


        public MyArrayAdapter2(Activity a) {

            mInflater = LayoutInflater.from(a);

        }


        @Override
        public int getCount() {
            return eventMainModelClasses.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListContent2 holder;
            // Holder pattern: a new row finds its views once and stores them in the tag, and a
            // recycled row reuses them.
            if (convertView == null ) {

                convertView = mInflater.inflate(R.layout.row_main_answer, null);

                holder = new ListContent2();

                holder.nonlistview = (NonScrollListView) convertView.findViewById(R.id.nonlistview);
                holder.webview_question = (WebView) convertView.findViewById(R.id.webview_question);
                holder.quenotxt=(TextView)convertView.findViewById(R.id.quenotxt);




                convertView.setTag(holder);

            } else {
                holder = (ListContent2) convertView.getTag();
            }

            try {
                int pno = position;
                // Question numbers are one-based for display, so position 0 shows "1) ".
                int pno_=pno+1;

                ArrayList<Quiz_ans_model> dishArrayList =eventMainModelClasses.get(position).getsList();
                // Builds a new inner adapter on each bind from this question's options, with
                // getGenre() as the chosen option name that inner rows compare against.
                myArrayAdapter = new MyArrayAdapter(AnswerActivity.this,dishArrayList,eventMainModelClasses.get(position).getGenre());
                final String mime = "text/html";
                final String encoding = "UTF-8";
                // The page sets MathJax to treat $...$ and \(...\) as inline math, loads MathJax,
                // then places the question title next to its image.
                final String data ="<script>\n" +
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
                        "</div>\n" ;

                holder.webview_question.loadData(data, mime, encoding);

                // JavaScript is enabled so the MathJax scripts in the page can run and typeset the
                // formulas.
                holder.webview_question.getSettings().setJavaScriptEnabled(true);
                holder.quenotxt.setText(pno_+") ");
                // NonScrollListView lists all options inside the outer row, so the outer ListView
                // does the scrolling.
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
     * Caches the question row's views so a recycled row skips the lookups.
     */
    static class ListContent2 {
        NonScrollListView nonlistview;
        WebView  webview_question;
        TextView quenotxt;

    }



    /**
     * Inner adapter with one row per option of a single question, holding that question's option
     * list and chosen option name.
     */
    private class MyArrayAdapter extends BaseAdapter {


        ArrayList<Quiz_ans_model> eventSubModelClassArrayList;
        private LayoutInflater mInflater;
        // The option the user chose on this question, "" when none
        String your_option;


        public MyArrayAdapter(Activity a, ArrayList<Quiz_ans_model> eventSubModelClassArrayList2, String your_option) {

            mInflater = LayoutInflater.from(a);

            eventSubModelClassArrayList=eventSubModelClassArrayList2;
            this.your_option=your_option;
        }


        @Override
        public int getCount() {
            return this.eventSubModelClassArrayList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListContent holder;
            if (convertView == null ) {

                convertView = mInflater.inflate(R.layout.row_sub_view_answer, null);

                holder = new ListContent();
                holder.webview_sub=(WebView)convertView.findViewById(R.id.webview_sub);
                holder.btn2=(Button)convertView.findViewById(R.id.btn2);


                convertView.setTag(holder);

            } else {
                holder = (ListContent) convertView.getTag();
            }

            try {

                System.out.println("Option >>>>>>>>>>>>>>>>>>>"+ this.eventSubModelClassArrayList.get(position).getOpn_name());

                final String mime = "text/html";
                final String encoding = "UTF-8";
                // The option image URL is option_base_img followed by the option's image name,
                // drawn at 30 by 30.
                final String data ="<script>\n" +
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
                        "  <span>"+this.eventSubModelClassArrayList.get(position).getOpn_name()+"<img src=\""+option_base_img+this.eventSubModelClassArrayList.get(position).getOpn_image()+"\" width=\"30\" height=\"30\"></span> \n" +
                        "</div>\n" ;

                holder.webview_sub.loadData(data, mime, encoding);

                holder.webview_sub.getSettings().setJavaScriptEnabled(true);

                holder.btn2.setText(tensNames[position]+") ");



               // Four cases: chosen and correct gets the filled style with white text, and chosen
               // but wrong gets red with white text. An unchosen correct option also gets the
               // filled style, and any other option gets a green border with gray text. Example:
               // the user picked b with ans_status "0" and c has "1", so b turns red, c is filled
               // and a and d stay outlined. An unanswered question's "" matches no option with a
               // non-empty name, so only the correct one stands out.
               if (your_option.equals(this.eventSubModelClassArrayList.get(position).getOpn_name())){

                   if (this.eventSubModelClassArrayList.get(position).getAns_status().equals("1")){

                       holder.btn2.setBackgroundResource(R.drawable.curvybutton);
                       holder.btn2.setTextColor(getResources().getColor(R.color.white));
                   }else {
                       holder.btn2.setBackgroundResource(R.drawable.curvybuttonred);

                       holder.btn2.setTextColor(getResources().getColor(R.color.white));

                   }

               }else {

                   if (this.eventSubModelClassArrayList.get(position).getAns_status().equals("1")){

                       holder.btn2.setBackgroundResource(R.drawable.curvybutton);
                       holder.btn2.setTextColor(getResources().getColor(R.color.white));

                   }else {
                       holder.btn2.setBackgroundResource(R.drawable.curvybuttongreenborder);
                       holder.btn2.setTextColor(getResources().getColor(R.color.gray));

                   }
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

    static class ListContent {
        WebView webview_sub;
        Button btn2;


    }



    /**
     * Loads the answered quiz in the background and hands the parsed questions to the main thread
     * in one step.
     */
    private class QuizlistAsynckTask extends AsyncTask<String, String, String> {


        /**
         * Hold the last parsed question's values; video_image is only read again by the log line
         * in onPostExecute.
         */
        String video_id,video_image,qs_image;
        /**
         * Filled only on the background thread and copied into the shared list in onPostExecute,
         * so the shared list is never changed from two threads.
         */
        private List<Quizmain_ans_model> parsedModels = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // The spinner shown here is hidden again in onPostExecute, which runs whether or not
            // parsing succeeded.
            Customprogress.showPopupProgressSpinner(AnswerActivity.this,true);
        }

        @Override
        protected String doInBackground(String... args) {


            WebRequest webreq = new WebRequest();
            HashMap<String,String> hashMap = new HashMap<>();
            hashMap.put("user_id", sessionManager.getSavedUserId());
            hashMap.put("class_id", sessionManager.getSavedCategoryId());
            hashMap.put("date", today_date);
            String response = webreq.makeWebServiceCall("https://www.quizportal.example/service_app/quiz/show_quiz_dtl.php", 2, hashMap);
            System.out.println("response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            System.out.println("parameter>>>>>>>>>>>>>>>>>>>>>>> " + hashMap);
            // A null response leaves parsedModels empty, so the spinner closes and the list stays
            // empty.
            if(response!=null){
                try {

                    // Expected shape: a "body" array whose first element holds "questions_list".
                    // Each question carries qq_id, qs_name, qs_image, option_base_img, an "option"
                    // array and a "your_option" array.
                    JSONObject jsnobject = new JSONObject(response);
                    JSONArray jsonArray = jsnobject.getJSONArray("body");
                    JSONObject jsonObjectbody=jsonArray.getJSONObject(0);
                    JSONArray jsonArraybody = jsonObjectbody.getJSONArray("questions_list");

                    for(int i=0;i<jsonArraybody.length();i++){
                        JSONObject obj1=jsonArraybody.getJSONObject(i);

                        video_id=obj1.getString("qq_id");
                        video_image=obj1.getString("qs_name");
                        qs_image=obj1.getString("qs_image");
                        option_base_img=obj1.getString("option_base_img");
                        JSONArray array2=obj1.getJSONArray("option");
                        JSONArray your_option=obj1.getJSONArray("your_option");

                        // An empty your_option array means the question was not answered and gives
                        // ""; otherwise the first entry's opn_name is the chosen option.
                        String opn_name=your_option.length()==0 ? "" : your_option.getJSONObject(0).getString("opn_name");
                        option_name_arr.add(opn_name);

                        eventSubModelClasses=new ArrayList<>();


                        for(int j=0;j<array2.length();j++){
                            JSONObject obj2=array2.getJSONObject(j);
                            String opn_name2=obj2.getString("opn_name");
                            String opn_image=obj2.getString("opn_image");
                            String ans_status=obj2.getString("ans_status");
                            String op_id=obj2.getString("op_id");
                            String qs_id=obj2.getString("qs_id");
                            System.out.println("jsonbjectresponse>>>>>>>>>>>>>>>>>>>>>>> " + opn_name2);
                            Quiz_ans_model eventSubModel_n= new Quiz_ans_model(opn_name2,ans_status,op_id,qs_id,opn_image,false);
                            eventSubModelClasses.add(eventSubModel_n);
                        }
                        Quizmain_ans_model eventMainModel = new Quizmain_ans_model(video_image,opn_name,qs_image,eventSubModelClasses);
                        parsedModels.add(eventMainModel);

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

                Customprogress.showPopupProgressSpinner(AnswerActivity.this,false);
               // Appends rather than replaces; the task runs once per onCreate, so the list holds
               // a single fetch.
               eventMainModelClasses.addAll(parsedModels);
               myArrayAdapter2.notifyDataSetChanged();

                System.out.println("video_image>>>>>>>>>>>>>>>>>>>>>>> " + video_image);
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }





}
