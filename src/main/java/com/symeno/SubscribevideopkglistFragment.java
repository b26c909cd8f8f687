/*
 * Lists the subjects of the selected class's video packages and opens the chapter list for the one
 * tapped. onCreateView sets up the session and the device id, then MysubjectstudypkgTask posts the
 * user, device and saved class id. The task reads the datatwo array into two parallel lists, one
 * of subject names and one of subject ids. On success an adapter over those lists is set on the
 * ListView. A tap saves the subject id in SessionManager and replaces the content frame with
 * SubscribevideoChapterFragment, passing the name and id as arguments.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribevideopkglistFragment extends Fragment {

    ListView subjectlistv;
    SessionManager sessionManager;

    /**
     * DEVICEID holds the ANDROID_ID value that is sent as device_id.
     */
    String DEVICEID,PACKAGE_NAME;
    /**
     * videotitle holds subject names and getsubjectidarr their ids. Both get one entry per JSON
     * item in the same order, so position i in one matches position i in the other, and the
     * adapter relies on that.
     */
    ArrayList<String> videotitle=new ArrayList<String>();
    ArrayList<String> getsubjectidarr=new ArrayList<String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.activity_subscribevideopkglist, null);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getContext());
        DEVICEID = Settings.Secure.getString(getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        final Bundle bundle = getArguments();

        // The toolbar title changes only when arguments exist; a missing viewfilename key shows
        // "n/a".
        if (bundle != null) {
            String title = bundle.getString("viewfilename", "n/a");
            // the bundle is not null , use it.
            ((MainActivity) getContext()).titletv.setText(title);
        }
        subjectlistv=(ListView)rootView.findViewById(R.id.listv);

        // The task reads sessionManager and DEVICEID, which are both set above first.
        if (Utils.isInternetConnected(getActivity())) {
            new MysubjectstudypkgTask().execute();

        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }
        return rootView;

    }


    private class MysubjectstudypkgTask extends AsyncTask<String, String, String> {
        String video_id, video_image, class_id,subject_id,chapter_id;
        String status;

        @Override
        protected void onPreExecute() {

            // Showing progress dialog
            Customprogress.showPopupProgressSpinner(getContext(), true);

            // Cleared on the UI thread before the background fill, so a second run does not append
            // to old entries.
            videotitle.clear();
            getsubjectidarr.clear();

        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> data_uploads = new HashMap<String, String>();
            data_uploads.put("user_id", sessionManager.getSavedUserId());
            data_uploads.put("user_key", sessionManager.getSavedUserKey());
            data_uploads.put("device_id", DEVICEID);
            data_uploads.put("class_id",sessionManager.getSavedSelectedSubid());

            String resp = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/my_videopacksubjects.php", 2, data_uploads);
            System.out.println("subjectvideoparameter>>>>>>>>>>> "+data_uploads.keySet());
            System.out.println("Mysubjectvideopkgresponse>>>>>>>>>>> "+resp);

            if (resp != null) {
                try {
                    JSONObject jsonobj = new JSONObject(resp);
                    // A null response skips parsing and leaves status null, which onPostExecute
                    // shows as No Data.
                    status = jsonobj.getString("status");
                    if (status.equals("success")) {

                        JSONArray jsonarray = jsonobj.getJSONArray("datatwo");

                        for (int i = 0; i < jsonarray.length(); i++) {

                            JSONObject jsonobject = jsonarray.getJSONObject(i);

                            // The subject name becomes the row text and subject_id its key. A
                            // missing field throws JSONException, which ends the loop and keeps
                            // the entries read so far, still paired.
                            video_image = jsonobject.getString("subject_name");
                            class_id = jsonobject.getString("class_id");
                            subject_id = jsonobject.getString("subject_id");


                            videotitle.add(video_image);
                            getsubjectidarr.add(subject_id);


                        }
                    }


                } catch (JSONException e) {

                    e.printStackTrace();
                }
            }

            return null;
        }
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {

                // The literal-first comparison keeps a null status on the No Data branch.
                if ("success".equals(status)) {
                    subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));

                } else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Data");

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the fragment's two lists directly, so the row count is videotitle.size(); getItem
     * returns the position itself rather than a title.
     */
    private class MyArrayAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyArrayAdapter(FragmentActivity context) {
            mInflater = LayoutInflater.from(context);

        }

        @Override
        public int getCount() {
            return videotitle.size();   // total number of elements in the list
        }

        @Override
        public Object getItem(int i) {
            return i;       // single item in the list
        }

        @Override
        public long getItemId(int i) {
            return i;      // index number
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent holder;

            // Inflates a row and caches its text view in a ListContent tag only when no recycled
            // row is given.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.row_sub_videolist, null);
                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);

                convertView.setTag(holder);
            } else {
                holder = (SubscribevideopkglistFragment.ListContent) convertView.getTag();
            }


            try {

                holder.name.setText("" + videotitle.get(position));

                // The listener is set again on each bind so it captures this row's position.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Saves the tapped subject id in SessionManager; the video list request in
                        // SubscribevideoFragment reads it back through
                        // getSavedSubscriptionsubjectid.
                        sessionManager.setSavedSubscriptionsubjectid(getsubjectidarr.get(position));


                        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                        SubscribevideoChapterFragment myFragment = new SubscribevideoChapterFragment();

                        // commit() only schedules the replace, so the arguments set afterwards are
                        // attached before the chapter fragment starts.
                        FragmentTransaction txn=activity.getSupportFragmentManager().beginTransaction();

                        txn.replace(R.id.frame_layout, myFragment);
                        txn.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        txn.addToBackStack("tag");
                        txn.commit();


                        Bundle bundle = new Bundle();
                        bundle.putString("viewfilename", videotitle.get(position));
                        bundle.putString("subid",getsubjectidarr.get(position));

                        myFragment.setArguments(bundle);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;


        }

    }

    /**
     * Holder kept in each row's tag to avoid repeated view lookups on recycled rows.
     */
    static class ListContent {
        TextView name;
    }
}
