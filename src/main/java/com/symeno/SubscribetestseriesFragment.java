/*
 * Shows a test-series screen where three buttons (subjects, mock papers, solved papers) share one
 * ListView, and each button loads its rows from a web service. onCreateView locks portrait, reads
 * the Android ID and, if online, starts ChapterwiseTask. Each task posts the saved session values
 * and its own created_from_id, parses the JSON rows on a background thread, then replaces the
 * shared list and sets a fresh MyArrayAdapter on the main thread. When a task's status is not
 * "success", its button is hidden and the next task runs: subjects fall back to mock, mock falls
 * back to solved, and solved shows "No Data". The clickname field, read at tap time, decides
 * whether a row opens Fragment_Chapter_Subject_List or stores test ids in SessionManager and
 * starts Activity_testseries_webview.
 */
package com.symeno;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symeno.model.Subscribetestseriesmodel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribetestseriesFragment extends Fragment {

    boolean check = false;
    Button solvedpaperbtn;
    Button mockpaperbtn;
    Button subjectbtn;

    ListView subjectlistv;
    /**
     * DEVICEID is read once in onCreateView and sent as device_id by all three tasks.
     */
    String DEVICEID,PACKAGE_NAME;
    SessionManager sessionManager;

    String subscribetesturl = "subscribe_testseries.php";
    /**
     * Shared by all three tasks. Each task clears it in onPreExecute, loads rows into its own list
     * in doInBackground, then copies them in and shows them through a new adapter in onPostExecute.
     */
    ArrayList<Subscribetestseriesmodel> subscribetestseriesdatalist = new ArrayList<Subscribetestseriesmodel>();
    /**
     * Starts as "subject" to match the ChapterwiseTask launched from onCreateView. The button
     * handlers change it, and so do the automatic fallbacks to mock and solved papers.
     */
    String clickname="subject";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view returned here owns the list and the three buttons that the tasks and
        // handlers below update.
        View rootView = inflater.inflate(R.layout.activity_subscribetestseries, null);

        // Forces portrait on the hosting activity for as long as this screen is shown.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        subjectlistv = (ListView) rootView.findViewById(R.id.listv);

        // The optional "viewfilename" argument, defaulting to "n/a", becomes the activity title
        // via Html.fromHtml, so markup in it is rendered. The cast assumes the host is
        // MainActivity.
        Bundle bundle = getArguments();
        if (bundle != null) {
            String myFile = bundle.getString("viewfilename","n/a");
            ((MainActivity)getContext()).titletv.setText(Html.fromHtml(myFile));
        }

        mockpaperbtn = (Button) rootView.findViewById(R.id.mockpaperbtn);
        solvedpaperbtn = (Button) rootView.findViewById(R.id.solvedpaperbtn);
        subjectbtn = (Button) rootView.findViewById(R.id.subjectbtn);

        mockpaperbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // clickname is set before the task starts, so rows from any earlier load already
                // react as mock rows. This button only turns green once TestMockupTask reports
                // success, while the other two are greyed at once.
                clickname = "mock";
                solvedpaperbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_grayfillborder));
                subjectbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_grayfillborder));
                new TestMockupTask().execute();
            }
        });
        solvedpaperbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Same pattern as the mock button, with clickname "solve". Any value other than
                // "subject" sends a row tap down the web view path.
                clickname = "solve";
                mockpaperbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_grayfillborder));
                subjectbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_grayfillborder));
                new TestSolvedTask().execute();
            }
        });

        subjectbtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Resets to subject mode. This works only while the subject button is visible,
                // since a failed subject load hides it.
                clickname="subject";
                mockpaperbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_grayfillborder));
                solvedpaperbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_grayfillborder));
                new ChapterwiseTask().execute();
            }
        });

        // Only this first load checks connectivity. The button taps start their tasks without
        // checking.
        if (Utils.isInternetConnected(getActivity())) {
            new ChapterwiseTask().execute();
        } else {
            CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
        }

        return rootView;
    }

    /**
     * View holder kept in each row's tag, so recycled rows skip findViewById.
     */
    static class ListContent {
        TextView name;
        ImageView subjectimg;
    }

    /**
     * Loads the subject list (created_from_id 7). Its rows carry only a title and a subject id.
     */
    private class ChapterwiseTask extends AsyncTask<String, String, String> {

        String video_title, subject_id, video_id, time, total_question, video_image, status, formula_id, exam_id, chapter_id;
        /**
         * Rows are collected in this per-task list, so the shared list is not touched from the
         * background thread; onPostExecute copies them over.
         */
        ArrayList<Subscribetestseriesmodel> rows = new ArrayList<Subscribetestseriesmodel>();

        @Override
        protected void onPreExecute() {
            try {
                subscribetestseriesdatalist.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The spinner stays up until onPostExecute hides it, whatever the outcome.
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();

            HashMap<String, String> parameterList = new HashMap<String, String>();
            parameterList.put("category_id", sessionManager.getSavedSelectedSubid());
            parameterList.put("created_from_id", "7");
            parameterList.put("user_id", sessionManager.getSavedUserId());
            parameterList.put("user_key", sessionManager.getSavedUserKey());
            parameterList.put("device_id", DEVICEID);
            // Posts parameterList to the subjects endpoint. A null response leaves status null,
            // which sends onPostExecute down the fallback path.
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/test_series_new_subjects.php", 2, parameterList);
            System.out.println("subscribetestseries>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                //Parse the response here....
                String result = response;
                try {
                    JSONObject jobj = new JSONObject(result);
                    // A missing "status" key throws JSONException, which is caught, so status
                    // stays null and counts as a failure.
                    status = jobj.getString("status");

                    if (status.equals("success")) {
                        JSONArray jsonarray = jobj.getJSONArray("data");
                        // A JSONException on one item ends the loop but keeps the rows already
                        // added. For example, with three items where the second lacks
                        // "subject_id", only row one is shown, while status is still "success".
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json_obj = jsonarray.getJSONObject(i);

                            video_title = json_obj.getString("subject");
                            video_id = json_obj.getString("subject_id");
                            // The subject id goes in the position where the paper tasks put the
                            // test id. The other fields are empty strings because a subject tap
                            // reads only the title and getTest_id.
                            Subscribetestseriesmodel model = new Subscribetestseriesmodel(video_title, "", "", "", "", "", video_id, "", "");
                            rows.add(model);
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

            // The spinner is hidden before the try block, so it closes even if the list update
            // below throws.
            Customprogress.showPopupProgressSpinner(getContext(), false);

            try {
                // Clearing and refilling replaces the whole list, so whichever task finishes last
                // decides what is shown.
                subscribetestseriesdatalist.clear();
                subscribetestseriesdatalist.addAll(rows);
                // A new adapter is set instead of notifying the old one; it reads
                // subscribetestseriesdatalist directly.
                subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));

                if ("success".equals(status)) {
                    subjectbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_greenfillborder2));
                } else {
                    // On failure the subject button disappears for the life of this view, and
                    // clickname becomes "mock" before the chain moves on, so mock rows open the
                    // web view.
                    subjectbtn.setVisibility(View.GONE);
                    clickname = "mock";
                    new TestMockupTask().execute();
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Loads mock papers (created_from_id 6). It uses the same endpoint as TestSolvedTask; only
     * that id differs.
     */
    private class TestMockupTask extends AsyncTask<String, String, String> {

        String video_title, subject_id, video_id, time, total_question, video_image, status, online_test_name, formula_id, exam_id, chapter_id;
        ArrayList<Subscribetestseriesmodel> rows = new ArrayList<Subscribetestseriesmodel>();

        @Override
        protected void onPreExecute() {
            try {
                subscribetestseriesdatalist.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();

            HashMap<String, String> parameterList = new HashMap<String, String>();
            parameterList.put("category_id", sessionManager.getSavedSelectedSubid());
            parameterList.put("created_from_id", "6");
            parameterList.put("user_id", sessionManager.getSavedUserId());
            parameterList.put("user_key", sessionManager.getSavedUserKey());
            parameterList.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/test_series_new_mock_solved_papers.php", 2, parameterList);
            System.out.println("subscribetestseries>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                //Parse the response here....
                String result = response;
                try {
                    JSONObject jobj = new JSONObject(result);

                    status = jobj.getString("status");

                    if (status.equals("success")) {
                        JSONArray jsonarray = jobj.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json_obj = jsonarray.getJSONObject(i);

                            // Every paper row needs all nine keys; one missing key ends parsing at
                            // that row, as in the subject task.
                            video_id = json_obj.getString("id");
                            video_title = json_obj.getString("name");
                            formula_id = json_obj.getString("formula_id");
                            exam_id = json_obj.getString("exam_id");
                            subject_id = json_obj.getString("subject_id");
                            chapter_id = json_obj.getString("chapter_id");
                            time = json_obj.getString("time");
                            total_question = json_obj.getString("total_question");
                            online_test_name = json_obj.getString("online_test_name");
                            // online_test_name is kept in the model so the row tap can pass it to
                            // the web view activity.
                            Subscribetestseriesmodel model = new Subscribetestseriesmodel(video_title, exam_id, subject_id, chapter_id, formula_id, time, video_id, total_question,online_test_name);
                            rows.add(model);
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

            Customprogress.showPopupProgressSpinner(getContext(), false);

            try {
                subscribetestseriesdatalist.clear();
                subscribetestseriesdatalist.addAll(rows);
                subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));

                if ("success".equals(status)) {
                    mockpaperbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_greenfillborder2));
                } else {
                    // The failing mock button is hidden and the chain moves to solved papers, with
                    // clickname set to match.
                    mockpaperbtn.setVisibility(View.GONE);
                    clickname = "solve";
                    new TestSolvedTask().execute();
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Loads solved papers (created_from_id 10). This is the end of the fallback chain.
     */
    private class TestSolvedTask extends AsyncTask<String, String, String> {

        String video_title, subject_id, video_id, time, total_question, video_image, status, online_test_name, formula_id, exam_id, chapter_id;
        ArrayList<Subscribetestseriesmodel> rows = new ArrayList<Subscribetestseriesmodel>();

        @Override
        protected void onPreExecute() {
            try {
                subscribetestseriesdatalist.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();

            HashMap<String, String> parameterList = new HashMap<String, String>();
            parameterList.put("category_id", sessionManager.getSavedSelectedSubid());
            parameterList.put("created_from_id", "10");
            parameterList.put("user_id", sessionManager.getSavedUserId());
            parameterList.put("user_key", sessionManager.getSavedUserKey());
            parameterList.put("device_id", DEVICEID);
            // Same endpoint as the mock papers; the server picks the paper kind from
            // created_from_id.
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/test_series_new_mock_solved_papers.php", 2, parameterList);
            System.out.println("subscribetestseries>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                //Parse the response here....
                String result = response;
                try {
                    JSONObject jobj = new JSONObject(result);
                    status = jobj.getString("status");

                    if (status.equals("success")) {
                        JSONArray jsonarray = jobj.getJSONArray("data");
                        for (int i = 0; i < jsonarray.length(); i++) {
                            JSONObject json_obj = jsonarray.getJSONObject(i);

                            video_id = json_obj.getString("id");
                            video_title = json_obj.getString("name");
                            formula_id = json_obj.getString("formula_id");
                            exam_id = json_obj.getString("exam_id");
                            subject_id = json_obj.getString("subject_id");
                            chapter_id = json_obj.getString("chapter_id");
                            time = json_obj.getString("time");
                            total_question = json_obj.getString("total_question");
                            online_test_name = json_obj.getString("online_test_name");
                            Subscribetestseriesmodel model = new Subscribetestseriesmodel(video_title, exam_id, subject_id, chapter_id, formula_id, time, video_id, total_question,online_test_name);
                            rows.add(model);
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

            Customprogress.showPopupProgressSpinner(getContext(), false);

            try {
                subscribetestseriesdatalist.clear();
                subscribetestseriesdatalist.addAll(rows);
                subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));

                if ("success".equals(status)) {
                    solvedpaperbtn.setBackground(getActivity().getResources().getDrawable(R.drawable.btn_greenfillborder2));
                } else {
                    solvedpaperbtn.setVisibility(View.GONE);
                    // There is no further fallback. If all three loads fail, each button is hidden
                    // in turn and this dialog ends the chain with an empty list.
                    CustomAlertdialog.createDialog(getActivity(), "No Data");
                }
            } catch (Exception e) {

            }
        }
    }


    /**
     * Reads subscribetestseriesdatalist at call time rather than holding a copy, so any change to
     * that list shows up on the next redraw.
     */
    private class MyArrayAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity c) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(c);
        }

        public int getCount() {
            return subscribetestseriesdatalist.size();
        }

        /**
         * Returns the position, not the model. Callers index subscribetestseriesdatalist
         * themselves, as getView does.
         */
        public Object getItem(int arg1) {
            return arg1;
        }

        public long getItemId(int arg1) {
            return arg1;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {


            ListContent holder;
            // Only a new row is inflated and styled here. Recycled rows keep the padding, two-line
            // ellipsis and hidden image set on first use.
            if (convertView == null) {
                convertView = mInflater.inflate(
                        R.layout.ncertlist_item, null);
                holder = new ListContent();

                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                // setPadding takes pixels, so the spacing varies with screen density.
                holder.name.setPadding(20, 20, 20, 20);
                holder.name.setMaxLines(2);
                holder.name.setEms(3);
                holder.name.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                holder.name.setEllipsize(TextUtils.TruncateAt.END);

                holder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                holder.subjectimg.setVisibility(View.GONE);
                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            try {

                holder.name.setText(subscribetestseriesdatalist.get(position).getTitle());

                // A fresh listener is attached on every bind, so a recycled row always captures
                // its current position rather than the one it was first built for.
                convertView.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View view) {

                        // clickname is read when the row is tapped, not when it was bound, so the
                        // current mode decides the action.
                        if(clickname.equals("subject")){

                            // The row's id is stored in the session under the subscription-test
                            // subject key before the chapter list fragment is pushed.
                            sessionManager.setSavedSubscriptiontestsubjectid(subscribetestseriesdatalist.get(position).getTest_id());
                            android.support.v7.app.AppCompatActivity AppCompatActivity = (android.support.v7.app.AppCompatActivity) view.getContext();
                            Fragment_Chapter_Subject_List myFragment = new Fragment_Chapter_Subject_List();
                            FragmentTransaction fragmentTransaction = AppCompatActivity.getSupportFragmentManager().beginTransaction();
                            // Replaces the frame_layout content and adds it to the back stack, so
                            // Back returns to this list.
                            fragmentTransaction.replace(R.id.frame_layout, myFragment);
                            fragmentTransaction.setTransition(android.app.FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            fragmentTransaction.addToBackStack("tag");
                            fragmentTransaction.commit();
                            // commit only schedules the transaction, so the arguments set after it
                            // are in place before the fragment is created.
                            Bundle bundle = new Bundle();
                            bundle.putString("filename", subscribetestseriesdatalist.get(position).getTitle());
                            myFragment.setArguments(bundle);
                        }else {

                            // Saves the row's test, exam, subject, chapter, formula and
                            // question-count values into the session. The chapter id is saved
                            // under two different keys.
                            sessionManager.setSavedTestId(subscribetestseriesdatalist.get(position).getTest_id());
                            sessionManager.setSavedSubscriptiontestexamid(subscribetestseriesdatalist.get(position).getExam_id());
                            sessionManager.setSavedSubscriptiontestsubjectid(subscribetestseriesdatalist.get(position).getSubject_id());
                            sessionManager.setSavedSubscriptiontestchapterid(subscribetestseriesdatalist.get(position).getChapter_id());
                            sessionManager.setSavedFormulaId(subscribetestseriesdatalist.get(position).getFormula_id());
                            sessionManager.setSavedSubscriptiontesttotalquestion(subscribetestseriesdatalist.get(position).getTotal_question());
                            sessionManager.setSavedSubscriptionchapterid(subscribetestseriesdatalist.get(position).getChapter_id());

                            // Opens the test web view with the row title as "viewfilename" and its
                            // online_test_name as extras.
                            Intent intent = new Intent(getActivity(), Activity_testseries_webview.class);
                            // Pass data object in the bundle and populate details activity.
                            intent.putExtra("viewfilename", subscribetestseriesdatalist.get(position).getTitle());
                            intent.putExtra("online_test_name", subscribetestseriesdatalist.get(position).getOnline_test_name());
                            getActivity().startActivity(intent);
                        }
                    }
                });
            } catch (Exception e) {
                // A failure while binding is only logged; the row is still returned, possibly with
                // stale text.
                e.printStackTrace();
            }
            return convertView;
        }
    }
}
