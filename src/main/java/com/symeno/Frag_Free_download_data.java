/*
 * Fragment that lists downloadable items for one module, fetched from the service when its view is
 * created. onCreateView locks the host activity to portrait, reads the module id and download key
 * from the arguments, and starts GetChaptervideopackTask before wiring the RecyclerView. The task
 * clears chaptervideomodelList and shows a spinner on the UI thread. It then posts device, user,
 * session and module fields off that thread and parses each "data" entry into a Chaptervideomodel.
 * Back on the UI thread, it hides the spinner, appends the parsed items to chaptervideomodelList
 * and notifies the adapter.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.symeno.adapter.Free_Download_adapter;
import com.symeno.model.Chaptervideomodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Frag_Free_download_data extends Fragment {
    String DEVICEID;

    SessionManager sessionManager;

    private List<Chaptervideomodel> chaptervideomodelList = new ArrayList<>();
    private Free_Download_adapter chaptervideoAdapter;
    String module_id;
    /**
     * Static, so every instance of this fragment shares the key most recently read from arguments.
     * Each task reads it when the task object is created.
     */
    public static String download_key;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_free_download_data, null);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        Bundle args = getArguments();

        if (args != null) {
            // A missing key falls back to "n/a", which is then sent to the service as is. With no
            // arguments at all, module_id stays null and download_key keeps whatever an earlier
            // instance set.
            module_id = args.getString("send_id", "n/a");
            download_key = args.getString("download key", "n/a");
        }

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.videorecycler_view);

        // execute runs onPreExecute right away, before the adapter below exists. onPostExecute is
        // posted to the UI thread afterwards, and by then chaptervideoAdapter has already been
        // assigned.
        new GetChaptervideopackTask().execute();

        chaptervideoAdapter = new Free_Download_adapter(getActivity(), chaptervideomodelList);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(chaptervideoAdapter);


        return view;
    }

    /**
     * One fetch per onCreateView. The per-item fields below are overwritten on each loop pass, and
     * each model is built from the values read in that pass.
     */
    private class GetChaptervideopackTask extends AsyncTask<String, String, String> {
        String status;

        /**
         * Copied from the static download_key when the task is constructed, which happens after
         * onCreateView has read the arguments.
         */
        String module_type = download_key;

        List<Chaptervideomodel> fetchedList = new ArrayList<>();

        String discounted_price;

        String name;
        String price;
        String id;

        String product_id;


        String filename;

        String row_pack;

        @Override
        protected String doInBackground(String... params) {


            WebRequest webreq = new WebRequest();

            HashMap<String, String> param = new HashMap<String, String>();
            param.put("device_id", DEVICEID);
            param.put("user_id", sessionManager.getSavedUserId());
            param.put("module_type", module_type);
            param.put("user_key", sessionManager.getSavedUserKey());
            param.put("module_id", module_id);
            param.put("exam_id", sessionManager.getSavedCategoryId());


            // A null response skips parsing, so the list is still empty after onPostExecute.
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/getspbyoc.php", 2, param);
            System.out.println("new_videoresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    status = jObject.getString("status");
                    // A JSONException, such as a missing key in any entry, ends the loop. Entries
                    // parsed before it remain in fetchedList and are still shown.
                    JSONArray data_Array = jObject.getJSONArray("data");
                    for (int i = 0; i < data_Array.length(); i++) {
                        JSONObject jsonObject = data_Array.getJSONObject(i);

                        name = jsonObject.getString("name");

                        filename = jsonObject.getString("filename");
                        row_pack = jsonObject.getString("app_image");
                        product_id = jsonObject.getString("product_id");
                        price = jsonObject.getString("price");
                        discounted_price = jsonObject.getString("discounted_price");
                        id = jsonObject.getString("id");

                        // The last three model fields are filled with empty strings because this
                        // response supplies no values for them.
                        Chaptervideomodel sub_categorymodel = new Chaptervideomodel(name, product_id,row_pack,filename,id,price,discounted_price,"","","");
                        fetchedList.add(sub_categorymodel);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {



            // This sits outside the try, so the spinner is hidden before the list update runs and
            // even if that update throws.
            Customprogress.showPopupProgressSpinner(getContext(),false);

            try {

                // The task only appends. The clear in onPreExecute means each run shows only its
                // own items.
                chaptervideomodelList.addAll(fetchedList);
                chaptervideoAdapter.notifyDataSetChanged();

                status.equals("success");


            } catch (Exception e) {

            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


            try {
                // The spinner call and the clear share one try, so if showing the spinner throws,
                // the list is not cleared.
                Customprogress.showPopupProgressSpinner(getContext(), true);

                chaptervideomodelList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }
}
