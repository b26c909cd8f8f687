/*
 * Lets the user pick a course from a spinner filled by the category web service, then posts that
 * choice to the update-class service. onCreateView builds a one-tab TabLayout whose selection
 * loads FragmentFour into frame_container. It then starts two category tasks with the same device
 * id, package name and random number. The first task resets the shared name and id lists with two
 * placeholder rows and adds the first 12 categories. The second task adds the remaining categories
 * and binds the spinner. Choosing a course starts UpdateclassTask, which on success saves the id
 * and swaps in a fresh copy of this fragment.
 */
package com.symeno;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideopurchaseFragment extends Fragment {


    SessionManager sessionManager;
    Spinner spinnercourse;

    /**
     * Each task's doInBackground overwrites device_id, package_name and random_no from its params.
     * DEVICEID and PACKAGE_NAME are set once in onCreateView, and UpdateclassTask reuses DEVICEID.
     */
    String device_id, package_name, random_no, DEVICEID,PACKAGE_NAME;


    /**
     * These are parallel lists: position i of categoryarraylist is the text shown in the spinner,
     * and position i of categoryidarraylist is its id. Every add must happen to both lists, or
     * spinner positions stop matching ids.
     */
    ArrayList<String> categoryarraylist = new ArrayList<> ();
    ArrayList<String> categoryidarraylist = new ArrayList<> ();

    private TabLayout allTabs;
    private FragmentFour fragmentThree;
    private int[] tabIcons = {
            R.drawable.dnotification,
            R.drawable.dpassword,
            R.drawable.cart
    };

    /**
     * This must run before setupTabLayout so the listener is already attached when the tab is
     * added and selected.
     */
    private void bindWidgetsWithAnEvent() {

        allTabs.setOnTabSelectedListener (new TabLayout.OnTabSelectedListener () {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                setCurrentTabFragment(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    /**
     * Only position 0 is handled, and any other position does nothing.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:
                replaceFragment (fragmentThree);
                break;
        }
    }

    private void setupTabLayout() {

        // This is created before the tab is added. Adding the first tab to an empty TabLayout
        // selects it, which calls setCurrentTabFragment(0) and needs this fragment to exist.
        fragmentThree = new FragmentFour ();

        allTabs.addTab ( allTabs.newTab ().setText ( "" ) );

        // getTabAt returns null for an index outside the tabs, and select() then throws. The catch
        // only logs, so the first tab stays selected.
        try {
            allTabs.getTabAt ( MySubscriptionfragement.IS_SELECT ).select ();
        }
        catch (Exception e) {
            e.printStackTrace ();
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate ( R.layout.fragment_allproduct, null );

        spinnercourse= (Spinner) view.findViewById(R.id.spinnergender) ;

        sessionManager = new SessionManager (getActivity());

        allTabs = (TabLayout) view.findViewById(R.id.tabs);

        bindWidgetsWithAnEvent();
        setupTabLayout();

        DEVICEID = Settings.Secure.getString (getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getActivity().getPackageName();
        // nextInt(3001) yields 0 to 3000, so ran2 lies between 95000 and 98000 inclusive; for
        // example, 1234 gives 95234. Both tasks send the same value.
        int ran2 = new Random ().nextInt ( 3001 ) + 95000;
        random_no = "" + ran2;

        if (Utils.isInternetConnected ( getActivity() )) {
            // execute() queues both tasks on AsyncTask's default serial executor, so the second
            // fetch starts only after the first has added its rows. The list order stays:
            // placeholders, first 12 categories, then the rest.
            new GetcategoryTask ().execute ( DEVICEID,PACKAGE_NAME,random_no );
            new GetcategoryTask1 ().execute ( DEVICEID,PACKAGE_NAME,random_no );
        }
        else {
            // With no connection neither task runs, and the spinner never gets an adapter.
            CustomAlertdialog.createDialog (getContext(), getString ( R.string.no_internet ));
        }

        return view;
    }
    @Override
    public void onResume () {
        super.onResume ();
        // The root view must be focusable in touch mode and hold focus to receive key events
        // through its OnKeyListener.
        getView ().setFocusableInTouchMode ( true );
        getView ().requestFocus ();
        getView ().setOnKeyListener ( new View.OnKeyListener () {

            @Override
            public boolean onKey (View v, int keyCode, KeyEvent event) {

                // Only the key release is handled, so one back press finishes the host activity
                // once. Returning true consumes the release, so the activity does not handle it as
                // well.
                if (event.getAction () == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {

                    getActivity ().finish ();

                    return true;
                }
                return false;
            }
        } );
    }
    /**
     * Fetches the category list and keeps only its first 12 entries. Spinner binding is left to
     * GetcategoryTask1.
     */
    private class GetcategoryTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute () {
            try {
                // onPreExecute runs on the calling thread inside execute(), before either fetch.
                // The lists are reset, and the two placeholder rows take positions 0 and 1 with
                // empty ids.
                categoryarraylist.clear ();
                categoryidarraylist.clear ();
                categoryarraylist.add ( "Select Course" );
                categoryarraylist.add ( "All" );
                categoryidarraylist.add ( "" );
                categoryidarraylist.add("");
            }
            catch (Exception e) {
                e.printStackTrace ();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            device_id = params[0];
            package_name = params[1];
            random_no = params[2];

            WebRequest webreq = new WebRequest ();

            HashMap<String, String> postDataParams = new HashMap<String, String> ();
            postDataParams.put ( "user_key", "123123123" );
            postDataParams.put ( "device_id", device_id );
            postDataParams.put ( "package", package_name );
            postDataParams.put( "ran_no",random_no );
            String response = webreq.makeWebServiceCall ( "https://www.learnportal.example/service_app/category.php", 2, postDataParams );
            // A null response means no body was obtained, which leads to the toast in the else
            // branch.
            if (response != null) {

                try {
                    // A missing "data" array, or a missing key in any entry, throws JSONException.
                    // Rows added before the failing entry stay in the lists.
                    JSONObject jsonObj = new JSONObject ( response );

                    JSONArray jsonarray = jsonObj.getJSONArray ( "data" );

                    // first 12 categories; the rest are loaded by GetcategoryTask1
                    for (int i = 0; i < 12 && i < jsonarray.length (); i++) {

                        // With fewer than 12 entries the loop stops after the last one.
                        JSONObject cat_obj = jsonarray.getJSONObject ( i );

                        String category_id = cat_obj.getString ( "category_id" );

                        String category_name = cat_obj.getString ( "category_name" );

                        categoryarraylist.add ( Html.fromHtml ( category_name ).toString () );

                        categoryidarraylist.add ( category_id );
                    }
                }
                catch (final JSONException e) {

                    // doInBackground runs off the main thread, so the toast is posted with
                    // runOnUiThread. getActivity() is null once the fragment is detached, and then
                    // nothing is shown.
                    final Activity activity = getActivity ();
                    if (activity != null) activity.runOnUiThread ( new Runnable () {
                        @Override
                        public void run() {
                            Toast.makeText ( activity, "Json parsing error: " + e.getMessage (), Toast.LENGTH_LONG ).show ();
                        }
                    } );

                }

            }
            else {
                final Activity activity = getActivity ();
                if (activity != null) activity.runOnUiThread ( new Runnable () {
                    @Override
                    public void run() {
                        Toast.makeText ( activity, "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG ).show ();
                    }
                } );
            }
            // The result is not used, and onPostExecute does nothing.
            return null;
        }
        @Override
        protected void onPostExecute(String result) {


        }

    }

    /**
     * Fetches the same category list again, adds the entries from index 12 onward, and then binds
     * the whole list to the spinner on the main thread.
     */
    private class GetcategoryTask1 extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute () {

        }

        @Override
        protected String doInBackground(String... params) {

            device_id = params[0];
            package_name = params[1];
            random_no = params[2];
            WebRequest webreq = new WebRequest ();
            HashMap<String, String> postDataParams = new HashMap<String, String> ();
            postDataParams.put ( "user_key", "123123123" );
            postDataParams.put ( "device_id", device_id );
            postDataParams.put ( "package", package_name );
            postDataParams.put( "ran_no",random_no );

            String response = webreq.makeWebServiceCall ( "https://www.learnportal.example/service_app/category.php", 2, postDataParams );
            if (response != null) {

                try {
                    JSONObject jsonObj = new JSONObject ( response );

                    JSONArray jsonarray = jsonObj.getJSONArray ( "data" );

                    // Starting at 12 skips the entries GetcategoryTask already added. With 12 or
                    // fewer entries this loop adds nothing.
                    for (int i = 12; i < jsonarray.length (); i++) {

                        JSONObject cat_obj = jsonarray.getJSONObject ( i );

                        String category_id = cat_obj.getString ( "category_id" );

                        String category_name = cat_obj.getString ( "category_name" );

                        // Names from index 12 on have HTML tags and entities decoded, as the first
                        // 12 do.
                        categoryarraylist.add ( Html.fromHtml ( category_name ).toString () );

                        categoryidarraylist.add ( category_id );
                    }
                }
                catch (final JSONException e) {

                    final Activity activity = getActivity ();
                    if (activity != null) activity.runOnUiThread ( new Runnable () {
                        @Override
                        public void run() {
                            Toast.makeText ( activity, "Json parsing error: " + e.getMessage (), Toast.LENGTH_LONG ).show ();
                        }
                    } );

                }

            }
            else {
                final Activity activity = getActivity ();
                if (activity != null) activity.runOnUiThread ( new Runnable () {
                    @Override
                    public void run() {
                        Toast.makeText ( activity, "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG ).show ();
                    }
                } );
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {


            // The adapter wraps categoryarraylist itself, so it shows every row added by both
            // tasks. It is bound even when this fetch failed, and the spinner then shows only what
            // GetcategoryTask added.
            try {
                ArrayAdapter<String> sub_adapter = new ArrayAdapter<> ( getActivity(), android.R.layout.simple_spinner_item, categoryarraylist );
                sub_adapter.setDropDownViewResource ( android.R.layout.simple_spinner_dropdown_item );
                spinnercourse.setAdapter ( sub_adapter );

                spinnercourse.setOnItemSelectedListener ( new AdapterView.OnItemSelectedListener () {
                    @Override
                    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                        // Position i indexes both lists. For example, position 2 is the first
                        // fetched category, paired with its id.
                        final String category_id = categoryidarraylist.get ( i );
                        final String category_name = categoryarraylist.get ( i );

                        // The spinner reports its initial selection of position 0, "Select
                        // Course", and that case is skipped. "All" passes with an empty id.
                        if (!category_name.equals ( "Select Course" )) {
                            new UpdateclassTask ().execute ( category_id, category_name );
                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> adapterView) {

                    }
                } );

            }
            catch (Exception e) {
                e.printStackTrace ();
            }

        }

    }

    /**
     * This targets frame_container, not the activity's frame_layout, and adds no back stack entry.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction ();
        fragmentTransaction.replace ( R.id.frame_container, fragment );
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.commit ();
    }

    /**
     * Posts the chosen class id with the saved user id, user key and device id. A "true" status
     * stores the id and reloads this screen.
     */
    private class UpdateclassTask extends AsyncTask<String, String, String> {

        /**
         * status stays null when the response is null or has no "status" key.
         */
        String status;
        String class_id, cat_name, message;

        @Override
        protected void onPreExecute () {
        }

        @Override
        protected String doInBackground(String... params) {
            class_id = params[0];
            cat_name = params[1];

            WebRequest webreq = new WebRequest ();
            HashMap<String, String> postDataParams = new HashMap<String, String> ();

            postDataParams.put ( "class_id", class_id );
            postDataParams.put ( "user_id", sessionManager.getSavedUserId () );
            postDataParams.put ( "user_key", sessionManager.getSavedUserKey () );
            postDataParams.put ( "device_id", DEVICEID );

            String response = webreq.makeWebServiceCall ( "https://www.learnportal.example/service_app/update_class.php", 2, postDataParams );

            if (response != null) {
                try {

                    JSONObject jsonobj = new JSONObject ( response );

                    status = jsonobj.getString ( "status" );

                }
                catch (JSONException e) {
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // If status is null, equals throws inside the try and the empty catch leaves the
                // screen unchanged. Any value other than "true" also does nothing.
                if (status.equals ( "true" )) {

                    sessionManager.setSavedPurchasecourseId ( class_id );

                    FragmentTransaction fragmentTransaction = getActivity ().getSupportFragmentManager ().beginTransaction ();
                    // The fresh fragment replaces frame_layout with no back stack entry, so back
                    // does not return to the old copy. Its onCreateView fetches the categories
                    // again.
                    VideopurchaseFragment myBookCategoryFragment = new VideopurchaseFragment ();
                    fragmentTransaction.replace ( R.id.frame_layout, myBookCategoryFragment );
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.commit ();
                }
            }
            catch (Exception e) {

            }
        }
    }


}
