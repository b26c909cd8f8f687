/*
 * Shows the course purchase screen: it adjusts the host activity's header and bottom bar, hosts
 * one tab whose selection swaps a FragmentFour into a nested container, and fills a course spinner
 * from the category service. Two background tasks request the same category list. The first resets
 * the shared name and id lists and adds up to the first 12 entries; the second adds the rest and
 * builds the spinner adapter. Picking a course posts it to the class-update service, and on a true
 * status the chosen id is saved and this fragment is replaced by a fresh copy. The name and id
 * lists stay index-aligned, so a spinner position maps to its id.
 */
package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.content.res.ResourcesCompat;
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
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AllproductFragment extends Fragment {
    private TabLayout allTabs;
    /**
     * Spinner labels; each entry pairs with the id at the same index in categoryidarraylist, so
     * the two lists must always be appended together.
     */
    java.util.ArrayList<String> categoryarraylist = new java.util.ArrayList<String>();
    /**
     * Category ids, with empty strings for the two leading placeholder rows.
     */
    java.util.ArrayList<String> categoryidarraylist = new java.util.ArrayList<String>();
    Spinner spinnercourse;
    /**
     * device_id, package_name and random_no are overwritten from the task parameters in the
     * background, while DEVICEID and PACKAGE_NAME are read once in onCreateView.
     */
    String device_id, package_name, random_no, DEVICEID, PACKAGE_NAME;
    SessionManager sessionManager;
    /**
     * Built once in setupTabLayout and shown whenever tab 0 is selected.
     */
    private FragmentFour fragmentThree;

    public AllproductFragment() {

    }


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_allproduct, null);
        spinnercourse = (Spinner) view.findViewById(R.id.spinnergender);
        sessionManager = new SessionManager(getActivity());

        allTabs = (TabLayout) view.findViewById(R.id.tabs);
        // Everything in this block casts the host to MainActivity; if the host is another
        // activity, the cast throws and the catch skips the remaining header and icon setup.
        try {
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity)getContext()).imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                startActivity(i);

            }
        });
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
        ((MainActivity) getContext()).hader.setVisibility(View.VISIBLE);
        if (sessionManager.getSavedLanguage().equals("Hindi")) {

            ((MainActivity) getContext()).titletv.setText("पर्चस कोर्स");
        } else {
            ((MainActivity) getContext()).titletv.setText("Purchase Course");
        }
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.greenpurchase);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.notification_bottom);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The tab listener is attached before the tab is added and selected, so that selection
        // runs setCurrentTabFragment and loads FragmentFour.
        bindWidgetsWithAnEvent();
        setupTabLayout();
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getActivity().getPackageName();
        Random r = new Random();
        // nextInt(3001) yields 0 to 3000, so the number lies between 95000 and 98000 inclusive;
        // for example, a draw of 1234 gives 96234.
        int num = r.nextInt(3001) + 95000;
        random_no = "" + num;

        if (Utils.isInternetConnected(getActivity())) {
            // Both tasks use AsyncTask's default serial executor, so GetcategoryTask finishes its
            // additions before GetcategoryTask1 appends the rest and binds the spinner. Each task
            // makes its own request for the full list.
            new GetcategoryTask().execute(DEVICEID, PACKAGE_NAME, random_no);
            new GetcategoryTask1().execute(DEVICEID, PACKAGE_NAME, random_no);
        } else {
            CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));

        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();


        // The root view must be focusable and focused to receive key events; otherwise the
        // back-key listener below does not fire.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP handles each back press once, instead of on both the
                // down and the up event.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    // CLEAR_TOP finishes any activities above an existing MainActivity in the task
                    // instead of stacking another one on top.
                    Intent i = new Intent(getActivity(), MainActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(i);
                    return true;
                } else {
                    return false;
                }
            }
        });
    }


    private void bindWidgetsWithAnEvent() {
        allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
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

    private void setCurrentTabFragment(int tabPosition) {
        // Only position 0 exists because setupTabLayout adds a single tab; other positions do
        // nothing.
        switch (tabPosition) {
            case 0:
                replaceFragment(fragmentThree);
                break;
        }

    }

    private void setupTabLayout() {
        fragmentThree = new FragmentFour();
        // The lone tab has empty text, so it works as a trigger for loading FragmentFour rather
        // than as a visible label.
        allTabs.addTab(allTabs.newTab().setText(""));
        try {
            // IS_SELECT is a static index held by MySubscriptionfragement. If no tab exists at
            // that index, getTabAt returns null and the catch absorbs the resulting exception.
            allTabs.getTabAt( MySubscriptionfragement.IS_SELECT).select();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();
        // Swaps the given fragment into frame_container_pro, replacing whatever that container
        // held.
        t.replace(R.id.frame_container_pro, fragment);
        t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        t.commit();
    }


    // Loads the first 12 categories into the course list.
    private class GetcategoryTask extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            try {
                // Clearing here, on the main thread before any fetch, resets both lists on each
                // load, so a reload does not duplicate entries.
                categoryarraylist.clear();
                categoryidarraylist.clear();

                // Two placeholder rows occupy positions 0 and 1, so fetched categories start at
                // position 2.
                categoryarraylist.add("Select Course");
                categoryarraylist.add("All");

                categoryidarraylist.add("");
                categoryidarraylist.add("");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        protected String doInBackground(String... params) {
            device_id = params[0];
            package_name = params[1];
            random_no = params[2];


            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<>();

            // Same four fields as GetcategoryTask1's request; user_key is a fixed value here,
            // whereas UpdateclassTask reads it from the session.
            postDataParams.put("user_key", "123123123");
            postDataParams.put("device_id", device_id);
            postDataParams.put("package", package_name);
            postDataParams.put("ran_no", random_no);
            String response = webreq.makeWebServiceCall(Allurls.MainURL + "category.php", 2, postDataParams);

            // A null response is reported by the toast in the else branch, and the lists keep only
            // the placeholders.
            if (response != null) {
                try {
                    JSONObject jb = new JSONObject(response);
                    JSONArray jsonArray = jb.getJSONArray("data");


                    // At most the first 12 entries; a shorter array is read to its end.
                    for (int i = 0; i < 12 && i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String category_id = object.getString("category_id");
                        String category_name = object.getString("category_name");

                        // Html.fromHtml turns markup and entities in the name into plain text; for
                        // example, &amp; becomes &.
                        String name = Html.fromHtml(category_name).toString();
                        // A missing key throws JSONException partway through the loop. Rows added
                        // before it stay, and both lists remain aligned because each pair is added
                        // only after both reads succeed.
                        categoryarraylist.add(name);
                        categoryidarraylist.add(category_id);
                    }
                } catch (final JSONException e) {
                    // Toasts must run on the UI thread, and the null check skips them when the
                    // fragment is no longer attached.
                    final android.app.Activity activity = getActivity();
                    if (activity != null) activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(activity, "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                final android.app.Activity activity = getActivity();
                if (activity != null) activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();
                    }
                });

            }
            // The result is unused; this task's output lives in the shared lists.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

        }
    }

    // Loads the remaining categories (from index 12 on) and fills the spinner.
    private class GetcategoryTask1 extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
        }


        @Override
        protected String doInBackground(String... params) {
            device_id = params[0];
            package_name = params[1];
            random_no = params[2];


            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<>();

            postDataParams.put("user_key", "123123123");
            postDataParams.put("device_id", device_id);
            postDataParams.put("package", package_name);
            postDataParams.put("ran_no", random_no);
            String response = webreq.makeWebServiceCall(Allurls.MainURL + "category.php", 2, postDataParams);

            if (response != null) {
                try {
                    JSONObject jb = new JSONObject(response);
                    JSONArray jsonArray = jb.getJSONArray("data");


                    // Starting at 12 picks up where GetcategoryTask stopped, so with 12 or fewer
                    // entries the loop body does not run.
                    for (int i = 12; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        String category_id = object.getString("category_id");
                        String category_name = object.getString("category_name");

                        String name = Html.fromHtml(category_name).toString();
                        categoryarraylist.add(name);
                        categoryidarraylist.add(category_id);
                    }
                } catch (final JSONException e) {
                    // Toasts are posted to the UI thread because doInBackground runs on a worker
                    // thread.
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(getActivity(), "Json parsing error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });

                }
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Couldn't get json from server. Check LogCat for possible errors!", Toast.LENGTH_LONG).show();
                    }
                });

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The adapter wraps categoryarraylist directly, so its rows are the two
                // placeholders followed by every fetched category.
                ArrayAdapter<String> aa3 = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, categoryarraylist) {
                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        ((TextView) view).setTypeface(ResourcesCompat.getFont(getContext(), R.font.googlesans_regular));
                        return view;
                    }

                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        ((TextView) view).setTypeface(ResourcesCompat.getFont(getContext(), R.font.googlesans_regular));
                        return view;
                    }
                };
                aa3.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spinnercourse.setAdapter(aa3);

                // A spinner reports an initial selection at position 0 once it is attached, and
                // the Select Course check keeps that from posting an update.
                spinnercourse.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        // Positions match between the two lists; for example, position 2 holds the
                        // first fetched category and its id. Picking All sends an empty class id.
                        String spinnercatid = categoryidarraylist.get(position);
                        String cat_name = categoryarraylist.get(position);

                        if (!cat_name.equals("Select Course")) {
                            new UpdateclassTask().execute(spinnercatid, cat_name);

                        }
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> parent) {

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the chosen course to update_class.php and, when the status is true, saves it and
     * reloads this screen.
     */
    private class UpdateclassTask extends AsyncTask<String, String, String> {
        /**
         * status stays null when the response is null or has no status string.
         */
        String class_id, cat_name, status, message;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            class_id = params[0];
            cat_name = params[1];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> postDataParams = new HashMap<>();

            postDataParams.put("class_id", class_id);
            // Unlike the category requests, user id and key here come from the saved session.
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            postDataParams.put("user_key", sessionManager.getSavedUserKey());
            postDataParams.put("device_id", DEVICEID);

            String response = webreq.makeWebServiceCall(Allurls.MainURL + "update_class.php", 2, postDataParams);

            if (response != null) {
                JSONObject jb = null;
                try {
                    jb = new JSONObject(response);
                    // A parse failure leaves status null, and onPostExecute then ends in its empty
                    // catch.
                    status = jb.getString("status");


                } catch (JSONException e) {
                }


            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Only the exact string true counts as success. A null status makes equals throw,
                // the empty catch absorbs it, and nothing is saved.
                if (status.equals("true")) {
                    sessionManager.setSavedPurchasecourseId(class_id);
                    FragmentTransaction t = getActivity().getSupportFragmentManager().beginTransaction();

                    // Replaces the content of the activity's frame_layout with a new instance,
                    // which reruns onCreateView and fetches the categories again.
                    t.replace(R.id.frame_layout, new AllproductFragment());
                    t.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    t.commit();
                }


            } catch (Exception e) {
            }

        }
    }
}
