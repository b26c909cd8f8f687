/*
 * Shows the subscriptions screen as three tabs, each swapping one of three fragment instances made
 * in setupTabLayout into frame_container. onCreateView adjusts MainActivity's header and bottom
 * bar, binds the listener and only then adds the tabs, so content loads through the listener as
 * tabs are added and selected. The starting tab comes from MyLibraryfragement.IS_SELECT, and the
 * chosen position is stored in this class's own static IS_SELECT.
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

public class MySubscriptionfragement  extends Fragment{
    private TabLayout allTabs;

    private Mysubstudypkgfragement fragmentOne;
    private Mysubtestfragement fragmentTwo;
    private Mysubvideofragement fragmentThree;
    /**
     * Holds the last selected tab position, 0 to 2, and keeps it across instances for the life of
     * the process.
     */
    public static int IS_SELECT = 0;
    SessionManager sessionManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_mysubscription, null);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        sessionManager = new SessionManager(getActivity());

        allTabs = (TabLayout) root.findViewById(R.id.tabs);




        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
        ((MainActivity) getContext()).hader.setVisibility(View.VISIBLE);
        // A null saved language throws here; any value other than "Hindi" gives English text. The
        // casts need MainActivity as the host, and bottom item 3 gets the green icon.
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((MainActivity) getContext()).titletv.setText("माइ सब्स्क्रिप्शन");
        }else{
            ((MainActivity) getContext()).titletv.setText("My Subscriptions");
        }
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.greensubsciption);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.notification_bottom);


        // The listener must be bound before setupTabLayout, since no explicit load follows: the
        // first content appears only when onTabSelected fires as tabs are added and selected.
        bindWidgetsWithAnEvent();
        setupTabLayout();

        return root;
    }

    /**
     * The fragments are created before any tab is added, because adding the first tab with true
     * selects it and the listener at once replaces in fragmentThree.
     */
    private void setupTabLayout() {

        fragmentOne = new Mysubstudypkgfragement();
        fragmentTwo = new Mysubtestfragement();
        fragmentThree = new Mysubvideofragement();


        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            this.allTabs.addTab(this.allTabs.newTab().setText("\u0935\u093f\u0921\u0940\u0913"), true);
            this.allTabs.addTab(this.allTabs.newTab().setText("टेस्ट सीरीज़"));
            this.allTabs.addTab(this.allTabs.newTab().setText("स्टडी पैकज"));
        }else{
            this.allTabs.addTab(this.allTabs.newTab().setText("Videos"), true);
            this.allTabs.addTab(this.allTabs.newTab().setText("Test Series"));
            this.allTabs.addTab(this.allTabs.newTab().setText("Study packages"));
        }

         // MyLibraryfragement sets this to 0, 1 or 2, each a valid index here. At 0 the tab is
         // already selected, so only onTabReselected fires and nothing reloads; at 2, for example,
         // onTabSelected swaps the Videos content for fragmentOne.
         this.allTabs.getTabAt(MyLibraryfragement.IS_SELECT).select();

    }

    private void bindWidgetsWithAnEvent() {

        allTabs.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                setCurrentTabFragment(tab.getPosition());
                IS_SELECT = tab.getPosition();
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
     * Position 0 (Videos) shows fragmentThree and position 2 shows fragmentOne, the reverse of the
     * field order. The same instances are reused each time a tab is chosen.
     */
    private void setCurrentTabFragment(int tabPosition) {
        switch (tabPosition)
        {
            case 0 :
                replaceFragment(fragmentThree);
                break;
            case 1 :
                replaceFragment(fragmentTwo);
                break;
            case 2 :
                replaceFragment(fragmentOne);
                break;


        }
    }

    public void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        ft.replace(R.id.frame_container, fragment);
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.commit();
    }

}
