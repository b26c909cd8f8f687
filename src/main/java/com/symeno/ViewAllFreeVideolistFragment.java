/*
 * Lists free videos for the class, subject and chapter saved in the session, with a search box
 * that filters the titles. onCreateView locks portrait, sets the host title and starts
 * MysubjectstudypkgTask. That task fills two lists in step: decoded titles for the adapter, and
 * Homevideomodel entries holding id, image, link and title. Each row finds its model through
 * Utils.indexOfSame on the full title list instead of using its filtered position. Tapping a row
 * opens YoutubeFragment1 with that video's details and records its id in the session.
 */
package com.symeno;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.symeno.model.Homevideomodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewAllFreeVideolistFragment extends Fragment {
    ListView subjectlistv;
    SessionManager sessionManager;
    MyArrayAdapter myArrayAdapter;
    EditText etSearchbox;
    String DEVICEID, PACKAGE_NAME;

    /**
     * Both lists are filled in the same loop, so entry i of one belongs to entry i of the other.
     * getView relies on this pairing.
     */
    ArrayList<String> arrayList = new ArrayList<> ();
    private List<Homevideomodel> homevideomodelList = new ArrayList<> ();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate ( R.layout.activity_subscribevideopkglist, null );
        // Portrait is requested each time the view is created.
        getActivity ().setRequestedOrientation ( ActivityInfo.SCREEN_ORIENTATION_PORTRAIT );
        sessionManager = new SessionManager ( getContext() );
        // DEVICEID goes out with the fetch. The title update just after this casts the context to
        // MainActivity, so this fragment only works inside that activity.
        DEVICEID = Settings.Secure.getString (getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        ((MainActivity) getContext()).titletv.setText("Free Videos");
        subjectlistv = (ListView) view.findViewById ( R.id.listv );
        etSearchbox = (EditText) view.findViewById ( R.id.etSearchbox );

        // With no connection a dialog is shown and the list stays empty.
        if (Utils.isInternetConnected ( getActivity() )) {
            new MysubjectstudypkgTask ().execute ();
        }
        else {
            CustomAlertdialog.createDialog ( getActivity(), getString ( R.string.no_internet ) );
        }
        return view;
    }


    private class MysubjectstudypkgTask extends AsyncTask<String, String, String> {


        /**
         * These fields are overwritten for each entry. status carries the service result over to
         * onPostExecute.
         */
        String video_id, video_image, video_title, video_link, status;

        @Override
        protected void onPreExecute () {
            // The progress popup shows before the fetch and hides first thing in onPostExecute.
            // Clearing the lists keeps a rerun from appending duplicates.
            Customprogress.showPopupProgressSpinner ( getContext(), true );
            try {

                homevideomodelList.clear ();

                arrayList.clear ();
            }
            catch (Exception e) {
                e.printStackTrace ();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            WebRequest webreq = new WebRequest ();

            HashMap<String, String> postDataParams = new HashMap<String, String> ();

            // "id" and "user_id" both carry the saved user id. The saved class, subject and
            // chapter ids choose which videos come back.
            postDataParams.put ( "id", sessionManager.getSavedUserId () );
            postDataParams.put ( "user_id", sessionManager.getSavedUserId () );
            postDataParams.put ( "user_key", sessionManager.getSavedUserKey () );
            postDataParams.put ( "device_id", DEVICEID );
            postDataParams.put ( "class_id", sessionManager.getSavedCategoryId () );
            postDataParams.put ( "subject_id", sessionManager.getSavedSubjectId () );
            postDataParams.put ( "chapter_id", sessionManager.getSavedChapterId () );

            String response = webreq.makeWebServiceCall ( "https://www.learnportal.example/service_app/get_allfreevideo.php", 2, postDataParams );
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject ( response );
                    status = jsonObject.getString ( "status" );

                    // Any status other than "success" leaves both lists empty, and onPostExecute
                    // then shows "No Data".
                    if (status.equals ( "success" )) {

                        JSONArray dojoStoryAry = jsonObject.getJSONArray ( "data" );

                        // A missing key in an entry throws and ends the loop. status is already
                        // "success", so the entries added so far are still shown.
                        for (int i = 0; i < dojoStoryAry.length (); i++) {

                            JSONObject paketObj = dojoStoryAry.getJSONObject ( i );

                            video_id = paketObj.getString ( "id" );
                            video_image = paketObj.getString ( "video_image" );
                            video_link = paketObj.getString ( "video_link" );
                            video_title = paketObj.getString ( "title" );

                            // The displayed and searched title has its HTML decoded, while the
                            // model keeps the raw title.
                            arrayList.add ( String.valueOf ( Html.fromHtml ( video_title ) ) );

                            Homevideomodel homevideomodel = new Homevideomodel ( video_image, video_id, video_link, video_title );
                            homevideomodelList.add ( homevideomodel );
                        }
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace ();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner ( getContext(), false );
            try {
                // status is null if the response was null or unparsable; that case shows the
                // "No Data" dialog.
                if ("success".equals ( status )) {

                    myArrayAdapter = new MyArrayAdapter ( getActivity(), 1, arrayList );

                    subjectlistv.setAdapter ( myArrayAdapter );

                    // The listener is added after a successful load. Each keystroke runs
                    // ArrayAdapter's built-in filter, which changes which titles getItem returns
                    // for each position.
                    etSearchbox.addTextChangedListener ( new TextWatcher () {
                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            myArrayAdapter.getFilter ().filter ( s );
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    } );
                }
                else {
                    CustomAlertdialog.showCustomDialogNodata ( getActivity(), "No Data" );
                }
            }
            catch (Exception e) {
                e.printStackTrace ();
            }

        }
    }


    /**
     * Adapter over the decoded titles. arrayList keeps the list passed at construction and serves
     * as the full list when mapping an item back to its model.
     */
    private class MyArrayAdapter extends ArrayAdapter<String> {

        ArrayList<String> arrayList;
        private LayoutInflater mInflater;

        public MyArrayAdapter(Context context, int textViewResourceId, ArrayList<String> arrayList1) {
            super ( context, textViewResourceId, arrayList1 );
            mInflater = LayoutInflater.from ( context );
            arrayList = arrayList1;

        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContent listcontent = null;

            // Inflating and looking up views only for new rows, then reading them from the tag on
            // recycled rows, avoids repeating findViewById.
            if (convertView == null) {
                convertView = mInflater.inflate ( R.layout.row_videolist, null );
                listcontent = new ListContent ();
                listcontent.name = (TextView) convertView.findViewById ( R.id.sbjtext );
                listcontent.subjectimg = (ImageView) convertView.findViewById ( R.id.subjectimg );
                convertView.setTag ( listcontent );
            }
            else {
                listcontent = (ListContent) convertView.getTag ();
            }
            try {

                String word = "" + getItem ( position );

                // map the (possibly filtered) item back to its position in the full list
                final int index = Utils.indexOfSame ( arrayList, getItem ( position ) );

                // The item is matched by identity, so rows with duplicate titles each find their
                // own video. With no match the index is -1, get throws, and the
                // row keeps its recycled content.
                listcontent.name.setText ( "" + homevideomodelList.get ( index ).getVideotitle () );

                // Glide loads the model's getTitle() value into the image view, with the play icon
                // as a placeholder. Passing getActivity() ties the request to that activity's
                // lifecycle.
                Glide.with ( getActivity () ).load ( homevideomodelList.get ( index ).getTitle () ).placeholder ( R.mipmap.play ).crossFade ().into ( listcontent.subjectimg );

                convertView.setOnClickListener ( new View.OnClickListener () {
                    @Override
                    public void onClick(View view) {
                        // The row's context is the hosting activity, and the cast gives access to
                        // its support fragment manager.
                        final android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) view.getContext ();
                        YoutubeFragment1 myFragment1 = new YoutubeFragment1 ();
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager ().beginTransaction ();
                        fragmentTransaction.replace ( R.id.frame_layout, myFragment1 );
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // The back stack entry lets the back button return to this list.
                        fragmentTransaction.addToBackStack ( "tag" );
                        fragmentTransaction.commit ();

                        // commit() is scheduled rather than run immediately, so the fragment is
                        // not yet added when setArguments runs below.
                        Bundle bundle = new Bundle ();

                        bundle.putString ( "5", homevideomodelList.get ( index ).getId () );
                        bundle.putString ( "videopath", homevideomodelList.get ( index ).getVideolink () );
                        bundle.putString ( "videotitlename", homevideomodelList.get ( index ).getVideotitle () );
                        bundle.putString( "contains key", "5" );
                        myFragment1.setArguments ( bundle );

                        sessionManager.setSavedSelectedvideoid( homevideomodelList.get ( index ).getId () );
                        // Clearing the search runs the filter with empty text, which restores the
                        // full list for when the user comes back.
                        etSearchbox.setText( "" );
                    }
                } );
            }
            catch (Exception c) {
                c.printStackTrace ();
            }
            return convertView;
        }
    }

    /**
     * Holds the row's views in the row's tag so recycled rows can reuse them.
     */
    static class ListContent {
        TextView name;
        ImageView subjectimg;
    }

}
