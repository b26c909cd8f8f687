/*
 * Builds a chapter screen inside MainActivity with two pagers: a slider of buyable packages (or,
 * when the slider request does not report "success", the current package's name and expiry) and a
 * row of content tabs. onCreateView binds views, sets the title and starts two background
 * requests: GetmainpkgSliderTask fills the slider, and CheckstatusAyncTask reads per-chapter flags
 * and adds one page for each flag equal to "1". Slider buttons start AddtocartTask, which opens
 * the cart screen, or BuyAddtocartTask, which on success chains TotalAmountTask to collect the
 * whole cart and open the payment activity. The tasks share the fragment's session manager, static
 * device id and list fields, and each task's status fields are written on the background thread
 * and read in its onPostExecute.
 */
package com.symeno;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment holding the chapter tabs and the package slider; the host activity must be
 * MainActivity, because onCreateView casts the context to it to change toolbar views.
 */
public class TABSfragement extends Fragment {
    /**
     * Tab strip that is linked to viewPager in CheckstatusAyncTask.onPostExecute, so its titles
     * come from ViewPagerAdapter.getPageTitle.
     */
    private TabLayout allTabs;
    /**
     * viewPager (R.id.viewPager) holds the content pages and vp (R.id.viewpager) holds the package
     * slider; the two ids differ only by letter case.
     */
    private ViewPager viewPager, vp;
    /**
     * Replaced with a new instance each time CheckstatusAyncTask finishes, so pages from an
     * earlier run are not kept.
     */
    ViewPagerAdapter viewPagerAdapter;
    private Testseriesfragement fragmentOne;
    private Mysubtestfragement fragmentTwo;
    private Mysubvideofragement fragmentThree;
    private Mysubvideofragement fragmentfour;
    private Mysubvideofragement fragmentfive;
    private Mysubvideofragement fragmentsix;

    /**
     * One indicator per slider page, built in GetmainpkgSliderTask.onPostExecute; dotscount equals
     * the slider adapter's count and bounds the loop in onPageSelected.
     */
    private ImageView[] dots;
    private int dotscount;
    /**
     * Static so every instance and task reads the same value; it is set from the platform
     * ANDROID_ID in onCreateView before any task starts and is sent with the cart and slider
     * requests.
     */
    public static String DEVICEID;
    /**
     * Source of the saved ids, language and user credentials used to build every request; it is
     * created in onCreateView before getdefaultTestCourse and the tasks run.
     */
    SessionManager sessionManager;
    ImageView img_tabtxt;
    TextView icon_text;
    /**
     * Title read from the "chaptername" argument and shown in the host toolbar as HTML.
     */
    String headertitle;
    /**
     * Container of the package slider; hidden at start and shown only when the slider request
     * reports "success".
     */
    RelativeLayout slider;
    TextView pkg_name_txt, pkg_expire_txt;
    private FirebaseAnalytics firebaseAnalytics;
    /**
     * ll_pkg_detail shows the package name and expiry in the non-success slider case;
     * sliderDotspanel receives the dot indicators.
     */
    LinearLayout ll_pkg_detail, sliderDotspanel;
    /**
     * Tab flags filled by CheckstatusAyncTask; a tab is added only when its flag equals "1", so a
     * null flag (failed or incomplete response) leaves that tab out.
     */
    String video_status, study_p_status, sample_p_status, notes_status, solved_p_status,
            ncrt_s_status, test_s_status, q_bank_status;
    public static String PACKAGE_NAME;
    public static int IS_SELECT;
    /**
     * Cart prices, ids and product ids kept parallel by index; TotalAmountTask clears them in
     * onPreExecute and refills them in doInBackground.
     */
    ArrayList<String> totalpricearraylist = new ArrayList<>();
    ArrayList<String> itemIDarraylist = new ArrayList<>();
    ArrayList<String> itemproductidarraylist = new ArrayList<>();
    /**
     * Image urls for the slider; GetmainpkgSliderTask clears and fills this list and passes it to
     * ImagePagerAdapter together with its own title, price and id lists.
     */
    ArrayList<String> imagearraylist = new ArrayList<>();

    /**
     * Three icons used by setupTabLayout; tab positions 2 to 7 all reuse the third one.
     */
    private int[] tabIcons = {
            R.drawable.dnotification,
            R.drawable.dpassword,
            R.drawable.cart
    };


    public TABSfragement() {

    }

    /**
     * Installs a tab listener whose three callbacks have empty bodies, so selecting, reselecting
     * or leaving a tab runs no code of this fragment.
     */
    private void bindWidgetsWithAnEvent() {
        allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }


            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

        });
    }

    /**
     * Derives a dash-separated title from the saved category name, e.g. "Class 10 Test Series"
     * becomes "Class 10" and then "Class-10", and saves it back to the session; the saved category
     * name must not be null.
     */
    private void getdefaultTestCourse() {
        String br_title1 = sessionManager.getSavedCategoryName().replace(" Test Series", "");
        // replace swaps every space, not just the first, so "Class 10 Hindi" becomes
        // "Class-10-Hindi".
        String br_title = br_title1.replace(" ", "-");
        sessionManager.setSavedSubscriptiontesttitle(br_title);

    }

    /**
     * Adds eight fixed tabs and gives each a custom view inflated from tab_itemc with its own
     * label and image; icon_text and img_tabtxt are reassigned in every block, so after the call
     * they refer to the last tab's views.
     */
    private void setupTabLayout() {
        // These six fragment fields are created here; the pages actually shown are the ones
        // CheckstatusAyncTask adds to viewPagerAdapter.
        fragmentOne = new Testseriesfragement();
        fragmentTwo = new Mysubtestfragement();
        fragmentThree = new Mysubvideofragement();
        fragmentfour = new Mysubvideofragement();
        fragmentfive = new Mysubvideofragement();
        fragmentsix = new Mysubvideofragement();

        // Passing true makes the first tab the selected one as it is added.
        allTabs.addTab(allTabs.newTab().setText("Video Lectures"), true);
        allTabs.addTab(allTabs.newTab().setText("Study Packages"));
        allTabs.addTab(allTabs.newTab().setText("Test series"));
        allTabs.addTab(allTabs.newTab().setText("Notes"));
        allTabs.addTab(allTabs.newTab().setText("Solved Papers"));
        allTabs.addTab(allTabs.newTab().setText("Sample Papers"));
        allTabs.addTab(allTabs.newTab().setText("Ncert Solutions"));
        allTabs.addTab(allTabs.newTab().setText("Questions Bank"));

        //--------------------tab1-----------------------------------//
        View viewone = getLayoutInflater().inflate(R.layout.tab_itemc, null);
        // Both lookups must run on the freshly inflated view before it is attached, since each tab
        // gets a separate copy of the same layout.
        icon_text = viewone.findViewById(R.id.txt_tabtxt);
        img_tabtxt = viewone.findViewById(R.id.img_tabtxt);
        icon_text.setText("Videos");
        img_tabtxt.setImageResource(R.mipmap.vdic);
        // getTabAt(0) is non-null only because the eight addTab calls above ran first; the same
        // holds for indices 1 to 7 below.
        allTabs.getTabAt(0).setIcon(tabIcons[0]).setCustomView(viewone);
        //--------------------tab1-----------------------------------//

        //--------------------tab2-----------------------------------//
        View viewtwo = getLayoutInflater().inflate(R.layout.tab_itemc, null);
        icon_text = viewtwo.findViewById(R.id.txt_tabtxt);
        img_tabtxt = viewtwo.findViewById(R.id.img_tabtxt);
        icon_text.setText("Study Packages");
        img_tabtxt.setImageResource(R.mipmap.stic);
        allTabs.getTabAt(1).setIcon(tabIcons[1]).setCustomView(viewtwo);
        //--------------------tab2-----------------------------------//

        //--------------------tab3-----------------------------------//
        View viewthree = getLayoutInflater().inflate(R.layout.tab_itemc, null);
        icon_text = viewthree.findViewById(R.id.txt_tabtxt);
        img_tabtxt = viewthree.findViewById(R.id.img_tabtxt);
        icon_text.setText("Test Series");
        img_tabtxt.setImageResource(R.mipmap.tsic);
        allTabs.getTabAt(2).setIcon(tabIcons[2]).setCustomView(viewthree);
        //--------------------tab3-----------------------------------//

        //--------------------tab4-----------------------------------//
        View viewfour = getLayoutInflater().inflate(R.layout.tab_itemc, null);
        icon_text = viewfour.findViewById(R.id.txt_tabtxt);
        img_tabtxt = viewfour.findViewById(R.id.img_tabtxt);
        icon_text.setText("NOTES");
        img_tabtxt.setImageResource(R.drawable.free_notes_icon);
        // From this tab on, the vdic image is set as the background behind the tab's own
        // foreground image, while the first three tabs get no background.
        viewfour.findViewById(R.id.img_tabtxt).setBackgroundResource(R.mipmap.vdic);
        // Tabs 3 to 7 all take tabIcons[2], the same icon as the Test Series tab.
        allTabs.getTabAt(3).setIcon(tabIcons[2]).setCustomView(viewfour);
        //--------------------tab4-----------------------------------//

        //--------------------tab5-----------------------------------//
        View viewfive = getLayoutInflater().inflate(R.layout.tab_itemc, null);
        icon_text = viewfive.findViewById(R.id.txt_tabtxt);
        img_tabtxt = viewfive.findViewById(R.id.img_tabtxt);
        icon_text.setText("SOLVED PAPERS");
        img_tabtxt.setImageResource(R.drawable.free_solved_paper_icon);
        viewfive.findViewById(R.id.img_tabtxt).setBackgroundResource(R.mipmap.vdic);
        allTabs.getTabAt(4).setIcon(tabIcons[2]).setCustomView(viewfive);
        //--------------------tab5-----------------------------------//

        //--------------------tab6-----------------------------------//
        View viewsix = getLayoutInflater().inflate(R.layout.tab_itemc, null);
        icon_text = viewsix.findViewById(R.id.txt_tabtxt);
        img_tabtxt = viewsix.findViewById(R.id.img_tabtxt);
        icon_text.setText("SAMPLE PAPERS");
        img_tabtxt.setImageResource(R.drawable.free_sample_papr_icon);
        viewsix.findViewById(R.id.img_tabtxt).setBackgroundResource(R.mipmap.vdic);
        allTabs.getTabAt(5).setIcon(tabIcons[2]).setCustomView(viewsix);
        //--------------------tab6-----------------------------------//

        //--------------------tab7-----------------------------------//
        View viewsev = getLayoutInflater().inflate(R.layout.tab_itemc, null);
        icon_text = viewsev.findViewById(R.id.txt_tabtxt);
        img_tabtxt = viewsev.findViewById(R.id.img_tabtxt);
        icon_text.setText("NCERT SOLUTION");
        img_tabtxt.setImageResource(R.drawable.ncert_icon_solution);
        viewsev.findViewById(R.id.img_tabtxt).setBackgroundResource(R.mipmap.vdic);
        allTabs.getTabAt(6).setIcon(tabIcons[2]).setCustomView(viewsev);
        //--------------------tab7-----------------------------------//

        //--------------------tab8-----------------------------------//
        View vieweit = getLayoutInflater().inflate(R.layout.tab_itemc, null);
        icon_text = vieweit.findViewById(R.id.txt_tabtxt);
        img_tabtxt = vieweit.findViewById(R.id.img_tabtxt);
        icon_text.setText("QUESTIONS BANK");
        img_tabtxt.setImageResource(R.drawable.free_questionbank_icon);
        vieweit.findViewById(R.id.img_tabtxt).setBackgroundResource(R.mipmap.vdic);
        allTabs.getTabAt(7).setIcon(tabIcons[2]).setCustomView(vieweit);
        //--------------------tab8-----------------------------------//

    }

    /**
     * Binds views and shared objects first, then sets the toolbar, then starts the network tasks;
     * the order matters because both tasks read sessionManager and DEVICEID, and their
     * onPostExecute methods touch the views found here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dummylayout, null);
        // Locks this screen to portrait on the host activity.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Read before the tasks start because GetmainpkgSliderTask sends it as device_id.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        allTabs = rootView.findViewById(R.id.tabs);
        ll_pkg_detail = rootView.findViewById(R.id.ll_pkg_detail);
        pkg_name_txt = rootView.findViewById(R.id.pkg_name_txt);
        pkg_expire_txt = rootView.findViewById(R.id.pkg_expire_txt);
        slider = rootView.findViewById(R.id.slider);
        // Kept hidden until GetmainpkgSliderTask decides between the slider and the package detail
        // row.
        slider.setVisibility(View.GONE);
        sessionManager = new SessionManager(getActivity());
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        vp = rootView.findViewById(R.id.viewpager);
        sliderDotspanel = rootView.findViewById(R.id.layoutDots);
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
        // The "chaptername" value falls back to "n/a" when the key is missing; when there are no
        // arguments at all, headertitle stays null.
        Bundle xyz = getArguments();
        if (xyz != null) {
            headertitle = xyz.getString("chaptername", "n/a");
        }
        ((MainActivity) getContext()).titletv.setText(Html.fromHtml(headertitle));
        // Content pager, distinct from the slider pager vp found above.
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager);
        // Runs before the tasks so the saved subscription title is in the session by the time any
        // page reads it.
        getdefaultTestCourse();
        bindWidgetsWithAnEvent();
        // With no connection neither task runs, so no content pages are added and the slider stays
        // hidden; only the alert dialog appears.
        if (Utils.isInternetConnected(getActivity())) {
            new GetmainpkgSliderTask().execute();
            new CheckstatusAyncTask().execute();
        } else {
            CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
        }
        return rootView;
    }


    /**
     * Pager adapter backed by two parallel lists, where index i is both the fragment and the tab
     * title for page i; addFrag must be called before the adapter is set on the pager.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored instance rather than creating one, so each page keeps the
            // fragment and arguments that were given to addFrag.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        /**
         * Adds a page and its title at the same index in both lists.
         */
        public void addFrag(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }


        /**
         * Stores an empty title so the title list stays the same length as the fragment list and
         * getPageTitle(i) still lines up with getItem(i).
         */
        public void addFrag(Fragment testseriesfragement) {
            mFragmentList.add(testseriesfragement);
            mFragmentTitleList.add("");
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    /**
     * Asks the server which content types this chapter offers and builds the content pages from
     * the answer.
     */
    private class CheckstatusAyncTask extends AsyncTask<String, String, String> {
        String status;

        @Override
        protected String doInBackground(String... arg0) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            // Identifies the chapter by class, chapter and subject id taken from the session.
            stringStringHashMap.put("class_id", sessionManager.getSavedCategoryId());
            stringStringHashMap.put("chapter_id", sessionManager.getSavedChapterId());
            stringStringHashMap.put("subject_id", sessionManager.getSavedSubjectId());

            // Uses request mode 2, as every call in this file does; a null result means no usable
            // response.
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/online/chack_tab_status.php", 2, stringStringHashMap);

            try {
                // A null response returns early with all flags still null, so onPostExecute adds
                // no pages and the pager gets an empty adapter.
                if (response != null) {

                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    // Flags are filled only when status is "true"; getString throws on a missing
                    // key, so flags read before the missing one keep their values while later ones
                    // stay null.
                    if (status.equals("true")) {
                        JSONObject jsonObject_task = jsonObject.getJSONObject("body");
                        video_status = jsonObject_task.getString("video_status");
                        study_p_status = jsonObject_task.getString("study_p_status");
                        sample_p_status = jsonObject_task.getString("sample_p_status");
                        notes_status = jsonObject_task.getString("notes_status");
                        solved_p_status = jsonObject_task.getString("solved_p_status");
                        ncrt_s_status = jsonObject_task.getString("ncrt_s_status");
                        test_s_status = jsonObject_task.getString("test_s_status");
                        q_bank_status = jsonObject_task.getString("q_bank_status");
                    }


                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Links the tab strip to the content pager before the adapter exists; the adapter is
            // set at the end of this method, after every page has been added.
            allTabs.setupWithViewPager(viewPager);
            // Uses the child fragment manager because the pages live inside this fragment.
            viewPagerAdapter = new ViewPagerAdapter(getChildFragmentManager());
            // Each "1" flag adds one page, and the order of these checks sets the page order:
            // videos, study packages, test series, notes, solved papers, sample papers, NCERT
            // solutions, question bank.
            if ("1".equals(video_status)) {
                packagelistfragement fragment = new packagelistfragement();
                // This transaction gets only a transition before commit, with no fragment added or
                // replaced; the page reaches the screen through the adapter.
                FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.commit();
                // Video pages carry code "1", both under the key "1" and under "contains key"; the
                // study and test blocks below use "2" and "3" in the same way.
                Bundle doce = new Bundle();
                doce.putString("1", "1");
                doce.putString("contains key", "1");
                fragment.setArguments(doce);
                // The saved language must be non-null; "Hindi" selects the Hindi title, any other
                // value selects the English one.
                if (sessionManager.getSavedLanguage().equals("Hindi")) {
                    viewPagerAdapter.addFrag(fragment, "\u0935\u093f\u0921\u0940\u0913 \u0932\u0947\u0915\u094d\u091a\u0930");
                } else {
                    viewPagerAdapter.addFrag(fragment, "Videos Lectures");
                }
            }

            if ("1".equals(study_p_status)) {
                packagelistfragement fragmentst = new packagelistfragement();
                FragmentTransaction fragmentTransactionst = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransactionst.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionst.commit();
                Bundle docest = new Bundle();
                docest.putString("2", "2");
                docest.putString("contains key", "2");
                fragmentst.setArguments(docest);
                if (sessionManager.getSavedLanguage().equals("Hindi")) {
                    viewPagerAdapter.addFrag(fragmentst, "\u0938\u094d\u091f\u0921\u0940 \u092a\u0948\u0915\u091c");
                } else {
                    viewPagerAdapter.addFrag(fragmentst, "Study Packages");
                }

            }

            if ("1".equals(test_s_status)) {
                packagelistfragement fragmenttequsab = new packagelistfragement();
                FragmentTransaction fragmentTransactionts = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransactionts.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionts.commit();
                Bundle doctet = new Bundle();
                doctet.putString("3", "3");
                doctet.putString("contains key", "3");
                fragmenttequsab.setArguments(doctet);
                if (sessionManager.getSavedLanguage().equals("Hindi")) {
                    viewPagerAdapter.addFrag(fragmenttequsab, "\u091f\u0947\u0938\u094d\u091f \u0938\u0940\u0930\u0940\u091c\u093c");
                } else {
                    viewPagerAdapter.addFrag(fragmenttequsab, "Test series");
                }

            }

            if ("1".equals(notes_status)) {
                // Notes, solved papers, sample papers, NCERT and question bank pages use
                // PackagefreetListFragment and also carry a "download key".
                PackagefreetListFragment packagefreetListFragment = new PackagefreetListFragment();
                FragmentTransaction fragmentTransactionnot = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransactionnot.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionnot.commit();
                // Notes carry content code "6" with download code "5"; the later blocks use 7/10,
                // 4/6, 8/9 and 5/7 as their content/download pairs.
                Bundle doc5 = new Bundle();
                doc5.putString("6", "6");
                doc5.putString("download key", "5");
                doc5.putString("contains key", "6");
                packagefreetListFragment.setArguments(doc5);
                if (sessionManager.getSavedLanguage().equals("Hindi")) {
                    viewPagerAdapter.addFrag(packagefreetListFragment, "\u0928\u094b\u091f");
                } else {
                    viewPagerAdapter.addFrag(packagefreetListFragment, "Notes");
                }

            }

            if ("1".equals(solved_p_status)) {
                PackagefreetListFragment packagefreetListFragmentsod = new PackagefreetListFragment();
                FragmentTransaction fragmentTransactionsod = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransactionsod.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionsod.commit();
                Bundle da = new Bundle();
                // Unlike the other blocks, this one and the sample papers block store a title
                // string instead of the code under their numeric key, while "contains key" still
                // holds the code.
                da.putString("7", "Solved Papers");
                da.putString("contains key", "7");
                da.putString("download key", "10");
                packagefreetListFragmentsod.setArguments(da);
                if (sessionManager.getSavedLanguage().equals("Hindi")) {
                    viewPagerAdapter.addFrag(packagefreetListFragmentsod, "\u0938\u093e\u0932\u094d\u0935\u094d\u0921 \u092a\u0948\u092a\u0930\u094d\u091c\u093c");
                } else {
                    viewPagerAdapter.addFrag(packagefreetListFragmentsod, "Solved Papers");
                }

            }

            if ("1".equals(sample_p_status)) {
                PackagefreetListFragment packagefreetListFragmentsmp = new PackagefreetListFragment();
                FragmentTransaction fragmentTransactionsmp = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransactionsmp.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionsmp.commit();
                Bundle d = new Bundle();
                d.putString("4", "Sample Papers");
                d.putString("contains key", "4");
                d.putString("download key", "6");
                packagefreetListFragmentsmp.setArguments(d);
                if (sessionManager.getSavedLanguage().equals("Hindi")) {
                    viewPagerAdapter.addFrag(packagefreetListFragmentsmp, "\u0938\u0948\u092e\u094d\u092a\u0932 \u092a\u0948\u092a\u0930\u094d\u091c\u093c");
                } else {
                    viewPagerAdapter.addFrag(packagefreetListFragmentsmp, "Sample Papers");
                }

            }

            if ("1".equals(ncrt_s_status)) {
                PackagefreetListFragment packagefreetListFragmentsm = new PackagefreetListFragment();
                FragmentTransaction fragmentTransactionsm = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransactionsm.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionsm.commit();
                Bundle docsmm = new Bundle();
                docsmm.putString("8", "8");
                docsmm.putString("contains key", "8");
                docsmm.putString("download key", "9");
                packagefreetListFragmentsm.setArguments(docsmm);
                if (sessionManager.getSavedLanguage().equals("Hindi")) {
                    viewPagerAdapter.addFrag(packagefreetListFragmentsm, "\u090f\u0928\u094d\u0938\u0940\u0908\u0906\u0930\u094d\u091f\u0940 \u0938\u0932\u0942\u0936\u0928");
                } else {
                    viewPagerAdapter.addFrag(packagefreetListFragmentsm, "Ncert Solutions");
                }

            }

            if ("1".equals(q_bank_status)) {
                PackagefreetListFragment packagefreetListFragmentop = new PackagefreetListFragment();
                FragmentTransaction fragmentTransactionop = getActivity().getSupportFragmentManager().beginTransaction();
                fragmentTransactionop.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransactionop.commit();
                Bundle docxy = new Bundle();
                docxy.putString("5", "5");
                docxy.putString("contains key", "5");
                docxy.putString("download key", "7");
                packagefreetListFragmentop.setArguments(docxy);
                if (sessionManager.getSavedLanguage().equals("Hindi")) {
                    viewPagerAdapter.addFrag(packagefreetListFragmentop, "\u0915\u094d\u0935\u0947\u0938\u094d\u091a\u0928 \u092c\u0948\u0902\u0915");
                } else {
                    viewPagerAdapter.addFrag(packagefreetListFragmentop, "Questions Bank");
                }

            }
            // The page count equals the number of flags that were "1", from 0 to 8, and the linked
            // tab strip shows one tab per page.
            viewPager.setAdapter(viewPagerAdapter);
        }
    }

    /**
     * Reads the user's whole cart, sums its prices and opens the payment activity; it is started
     * by BuyAddtocartTask after the product has been added.
     */
    private class TotalAmountTask extends AsyncTask<String, String, String> {
        /**
         * Starts at zero for each task instance; BigDecimal keeps decimal prices exact when they
         * are added up.
         */
        BigDecimal sum = BigDecimal.ZERO;
        String status;
        String product_id, s_id;
        String s_title;
        String s_price;
        String s_image;
        String no_testpaper;
        String subscription_validity;
        String get_product_id;

        @Override
        protected String doInBackground(String... arg0) {
            // Expects the product id as its first argument; it is sent along with the user and
            // device ids.
            product_id = arg0[0];
            WebRequest webreq = new WebRequest();

            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("user_id", sessionManager.getSavedUserId());
            stringStringHashMap.put("user_key", sessionManager.getSavedUserKey());
            stringStringHashMap.put("device_id", DEVICEID);
            stringStringHashMap.put("product_id", product_id);
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_cart.php", 2, stringStringHashMap);
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    // "data" is read whatever the status is; if it is missing, the JSONException
                    // is caught and the lists stay as they are.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectdata = jsonArray.getJSONObject(i);
                        s_id = jsonObjectdata.getString("id");
                        s_title = jsonObjectdata.getString("item_name");
                        s_price = jsonObjectdata.getString("price");
                        s_image = jsonObjectdata.getString("image");
                        get_product_id = jsonObjectdata.getString("product_id");
                        itemIDarraylist.add(s_id);
                        totalpricearraylist.add(s_price);
                        itemproductidarraylist.add(get_product_id);
                        // Indexing the shared price list with i works only because onPreExecute
                        // emptied it, so entry i is the price just added; for example, prices
                        // "499" and "199.50" give a sum of 698.50.
                        sum = sum.add(new BigDecimal(totalpricearraylist.get(i)));
                    }
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // If the request returned null, status is still null and the catch below takes the
                // resulting exception, so neither the payment screen nor the dialog appears.
                if (status.equals("success")) {
                    // Joins the ids with commas and no trailing comma, e.g. [12, 15] becomes
                    // "12,15"; a one-item cart gives "12" and an empty one "".
                    String[] mystringArray = itemIDarraylist.toArray(new String[itemIDarraylist.size()]);
                    System.out.println("Selected id>>>>>>> " + itemIDarraylist);
                    StringBuilder sb = new StringBuilder();
                    for (int j = 0; j < mystringArray.length; j++) {
                        if (j + 1 != itemIDarraylist.size()) {
                            sb.append(mystringArray[j]).append(",");
                        } else {
                            sb.append(mystringArray[j]);
                        }
                    }
                    // Prices and product ids are joined the same way, so position k in each string
                    // refers to the same cart row.
                    String[] mystringArray2 = totalpricearraylist.toArray(new String[totalpricearraylist.size()]);
                    System.out.println("Selected price>>>>>>> " + totalpricearraylist);
                    StringBuilder sb2 = new StringBuilder();
                    for (int j = 0; j < mystringArray2.length; j++) {
                        if (j + 1 != totalpricearraylist.size()) {
                            sb2.append(mystringArray2[j]).append(",");
                        } else {
                            sb2.append(mystringArray2[j]);
                        }
                    }
                    String[] itemproductidarraylistarray = itemproductidarraylist.toArray(new String[itemproductidarraylist.size()]);
                    System.out.println("Selected product_id>>>>>>> " + itemproductidarraylist);
                    StringBuilder productidsb = new StringBuilder();
                    for (int i = 0; i < itemproductidarraylistarray.length; i++) {
                        if (i + 1 != itemproductidarraylist.size()) {
                            productidsb.append(itemproductidarraylistarray[i]).append(",");
                        } else {
                            productidsb.append(itemproductidarraylistarray[i]);
                        }

                    }
                    Intent intent = new Intent(getActivity(), checksum.class);
                    // The amount is the BigDecimal's string form, e.g. "698.50" for the example
                    // above.
                    intent.putExtra("amount", "" + sum);
                    intent.putExtra("item_id", "" + sb.toString());
                    intent.putExtra("item_price", "" + sb2.toString());
                    intent.putExtra("product_id", "" + productidsb.toString());
                    startActivity(intent);
                } else {
                    // Any status other than "success" is reported as an empty cart.
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Product in cart");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            try {
                // Runs on the UI thread before doInBackground, so each run starts with empty
                // parallel lists and the index used in the sum stays aligned.
                totalpricearraylist.clear();
                itemIDarraylist.clear();
                itemproductidarraylist.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Adds the product to the cart with the extra "buy" = "buy_now" parameter, then goes straight
     * to checkout instead of opening the cart screen.
     */
    private class BuyAddtocartTask extends AsyncTask<String, String, String> {
        String status;
        String product_id;
        String cart_price;

        @Override
        protected String doInBackground(String... arg0) {
            // Expects two arguments in order: the product id and the discounted price string from
            // the slider page.
            product_id = arg0[0];
            cart_price = arg0[1];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("product_id", product_id);
            stringStringHashMap.put("cart_price", cart_price);
            stringStringHashMap.put("user_id", sessionManager.getSavedUserId());
            stringStringHashMap.put("user_key", sessionManager.getSavedUserKey());
            stringStringHashMap.put("device_id", DEVICEID);
            stringStringHashMap.put("buy", "buy_now");
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/online/add_to_cart.php", 2, stringStringHashMap);
            try {
                if (response != null) {

                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Only "true" starts TotalAmountTask with the same product id; a null status
                // throws here and is taken by the catch, so nothing follows.
                if (status.equals("true")) {
                    new TotalAmountTask().execute(product_id);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
        }
    }

    /**
     * Adds the slider product to the cart and, on success, opens the cart screen and logs an
     * analytics event.
     */
    private class AddtocartTask extends AsyncTask<String, String, String> {
        String status;
        String product_id;
        String cart_price;

        @Override
        protected String doInBackground(String... arg0) {
            product_id = arg0[0];
            cart_price = arg0[1];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("product_id", product_id);
            stringStringHashMap.put("cart_price", cart_price);
            stringStringHashMap.put("user_id", sessionManager.getSavedUserId());
            stringStringHashMap.put("user_key", sessionManager.getSavedUserKey());
            stringStringHashMap.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/online/add_to_cart.php", 2, stringStringHashMap);
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is hidden first so it goes away whether or not the add succeeded.
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                if (status.equals("true")) {
                    Cartfragement fragonesamstress = new Cartfragement();
                    FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager().beginTransaction();
                    // Replaces the host's frame_layout with the cart screen and puts the change on
                    // the back stack, so Back returns to this screen.
                    fragmentTransaction.replace(R.id.frame_layout, fragonesamstress);
                    fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    fragmentTransaction.addToBackStack("tag");
                    fragmentTransaction.commit();

                    // The event "finaladdtocart" carries the user id, email and product id from
                    // the session and this task.
                    Bundle bundle = new Bundle();
                    bundle.putString("user_id", sessionManager.getSavedUserId());
                    bundle.putString("user_email", sessionManager.getSavedUserEmal());
                    bundle.putString("product_id", product_id);
                    firebaseAnalytics.logEvent("finaladdtocart", bundle);
                    // Turns analytics collection on and sets a 20000 ms minimum session and a 500
                    // ms session timeout; these calls run only after a successful add.
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    firebaseAnalytics.setMinimumSessionDuration(20000);
                    firebaseAnalytics.setSessionTimeoutDuration(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        protected void onPreExecute() {
            // Shown before the request starts and hidden again in onPostExecute.
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }
    }


    /**
     * Loads the packages for this chapter: on "success" it fills the slider, otherwise it reads
     * the first data entry as the current package with its name and expiry date.
     */
    private class GetmainpkgSliderTask extends AsyncTask<String, String, String> {
        /**
         * These four lists and the fragment's imagearraylist are kept parallel: index i in each
         * describes the same package.
         */
        ArrayList<String> mainpkgtitle = new ArrayList<>();
        ArrayList<String> mainpkgprice = new ArrayList<>();
        ArrayList<String> productid = new ArrayList<>();
        ArrayList<String> actualprice = new ArrayList<>();

        String pkgstatus;
        String item_id, item_img, item_name, discount_price, item_price, expiry_date;

        @Override
        protected String doInBackground(String... arg0) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> stringStringHashMap = new HashMap<>();
            stringStringHashMap.put("class_id", sessionManager.getSavedCategoryId());
            stringStringHashMap.put("subject_id", sessionManager.getSavedSubjectId());
            stringStringHashMap.put("chapter_id", sessionManager.getSavedChapterId());
            stringStringHashMap.put("user_id", sessionManager.getSavedUserId());
            stringStringHashMap.put("user_key", sessionManager.getSavedUserKey());
            stringStringHashMap.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/first_slider.php", 2, stringStringHashMap);
            try {
                if (response != null) {
                    JSONObject jsonObject = new JSONObject(response);
                    pkgstatus = jsonObject.getString("status");
                    // Each data entry adds one element to all five lists, which keeps their
                    // indexes aligned.
                    if (pkgstatus.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectdata = jsonArray.getJSONObject(i);
                            item_id = jsonObjectdata.getString("id");
                            item_img = jsonObjectdata.getString("image");
                            item_name = jsonObjectdata.getString("modules_item_name");
                            discount_price = jsonObjectdata.getString("discounted_price");
                            item_price = jsonObjectdata.getString("price");

                            imagearraylist.add(item_img);
                            mainpkgtitle.add(item_name);
                            mainpkgprice.add(discount_price);
                            productid.add(item_id);
                            actualprice.add(item_price);
                        }
                    } else {
                        // The non-success branch needs at least one data entry; otherwise the
                        // JSONException is caught and the name and expiry stay null.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        JSONObject jsonObjectdata = jsonArray.getJSONObject(0);
                        item_name = jsonObjectdata.getString("modules_item_name");
                        expiry_date = jsonObjectdata.getString("expiry_date");
                    }
                } else {
                    return null;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The adapter is built in both branches; in the non-success branch the lists are
                // empty, so the slider has zero pages.
                ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), imagearraylist, mainpkgtitle, mainpkgprice, productid, actualprice);
                vp.setAdapter(adapter);
                // A null status (failed request) throws here, and the empty catch below ends the
                // method with the slider still hidden.
                if (pkgstatus.equals("success")) {
                    slider.setVisibility(View.VISIBLE);
                    ll_pkg_detail.setVisibility(View.GONE);
                } else {
                    slider.setVisibility(View.GONE);
                    ll_pkg_detail.setVisibility(View.VISIBLE);
                    pkg_name_txt.setText("Package : " + item_name);
                    // Date text is reformatted by FormatDate before display.
                    pkg_expire_txt.setText("Expires On : " + FormatDate.parseDateToddMMyyyy(expiry_date));
                }
                // One dot is created per slider page, each with 8 pixels of space on its left and
                // right.
                dotscount = vp.getAdapter().getCount();
                dots = new ImageView[dotscount];
                for (int i = 0; i < dotscount; i++) {
                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(8, 0, 8, 0);
                    sliderDotspanel.addView(dots[i], params);
                }
                // The first page starts highlighted; with zero pages the dots array is empty, this
                // line throws, and the catch ends the method before the page listener is added.
                dots[0].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                    @Override
                    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    }

                    @Override
                    public void onPageSelected(int position) {
                        // Resets every dot and then highlights the selected one, e.g. moving to
                        // page 2 of 4 leaves only dots[2] active.
                        for (int i = 0; i < dotscount; i++) {
                            dots[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                        }
                        dots[position].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                    }

                    @Override
                    public void onPageScrollStateChanged(int state) {
                    }
                });
            } catch (Exception e) {

            }
        }

        @Override
        protected void onPreExecute() {
            // Empties all five lists on the UI thread before the background fill, so a rerun does
            // not append to old entries.
            super.onPreExecute();
            try {
                imagearraylist.clear();
                mainpkgprice.clear();
                mainpkgtitle.clear();
                productid.clear();
                actualprice.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Renders one package per slider page from five parallel lists, with the same index in each
     * list describing one package, and wires its add-to-cart and buy buttons.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        Context context;
        ArrayList<String> arrayList;
        ArrayList<String> arrayListprice;
        ArrayList<String> arrayListtitle;
        ArrayList<String> productid;
        ArrayList<String> actualprice;


        LayoutInflater layoutInflater;

        /**
         * Keeps the list objects it is given, so it shows whatever GetmainpkgSliderTask put in
         * them.
         */
        public ImagePagerAdapter(Context context, ArrayList<String> arrayList, ArrayList<String> arrayListtitle,
                                 ArrayList<String> arrayListprice, ArrayList<String> productid, ArrayList<String> actualprice) {
            this.context = context;
            layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = arrayList;
            this.arrayListtitle = arrayListtitle;
            this.arrayListprice = arrayListprice;
            this.productid = productid;
            this.actualprice = actualprice;
        }

        @Override
        public int getCount() {
            // The page count comes from the image list alone, so the other four lists must be at
            // least as long.
            if (arrayList != null) {
                return arrayList.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The cast requires the root of new_allproduct_itemstudypack to be a LinearLayout;
            // instantiateItem returns that root as the page key.
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // Inflated without attaching, because the view is added to the container by hand at
            // the end of this method.
            View itemView = layoutInflater.inflate(R.layout.new_allproduct_itemstudypack, container,
                    false);

            final TextView tv_item_name = itemView.findViewById(R.id.sbjtext);
            ImageView image_banner = itemView.findViewById(R.id.imgcover);
            final TextView tv_sbjprice = itemView.findViewById(R.id.discprice);
            final TextView tv_dispercent = itemView.findViewById(R.id.dispercent);
            final TextView tv_mainprice = itemView.findViewById(R.id.mainprice);

            final Button btn_addcart = itemView.findViewById(R.id.addcartbtn);
            Button btn_buy = itemView.findViewById(R.id.buybtn);
            try {
                tv_item_name.setText("" + arrayListtitle.get(position));
                // The price text is the rupee string resource followed by the discounted price,
                // passed through Html.fromHtml.
                tv_sbjprice.setText(Html.fromHtml(getResources().getString(R.string.rupee) + arrayListprice.get(position)));
                // The original price is wrapped in a strike tag, so it shows crossed out next to
                // the discounted one.
                tv_mainprice.setText(Html.fromHtml("<strike> " + getResources().getString(R.string.rupee) + actualprice.get(position) + " </strike>"));

                // Discount percent is (actual - discounted) / actual * 100, e.g. 500 and 400 give
                // 20.0; an actual price of 0 gives Infinity or NaN, which displays as "Infi%" or
                // "NaN%".
                double actualprices = Double.parseDouble(actualprice.get(position));
                double a = (actualprices - Double.parseDouble(arrayListprice.get(position))) / actualprices * 100;
                // show at most the first four characters of the discount percentage
                String percent = String.valueOf(a);
                // Keeps at most four characters, so 33.333... shows as "33.3%" and 20.0 as
                // "20.0%".
                tv_dispercent.setText(percent.substring(0, Math.min(4, percent.length())) + "%");
                // Shows the purstudypkg placeholder until the image from the url at this position
                // has loaded.
                Glide.with(getContext()).load(arrayList.get(position)).placeholder(R.mipmap.purstudypkg).crossFade().into(image_banner);

                btn_addcart.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // position is final, so each page's button sends its own product id and
                        // discounted price.
                        new AddtocartTask().execute(productid.get(position), arrayListprice.get(position));
                    }
                });

                btn_buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Buy sends the same two values as add to cart but goes through
                        // BuyAddtocartTask to checkout.
                        new BuyAddtocartTask().execute(productid.get(position), arrayListprice.get(position));
                    }
                });

            } catch (Exception e) {
                // A price that fails to parse throws before the image and button listeners are
                // set, so that page shows without them.
                e.printStackTrace();
            }

            // The pager needs the view added to the container here; destroyItem removes the same
            // object when the page is dropped.
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((LinearLayout) object);
        }
    }

}
