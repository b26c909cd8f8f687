/*
 * Fetches the chapters for the subject saved in the session and lists their names with a
 * type-to-filter box. A tap saves the chapter id to the session and swaps in
 * Fragment_Cha_Sub_Paper_List, which sends that id when loading papers. onCreateView binds the
 * views and starts ViewChapterTask. Its onPreExecute empties both lists, doInBackground posts the
 * session values and fills them, and onPostExecute attaches the adapter and the search watcher.
 * Names and chapter models are appended in the same loop step, so index i of one list matches
 * index i of the other.
 */
package com.symeno;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import com.symeno.model.Chapter_Subject_List_ModelClass;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_Chapter_Subject_List extends Fragment {
    /**
     * ANDROID_ID of the device, sent as device_id with the request.
     */
    String DEVICEID;
    EditText etSearchbox;
    /**
     * Chapter models parallel to arrayList: element i holds the id and raw name for the display
     * name at index i.
     */
    ArrayList<Chapter_Subject_List_ModelClass> subscribetestseriesdatalist = new ArrayList<>();
    SessionManager sessionManager;
    ListView listv;
    MyArrayAdapter myArrayAdapter;

    /**
     * Decoded chapter names; the adapter holds this same list as its unfiltered source, and
     * filtering never changes it.
     */
    ArrayList<String> arrayList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment__chapter__subject__list, container, false);
        this.sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        listv = (ListView) view.findViewById(R.id.listv);
        etSearchbox = (EditText) view.findViewById(R.id.etSearchbox);

        // Each view creation starts a fresh load; returning through the back stack from the paper
        // list creates the view again, so the chapters are fetched again.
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
     * Draws each chapter name and attaches a click that opens its papers; getItem follows the
     * filter, while the arrayList field keeps the full list used for the index.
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
            // Only a newly inflated row needs styling and a holder; a recycled row already has
            // both.
            if (v == null) {

                v = mInflater.inflate(R.layout.ncertlist_item, null);

                holder = new ListContent();
                holder.name = (TextView) v.findViewById(R.id.sbjtext);
                // Padding is 20 px and text stops at two lines with an end ellipsis; the icon is
                // hidden so the name fills the row.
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
                // Matched by reference, so chapters with identical display names keep their own
                // index. A missing name gives -1, and the resulting exception is caught below.
                final int index = Utils.indexOfSame(arrayList, rowtitle);

                holder.name.setText(arrayList.get(index));

                // Bound on every call so a recycled row opens the chapter it currently shows.
                v.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The same chapter id is written under two session keys; the paper list
                        // sends the test-chapter key as chapter_id.
                        sessionManager.setSavedSubscriptiontestchapterid(subscribetestseriesdatalist.get(index).getId());
                        sessionManager.setSavedSubscriptionchapterid(subscribetestseriesdatalist.get(index).getId());

                        // The row was inflated with the activity given to the adapter, so its
                        // context is the host activity, cast here to reach the support fragment
                        // manager.
                        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();

                        Fragment_Cha_Sub_Paper_List myFragment = new Fragment_Cha_Sub_Paper_List();
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        // Replaces the content of frame_layout and records the step on the back
                        // stack under "tag", so Back returns to this chapter list.
                        fragmentTransaction.replace(R.id.frame_layout, myFragment);
                        // TRANSIT_FRAGMENT_OPEN
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        fragmentTransaction.addToBackStack("tag");
                        fragmentTransaction.commit();


                        // The chapter's raw name is handed to the new fragment under the
                        // "filename" key.
                        final Bundle bundle = new Bundle();
                        bundle.putString("filename", subscribetestseriesdatalist.get(index).getName());
                        myFragment.setArguments(bundle);
                    }
                });


            } catch (Exception e) {
                e.printStackTrace();
            }
            return v;

        }
    }

    /**
     * Loads the chapters off the main thread; chapter and chapter_id hold the current JSON item
     * and are overwritten on each pass.
     */
    class ViewChapterTask extends AsyncTask<String, String, String> {
        String response;
        String status;
        String chapter_id;
        String chapter;

        @Override
        protected String doInBackground(String... param) {
            WebRequest webreq = new WebRequest();

            HashMap<String, String> hashmap = new HashMap<String, String>();
            hashmap.put("user_key", sessionManager.getSavedUserKey());
            hashmap.put("user_id", sessionManager.getSavedUserId());
            hashmap.put("device_id", DEVICEID);
            hashmap.put("created_from_id", "7");
            hashmap.put("category_id", sessionManager.getSavedSelectedSubid());
            // Only category and subject are sent, since the chapter is what the user picks from
            // this list.
            hashmap.put("subject_id", sessionManager.getSavedSubscriptiontestsubjectid());

            response = webreq.makeWebServiceCall("https://www.learning-portal.example/service_app/test_series_new_chapters.php", 2, hashmap);


            try {
                // An unparseable response or a status other than success leaves the list empty. If
                // an item lacks chapter or chapter_id, the loop stops there: with four items where
                // the second is incomplete, only the first is shown.
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.getString("status");

                if (status.equals("success")) {

                    JSONArray array = jsonObject.getJSONArray("data");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jObj1 = array.getJSONObject(i);
                        chapter = jObj1.getString("chapter");
                        chapter_id = jObj1.getString("chapter_id");

                        // Html.fromHtml turns markup and entities into display text, while the
                        // model keeps the raw name.
                        arrayList.add(String.valueOf(Html.fromHtml(chapter)));

                        Chapter_Subject_List_ModelClass chapter_subject_list_modelClass = new Chapter_Subject_List_ModelClass(chapter, chapter_id);
                        subscribetestseriesdatalist.add(chapter_subject_list_modelClass);
                    }

                }

            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }


            return null;
        }

        /**
         * Runs on the main thread once loading ends, so the adapter sees both lists fully filled.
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
                        // ArrayAdapter's filter keeps names whose text, or one of its words,
                        // starts with the typed text regardless of case; clearing the box shows
                        // every chapter again.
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

                // Emptied together so a repeat run starts clean and the two lists stay
                // index-aligned.
                arrayList.clear();
                subscribetestseriesdatalist.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
