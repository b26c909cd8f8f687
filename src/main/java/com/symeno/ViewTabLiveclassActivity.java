package com.symeno;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

/**
 * The live classes of the user's class in two tabs, "Upcoming" (AllUpcomingFragment) and "Past"
 * (AllPastFragment). Extras: "post_id", kept in the static post_id that the upcoming tab sends as
 * meet_id, and "chk_home_click", whose presence opens the screen on the past tab.
 */
public class ViewTabLiveclassActivity extends AppCompatActivity {
    public static String post_id = "";

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before the pager builds its tabs, which read it when their views are created.
        post_id = getIntent().getStringExtra("post_id");
        if (post_id == null) {
            post_id = "";
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tab_liveclass);
        // The tabs ask for the classes of the class id saved as the notification id. The home
        // screen's links save the user's class there first; a notification (MainActivity, type "5")
        // does not, so it is saved here.
        SessionManager sessionManager = new SessionManager(getApplicationContext());
        sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());

        ((TextView) findViewById(R.id.video_header_title)).setText("Live Classes");
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        tabLayout = (TabLayout) findViewById(R.id.liveclass_tabs);
        viewPager = (ViewPager) findViewById(R.id.liveclass_pager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? new AllUpcomingFragment() : new AllPastFragment();
            }

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return position == 0 ? "Upcoming" : "Past";
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        if (getIntent().getStringExtra("chk_home_click") != null) {
            viewPager.setCurrentItem(1);
        }
    }
}
