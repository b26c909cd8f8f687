/*
 * Runs the app's main screen: a bottom bar that switches among five tab fragments kept in
 * frame_layout, a left drawer whose list opens more screens, dialogs and outside links, and a
 * guided tour on first launch. onCreate builds the tabs and posts the routing for a launching
 * notification, which copies the intent's extras into the NOTIFICATION_ fields and may start a
 * background fetch. onPostCreate then binds the drawer and its list. nav_count and active record
 * the chosen tab; the bar's listener and onBackPressed read them to keep the green, selected icon
 * in step with what is visible. Network calls run in inner AsyncTasks that post form fields
 * through WebRequest and act on the parsed status in onPostExecute, on the main thread.
 */
package com.symeno;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatButton;
import android.text.Html;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.firebase.iid.FirebaseInstanceId;
import com.symeno.Stepintro.PrefManager;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements OnConnectionFailedListener because googlesignoutmethod passes this activity as the
 * failure listener of the GoogleApiClient it builds.
 */
public class MainActivity extends AppCompatActivity implements GoogleApiClient.OnConnectionFailedListener {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Header views: imgone opens the drawer, imgtwo returns to the home tab, imgthree opens the
     * cart and imgback acts as back. Each drawer click makes hader visible again.
     */
    LinearLayout imgone, imgtwo, imgthree, imgback,hader;
    TextView titletv;
    BottomNavigationView bottomNavigationView;
    SessionManager sessionManager;
    /**
     * ANDROID_ID of the device, read once in onCreate and sent only with the contact form in
     * ContactusTask.
     */
    String DEVICEID;
    /**
     * Position of the chosen bottom item, 0 to 4, matching the menu order used by getItem: 0
     * inbox, 1 library, 2 home, 3 subscriptions, 4 all products. It starts at 2 because home is
     * the tab shown first, and onBackPressed repaints the icons from it.
     */
    int nav_count = 2;
    /**
     * The five tab fragments are created once with the activity and are final, so the bar's
     * listener hides and shows the same instances and each keeps its views and state between
     * switches. onCreate adds them under the tags "1" to "5", matching these numbers.
     */
    final Fragment fragment1 = new Inboxfragement();
    final Fragment fragment2 = new MyLibraryfragement();
    final Fragment fragment3 = new New_Homefragement();
    final Fragment fragment4 = new MySubscriptionfragement();
    final Fragment fragment5 = new AllproductFragment();
    final FragmentManager fm = getSupportFragmentManager();
    /**
     * The tab fragment now shown; each switch hides it before showing the new tab, then points it
     * at the new one.
     */
    Fragment active = fragment3;
    private GoogleApiClient mGoogleApiClient;
    /**
     * Kept as a field so ContactusTask can close the open help form once a message is sent.
     */
    Dialog dialogHelp;
    Dialog dialogLogout;
    /**
     * Flag for request 123: false until the first denied result, which only sets it; a denial that
     * arrives while it is true opens permissionDialog.
     */
    Boolean is_permission_granted = false;
    private PrefManager prefManager;
    /**
     * Extras of the launching intent, copied in the posted runnable. They stay "" unless the
     * intent carries a type extra, and NotificationDetailTask reads NOTIFICATION_ID at the moment
     * it runs.
     */
    String NOTIFICATION_TYPE = "", NOTIFICATION_TITLE = "", NOTIFICATION_ID = "", NOTIFICATION_MSG = "", NOTIFICATION_NAME_SPL = "";


    /**
     * Shows one step of the first-launch tour on the LinearLayout whose id is viewid, and when
     * that step is dismissed starts the next step, chosen by type: 1 leads to 6, 6 to 2, 2 to 4,
     * and 4 hands over to ShowIntrobottomnav for the bottom bar. Started with type 1 at the end of
     * onCreate, the tour visits imgone twice (open, then close the drawer), then imgthree, imgtwo
     * and the bar. viewid must name a LinearLayout, since the found view is cast to one.
     */
    private void ShowIntro(String title, String content, final int viewid, final int type) {
        new c.a.a.a.b_2.a_2(MainActivity.this)
                .a(title)
                .b(content)
                .a((LinearLayout) findViewById(viewid))
                .a(12)
                .b(14)
                .a(c.a.a.a.b_2.b_3.targetView)
                .a(new c.a.a.a.b_2.d() {
                    @Override
                    public void onDismiss(View view) {
                        // type is final so the dismiss callback can read it; a type with no branch
                        // here ends the chain.
                        if (type == 1) {
                            ShowIntro("Drawer", "Tab here to close drawer", R.id.imgone, 6);
                        } else if (type == 6) {
                            ShowIntro("Drawer", "Tab here to open cart", R.id.imgthree, 2);
                        } else if (type == 2) {
                            ShowIntro("Course detail", "Tab here to open course detail", R.id.imgtwo, 4);
                        } else if (type == 4) {
                            ShowIntrobottomnav("Bottom Navigation", "Tab here to open navigation page", R.id.navigation, 3);
                        }
                    }
                })
                .a()
                .b();

    }




    /**
     * Same tour step as ShowIntro, but the target is cast to BottomNavigationView, so viewid must
     * name a bottom bar. Its one caller passes type 3, which matches no branch in its callback, so
     * the tour ends after this step; a type of 4 would go back to ShowIntro on the same bar.
     */
    private void ShowIntrobottomnav(String title, String content, final int viewid, final int type) {
        new c.a.a.a.b_2.a_2(MainActivity.this)
                .a(title)
                .b(content)
                .a((BottomNavigationView) findViewById(viewid))
                .a(12)
                .b(14)
                .a(c.a.a.a.b_2.b_3.targetView)
                .a(new c.a.a.a.b_2.d() {
                    @Override
                    public void onDismiss(View view) {
                        if (type == 4) {
                            ShowIntro("Bottom Navigation", "Tab here to open navigation page", R.id.navigation, 3);
                        }
                    }
                })
                .a()
                .b();

    }

    /**
     * Builds the client that signOut uses later, so it must run before any logout; onCreate calls
     * it once. enableAutoManage ties the client to this activity's lifecycle, connecting and
     * disconnecting it as the activity starts and stops, and sends connection failures to
     * onConnectionFailed.
     */
    private void googlesignoutmethod() {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.d_3)
                .b()
                .build();
        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Receives the connection failures of the client built in googlesignoutmethod, which registers
     * this activity through enableAutoManage.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    /**
     * Sets up the screen in this order: views and session, the storage permission request, the
     * sign-in client, the posted notification routing, the network tasks and resume prompt, the
     * header clicks, the bottom bar and its tab fragments, and finally the first-launch tour.
     * Fields that later code reads, such as bottomNavigationView, are assigned here before any
     * user input can reach them.
     */
    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        sessionManager = new SessionManager(getApplicationContext());
        prefManager = new PrefManager(this);
        imgone = (LinearLayout) findViewById(R.id.imgone);
        imgtwo = (LinearLayout) findViewById(R.id.imgtwo);
        imgthree = (LinearLayout) findViewById(R.id.imgthree);
        imgback = (LinearLayout) findViewById(R.id.imgback);
        hader = (LinearLayout) findViewById(R.id.hader);
        titletv = (TextView) findViewById(R.id.titletv);
        // Stored only to be sent with the contact form.
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        // checkSelfPermission returns PERMISSION_GRANTED, which is 0, so any other value means not
        // granted. The request code 123 is the one matched in onRequestPermissionsResult.
        int PermissionCheckWrite = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (PermissionCheckWrite != 0) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }

        // Must come before signOut can run, since signOut reads mGoogleApiClient.
        googlesignoutmethod();

        // Open the screen requested by a push notification, once the tabs below are in place:
        // it replaces them, the way a drawer item does, and is the screen the user sees.
        new android.os.Handler().post(new Runnable() { public void run() {
        // The type extra picks the target screen; with no type the runnable does nothing and the
        // home tab added below stays in view.
        if (getIntent().getStringExtra("type") != null) {

            NOTIFICATION_TYPE = getIntent().getStringExtra("type");
            NOTIFICATION_ID = getIntent().getStringExtra("id");
            NOTIFICATION_TITLE = getIntent().getStringExtra("title");
            NOTIFICATION_MSG = getIntent().getStringExtra("message");
            NOTIFICATION_NAME_SPL = getIntent().getStringExtra("meet_name_spl");
            System.out.println("Firebase NOTIFICATION_TYPE>>>>>" + NOTIFICATION_TYPE);
            System.out.println("Firebase NOTIFICATION_MSG>>>>>" + NOTIFICATION_MSG);
            System.out.println("Firebase NOTIFICATION_TITLE>>>>>" + NOTIFICATION_TITLE);
            // Each content type below opens one list screen in place of the tabs and passes it a
            // Bundle whose "contains key" value tells the screens apart. Where shown, the saved
            // subject id, and for most types the chapter id, is set to "0" first. The Bundle is
            // attached after commit, while the commit is still pending.
            if (NOTIFICATION_TYPE.equals("video")) {
                sessionManager.setSavedSubjectId("0");
                Fragment_video_lectures fragmentvideo_lectures = new Fragment_video_lectures();
                FragmentTransaction transactions1 = getSupportFragmentManager().beginTransaction();
                transactions1.replace(R.id.frame_layout, fragmentvideo_lectures);
                transactions1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions1.commit();
                Bundle arg3 = new Bundle();
                arg3.putString("6", "6");
                arg3.putString("contains key", "6");
                fragmentvideo_lectures.setArguments(arg3);
            } else if (NOTIFICATION_TYPE.equals("study_package")) {
                sessionManager.setSavedSubjectId("0");
                Fragment_study_lectures fragmentstudy_lectures = new Fragment_study_lectures();
                FragmentTransaction transactions1 = getSupportFragmentManager().beginTransaction();
                transactions1.replace(R.id.frame_layout, fragmentstudy_lectures);
                transactions1.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions1.commit();
                Bundle arg3 = new Bundle();
                arg3.putString("6", "6");
                arg3.putString("contains key", "5");
                fragmentstudy_lectures.setArguments(arg3);
            } else if (NOTIFICATION_TYPE.equals("test_series")) {
                Testseriesfragement testseriesAnalysis_list = new Testseriesfragement();
                FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                transactions.replace(R.id.frame_layout, testseriesAnalysis_list);
                transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions.commit();
                Bundle arg2 = new Bundle();
                arg2.putString("3", "home");
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                arg2.putString("contains key", "3");
                testseriesAnalysis_list.setArguments(arg2);
            } else if (NOTIFICATION_TYPE.equals("notes")) {
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                NcertListFragment guessFragment = new NcertListFragment();
                FragmentTransaction transactions2 = getSupportFragmentManager().beginTransaction();
                transactions2.replace(R.id.frame_layout, guessFragment);
                transactions2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions2.commit();
                Bundle arg2 = new Bundle();
                arg2.putString("6", "6");
                arg2.putString("contains key", "6");
                arg2.putString("download key", "5");
                guessFragment.setArguments(arg2);

            } else if (NOTIFICATION_TYPE.equals("solved_paper")) {
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                NcertListFragment guessFragment = new NcertListFragment();
                FragmentTransaction transactions2 = getSupportFragmentManager().beginTransaction();
                transactions2.replace(R.id.frame_layout, guessFragment);
                transactions2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions2.commit();
                Bundle arg2 = new Bundle();
                arg2.putString("7", sessionManager.getSavedCategoryName());
                arg2.putString("contains key", "7");
                arg2.putString("download key", "10");
                guessFragment.setArguments(arg2);
            } else if (NOTIFICATION_TYPE.equals("sample_paper")) {
                NcertListFragment guessFragment = new NcertListFragment();
                FragmentTransaction transactions2 = getSupportFragmentManager().beginTransaction();
                transactions2.replace(R.id.frame_layout, guessFragment);
                transactions2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions2.commit();
                Bundle arg2 = new Bundle();
                arg2.putString("4", sessionManager.getSavedCategoryName());
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                arg2.putString("contains key", "4");
                arg2.putString("download key", "6");
                guessFragment.setArguments(arg2);
            } else if (NOTIFICATION_TYPE.equals("question_bank")) {
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                NcertListFragment guessFragment = new NcertListFragment();
                FragmentTransaction transactions2 = getSupportFragmentManager().beginTransaction();
                transactions2.replace(R.id.frame_layout, guessFragment);
                transactions2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions2.commit();
                Bundle arg2 = new Bundle();
                arg2.putString("5", "5");
                arg2.putString("contains key", "5");
                arg2.putString("download key", "7");
                guessFragment.setArguments(arg2);
            } else if (NOTIFICATION_TYPE.equals("ncert_solution")) {
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                NcertListFragment guessFragment = new NcertListFragment();
                FragmentTransaction transactions2 = getSupportFragmentManager().beginTransaction();
                transactions2.replace(R.id.frame_layout, guessFragment);
                transactions2.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions2.commit();
                Bundle arg2 = new Bundle();
                arg2.putString("8", "8");
                arg2.putString("contains key", "8");
                arg2.putString("download key", "9");
                guessFragment.setArguments(arg2);
            } else if (NOTIFICATION_TYPE.equals("1")) {
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                transactions.replace(R.id.frame_layout, new New_Homefragement());
                transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions.addToBackStack("tag");
                transactions.commit();
                if (NOTIFICATION_MSG.contains("2 hours") || NOTIFICATION_MSG.contains("30 minutes")) {
                    MainActivity.LiveClassesDetailAsyncTask liveClassesDetailAsyncTask = new MainActivity.LiveClassesDetailAsyncTask();
                    liveClassesDetailAsyncTask.execute(NOTIFICATION_ID);
                } else {
                    Intent intent = new Intent(MainActivity.this, ViewLiveClassesActivity.class);
                    intent.putExtra("meet_id", NOTIFICATION_ID);
                    intent.putExtra("meet_name", NOTIFICATION_TITLE);
                    startActivity(intent);
                }

            } else if (NOTIFICATION_TYPE.equals("2")) {
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                transactions.replace(R.id.frame_layout, new New_Homefragement());
                transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions.addToBackStack("tag");
                transactions.commit();
                if (!NOTIFICATION_MSG.equals("")) {
                    if (NOTIFICATION_MSG.contains("2 hours") || NOTIFICATION_MSG.contains("30 minutes")) {
                        MainActivity.LiveClassesDetailAsyncTask liveClassesDetailAsyncTask = new MainActivity.LiveClassesDetailAsyncTask();
                        liveClassesDetailAsyncTask.execute(NOTIFICATION_ID);
                    } else {
                        Intent intent = new Intent(MainActivity.this, ViewYoutubeClassesActivity.class);
                        intent.putExtra("meet_id", NOTIFICATION_ID);
                        intent.putExtra("meet_name", NOTIFICATION_TITLE);
                        intent.putExtra("meet_name_spl", NOTIFICATION_NAME_SPL);
                        startActivity(intent);
                    }
                }


            } else if (NOTIFICATION_TYPE.equals("3")) {
                FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                transactions.replace(R.id.frame_layout, new New_Homefragement());
                transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions.addToBackStack("tag");
                transactions.commit();
            } else if (NOTIFICATION_TYPE.equals("4")) {
                FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                transactions.replace(R.id.frame_layout, new AllproductFragment());
                transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions.addToBackStack("tag");
                transactions.commit();
            } else if (NOTIFICATION_TYPE.equals("5")) {
                FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                transactions.replace(R.id.frame_layout, new New_Homefragement());
                transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions.addToBackStack("tag");
                transactions.commit();
                if (NOTIFICATION_MSG.contains("2 hours") || NOTIFICATION_MSG.contains("30 minutes")) {
                    MainActivity.LiveClassesDetailAsyncTask liveClassesDetailAsyncTask = new MainActivity.LiveClassesDetailAsyncTask();
                    liveClassesDetailAsyncTask.execute(NOTIFICATION_ID);
                } else {
                    Intent intent = new Intent(MainActivity.this, ViewTabLiveclassActivity.class);
                    intent.putExtra("post_id", "");
                    intent.putExtra("chk_home_click", "chk_home_click");
                    startActivity(intent);
                }

            } else if (NOTIFICATION_TYPE.equals("Inbox")) {
                FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                transactions.replace(R.id.frame_layout, new Inboxfragement());
                transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions.commit();
                NotificationDetailTask task = new NotificationDetailTask();
                task.execute();
            } else {
                FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                transactions.replace(R.id.frame_layout, new New_Homefragement());
                transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions.addToBackStack("tag");
                transactions.commit();
            }
        }
        }});

        // Token upload, last-activity report and the resume prompt run only when online. Offline,
        // a no-internet alert is shown and none of them is retried here.
        if (Utils.isInternetConnected(getApplicationContext())) {
            AddtokenTask addtokenTask = new AddtokenTask();
            addtokenTask.execute();
            User_last_Task user_last_task = new User_last_Task();
            user_last_task.execute();
            // A resume flag of "0" means the prompt has not been handled. It is set to "1" whether
            // or not the sheet appeared, so the sheet is offered at most once until the flag is
            // "0" again, and only when a resume category is saved. ResumeVideo reads and sets the
            // same flag.
            if (sessionManager.getSavedResumevideo().equals("0")) {
                if (!sessionManager.getSavedResumeCategory().equals("")) {
                    showBottomSheetDialogFragment();
                }
                sessionManager.setSavedResumevideo("1");

            }

        } else {
            CustomAlertdialog.createDialog(MainActivity.this, getString(R.string.no_internet));
        }

        // Goes through this class's onBackPressed, so the bar's icons are repainted after the back
        // step.
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // drawerLayout is assigned in onPostCreate, which runs before any click can reach this
        // listener.
        imgone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.openDrawer(Gravity.LEFT);
            }
        });

        // The icons are set to the home-selected set before setSelectedItemId, which runs the
        // bar's listener for action_item3; that listener shows the home tab, sets nav_count to 2
        // and repaints the icons the same way.
        imgtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
                bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
                bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.greenhome);
                bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
                bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.notification_bottom);
                bottomNavigationView.setSelectedItemId(R.id.action_item3);

            }
        });
        // replace removes every fragment in frame_layout, the hidden tabs included; the back-stack
        // entry "tag" lets back bring them back. The navigation listener re-adds a tab whose
        // isAdded has become false.
        imgthree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Cartfragement cartfragement = new Cartfragement();
                FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                transactions.replace(R.id.frame_layout, cartfragement);
                transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transactions.addToBackStack("tag");
                transactions.commit();

            }
        });


        // Assigned only here; the header listeners above read it only when clicked, which is after
        // onCreate.
        bottomNavigationView = (BottomNavigationView) findViewById(R.id.navigation);
        // A null tint list keeps each icon drawable's own colours, which is why selection is shown
        // by swapping in the green drawables in the listener and in onBackPressed.
        bottomNavigationView.setItemIconTintList(null);
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);
        // The two menus must keep the same item ids and the same order, since the code reaches
        // items both by action_item id and by index 0 to 4.
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            bottomNavigationView.inflateMenu(R.menu.bottom_navigation_hindi_items);
        } else {
            bottomNavigationView.inflateMenu(R.menu.bottom_navigation_items);
        }

        // The first child of the bar is cast to the design library's internal menu view; icon,
        // largeLabel and smallLabel are ids from that library's item layout.
        BottomNavigationMenuView menuView = (BottomNavigationMenuView) bottomNavigationView.getChildAt(0);

        // 30 dp is converted to pixels for the current density, for example 90 px at density 3.0;
        // the int cast drops any fraction.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            final View iconView = menuView.getChildAt(i).findViewById(R.id.icon);
            final ViewGroup.LayoutParams layoutParams = iconView.getLayoutParams();
            final DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
            // set your height here
            layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
            // set your width here
            layoutParams.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, displayMetrics);
            iconView.setLayoutParams(layoutParams);
        }

        // The one-argument setTextSize works in sp. Both labels get 10 sp, so the text keeps the
        // same size when an item is selected.
        for (int i = 0; i < menuView.getChildCount(); i++) {
            TextView largeLabel = (TextView) menuView.getChildAt(i).findViewById(R.id.largeLabel);
            largeLabel.setTextSize(10);
        }

        for (int i = 0; i < menuView.getChildCount(); i++) {
            TextView smallLabel = (TextView) menuView.getChildAt(i).findViewById(R.id.smallLabel);
            smallLabel.setTextSize(10);
        }

        // Called again once the menu has been inflated and the item views resized.
        BottomNavigationViewHelper.removeShiftMode(bottomNavigationView);

        // Tab fragments restored from saved state are removed, as the fields below hold new ones
        if (savedInstanceState != null) {
            FragmentTransaction restoredTabs = fm.beginTransaction();
            for (String tag : new String[]{"1", "2", "3", "4", "5"}) {
                Fragment restored = fm.findFragmentByTag(tag);
                if (restored != null) {
                    restoredTabs.remove(restored);
                }
            }
            restoredTabs.commit();
        }
        // All tab fragments are added once; only the home tab is shown
        fm.beginTransaction().add(R.id.frame_layout, fragment5, "5").hide(fragment5).commit();
        fm.beginTransaction().add(R.id.frame_layout, fragment4, "4").hide(fragment4).commit();
        fm.beginTransaction().add(R.id.frame_layout, fragment2, "2").hide(fragment2).commit();
        fm.beginTransaction().add(R.id.frame_layout, fragment1, "1").hide(fragment1).commit();
        fm.beginTransaction().add(R.id.frame_layout, fragment3, "3").show(fragment3).commit();
        // home is the only tab committed as shown, so the first switch hides it.
        active = fragment3;


        // Each selection copies the saved category id into the purchase course id and sets the
        // title to the category name, read as HTML. It then shows the chosen tab by hiding active
        // and showing the target, adding the target under its tag first if it is not attached.
        // Finally it swaps icons so only the chosen item is green. Returning true keeps the item
        // selected; the default branch returns true with nothing changed.
        bottomNavigationView.setOnNavigationItemSelectedListener
                (new BottomNavigationView.OnNavigationItemSelectedListener() {
                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                        sessionManager.setSavedPurchasecourseId(sessionManager.getSavedCategoryId());
                        switch (item.getItemId()) {
                            case R.id.action_item1:
                                nav_count = 0;
                                titletv.setText(Html.fromHtml(sessionManager.getSavedCategoryName()));
                                // isAdded turns false once a replace on frame_layout, from the
                                // drawer, the cart or a notification, has removed this tab; it is
                                // then added again under its tag and shown.
                                if (fragment1.isAdded()) {
                                    fm.beginTransaction().hide(active).show(fragment1).commit();
                                    active = fragment1;
                                } else {
                                    fm.beginTransaction()
                                            .add(R.id.frame_layout, fragment1, "1")
                                            .show(fragment1)
                                            .commit();
                                    active = fragment1;
                                }
                                bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
                                bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
                                bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
                                bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
                                // Returns here so the shared line after the switch, which sets the
                                // plain inbox icon, does not undo the green one just set.
                                bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.green_bottom_notification);
                                return true;
                            case R.id.action_item2:
                                nav_count = 1;
                                titletv.setText(Html.fromHtml(sessionManager.getSavedCategoryName()));
                                if (fragment2.isAdded()) {
                                    fm.beginTransaction().hide(active).show(fragment2).commit();
                                    active = fragment2;
                                } else {
                                    fm.beginTransaction()
                                            .add(R.id.frame_layout, fragment2, "2")
                                            .show(fragment2)
                                            .commit();
                                    active = fragment2;
                                }
                                bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
                                bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.greenmylib);
                                bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
                                bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
                                break;
                            case R.id.action_item3:
                                nav_count = 2;
                                titletv.setText(Html.fromHtml(sessionManager.getSavedCategoryName()));
                                if (fragment3.isAdded()) {
                                    fm.beginTransaction().hide(active).show(fragment3).commit();
                                    active = fragment3;

                                } else {
                                    fm.beginTransaction()
                                            .add(R.id.frame_layout, fragment3, "3")
                                            .show(fragment3)
                                            .commit();
                                    active = fragment3;
                                }
                                bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
                                bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
                                bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.greenhome);
                                bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
                                break;

                            case R.id.action_item4:
                                nav_count = 3;
                                titletv.setText(Html.fromHtml(sessionManager.getSavedCategoryName()));
                                if (fragment4.isAdded()) {
                                    fm.beginTransaction().hide(active).show(fragment4).commit();
                                    active = fragment4;
                                } else {
                                    fm.beginTransaction()
                                            .add(R.id.frame_layout, fragment4, "4")
                                            .show(fragment4)
                                            .commit();
                                    active = fragment4;
                                }
                                bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
                                bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
                                bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
                                bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.greensubsciption);
                                break;
                            case R.id.action_item5:
                                nav_count = 4;
                                titletv.setText(Html.fromHtml(sessionManager.getSavedCategoryName()));
                                if (fragment5.isAdded()) {
                                    fm.beginTransaction().hide(active).show(fragment5).commit();
                                    active = fragment5;
                                } else {
                                    fm.beginTransaction()
                                            .add(R.id.frame_layout, fragment5, "5")
                                            .show(fragment5)
                                            .commit();
                                    active = fragment5;
                                }
                                bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.greenpurchase);
                                bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
                                bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
                                bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
                                break;
                            default:
                                return true;
                        }
                        // Reached by items 2 to 5 only; it puts the inbox icon back to plain.
                        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.notification_bottom);
                        return true;
                    }
                });
        // Matches the home tab shown at start, since nav_count begins at 2.
        bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.greenhome);
        // The guided tour, on the first start only.
        if (prefManager.isFirstTimeLaunch()) {
            // The flag is cleared before the tour starts, so a tour that is left part way is not
            // shown again.
            prefManager.setFirstTimeLaunch(false);
            ShowIntro("Drawer", "Tab here to open drawer", R.id.imgone, 1);
        }
    }

    /**
     * Underlines the whole title with one span, flags 0, from index 0 to its length.
     */
    private void underlineMenuItem(MenuItem item) {
        SpannableString spanString = new SpannableString(item.getTitle());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        item.setTitle(spanString);
    }

    /**
     * Setting each title to its plain String drops any span, underlineMenuItem's included.
     */
    private void removeItemsUnderline(BottomNavigationView bottomNavigationView) {
        for (int i = 0; i < bottomNavigationView.getMenu().size(); i++) {
            MenuItem item = bottomNavigationView.getMenu().getItem(i);
            item.setTitle(item.getTitle().toString());
        }
    }

    /**
     * super runs first and pops the fragment back stack, or finishes the activity when the stack
     * is empty. The icons are then repainted from nav_count, which back never changes, so the
     * green icon shows the last tab chosen on the bar, even when back leaves a drawer screen.
     * Value 0 returns early and keeps the inbox icon green; 1 to 4 reach the last line, which sets
     * it plain; any other value leaves the icons as they are.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (nav_count == 0) {
            bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
            bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
            bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
            bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
            bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.green_bottom_notification);
            return;
        } else if (nav_count == 1) {
            bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
            bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.greenmylib);
            bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
            bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
        } else if (nav_count == 2) {
            bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
            bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
            bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.greenhome);
            bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
        } else if (nav_count == 3) {
            bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
            bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
            bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
            bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.greensubsciption);
        } else if (nav_count == 4) {
            bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.greenpurchase);
            bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
            bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.home);
            bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
        } else {
            return;
        }
        bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.notification_bottom);
    }

    @Override

    public boolean onOptionsItemSelected(MenuItem item) {
        // drawerToggle is created in onPostCreate, before menu items can be chosen; a true result
        // means the toggle handled the item.
        if (drawerToggle.onOptionsItemSelected(item)) {
            // The action bar home/up action should open or close the drawer.
            return true;
        }

        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds the drawer after onCreate: it finds drawerLayout, creates the toggle once, and fills
     * the drawer header and list from the session. The list labels are chosen by the saved
     * language each time this runs.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle is created only once, with empty callbacks, so its only work here is the icon
        // state that syncState updates.
        if (drawerToggle == null) {
            drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.mipmap.home, R.string.app_name, R.string.app_name) {
                @Override
                public void onDrawerClosed(View v) {

                }

                @Override
                public void onDrawerOpened(View view) {

                }

                @Override
                public void onDrawerSlide(View drawerView, float slideOffset) {
                }

                @Override
                public void onDrawerStateChanged(int newState) {
                }
            };
            // setDrawerListener replaces any listener set before.
            drawerLayout.setDrawerListener(drawerToggle);
        }


        drawerToggle.syncState();

        ListView listView = (ListView) findViewById(R.id.list);
        TextView drawertv = (TextView) findViewById(R.id.drtawernametv);
        TextView drawerclass = (TextView) findViewById(R.id.drtawerclasstv);
        ImageView img_back = (ImageView) findViewById(R.id.back);
        ImageView img_logout = (ImageView) findViewById(R.id.img_logout);
        // The drawer header shows the saved user name and the category name, the latter read as
        // HTML like the title.
        drawertv.setText(sessionManager.getSavedUserName());
        drawerclass.setText(Html.fromHtml(sessionManager.getSavedCategoryName()));
        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                drawerLayout.closeDrawer(Gravity.LEFT);
            }
        });
        img_logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLogoutDialog();
            }
        });
        // The order must match the icons array in ItemArrayAdapter, 17 entries each, and every
        // label must equal a string compared in the row click handler, or that row opens nothing.
        String[] values = new String[]{
                "Home", "My Profile", "Choose Course", "Purchase Course", "My Subscriptions", "My Downloads", "My Orders",
                "Notifications", "Messages", "Change Password", "Web Portal", "Settings", "Contact Us", "Privacy policy", "Share The App", "Review The App","Bookmarks"
        };
        // The Hindi list replaces the English one item for item, in the same order.
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            values = new String[]{
                    "होम", "माइ प्रोफाइल", "चूज़ कोर्स", "पर्चस कोर्स", "माइ सब्स्क्रिप्शन", "माइ डाउन्लोड", "माइ ऑर्डर",
                    "नोटफकैशन", "मेसज", "चेन्ज पैस्वर्ड", "वेब पॉर्टल", "सेटिंग", "कान्टैक्ट अस", "प्राइवसी पालिसी", "शेयर द एप", "रिव्यू द एप","बुक्मार्क"
            };
        }

        ItemArrayAdapter adapter = new ItemArrayAdapter(this, R.layout.list_item, values);
        listView.setAdapter(adapter);

    }

    /**
     * Returns false at the first permission not granted. A null context, a null array or an empty
     * list yields true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Drawer list adapter. Each row shows its label with the icon at the same position, and a
     * click decides what to open by comparing the label text. The label arrays in onPostCreate,
     * the icons array and the comparisons in the click handler must therefore agree.
     */
    public class ItemArrayAdapter extends ArrayAdapter<String> {

        private int listItemLayout;
        String[] itemList;

        public ItemArrayAdapter(Context context, int listItemLayout, String[] itemList) {
            super(context, listItemLayout, itemList);
            this.listItemLayout = listItemLayout;
            this.itemList = itemList;
        }


        @NonNull
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // A recycled row already has its holder in its tag, so the child views are looked up
            // only once per inflated row.
            final ViewHolder holder;
            final String item = getItem(position);
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(getContext()).inflate(listItemLayout, parent, false);
                holder.line = (LinearLayout) view.findViewById(R.id.line);
                holder.item = (TextView) view.findViewById(R.id.tv_text);
                holder.imageViewIcon = (ImageView) view.findViewById(R.id.imageViewIcon);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }

            // Indexed by position, so the list may hold at most 17 items; a longer one would throw
            // ArrayIndexOutOfBoundsException here.
            int icons[] = {
                    R.drawable.dhome,
                    R.drawable.user,
                    R.drawable.dchoosecourse,
                    R.drawable.dpurchasecourse,
                    R.drawable.dsubcription,
                    R.drawable.dlibrary,
                    R.drawable.dcart,
                    R.drawable.dnotification,
                    R.drawable.dmsg,
                    R.drawable.dpassword,
                    R.drawable.dweb,
                    R.drawable.dsetting,
                    R.drawable.conectus,
                    R.drawable.dprivacypolicy,
                    R.drawable.dshare,
                    R.drawable.dreview,
                    R.drawable.dbookmark
            };
            holder.imageViewIcon.setImageResource(icons[position]);

            holder.line.setVisibility(View.GONE);
            // A separator line is shown under "My Orders" and "Web Portal"
            boolean chk_param = false;
            if (sessionManager.getSavedLanguage().equals("Hindi")) {
                if (item.equals("माइ ऑर्डर")) {
                    chk_param = true;

                }
                if (item.equals("वेब पॉर्टल")) {
                    chk_param = true;

                }
            } else {
                if (item.equals("My Orders")) {
                    chk_param = true;

                }
                if (item.equals("Web Portal")) {
                    chk_param = true;

                }
            }
            // Both branches are needed because a recycled row keeps the visibility it had for its
            // previous label.
            if (chk_param) {
                holder.line.setVisibility(View.VISIBLE);
            } else {
                holder.line.setVisibility(View.GONE);
            }


            holder.item.setText(item + "");

            // A new listener is set on each getView, so a recycled row acts on the label it now
            // shows.
            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Like the bottom bar, each drawer click copies the saved category id into the
                    // purchase course id first.
                    sessionManager.setSavedPurchasecourseId(sessionManager.getSavedCategoryId());


                    ((MainActivity) getContext()).hader.setVisibility(View.VISIBLE);
                    // The language is checked again at click time to pick which set of labels to
                    // compare. Fragment entries replace frame_layout, removing the tab fragments
                    // as well, and add a back-stack entry "tag". Bookmarks and Change Password
                    // start activities of their own, Web Portal and Review open links, Share and
                    // Contact run shareIt and showHelpDialog, and Home only closes the drawer.
                    if (sessionManager.getSavedLanguage().equals("Hindi")) {
                        if (item.equals("होम")) {

                        }
                        if (item.equals("बुक्मार्क")) {
                            Intent intent = new Intent(MainActivity.this, BookmarkActivity.class);
                            startActivity(intent);
                        }
                        if (item.equals("मेसज")) {
                            Fragmessages fragmessages = new Fragmessages();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, fragmessages);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("माइ प्रोफाइल")) {
                            ProfileFragment profileFragment = new ProfileFragment();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, profileFragment);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("चेन्ज पैस्वर्ड")) {
                            Intent intent = new Intent(MainActivity.this, ChangepasswordActivity.class);
                            startActivity(intent);

                        }
                        if (item.equals("माइ ऑर्डर")) {
                            Myorderfragement myorderfragement = new Myorderfragement();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, myorderfragement);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("माइ डाउन्लोड")) {
                            MyLibraryfragement myLibraryfragement = new MyLibraryfragement();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, myLibraryfragement);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("नोटफकैशन")) {
                            Notificationfragement notificationfragement = new Notificationfragement();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, notificationfragement);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("माइ सब्स्क्रिप्शन")) {
                            MySubscriptionfragement mysubscription = new MySubscriptionfragement();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, mysubscription);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("वेब पॉर्टल")) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.learnhub.example/"));
                            startActivity(intent);

                        }
                        if (item.equals("प्राइवसी पालिसी")) {
                            Fragwewbview contectusFragement = new Fragwewbview();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, contectusFragement);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("शेयर द एप")) {
                            shareIt();
                        }
                        if (item.equals("कान्टैक्ट अस")) {
                            showHelpDialog();
                        }
                        if (item.equals("रिव्यू द एप")) {
                            // NO_HISTORY keeps the opened store page out of the history stack and
                            // NEW_DOCUMENT opens it as its own task entry. If startActivity finds
                            // no handler it throws ActivityNotFoundException, and the same link is
                            // tried again without the flags.
                            String url = "https://play.google.com/store/apps/details?id=com.symeno";
                            Intent js = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            js.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {

                                startActivity(js);

                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.symeno")));
                            }
                        }
                        if (item.equals("सेटिंग")) {
                            SettingsFragment settingsFragment = new SettingsFragment();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, settingsFragment);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("चूज़ कोर्स")) {
                            Choosecoursefragement choosecoursefragement = new Choosecoursefragement();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, choosecoursefragement);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();
                        }
                        if (item.equals("पर्चस कोर्स")) {
                            AllproductFragment allproductFragment = new AllproductFragment();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, allproductFragment);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();
                        }
                    } else {
                        if (item.equals("Home")) {

                        }
                        if (item.equals("Bookmarks")) {
                            Intent intent = new Intent(MainActivity.this, BookmarkActivity.class);
                            startActivity(intent);
                        }
                        if (item.equals("Messages")) {
                            Fragmessages fragmessages = new Fragmessages();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, fragmessages);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("My Profile")) {
                            ProfileFragment profileFragment = new ProfileFragment();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, profileFragment);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("Change Password")) {
                            Intent intent = new Intent(MainActivity.this, ChangepasswordActivity.class);
                            startActivity(intent);

                        }
                        if (item.equals("My Orders")) {
                            Myorderfragement myorderfragement = new Myorderfragement();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, myorderfragement);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("My Downloads")) {
                            MyLibraryfragement myLibraryfragement = new MyLibraryfragement();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, myLibraryfragement);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("Notifications")) {
                            Notificationfragement notificationfragement = new Notificationfragement();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, notificationfragement);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("My Subscriptions")) {
                            MySubscriptionfragement mysubscription = new MySubscriptionfragement();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, mysubscription);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("Web Portal")) {

                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.learnhub.example/"));
                            startActivity(intent);

                        }
                        if (item.equals("Privacy policy")) {
                            Fragwewbview contectusFragement = new Fragwewbview();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, contectusFragement);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("Share The App")) {
                            shareIt();
                        }
                        if (item.equals("Contact Us")) {
                            showHelpDialog();
                        }
                        if (item.equals("Review The App")) {
                            String url = "https://play.google.com/store/apps/details?id=com.symeno";
                            Intent js = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            js.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                    Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                            try {

                                startActivity(js);

                            } catch (ActivityNotFoundException e) {
                                startActivity(new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://play.google.com/store/apps/details?id=com.symeno")));
                            }
                        }
                        if (item.equals("Settings")) {
                            SettingsFragment settingsFragment = new SettingsFragment();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, settingsFragment);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();

                        }
                        if (item.equals("Choose Course")) {
                            Choosecoursefragement choosecoursefragement = new Choosecoursefragement();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, choosecoursefragement);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();
                        }
                        if (item.equals("Purchase Course")) {
                            AllproductFragment allproductFragment = new AllproductFragment();
                            FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                            transactions.replace(R.id.frame_layout, allproductFragment);
                            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transactions.addToBackStack("tag");
                            transactions.commit();
                        }

                    }
                    // Runs after every branch, those that start other activities included.
                    drawerLayout.closeDrawer(Gravity.LEFT);
                }

            });


            return view;


        }

        /**
         * Holds a row's separator, text and icon views, stored as the row's tag.
         */
        class ViewHolder {
            LinearLayout line;
            TextView item;
            ImageView imageViewIcon;
        }

    }

    /**
     * popBackStackImmediate with flags 0 pops back to the newest entry named after this fragment's
     * class and returns true if one exists. In that case the stacked instance is shown again; only
     * when no entry exists is the given fragment committed under that name.
     */
    private void replaceFragment(Fragment supportFragment) {
        String backStateName = supportFragment.getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (!fragmentManager.popBackStackImmediate(backStateName, 0)) {
            FragmentTransaction transactions = fragmentManager.beginTransaction();
            transactions.replace(R.id.frame_layout, supportFragment);
            transactions.addToBackStack(backStateName);
            transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            transactions.commit();
        }

    }

    /**
     * Sends a plain-text share and always shows the chooser titled "Share Via", even when a
     * default app is set.
     */
    private void shareIt() {
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "Bharat ke sabhi students ka Adda. Get access of video lectures, study packages, test series, question banks, current affairs, articles, notes, sample & solved papers for all exams & classes. " + "\n" + "http://learnhub.example/apps/app-download.php" +" or" +
                " or visit www.learnhub.example for more information");
        startActivity(Intent.createChooser(intent, "Share Via"));
    }


    /**
     * Uses the client from googlesignoutmethod; the callback runs once the call returns a Status,
     * and passes false to updateUI.
     */
    private void signOut() {
        Auth.GoogleSignInApi.c(mGoogleApiClient).setResultCallback(new ResultCallback<Status>() {
            @Override
            public void onResult(Status status) {
                updateUI(false);
            }
        });
    }

    private void updateUI(boolean b) {
    }

    /**
     * For request 123 the permission is checked again through hasPermissions; grantResults is not
     * read. The check runs only on API 23 and up, where runtime permissions apply. A denial while
     * is_permission_granted is false only sets the flag; one while it is true opens the settings
     * dialog. Any other request code returns at once.
     */
    @Override
    public void onRequestPermissionsResult(int permsRequestCode, String[] permissions, int[] grantResults) {
        switch (permsRequestCode) {
            case 123:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    boolean usagestatePermission = hasPermissions(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (!usagestatePermission) {
                        if (is_permission_granted) {
                            permissionDialog(MainActivity.this, "To make the best use of LearnHub, please allow the permissions.");
                        } else {
                            is_permission_granted = true;
                            return;
                        }

                    }
                }
                break;
            default:
                return;
        }
    }

    /**
     * A non-cancelable warning with str as its text. Its one button opens this app's details page
     * in system settings, through a package: URI built from getPackageName, and then closes the
     * dialog. The size is copied from the window's own attributes with only width and height
     * changed, and is applied after show.
     */
    public void permissionDialog(Context context, String str) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_warning);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialog.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView textView = (TextView) dialog.findViewById(R.id.content);
        textView.setText(str);
        dialog.setCancelable(false);
        AppCompatButton appCompatButton = (AppCompatButton) dialog.findViewById(R.id.bt_close);
        appCompatButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * The new fragment's getTag is read before it is added, so the sheet is shown with a null tag.
     */
    public void showBottomSheetDialogFragment() {
        BottomSheetFragment bottomSheetDialogFragment = new BottomSheetFragment();
        bottomSheetDialogFragment.show(getSupportFragmentManager(), bottomSheetDialogFragment.getTag());
    }

    /**
     * Builds a new help form on each call and stores it in dialogHelp, so ContactusTask closes the
     * latest one. Name and email are prefilled from the session, and the title and button text
     * follow the saved language.
     */
    public void showHelpDialog() {
        dialogHelp = new Dialog(this);
        dialogHelp.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogHelp.setContentView(R.layout.dialog_help);
        dialogHelp.setCancelable(true);
        dialogHelp.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogHelp.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView content = (TextView) dialogHelp.findViewById(R.id.content);
        TextView title = (TextView) dialogHelp.findViewById(R.id.title);
        final EditText texmessage = (EditText) dialogHelp.findViewById(R.id.edtname);
        final EditText edtmail = (EditText) dialogHelp.findViewById(R.id.edtmail);
        final EditText edtmobile = (EditText) dialogHelp.findViewById(R.id.edtmobile);
        final EditText edtmsg = (EditText) dialogHelp.findViewById(R.id.edtmsg);
        texmessage.setText(sessionManager.getSavedUserName() + "");

        edtmail.setText(sessionManager.getSavedUserEmal() + "");

        AppCompatButton bt_YES = (AppCompatButton) dialogHelp.findViewById(R.id.bt_YES);


        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            title.setText("हेल्प ऐन्ड सपोर्ट");
            bt_YES.setText("सेन्ड");
        } else {
            title.setText("Help and Support");
            bt_YES.setText("Send");
        }
        bt_YES.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                final String fullname = texmessage.getText().toString();
                String email = edtmail.getText().toString();
                String contact = edtmobile.getText().toString();
                String msg = edtmsg.getText().toString();
                // matches("") is true only for an empty string, so contact and message must be
                // non-empty. A contact of "98765" has length 5 and is rejected; ten or more
                // characters pass.
                if (contact.matches("") || msg.matches("")) {
                    CustomAlertdialog.createDialog(MainActivity.this, "Enter all fields");
                } else if (contact.length() < 10) {
                    CustomAlertdialog.createDialog(MainActivity.this, "Enter correct mobile no.");
                } else {
                    // The order must match what ContactusTask reads: strings[0] name, [1] email,
                    // [2] contact, [3] message.
                    ContactusTask contactusTask = new ContactusTask();
                    contactusTask.execute(fullname, email, contact, msg);
                }

            }
        });
        dialogHelp.show();
        dialogHelp.getWindow().setAttributes(layoutParams);

    }

    /**
     * A yes/no dialog with text in the saved language. Yes finishes this activity, starts the
     * login screen in a cleared task, clears the session, signs out of the Google client and
     * closes the dialog; No only closes it.
     */
    public void showLogoutDialog() {
        dialogLogout = new Dialog(this);
        dialogLogout.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogLogout.setContentView(R.layout.dialog_logout);
        dialogLogout.setCancelable(true);
        dialogLogout.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.copyFrom(dialogLogout.getWindow().getAttributes());
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView content = (TextView) dialogLogout.findViewById(R.id.content);
        EditText mobileEdit = (EditText) dialogLogout.findViewById(R.id.edtmobile);
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((TextView) dialogLogout.findViewById(R.id.content)).setText("आर यू शुर यू लॉगआउट");
            ((AppCompatButton) dialogLogout.findViewById(R.id.bt_YES)).setText("येस");
            ((AppCompatButton) dialogLogout.findViewById(R.id.bt_NO)).setText("नो");
        } else {
            ((TextView) dialogLogout.findViewById(R.id.content)).setText("Are you sure to logout?");
            ((AppCompatButton) dialogLogout.findViewById(R.id.bt_YES)).setText("Yes");
            ((AppCompatButton) dialogLogout.findViewById(R.id.bt_NO)).setText("No");
        }

        ((AppCompatButton) dialogLogout.findViewById(R.id.bt_YES)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                Intent intent = new Intent(MainActivity.this, LoginActivity.class);
                // NEW_TASK with CLEAR_TASK clears the existing task, so back from the login screen
                // cannot return to this screen.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
                sessionManager.clearSession();
                signOut();

                dialogLogout.dismiss();
            }
        });
        ((AppCompatButton) dialogLogout.findViewById(R.id.bt_NO)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogLogout.dismiss();
            }
        });
        dialogLogout.show();
        dialogLogout.getWindow().setAttributes(layoutParams);

    }

    /**
     * Sends the saved user id and the FirebaseInstanceId value, under the key token, to the token
     * service. The response is only logged.
     */
    class AddtokenTask extends AsyncTask<String, String, String> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                WebRequest webreq = new WebRequest();
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("user_id", sessionManager.getSavedUserId());
                String token = FirebaseInstanceId.getInstance().c();
                hashMap.put("token", token);
                String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/add_tokens.php", 2, hashMap);
                System.out.println("Token response >>>>>>>>>>>>>>" + response);
                System.out.println("Token parameter >>>>>>>>>>>>>>" + hashMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    //User_last_Task
    class User_last_Task extends AsyncTask<String, String, String> {

        String status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Posts only the saved user id to the last-activity service; the response is logged and
         * then dropped.
         */
        @Override
        protected String doInBackground(String... strings) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/online/user_last_activity.php", 2, hashMap);
            System.out.println("user_last_activity response >>>>>>>>>>>>>>" + response);
            System.out.println("user_last_activity parameter >>>>>>>>>>>>>>" + hashMap);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
        }
    }

    /**
     * Fetches one meeting by id and, when the service answers "true", opens its detail page with
     * the meeting's fields as extras. Used by notification types "1", "2" and "5" when the message
     * names an upcoming start time.
     */
    private class LiveClassesDetailAsyncTask extends AsyncTask<String, String, String> {

        String meet_id;
        String meet_name, description, date, time, subject, chapter, class_name, image, url_type, meet_name_spl;
        String status, live_class_msg;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            // The meeting id must be passed as the first execute argument.
            String meetId = params[0];

            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();
            String jsonStr = "";
            hashMap.put("flag", "meeting_detail");
            hashMap.put("meet_id", meetId);

            jsonStr = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/online/meetings_api.php", 2, hashMap);
            System.out.println("meeting_detail response>>>>>>>>>>>>>>>>>>>>>>> " + jsonStr);
            System.out.println("meeting_detail parameter>>>>>>>>>>>>>>>>>>>>>>> " + hashMap);
            try {
                // A null response skips parsing and leaves status null.
                if (jsonStr != null) {

                    JSONObject jsonobject = new JSONObject(jsonStr);

                    status = jsonobject.getString("status");
                    live_class_msg = jsonobject.getString("msg");
                    JSONArray jsonArray = jsonobject.getJSONArray("body");
                    // Each element overwrites the same fields, so the last one wins: with two
                    // meetings in body, the second one's fields are sent.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        jsonobject = jsonArray.getJSONObject(i);
                        meet_id = jsonobject.getString("meet_id");
                        meet_name = jsonobject.getString("meet_name");
                        description = jsonobject.getString("description");
                        time = jsonobject.getString("time");
                        date = jsonobject.getString("date");
                        subject = jsonobject.getString("subject");
                        chapter = jsonobject.getString("chapter");
                        class_name = jsonobject.getString("class_name");
                        image = jsonobject.getString("image");
                        url_type = jsonobject.getString("url_type");
                        meet_name_spl = jsonobject.getString("meet_name_spl");

                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // The try covers a null status, left by a failed fetch or parse; then nothing opens.
            // Only the value "true" starts the detail page.
            try {
                if (status.equals("true")) {
                    Intent intent = new Intent(MainActivity.this, LiveClassesDetailActivity.class);
                    intent.putExtra("meet_id", meet_id);
                    intent.putExtra("meet_name", meet_name);
                    intent.putExtra("meet_name_spl", meet_name_spl);
                    intent.putExtra("meet_img", image);
                    intent.putExtra("date", date);
                    intent.putExtra("time", time);
                    intent.putExtra("desc", description);
                    startActivity(intent);
                }
            } catch (Exception e) {

            }
        }
    }



    /**
     * Fetches the notification named by NOTIFICATION_ID and, on status "true", opens its detail
     * fragment with image, title and date.
     */
    private class NotificationDetailTask extends AsyncTask<String, String, String> {
        String o_status, title, image, notf_date;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            String link = "https://www.learnhub.example/service_app/online/inbox_notification_detail.php";

            WebRequest request = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();
            // Reads the activity field when the task runs, not a value passed to execute.
            hashMap.put("id", NOTIFICATION_ID);
            String response = request.makeWebServiceCall(link, 2, hashMap);
            System.out.println("inbox_notification_detail response>>>>>>>>>>> " + response);
            System.out.println("inbox_notification_detail parameter >>>>>>>>>>>>" + hashMap);

            if (response != null) {

                try {
                    JSONObject jsonObject = new JSONObject(response);
                    o_status = jsonObject.getString("status");
                    JSONArray body = jsonObject.getJSONArray("body");

                    // As in the meeting task, the last element of body sets the fields.
                    for (int i = 0; i < body.length(); i++) {
                        JSONObject jsonObject1 = body.getJSONObject(i);
                        title = jsonObject1.getString("title");
                        image = jsonObject1.getString("image");
                        notf_date = jsonObject1.getString("notf_date");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // A null o_status, left by a failed fetch or parse, ends in the empty catch, so
                // the inbox list stays in view.
                if (o_status.equals("true")) {

                    Fragment fragment = new Inboxdetailfragement();
                    FragmentTransaction transactions = getSupportFragmentManager().beginTransaction();
                    transactions.replace(R.id.frame_layout, fragment);
                    transactions.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Named "inbox", unlike the "tag" used elsewhere, so back from the detail
                    // returns to the inbox list.
                    transactions.addToBackStack("inbox");
                    transactions.commit();
                    Bundle arg = new Bundle();
                    arg.putString("img", image);
                    arg.putString("title", title);
                    arg.putString("date", notf_date);
                    fragment.setArguments(arg);
                }


            } catch (Exception e) {
            }
        }
    }

    /* Resume data */
    private class ResumeVideo extends AsyncTask<String, String, String> {

        /**
         * Loads the user's saved video position and, on success, stores it in the session and may
         * show the resume sheet.
         */
        String status, message, video_id, duration, video_title;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            String link = "https://www.learnhub.example/service_app/video_story.php";
            WebRequest request = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("user_id", sessionManager.getSavedUserId());

            String response = request.makeWebServiceCall(link, 2, hashMap);
            try {
                // JSON errors and null pointers are caught together, leaving the fields unset.
                JSONObject jsonObject = new JSONObject(response);
                status = jsonObject.getString("status");

                // The array is read from "data", not "body" as in the other tasks; the last
                // element's values are kept.
                JSONArray body = jsonObject.getJSONArray("data");
                for (int i = 0; i < body.length(); i++) {
                    JSONObject jsonObject1 = body.getJSONObject(i);
                    video_id = jsonObject1.getString("video_id");
                    video_title = jsonObject1.getString("title");
                    duration = jsonObject1.getString("duration");
                }
            } catch (JSONException | NullPointerException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // This service reports "success", not the "true" the other tasks check for.
                if (status.equals("success")) {
                    sessionManager.setSavedSelectedvideoid(video_id);
                    sessionManager.setSavedDetailpageName(video_title);
                    sessionManager.setSavedResumeDuration(duration);
                    // Shares the resume flag with onCreate, so the sheet appears once and the flag
                    // is then set to "1".
                    if (sessionManager.getSavedResumevideo().equals("0")) {
                        showBottomSheetDialogFragment();
                        sessionManager.setSavedResumevideo("1");

                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * Sends the help form with the user id, user key and device id; on success it closes the form
     * and confirms, otherwise it shows the server's message.
     */
    private class ContactusTask extends AsyncTask<String, String, String> {
        String fullname, s_email, contact, msg;
        String status, message;

        @Override
        protected void onPreExecute() {
            // The spinner shown here is hidden first thing in onPostExecute, so it closes whatever
            // the result.
            Customprogress.showPopupProgressSpinner(MainActivity.this, true);
        }

        @Override
        protected String doInBackground(String... strings) {
            String link = "https://www.learnhub.example/service_app/contact_us.php";

            // Reads the four values in the order showHelpDialog passes them.
            fullname = strings[0];
            s_email = strings[1];
            contact = strings[2];
            msg = strings[3];
            WebRequest request = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("fullname", fullname);
            hashMap.put("email", s_email);
            hashMap.put("contact", contact);
            hashMap.put("comment", msg);
            hashMap.put("user_id", sessionManager.getSavedUserId());
            hashMap.put("user_key", sessionManager.getSavedUserKey());
            hashMap.put("device_id", DEVICEID);
            String response = request.makeWebServiceCall(link, 2, hashMap);
            try {
                JSONObject jsonObject = new JSONObject(response);

                status = jsonObject.getString("status");
                message = jsonObject.getString("msg");

            } catch (JSONException | NullPointerException e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            Customprogress.showPopupProgressSpinner(MainActivity.this, false);
            try {
                // On "true" the help form is closed and the server message is shown as a
                // confirmation; on any other status the form stays open with its text, and the
                // message is shown as an alert.
                if (status.equals("true")) {
                    dialogHelp.dismiss();

                    CustomAlertdialog.showCustomDialogCorrect(MainActivity.this, message);
                } else {

                    CustomAlertdialog.createDialog(MainActivity.this, message);

                }


            } catch (Exception e) {
                e.printStackTrace();
            }

        }


    }
}
