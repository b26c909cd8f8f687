/*
 * Fetches the test papers for the chapter and subject saved in the session, lists their titles
 * with a type-to-filter box, and opens the tapped paper in Activity_testseries_webview.
 * onCreateView binds the views and starts ViewChapterTask. Its onPreExecute empties both lists,
 * doInBackground posts the session values and fills them, and onPostExecute attaches the adapter
 * and the search watcher. Titles and paper models are appended in the same loop step, so index i
 * of the title list always matches index i of the model list. The adapter relies on that match to
 * turn a visible row into its paper.
 */
package com.symeno;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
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

public class Fragment_Cha_Sub_Paper_List extends Fragment {
    /**
     * The device's ANDROID_ID, read in onCreateView and sent as device_id with the request.
     */
    String DEVICEID;
    EditText etSearchbox;
    /**
     * Paper models in server order; element i belongs to the title at index i of arrayList, and
     * both are cleared and refilled on every task run.
     */
    ArrayList<Subscribetestseriesmodel> subscribetestseriesdatalist = new ArrayList<>();
    SessionManager sessionManager;
    ListView listv;
    MyArrayAdapter myArrayAdapter;

    /**
     * Decoded display titles, handed to the adapter as its full list; the adapter's filter builds
     * its own subset, so this list stays whole while the user types.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__cha__sub__paper__list, container, false);
        this.sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        listv = (ListView) view.findViewById(R.id.listv);
        etSearchbox = (EditText) view.findViewById(R.id.etSearchbox);

        // A new load starts each time the view is created, and onPreExecute clears the previous
        // data first, so rows are never duplicated.
        ViewChapterTask viewChapterTask = new ViewChapterTask();
        viewChapterTask.execute();
        return view;
    }

    /**
     * Row holder kept in the row's tag so a recycled row skips the findViewById lookups.
     */
    static class ListContent {
        TextView name;
        ImageView subjectimg;
    }


    /**
     * Draws each title in the ncertlist_item layout and attaches a click that opens the matching
     * paper; getItem follows the current filter, while the arrayList field keeps the full list
     * used to find the index.
     */
    private class MyArrayAdapter extends ArrayAdapter<String> {
        ArrayList<String> arrayList;
        private LayoutInflater mInflater;

        public MyArrayAdapter(Context context, int textViewResourceId,
                              ArrayList<String> arrayList) {
            super(context, textViewResourceId, arrayList);
            mInflater = LayoutInflater.from(context);
            this.arrayList = arrayList;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListContent holder;
            View v = convertView;
            // Only a newly inflated row needs styling and a holder; a recycled row already carries
            // both.
            if (v == null) {

                v = mInflater.inflate(R.layout.ncertlist_item, null);

                holder = new ListContent();
                holder.name = (TextView) v.findViewById(R.id.sbjtext);
                // Padding is 20 px, text stops at two lines and ends in an ellipsis, so a long
                // title is cut off after its second line; the icon is hidden so the text fills the
                // row.
                holder.name.setPadding(20, 20, 20, 20);
                holder.name.setMaxLines(2);
                holder.name.setEms(3);
                holder.name.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.FILL_PARENT,
                        LinearLayout.LayoutParams.FILL_PARENT));
                holder.name.setEllipsize(TextUtils.TruncateAt.END);
                holder.subjectimg = (ImageView) v.findViewById(R.id.subjectimg);
                holder.subjectimg.setVisibility(View.GONE);

                v.setTag(holder);
            } else {
                holder = (ListContent) v.getTag();
            }


            try {
                // Map the (possibly filtered) item back to its position in the full list
                String rowtitle = getItem(position);
                // The item is matched by reference, so two papers with the same display title each
                // open their own entry. A title not in the list gives -1; get() then throws, and the
                // catch returns the row without new text or a click listener.
                final int index = Utils.indexOfSame(arrayList, rowtitle);

                holder.name.setText(rowtitle);

                // Set on every bind, not only at inflation, because a recycled row must open the
                // paper it now shows rather than the one it showed before.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The test id is saved to the session before the activity starts, while
                        // the title and online_test_name travel as intent extras.
                        sessionManager.setSavedTestId(subscribetestseriesdatalist.get(index).getTest_id());
                        Intent intent = new Intent(getActivity(), Activity_testseries_webview.class);
                        intent.putExtra("viewfilename", subscribetestseriesdatalist.get(index).getTitle());
                        intent.putExtra("online_test_name", subscribetestseriesdatalist.get(index).getOnline_test_name());
                        getActivity().startActivity(intent);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;

        }
    }

    /**
     * Loads the papers off the main thread; the String fields hold the current JSON item and are
     * overwritten on each loop pass.
     */
    class ViewChapterTask extends AsyncTask<String, String, String> {
        String response;
        String status;
        String video_id, video_title, formula_id, exam_id, subject_id, chapter_id, time, total_question, video_image, online_test_name;

        @Override
        protected String doInBackground(String... param) {
            WebRequest webreq = new WebRequest();

            HashMap<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("user_key", sessionManager.getSavedUserKey());
            hashmap.put("user_id", sessionManager.getSavedUserId());
            hashmap.put("device_id", DEVICEID);
            hashmap.put("created_from_id", "7");
            // Category, chapter and subject come from the session; the chapter is the one stored
            // by a row click in Fragment_Chapter_Subject_List.
            hashmap.put("category_id", sessionManager.getSavedSelectedSubid());
            hashmap.put("chapter_id", sessionManager.getSavedSubscriptiontestchapterid());
            hashmap.put("subject_id", sessionManager.getSavedSubscriptiontestsubjectid());

            response = webreq.makeWebServiceCall("https://www.learning-portal.example/service_app/test_series_new_papers.php", 2, hashmap);
            System.out.println("View Chapter subject response >>>>>>>>>>>>>>>>>>>" + response);


            try {
                // A response that cannot be parsed, or a status other than success, leaves both
                // lists empty. If an item lacks a field, getString throws and the loop stops: with
                // five items where the third has no time, only the first two are listed.
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.getString("status");

                if (status.equals("success")) {

                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {

                        JSONObject jObj1 = array.getJSONObject(i);

                        video_id = jObj1.getString("id");
                        video_title = jObj1.getString("name");
                        formula_id = jObj1.getString("formula_id");
                        exam_id = jObj1.getString("exam_id");
                        subject_id = jObj1.getString("subject_id");
                        chapter_id = jObj1.getString("chapter_id");
                        time = jObj1.getString("time");
                        total_question = jObj1.getString("total_question");
                        online_test_name = jObj1.getString("online_test_name");


                        // Html.fromHtml turns markup and entities in the name into display text,
                        // while the model keeps the raw name.
                        arrayList.add(String.valueOf(Html.fromHtml(video_title)));

                        Subscribetestseriesmodel subscribetestseriesmodel = new Subscribetestseriesmodel(video_title, exam_id, subject_id, chapter_id, formula_id, time, video_id, total_question, online_test_name);
                        subscribetestseriesdatalist.add(subscribetestseriesmodel);
                    }

                }

            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }


            // No result is passed on; onPostExecute works from the fragment's lists.
            return null;
        }

        /**
         * Runs on the main thread after loading, so the adapter is built only once both lists are
         * complete.
         */
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {


                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, arrayList);
                listv.setAdapter(myArrayAdapter);
                // Capture Text in EditText
                etSearchbox.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(Editable arg0) {
                    }

                    @Override
                    public void beforeTextChanged(CharSequence arg0, int arg1,
                                                  int arg2, int arg3) {

                    }

                    @Override
                    public void onTextChanged(CharSequence arg0, int arg1,
                                              int arg2, int arg3) {
                        // ArrayAdapter's built-in filter keeps titles whose text, or one of its
                        // words, starts with the typed text regardless of case; an empty box
                        // restores the full list.
                        myArrayAdapter.getFilter().filter(arg0);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {

                // Clearing both lists together keeps their indexes aligned on a repeat run.
                subscribetestseriesdatalist.clear();
                arrayList.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
