/*
 * Shows a list of course or subject modules fetched from the server, choosing which one from a
 * value stored in SessionManager. onCreateView sets up the host MainActivity's header and starts
 * one of two AsyncTasks. Each task clears the shared newsnarticle list on the UI thread, posts
 * session credentials and the device ID, and parses the reply's "data" array into
 * Coursedetailmodel items. Its onPostExecute then binds that list to the ListView through
 * MyArrayAdapter, or shows a "No Data" dialog when the status is not "success".
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.Coursedetailmodel;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be hosted by MainActivity: onCreateView casts getContext() to it to reach the header views.
 */
public class Coursedetailfragement extends Fragment {
    ListView subjectlistv;
    ArrayList<Integer> images = new ArrayList<>();
    /**
     * Shared by both tasks and handed by reference to the adapter, so clearing or filling it
     * changes what an attached adapter shows.
     */
    ArrayList<Coursedetailmodel> newsnarticle = new ArrayList<>();
    ArrayList<String> arrayList = new ArrayList<>();
    TextView headertitlte;
    int backcolor;
    SessionManager sessionManager;
    /**
     * DEVICEID is filled in onCreateView before any task starts, since doInBackground reads it.
     */
    String PACKAGE_NAME,DEVICEID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without a parent, so layout params from the fragment container are not applied
        // to the root.
        View view = inflater.inflate(R.layout.fragment_coursedetail, null);
        (getActivity()).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        subjectlistv = (ListView) view.findViewById(R.id.listv);
        sessionManager = new SessionManager(getActivity());
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
    // With no connection nothing is fetched and the list stays empty behind the alert.
    if (Utils.isInternetConnected(getContext())) {
        // The session value selects the endpoint; if it is neither "Course details" nor "Subject
        // details", no title is set and no task runs.
        if (sessionManager.getCoursedetail().equals("Course details")) {
            if (sessionManager.getSavedLanguage().equals( "Hindi")){

                ((MainActivity) getContext()).titletv.setText("कोर्स डिटैल्ज़");
            }else {
                ((MainActivity) getContext()).titletv.setText("Course details");
            }
            // Each call creates a new task instance, since an AsyncTask can be executed only once.
            new GetcoursedetailTask().execute();
        } else if (sessionManager.getCoursedetail().equals("Subject details")) {
            if (sessionManager.getSavedLanguage().equals( "Hindi")){

                ((MainActivity) getContext()).titletv.setText("सब्जेक्ट डिटैल्ज़");
            }else {
                ((MainActivity) getContext()).titletv.setText("Subject details");
            }
            new GetsubjectdetailTask().execute();

        }
    } else {
        CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
    }


        return view;

    }

    /**
     * Adapter over Coursedetailmodel items that recycles row views through a ListContent holder
     * stored in each row's tag.
     */
    private class MyArrayAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        ArrayList<Coursedetailmodel> arrayList;


        public MyArrayAdapter(FragmentActivity context,
                              ArrayList<Coursedetailmodel> list) {

            mInflater = LayoutInflater.from(context);
            this.arrayList = list;

        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        /**
         * Returns the position itself, not the model, so callers of getItem get an Integer.
         */
        @Override
        public Object getItem(int arg0) {
            return arg0;
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ListContent holder;
            // A fresh row is inflated and its child views looked up once; recycled rows reuse the
            // cached holder instead of calling findViewById again.
            if (convertView == null) {
                convertView = mInflater.inflate( R.layout.courselist_item, null);
                holder = new ListContent();

                holder.name = (TextView) convertView.findViewById(R.id.totalpkgtc);
                holder.totalquetv = (TextView) convertView.findViewById(R.id.totalquetv);
                holder.titletv = (TextView) convertView.findViewById(R.id.titletv);
                holder.subjectimg =(ImageView) convertView.findViewById(R.id.subjectimg);
                holder.llcart = (LinearLayout) convertView.findViewById(R.id.llcart);


                convertView.setTag(holder);

            } else {
                holder = (ListContent) convertView.getTag();
            }

            try {
                // Html.fromHtml strips markup from the server text, and concatenating with ""
                // turns the result into a plain String, dropping any styling spans.
                holder.titletv.setText("" + Html.fromHtml(arrayList.get(position).getModuletyp()));
                holder.name.setText("" + Html.fromHtml(arrayList.get(position).getTotalpkg()));
                holder.totalquetv.setText("" + Html.fromHtml(arrayList.get(position).getTotalque()));


                // Glide loads the module image URL asynchronously into the recycled ImageView,
                // showing the launcher icon until it arrives.
                Glide.with(getActivity())
                        .load(arrayList.get(position).getModuleimg())
                        .placeholder(R.mipmap.ic_launcher)
                        .crossFade()
                        .into(holder.subjectimg);

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }


    }

    /**
     * Holder for one row's child views, kept in the row's tag.
     */
    static class ListContent {
        TextView titletv, name, totalquetv;
        ImageView subjectimg;

        LinearLayout llcart;


    }

    /**
     * Fetches course modules for the saved category; status stays null unless a reply is parsed
     * far enough to read it.
     */
    private class GetcoursedetailTask extends AsyncTask<String, String, String> {
        private String status, moduleimg, moduletype, totalpkg, totalque, id;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getContext(), true);
            try {

                // Runs on the UI thread before doInBackground, so the list is emptied before the
                // background thread appends to it.
                newsnarticle.clear();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();

            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("category_id", sessionManager.getSavedCategoryId());
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());

            parameter.put("device_id", DEVICEID);

            // The 2 is passed straight through to WebRequest.makeWebServiceCall along with the
            // form parameters.
            String jsonresponse = webreq.makeWebServiceCall("https://www.learnapp.example/service_app/get_course_detail.php", 2, parameter);


            System.out.println("coursedetailresponse>>>>>>>>>>> " + jsonresponse);
            System.out.println("subjectdetailparameter>>>>>>>>>>> " + parameter.keySet());

            // A null reply skips parsing, leaving status null, which onPostExecute treats as
            // failure.
            if (jsonresponse != null) {
                try {

                    JSONObject obj = new JSONObject(jsonresponse);

                    // getString throws JSONException when a key is missing, which ends parsing at
                    // that point.
                    status = obj.getString("status");


                    if (status.equals("success")) {
                        JSONArray array = obj.getJSONArray("data");

                        // If item 3 of 5 lacks a key, items 0 and 1 are already added and status
                        // is "success", so a two-row list is still shown.
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj = array.getJSONObject(i);
                            moduleimg = jobj.getString("module_image");

                            moduletype = jobj.getString("module_type");
                            totalpkg = jobj.getString("total_package");
                            totalque = jobj.getString("total_question");
                            id = jobj.getString("id");


                            Coursedetailmodel coursedetailame = new Coursedetailmodel(id, moduleimg, moduletype, totalpkg, totalque, backcolor);
                            newsnarticle.add(coursedetailame);



                        }


                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


            // The result is unused; onPostExecute reads the status field instead.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(getContext(), false);

            // Updating parsed JSON data into ListView
            try {
                // Constant-first equals avoids a NullPointerException when status was never set.
                if ("success".equals(status)) {
                    subjectlistv.setAdapter(new MyArrayAdapter(getActivity(), newsnarticle));


                }else {

                    // Reached on a null or unparsable reply as well as on any non-"success"
                    // status.
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
                }


            } catch (Exception e) {

                e.printStackTrace();

            }

        }

    }
    /**
     * Same flow as GetcoursedetailTask, but it also sends the saved subject ID and calls the
     * subject details endpoint.
     */
    private class GetsubjectdetailTask extends AsyncTask<String, String, String> {
        private String status, moduleimg, moduletype, totalpkg, totalque, id;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getContext(), true);
            try {
                // Clears the same list the course task fills, so whichever task runs last decides
                // the contents.
                newsnarticle.clear();

            } catch (Exception e) {
                e.printStackTrace();

            }

        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();

            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("category_id", sessionManager.getSavedCategoryId());
            // The only parameter not sent by the course request.
            parameter.put("subject_id", sessionManager.getSavedSubjectId());
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id", DEVICEID);

            // The reply is expected in the same shape as the course reply: a "status" string and a
            // "data" array of module objects.
            String jsonresponse = webreq.makeWebServiceCall("https://www.learnapp.example/service_app/get_subject_details.php", 2, parameter);


            System.out.println("subjectdetailresponse>>>>>>>>>>> " + jsonresponse);
            System.out.println("subjectdetailparameter>>>>>>>>>>> " + parameter.keySet());

            if (jsonresponse != null) {
                try {

                    JSONObject obj = new JSONObject(jsonresponse);

                    status = obj.getString("status");
                    // Any other status leaves the list empty and leads to the "No Data" dialog.
                    if (status.equals("success")) {
                        JSONArray array = obj.getJSONArray("data");

                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jobj = array.getJSONObject(i);
                            moduleimg = jobj.getString("module_image");

                            moduletype = jobj.getString("module_type");
                            totalpkg = jobj.getString("total_package");
                            totalque = jobj.getString("total_question");
                            id = jobj.getString("id");


                            Coursedetailmodel coursedetailame = new Coursedetailmodel(id, moduleimg, moduletype, totalpkg, totalque, backcolor);
                            newsnarticle.add(coursedetailame);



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

            // Updating parsed JSON data into ListView
            try {
                // A new adapter is set on each successful load, replacing any earlier one on the
                // ListView.
                if ("success".equals(status)) {
                    subjectlistv.setAdapter(new MyArrayAdapter(getActivity(), newsnarticle));

                }else {

                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");
                }


            } catch (Exception e) {

                e.printStackTrace();

            }

        }

    }

}
