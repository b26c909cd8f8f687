/*
 * Shows the downloads library as a strip of eight tabs; each tab swaps a new
 * Downloadstudypkgfragement into download_container, and that fragment is set up only through its
 * argument Bundle. onCreateView first adjusts the hosting MainActivity's header and bottom bar,
 * then builds the tabs, attaches the listener and loads tab 0 directly. The static IS_SELECT
 * records which subscription tab matches the last chosen library tab. MySubscriptionfragement
 * reads it to pick its starting tab, so both classes must agree on tab order.
 */
package com.symeno;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MyLibraryfragement extends Fragment {
    private TabLayout allTabs;
    /**
     * Written by setCurrentTabFragment with 0, 1 or 2, each an index into
     * MySubscriptionfragement's three tabs (Videos, Test Series, Study packages). Being static, it
     * keeps its value across fragment instances for the life of the process.
     */
    public static int IS_SELECT = 0;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mylibrary, null);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getActivity());
        allTabs = (TabLayout) root.findViewById(R.id.tabs);

        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
        ((MainActivity) getContext()).hader.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.greenmylib);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.notification_bottom);
       // The casts above need MainActivity as the host. They show the header and back button, hide
       // imgone and imgtwo, and give bottom menu item 1 the green icon while resetting items 0, 2,
       // 3 and 4, so the menu needs at least five items. A null saved language throws here; any
       // value other than "Hindi" gives the English title.
       if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((MainActivity) getContext()).titletv.setText("माइ डाउनलोड");

        }else {
            ((MainActivity) getContext()).titletv.setText("My Downloads");
        }

        // Order matters: tabs are added before any listener exists, so the selections made in
        // setupTabLayout fire no callback, and the first list is loaded by the explicit call for
        // tab 0.
        setupTabLayout();
        bindWidgetsWithAnEvent();
        setCurrentTabFragment(0);
        return root;
    }

    /**
     * Adds the eight tabs in the order the cases of setCurrentTabFragment expect. Passing true for
     * "Study Packages" selects index 1, and the later select() moves the selection back to 0, so
     * tab 0 ends up highlighted to match the fragment loaded in onCreateView.
     */
    private void setupTabLayout() {

        allTabs.addTab(allTabs.newTab().setText("Study Videos"));
        allTabs.addTab(allTabs.newTab().setText("Study Packages"), true);
        allTabs.addTab(allTabs.newTab().setText("Test Series"));
        allTabs.addTab(allTabs.newTab().setText("Notes"));
        allTabs.addTab(allTabs.newTab().setText("Solved Papers"));
        allTabs.addTab(allTabs.newTab().setText("Sample Papers"));
        allTabs.addTab(allTabs.newTab().setText("Ncert Solutions"));
        allTabs.addTab(allTabs.newTab().setText("Questions Bank"));
        allTabs.getTabAt(0).select();

    }

    /**
     * Only onTabSelected acts, so tapping the tab that is already selected does not rebuild the
     * shown list.
     */
    private void bindWidgetsWithAnEvent() {
        allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                setCurrentTabFragment(tab.getPosition());}

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /**
     * Each case builds a new fragment, replaces whatever is in download_container with it, then
     * attaches arguments; commit() only schedules the transaction, so the arguments are in place
     * before the new fragment runs its lifecycle. The "contains key" entry holds the name of the
     * other key, which carries the heading text. A position outside 0 to 7 changes nothing.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition) {
            case 0:

                Downloadstudypkgfragement fragementvideos = new Downloadstudypkgfragement();
                FragmentTransaction transactionPKG = getActivity().getSupportFragmentManager().beginTransaction();
                transactionPKG.replace(R.id.download_container, fragementvideos);
                transactionPKG.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionPKG.commit();
                Bundle bundlePKG = new Bundle();
                bundlePKG.putString("Downloadvideo", "My Downloaded Videos");
                bundlePKG.putString("contains key", "Downloadvideo");
                fragementvideos.setArguments(bundlePKG);

                IS_SELECT = 0;

                break;
            case 1:

                Downloadstudypkgfragement studypkgfragement = new Downloadstudypkgfragement();
                FragmentTransaction transactionstudypkg = getActivity().getSupportFragmentManager().beginTransaction();
                transactionstudypkg.replace(R.id.download_container, studypkgfragement);
                transactionstudypkg.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionstudypkg.commit();
                Bundle bundleStudypkg = new Bundle();
                bundleStudypkg.putString("Downloadpdf", "My Downloaded Study Packages");
                bundleStudypkg.putString("contains key", "Downloadpdf");
                studypkgfragement.setArguments(bundleStudypkg);
                // Library tab 1 maps to subscription tab 2, and library tab 2 below maps to
                // subscription tab 1, because the subscription screen orders its tabs Videos, Test
                // Series, Study packages.
                IS_SELECT = 2;
                break;
            case 2:
                Downloadstudypkgfragement fragementTestpkg = new Downloadstudypkgfragement();
                FragmentTransaction transactionTest = getActivity().getSupportFragmentManager().beginTransaction();
                transactionTest.replace(R.id.download_container, fragementTestpkg);
                transactionTest.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionTest.commit();
                Bundle bundleTestpkg = new Bundle();
                bundleTestpkg.putString("Downloadtestpkg", "My Downloaded Test Series Solution Files");
                bundleTestpkg.putString("contains key", "Downloadtestpkg");
                fragementTestpkg.setArguments(bundleTestpkg);
                IS_SELECT = 1;

                break;
            case 3:

                Downloadstudypkgfragement notesfragement = new Downloadstudypkgfragement();
                FragmentTransaction transactionnotes = getActivity().getSupportFragmentManager().beginTransaction();
                transactionnotes.replace(R.id.download_container, notesfragement);
                transactionnotes.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionnotes.commit();
                // Cases 3 to 7 reuse the Downloadpdf key and heading of Study Packages and differ
                // only in the download_key value they add; case 1 adds no download_key.
                Bundle bundle2 = new Bundle();
                bundle2.putString("Downloadpdf", "My Downloaded Study Packages");
                bundle2.putString("contains key", "Downloadpdf");
                bundle2.putString("download_key", "5");
                notesfragement.setArguments(bundle2);
                IS_SELECT = 2;
                break;
            case 4:

                Downloadstudypkgfragement solvedfragement = new Downloadstudypkgfragement();
                FragmentTransaction transactionsolved = getActivity().getSupportFragmentManager().beginTransaction();
                transactionsolved.replace(R.id.download_container, solvedfragement);
                transactionsolved.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionsolved.commit();
                Bundle bundle3 = new Bundle();
                bundle3.putString("Downloadpdf", "My Downloaded Study Packages");
                bundle3.putString("contains key", "Downloadpdf");
                bundle3.putString("download_key", "10");
                solvedfragement.setArguments(bundle3);
                IS_SELECT = 2;
                break;

            case 5:

                Downloadstudypkgfragement samplefragement = new Downloadstudypkgfragement();
                FragmentTransaction transactionsample = getActivity().getSupportFragmentManager().beginTransaction();
                transactionsample.replace(R.id.download_container, samplefragement);
                transactionsample.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionsample.commit();
                Bundle bundle4 = new Bundle();
                bundle4.putString("Downloadpdf", "My Downloaded Study Packages");
                bundle4.putString("contains key", "Downloadpdf");
                bundle4.putString("download_key", "6");
                samplefragement.setArguments(bundle4);
                IS_SELECT = 2;
                break;


            case 6:

                Downloadstudypkgfragement ncertfragement = new Downloadstudypkgfragement();
                FragmentTransaction transactionncert = getActivity().getSupportFragmentManager().beginTransaction();
                transactionncert.replace(R.id.download_container, ncertfragement);
                transactionncert.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionncert.commit();
                Bundle bundle5 = new Bundle();
                bundle5.putString("Downloadpdf", "My Downloaded Study Packages");
                bundle5.putString("contains key", "Downloadpdf");
                bundle5.putString("download_key", "9");
                ncertfragement.setArguments(bundle5);
                IS_SELECT = 2;
                break;

            case 7:

                Downloadstudypkgfragement questionfragement = new Downloadstudypkgfragement();
                FragmentTransaction transactionquestion = getActivity().getSupportFragmentManager().beginTransaction();
                transactionquestion.replace(R.id.download_container, questionfragement);
                transactionquestion.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactionquestion.commit();
                Bundle bundle6 = new Bundle();
                bundle6.putString("Downloadpdf", "My Downloaded Study Packages");
                bundle6.putString("contains key", "Downloadpdf");
                bundle6.putString("download_key", "7");
                questionfragement.setArguments(bundle6);
                IS_SELECT = 2;
                break;

        }
    }

    /**
     * Targets frame_container, not the download_container that the tabs fill.
     */
    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }
}
