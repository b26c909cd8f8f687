/*
 * Builds a dashboard screen inside MainActivity. It inflates one layout, wires click handlers that
 * open other fragments and activities, and fills sliders, grids and horizontal lists from nested
 * AsyncTasks that post SessionManager values to web services and parse the JSON replies.
 * onCreateView builds every adapter over an empty list and then starts nine tasks.
 * VideoCategoryTask chains the content-list tasks one after another up to MotivationalTask,
 * GetSubjectTask hands on to GetmainpkgSliderTask, and the buy button runs BuyAddtocartTask and
 * then TotalAmountTask. Countdown timers on pager pages are tracked in pageTimers and cancelled
 * when their page or the whole view goes away.
 */
package com.symeno;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.DefaultItemAnimator;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.symeno.adapter.GridCategory1Adapter;
import com.symeno.adapter.GridCategory2Adapter;
import com.symeno.adapter.HomeSubjectCustomGrid;
import com.symeno.adapter.LiveClassAdapter;
import com.symeno.adapter.MotivationalAdapter;
import com.symeno.adapter.NcertAdapter;
import com.symeno.adapter.NotesAdapter;
import com.symeno.adapter.QuestionAdapter;
import com.symeno.adapter.SamplepaperAdapter;
import com.symeno.adapter.SolvedpaperAdapter;
import com.symeno.adapter.StudypkgAdapter;
import com.symeno.adapter.TestseriesAdapter;
import com.symeno.adapter.VideoAdapter;
import com.symeno.model.CategoryModel;
import com.symeno.model.Chaptervideomodel;
import com.symeno.model.Featuredmodel;
import com.symeno.model.Intromodel;
import com.symeno.model.Liveclassmodel;
import com.symeno.model.Motivationalmodel;
import com.symeno.model.Testmodel;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Works only when hosted by MainActivity, because onCreateView and several tasks cast getContext()
 * to MainActivity to reach its header views and bottom navigation. Every AsyncTask and
 * PagerAdapter below is an inner class, so each reads and writes this fragment's fields directly;
 * those fields are the state the tasks share. A task that finishes after the fragment is detached
 * still runs its onPostExecute; most of those bodies sit inside a catch, which then swallows the
 * failure.
 */
public class New_Homefragement extends Fragment
{
    /**
     * Read once from Settings.Secure.ANDROID_ID in onCreateView and sent as device_id by the
     * subject, slider, content-list and cart requests. If a request is built before onCreateView
     * runs, this is null. Nothing in this fragment changes it afterwards.
     */
    String DEVICEID;
    HomeSubjectCustomGrid adapter;
    LinearLayout btn_live_class;
    Dialog dialog1;
    Dialog dialogExit;
    /**
     * Indicator dot arrays for the package slider (dots), the live-class slider (dots1) and the
     * intro slider (dots_intro). Each array is sized to its pager's page count right after the
     * adapter is set. The matching dotscount field keeps that size so the page-change listener can
     * reset every dot before it highlights the selected one.
     */
    private ImageView[] dots,dots1,dots_feature,dots_intro;
    private int dotscount,dotscount1,dotscount_feature,dotscount_intro;
    String encoded_id;
    private FirebaseAnalytics firebaseAnalytics;
    ExpandableHeightGridView grid;
    GridCategory1Adapter gridCategory1Adapter;
    GridCategory2Adapter gridCategory2Adapter;
    ExpandableHeightGridView grid_cat1,grid_cat2;
    LinearLayout gridll1, gridll2, gridll3;
    ImageView imagegrid1, imagegrid2, imagegrid3;
    Intent in;
    LinearLayout layoutDots_feature,layoutDots_intro;
    LiveClassAdapter liveClassAdapter;
    LinearLayout ll_course,ll_home_content,ll_home_demo,ll_home_intro,ll_home_live,ll_home_motivational,ll_liveclass,ll_liveclasses;
    LinearLayout ll_motivation,ll_ncert,ll_notes,ll_pkg_detail,ll_que,ll_quiz,ll_sample,ll_solved,ll_study,ll_test,ll_video,llparentgrid;
    MotivationalAdapter motivationalAdapter;
    String msg;
    NcertAdapter ncertAdapter;
    NotesAdapter notesAdapter;
    TextView pkg_expire_txt,pkg_name_txt;
    QuestionAdapter questionAdapter;
    RecyclerView recycler_view,recycler_view_liveclass,recycler_view_motivational,recycler_view_ncert,recycler_view_notes,recycler_view_que,recycler_view_sample,recycler_view_solved,recycler_view_study,recycler_view_test;
    RelativeLayout rr_feature, rr_intro;
    SamplepaperAdapter samplepaperAdapter;
    TextView see_all_liveclass,see_all_motivational,see_all_ncert,see_all_notes,see_all_que,see_all_sample,see_all_solved,see_all_study,see_all_test,see_all_video;
    SessionManager sessionManager;
    RelativeLayout slider,slider1;
    LinearLayout sliderDotspanel,sliderDotspanel1;
    SolvedpaperAdapter solvedpaperAdapter;
    String status;
    StudypkgAdapter studypkgAdapter;
    TestseriesAdapter testseriesAdapter;
    TextView textgrid1, textgrid2, textgrid3;
    String today_date;
    TextView tv_home_content;
    TextView txt_ncert_count,txt_notes_count,txt_que_count,txt_sample_count,txt_solved_count,txt_study_count,txt_test_count,txt_video_count;
    String versionName;
    VideoAdapter videoAdapter;
    private ViewPager viewpager_feature, viewpager_intro;
    private ViewPager vp,vp1;
    Boolean chk_live_class=true, chk_intro_class=true, chk_featured_class=true;
    /**
     * Backing lists for the horizontal RecyclerViews, handed to their adapters in
     * setcategoryadapter. Tasks never replace these objects. They clear and refill the same lists
     * and then call notifyDataSetChanged on the adapter built from them, so a reassignment here
     * would leave an adapter showing a list nobody updates.
     */
    private List<Chaptervideomodel> chaptervideomodelList = new ArrayList<>();
    private List<Chaptervideomodel> studypkgmodelList = new ArrayList<>();
    private List<Testmodel> testmodelArrayList = new ArrayList<>();
    private List<CategoryModel> notesmodelarraylist = new ArrayList<>();
    private List<CategoryModel> samplepapermodelarraylist = new ArrayList<>();
    private List<CategoryModel> solvedpapermodelarraylist = new ArrayList<>();
    private List<CategoryModel> ncertmodelarraylist = new ArrayList<>();
    private List<CategoryModel> questionmodelarraylist = new ArrayList<>();
    private List<Motivationalmodel> motivationalmodelArrayList = new ArrayList<>();
    /**
     * Read by FeaturedPagerAdapter and IntroPagerAdapter. Those adapters take a list for getCount,
     * but instantiateItem reads page data straight from these fields. The tasks pass these same
     * objects in, so the page count and the page content agree.
     */
    private ArrayList<Featuredmodel> featuredmodelArrayList = new ArrayList<>();
    private ArrayList<Intromodel> intromodelArrayList = new ArrayList<>();
    /**
     * Shared by the live-class RecyclerView adapter and LiveClassPagerAdapter.
     * LiveClassesAsyncTask refills it once per run, and both adapters show the same rows.
     */
    ArrayList<Liveclassmodel> liveclassmodelArrayList=new ArrayList<>();
    /**
     * Three index-aligned cart lists filled by TotalAmountTask: item id, price and product id for
     * each cart entry. They are cleared in that task's onPreExecute, so after a run they hold only
     * the latest cart reply. Their order is the order of the server's data array.
     */
    ArrayList<String>totalpricearraylist=new ArrayList<>();
    ArrayList<String>itemIDarraylist=new ArrayList<>();
    ArrayList<String>itemproductidarraylist=new ArrayList<>();
    /**
     * Image URLs for the package slider, filled by GetmainpkgSliderTask. Each entry lines up by
     * index with that task's own title, price, product-id and actual-price lists, and
     * ImagePagerAdapter reads all five at the same position.
     */
    ArrayList<String> imagearraylist = new ArrayList<>();
    /**
     * Index-aligned subject data from GetSubjectTask: imagelist holds the image, titlearraylist
     * the name and subjectidarraylist the id. A click at position p saves
     * subjectidarraylist.get(p) and passes titlearraylist.get(p), so the three lists must keep the
     * same length and order.
     */
    ArrayList<String>imagelist=new ArrayList<>();
    ArrayList<String>titlearraylist=new ArrayList<>();
    ArrayList<String>subjectidarraylist=new ArrayList<>();
    /**
     * Filled by GetPKGCountTask with one entry per data item: the module_type string in statuslist
     * and the custom_total_question count in pkgcountarr, in reply order. pkgcountarr is cleared
     * at the start of each run.
     */
    ArrayList<String>statuslist=new ArrayList<>();
    ArrayList<String>pkgcountarr=new ArrayList<>();
    /**
     * Eight-entry tables kept in step by index: imageId holds drawables, Name holds English labels
     * and hindiName holds the escaped label strings. An embedded newline splits a label over two
     * lines.
     */
    Integer[] imageId = {R.drawable.home_video, R.drawable.home_study_pkg, R.drawable.home_test,
            R.drawable.home_notes, R.drawable.home_solve, R.drawable.home_sample,
            R.drawable.home_ncert, R.drawable.home_que};

    String Name[] = {"Video", "Study\nPackages", "Test\nseries", "Notes",
            "Solved\nPapers", "Sample\nPapers", "Ncert\nSolutions", "Questions\nBank"};

    String[] hindiName = {"\u0935\u093f\u0921\u0940\u0913", "\u0938\u094d\u091f\u0921\u0940\n\u092a\u0948\u0915\u091c",
            "\u091f\u0947\u0938\u094d\u091f\n\u0938\u0940\u0930\u0940\u091c\u093c", "\u0928\u094b\u091f",
            "\u0938\u093e\u0932\u094d\u0935\u094d\u0921\n\u092a\u0948\u092a\u0930\u094d\u091c\u093c",
            "\u0938\u0948\u092e\u094d\u092a\u0932\n\u092a\u0948\u092a\u0930\u094d\u091c\u093c",
            "\u090f\u0928\u094d\u0938\u0940\u0908\u0906\u0930\u094d\u091f\u0940\n\u0938\u0932\u0942\u0936\u0928",
            "\u0915\u094d\u0935\u0947\u0938\u094d\u091a\u0928\n\u092c\u0948\u0902\u0915"};
    /**
     * Item counts per module type, written by GetPKGCountTask in the background and read in its
     * onPostExecute. Both the empty default and "0" leave the matching tile out of the category
     * grids. They are not reset between runs, so a module type missing from a later reply keeps
     * its earlier count.
     */
    String count_video="",count_std_pkg="",count_test="",count_notes="",count_solved="",count_sample="",count_ncert="",count_que="";
    /**
     * Three index-aligned lists per category grid: title, drawable id and count. GetPKGCountTask
     * appends to all three together. The grid click handlers choose the screen to open by
     * comparing the title text, so those strings act as keys.
     */
    ArrayList<String> catgory1_title_arraylist=new ArrayList<>();
    ArrayList<Integer> catgory1_image_arraylist=new ArrayList<>();
    ArrayList<String> catgory1_count_arraylist=new ArrayList<>();
    ArrayList<String> catgory2_title_arraylist=new ArrayList<>();
    ArrayList<Integer> catgory2_image_arraylist=new ArrayList<>();
    ArrayList<String> catgory2_count_arraylist=new ArrayList<>();
    /**
     * Every CountDownTimer registered through keepTimer. Pager pages remove their own timer in
     * destroyItem. onDestroyView cancels whatever is left, so no timer keeps calling setText on
     * views of a destroyed layout.
     */
    private final List<CountDownTimer> pageTimers = new ArrayList<>();


    /**
     * Builds the view, header and adapters before starting any network task. The order matters
     * because execute() runs each task's onPreExecute at once on this thread, and several of those
     * clear lists and call notifyDataSetChanged on adapters created here. Starting a task before
     * its adapter exists would throw inside onPreExecute, where some tasks have no catch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment manager attaches the returned root to the
        // container itself. The root element's layout_ attributes are not resolved against a
        // parent here.
        View root = inflater.inflate(R.layout.new_fragment_home, null);
        // Locks the host activity to portrait whenever this screen is built. The lock stays on the
        // activity after this fragment is replaced.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // ANDROID_ID is per device, and per app signing key on newer platform versions. It is kept
        // in DEVICEID for the requests below.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        sessionManager=new SessionManager(getActivity());
        // Analytics instance used later by AddtocartTask to log the add-to-cart event. The
        // MainActivity calls that follow set the header (back icon hidden, imgone shown, imgtwo
        // hidden, title from the saved category name parsed as HTML) and give all five
        // bottom-navigation items their icons, with the green home icon on index 2.
        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());

        ((MainActivity) getContext()).imgback.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgone.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
        ((MainActivity) getContext()).hader.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).titletv.setText(Html.fromHtml(sessionManager.getSavedCategoryName()));
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(4).setIcon(R.drawable.purchasecourse);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(1).setIcon(R.drawable.mylibrary);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(2).setIcon(R.drawable.greenhome);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(3).setIcon(R.drawable.mysubscription);
        ((MainActivity) getContext()).bottomNavigationView.getMenu().getItem(0).setIcon(R.drawable.notification_bottom);

        // Derives the default test-series title from the saved category name and stores it back in
        // the session before anything reads it.
        getdefaultTestCourse();
        // Must run before QuizAsynckTask is started below, because that task sends today_date as
        // its date parameter. Without this call the date would be null.
        getcurrentdate();
        // Finds the section views first. categoryOnclick and setcategoryadapter both dereference
        // the views looked up here, so this call must come before them.
        categooryinit(root);
        categoryOnclick();
        setcategoryadapter();

        // The live-classes card always opens LiveClassesActivity and does not depend on any task
        // result.
        ll_liveclasses=root.findViewById(R.id.ll_liveclasses);
        ll_liveclasses.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), LiveClassesActivity.class);
                startActivity(intent);
            }
        });
        // Clears any subject chosen earlier when this screen is built. A subject tile click sets
        // it again to the picked id, and the category grids set it to "0" before they open their
        // screens.
        sessionManager.setSavedSubjectId("");

        // Course card: it stores the "Course details" label in the session and then replaces the
        // main frame with Coursedetailfragement. addToBackStack lets the back key return here.
        ll_course=root.findViewById(R.id.ll_course);
        // ll_quiz gets no click listener here. QuizAsynckTask sets one when it finishes, so taps
        // before that, or after a failed request, do nothing.
        ll_quiz=root.findViewById(R.id.ll_quiz);
        ll_course.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Coursedetailfragement myFragment = new Coursedetailfragement();
                sessionManager.setCoursedetail("Course details");
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame_layout, myFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack("tag");
                ft.commit();
            }
        });

        // Reads this app's own package info for versionName. The version code is read into a local
        // and is not kept.
        PackageInfo pinfo = null;
        try {
            pinfo = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        int versionNumber = pinfo.versionCode;
        versionName = pinfo.versionName;

        // The storage permission needs a runtime request only from API 23. The request is made on
        // the activity with request code 123, so its result goes to the host activity's permission
        // callback and not to this fragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 123);
        }

        // Views for the HTML home message, filled by HomeContentTask, and for the current-package
        // panel, which GetmainpkgSliderTask shows when there is no product slider.
        ll_home_content=root.findViewById(R.id.ll_home_content);
        tv_home_content=root.findViewById(R.id.tv_home_content);
        ll_pkg_detail=root.findViewById(R.id.ll_pkg_detail);
        pkg_name_txt=root.findViewById(R.id.pkg_name_txt);
        pkg_expire_txt=root.findViewById(R.id.pkg_expire_txt);
        // Looks up the fixed one-to-three subject tiles. It runs before GetSubjectTask starts
        // because that task's onPostExecute writes into these views.
        gridviewitem(root);
        // Shown or hidden by LiveClassesAsyncTask depending on its reply. When clicked it saves
        // the category id as the notification id and opens the tabbed live-class screen with the
        // chk_home_click extra.
        btn_live_class=root.findViewById(R.id.btn_live_class);

        btn_live_class.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                Intent intent = new Intent(getActivity(), ViewTabLiveclassActivity.class);
                intent.putExtra("post_id", "");
                intent.putExtra("chk_home_click", "chk_home_click");
                startActivity(intent);
            }
        });


        ///////////////////////// Start Slider/////////////////////
        vp=(ViewPager)root.findViewById(R.id.viewpager);
        // Four pagers that stay without an adapter until a task sets one: vp by
        // GetmainpkgSliderTask, vp1 by LiveClassesAsyncTask, and the feature and intro pagers by
        // FeaturedVideoTask and IntroVideoTask. MotivationalTask checks viewpager_feature for a
        // missing adapter.
        vp1=(ViewPager)root.findViewById(R.id.viewpager1);
        viewpager_feature=(ViewPager)root.findViewById(R.id.viewpager_feature);
        viewpager_intro=(ViewPager)root.findViewById(R.id.viewpager_intro);


        // Dot containers for the sliders. The tasks add one ImageView per page to these panels
        // when they set the pager adapter.
        sliderDotspanel=(LinearLayout)root.findViewById(R.id.layoutDots);
        sliderDotspanel1=(LinearLayout)root.findViewById(R.id.layoutDots1);
        layoutDots_feature=root.findViewById(R.id.layoutDots_feature);
        layoutDots_intro=root.findViewById(R.id.layoutDots_intro);

        // Section header rows. videoOnclick below attaches their click handlers, so they must be
        // found first.
        ll_home_live=root.findViewById(R.id.ll_home_live);
        ll_home_intro=root.findViewById(R.id.ll_home_intro);
        ll_home_demo=root.findViewById(R.id.ll_home_demo);
        ll_home_motivational=root.findViewById(R.id.ll_home_motivational);
        ll_liveclass=root.findViewById(R.id.ll_liveclass);
        videoOnclick();

        // Container of the package slider. GetmainpkgSliderTask shows it only when the reply
        // status is "success" and otherwise shows the package-detail panel.
        slider=root.findViewById(R.id.rr);
        slider1=root.findViewById(R.id.rr1);
        rr_feature=root.findViewById(R.id.rr_feature);

        rr_intro=root.findViewById(R.id.rr_intro);

        // The subject grid adapter has to exist before GetSubjectTask.execute, since that task's
        // onPreExecute calls adapter.notifyDataSetChanged immediately on this thread.
        adapter = new HomeSubjectCustomGrid(getActivity(), titlearraylist, imagelist);
        grid = root.findViewById(R.id.grid);
        grid.setExpanded(true);
        grid.setAdapter(adapter);

        // Two category grids over the catgory1 and catgory2 lists. They start empty and are filled
        // and notified by GetPKGCountTask.
        gridCategory1Adapter = new GridCategory1Adapter(getActivity(), catgory1_title_arraylist, catgory1_image_arraylist,catgory1_count_arraylist);
        grid_cat1 = root.findViewById(R.id.grid_cat1);
        grid_cat1.setExpanded(true);
        grid_cat1.setAdapter(gridCategory1Adapter);

        gridCategory2Adapter = new GridCategory2Adapter(getActivity(), catgory2_title_arraylist, catgory2_image_arraylist,catgory2_count_arraylist);
        grid_cat2 = root.findViewById(R.id.grid_cat2);
        grid_cat2.setExpanded(true);
        grid_cat2.setAdapter(gridCategory2Adapter);

        // Tasks start only when Utils reports a connection. Without one, only the dialog is shown,
        // every list stays empty and the pagers stay without adapters until the view is rebuilt.
        if (Utils.isInternetConnected(getActivity()))
        {
            // Since API level 11, AsyncTask.execute uses one shared serial executor. These
            // background parts therefore run one at a time in this order, and each onPostExecute
            // returns on the main thread. VideoCategoryTask starts the further list tasks itself
            // from its onPostExecute.
            new QuizAsynckTask().execute();
            new GetPKGCountTask().execute();
            new GetSubjectTask().execute();
            new HomeContentTask().execute();
            new LiveClassesAsyncTask().execute();
            new FeaturedVideoTask().execute();
            new VideoCategoryTask().execute();
            new IntroVideoTask().execute();
            new NotificationCountTask().execute();
        }
        else
        {
            CustomAlertdialog.createDialog(getContext(),getString(R.string.no_internet));
        }

        // Used when the subject count is zero or four and more (see GetSubjectTask). The clicked
        // position indexes subjectidarraylist and titlearraylist, so the chapter screen gets the
        // id and name of the same subject.
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {

                // The item view's context is the hosting activity, which must be an
                // AppCompatActivity for this cast and for getSupportFragmentManager.
                android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                sessionManager.setSavedSubjectId(subjectidarraylist.get(position));
                Chapterfragement_new myFragment = new Chapterfragement_new();
                FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame_layout, myFragment, "tag");
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack("tag");
                ft.commit();
                // commit() only schedules the transaction on the main thread. Arguments set right
                // after it are therefore already in place when Chapterfragement_new is created.
                Bundle args = new Bundle();
                args.putString("sub_name",titlearraylist.get(position));
                myFragment.setArguments(args);

            }
        });

        ((MainActivity) getContext()).imgtwo.setOnClickListener(new View.OnClickListener(){
            // The header's imgtwo is set to GONE at the top of this method, but it still gets the
            // same course-detail handler as ll_course for whenever it is shown.
            @Override
            public void onClick(View v)
            {
                Coursedetailfragement myFragment = new Coursedetailfragement();
                sessionManager.setCoursedetail("Course details");
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame_layout, myFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack("tag");
                ft.commit();
            }
        });
        return root;

    }
    /**
     * The key listener is attached to the fragment's root view on each resume, so the back key on
     * this screen opens the exit dialog instead of popping the screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        // A view receives key events only while it has focus. Making the root focusable in touch
        // mode and requesting focus lets the OnKeyListener see the back key.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener()
        {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacting on ACTION_UP only means one back press opens one dialog and not two
                // (down and up). Returning true consumes the event so the activity's own back
                // handling does not also run; all other keys pass through with false.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK)
                {
                    showExitDialog();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Cancels every countdown still registered before the view goes away. Otherwise a live
     * CountDownTimer keeps ticking and keeps updating TextViews of a layout that is no longer
     * shown.
     */
    @Override
    public void onDestroyView() {
        for (CountDownTimer timer : pageTimers) {
            timer.cancel();
        }
        pageTimers.clear();
        super.onDestroyView();
    }

    /**
     * Stores the timer in the row's tag so destroyItem can find it again from the page object
     * alone, and adds it to pageTimers for onDestroyView. CountDownTimer.start() returns the timer
     * itself, which is why callers pass new CountDownTimer(...).start() straight in.
     */
    private void keepTimer(View row, CountDownTimer timer) {
        row.setTag(timer);
        pageTimers.add(timer);
    }

    /**
     * The page object is the row view that instantiateItem returned. Pages without a timer have a
     * null tag, so the instanceof check skips them and nothing is cancelled or removed.
     */
    private void releaseTimer(Object page) {
        Object timer = ((View) page).getTag();
        if (timer instanceof CountDownTimer) {
            ((CountDownTimer) timer).cancel();
            pageTimers.remove(timer);
        }
    }

    /**
     * Pager of featured videos. Each page shows a thumbnail and opens FeaturedVideoActivity on tap
     * or on its join button. Page data is read from featuredmodelArrayList by position; the list
     * passed in only decides getCount.
     */
    public class FeaturedPagerAdapter extends PagerAdapter
    {
        Context context;
        ArrayList<Featuredmodel> arrayList;
        LayoutInflater layoutInflater;

        public FeaturedPagerAdapter(Context context, ArrayList<Featuredmodel> arrayList)
        {
            this.context = context;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = arrayList;
        }
        @Override
        public int getCount() {
            if (arrayList != null)
            {
                return arrayList.size();
            }
            else
            {
                return 0;
            }
        }
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            return view == ((LinearLayout) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            // Inflated against the container for correct layout params but not attached (false),
            // because the row is added explicitly with addView at the end of this method.
            View rowView = layoutInflater.inflate(R.layout.row_feature, container, false);
            final TextView txt_see_all = (TextView)rowView.findViewById(R.id.txt_see_all);
            final TextView datetxt = (TextView) rowView.findViewById(R.id.datetxt);
            final ImageView bgimg = (ImageView) rowView.findViewById(R.id.bgimg);
            final Button btn_join=(Button) rowView.findViewById(R.id.btn_join);
            try
            {

                String youtube_video_code="";
                String yash = featuredmodelArrayList.get(position).getVideo();
                try {
                    // Takes the text after the first "v=" as the YouTube id. For example, a link
                    // ending in watch?v=abc123 splits into two parts and yields abc123. When there
                    // is no "v=", split returns one element, arr[1] throws, and Utils.extractYTId
                    // is tried. If that also fails the code stays empty.
                    String arr[] = yash.split("v=");
                    youtube_video_code = arr[1];
                }catch (Exception e) {
                    e.printStackTrace();
                    try {
                        youtube_video_code = Utils.extractYTId(yash);
                    }
                    catch (Exception ee){
                        ee.printStackTrace();
                    }

                }

                System.out.println("YOUTUBE_CODE>>>>>>>> "+youtube_video_code);

                // Thumbnail address on YouTube's public image host, built from the extracted id.
                // It is only used when the item's url_type is "2".
                String video_img = "https://img.youtube.com/vi/"+youtube_video_code+"/0.jpg";

                // url_type "2" loads the YouTube thumbnail and any other value loads the item's
                // own image field. The placeholder shows while loading and when a load fails.
                if (featuredmodelArrayList.get(position).getUrl_type().equals("2"))
                {
                    Glide.with(getActivity()).load(video_img).placeholder(R.drawable.stdyadda_logo).into(bgimg);
                }
                else
                {

                   Glide.with(getActivity()).load(featuredmodelArrayList.get(position).getImage()).placeholder(R.drawable.stdyadda_logo).into(bgimg);
                }
                // Returning true marks the long press as handled, so the row's click listener does
                // not fire when the finger lifts after a long press.
                rowView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View view)
                    {
                        chk_featured_class=false;
                        return true;
                    }
                });

                txt_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), Featured_All_VideoActivity.class);
                        startActivity(intent);
                    }
                });

                // Passes the stored video string unchanged as youtube_code, not the id extracted
                // above. The receiving activity gets the same three extras whether the join button
                // or the row is tapped.
                btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

                        Intent intent = new Intent(getActivity(), FeaturedVideoActivity.class);
                        intent.putExtra("youtube_code", featuredmodelArrayList.get(position).getVideo());
                        intent.putExtra("title", featuredmodelArrayList.get(position).getTitle());
                        intent.putExtra("url_type", featuredmodelArrayList.get(position).getUrl_type());
                        startActivity(intent);
                    }
                });


                rowView.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view) {

                        //Video url and video id get intent value here
                        Intent intent = new Intent(getActivity(), FeaturedVideoActivity.class);
                        intent.putExtra("youtube_code", featuredmodelArrayList.get(position).getVideo());
                        intent.putExtra("title", featuredmodelArrayList.get(position).getTitle());
                        intent.putExtra("url_type", featuredmodelArrayList.get(position).getUrl_type());
                        startActivity(intent);
                    }
                });

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            container.addView(rowView);
            return rowView;
        }
        /**
         * Feature pages start no timer, so this only detaches the row.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Loads up to five featured videos for the saved class. onPreExecute empties
     * featuredmodelArrayList, doInBackground appends to it, and onPostExecute installs a fresh
     * FeaturedPagerAdapter and shows the demo section when status is "success". It runs from
     * onCreateView and again from MotivationalTask when the featured pager still has no adapter.
     */
    public class FeaturedVideoTask extends AsyncTask<String, String, String>
    {
        /**
         * Hold the values of the item currently being parsed. They are overwritten on every loop
         * pass and only copied into each Featuredmodel.
         */
        String description, featured_status, image, title, url_type, video, videos_id;

        @Override
        protected String doInBackground(String... params)
        {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("class_id", sessionManager.getSavedCategoryId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("user_id", sessionManager.getSavedUserId());
            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/get_featured_videos.php", 2, parameter);
            System.out.println("get_featured_videos response>>>>>>>>>>>>>>>>>>>>>>> " + stringResponse);
            if (null != stringResponse)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(stringResponse);
                    featured_status = jsonObject.getString("status");
                    JSONArray itemsArray = jsonObject.getJSONArray("data");
                    // Reads indexes 0 to 4 only. With fewer items getJSONObject throws
                    // JSONException at the first missing index, and the catch keeps the items
                    // already added, so a reply with three items gives three pages. Items after
                    // the fifth are never read.
                    for (int i = 0; i < 5; i++)
                    {
                        JSONObject catObject = itemsArray.getJSONObject(i);
                        title = catObject.getString("title");
                        video = catObject.getString("video");
                        description = catObject.getString("description");
                        videos_id = catObject.getString("video_id");
                        url_type = catObject.getString("url_type");
                        image = catObject.getString("image");

                        Featuredmodel featuredmodel = new Featuredmodel(title, video, description, videos_id, url_type, image);
                        // Appends straight to the fragment's list from the background thread. The
                        // list was emptied in onPreExecute, and the pager is only given this list
                        // in onPostExecute.
                        featuredmodelArrayList.add(featuredmodel);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Runs on the main thread before the request, so a repeated run starts from an empty list
         * instead of appending a second set of pages.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {
                featuredmodelArrayList.clear();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            try
            {
                // The adapter is set before the status check, so the pager reflects whatever was
                // parsed. If no reply arrived, featured_status is null, equals throws, the empty
                // catch ends the method, and ll_home_demo keeps its previous visibility.
                viewpager_feature.setAdapter(new FeaturedPagerAdapter(getActivity(), featuredmodelArrayList));
                if (featured_status.equals("success"))
                {
                    ll_home_demo.setVisibility(View.VISIBLE);
                }
                else
                {
                    ll_home_demo.setVisibility(View.GONE);
                }
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Pager of introductory videos, built like FeaturedPagerAdapter. Page data comes from
     * intromodelArrayList, see-all opens Intro_All_VideoActivity, and taps open
     * IntroVideoActivity.
     */
    public class IntroPagerAdapter extends PagerAdapter
    {
        Context context;
        ArrayList<Intromodel> arrayList;
        LayoutInflater layoutInflater;

        public IntroPagerAdapter(Context context, ArrayList<Intromodel> arrayList)
        {
            this.context = context;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = arrayList;
        }
        @Override
        public int getCount() {
            if (arrayList != null)
            {
                return arrayList.size();
            }
            else
            {
                return 0;
            }
        }
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // row_intro's root must be a LinearLayout for this cast and the one in destroyItem.
            return view == ((LinearLayout) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            View rowView = layoutInflater.inflate(R.layout.row_intro, container, false);
            final TextView txt_see_all = (TextView)rowView.findViewById(R.id.txt_see_all);
            final TextView datetxt = (TextView) rowView.findViewById(R.id.datetxt);
            final ImageView bgimg = (ImageView) rowView.findViewById(R.id.bgimg);
            final Button btn_join=(Button) rowView.findViewById(R.id.btn_join);
            try
            {

                String youtube_video_code="";
                String yash = intromodelArrayList.get(position).getVideo();
                try {
                    // Same id extraction as the feature pages: the text after the first "v=", then
                    // Utils.extractYTId, and finally an empty code if both fail.
                    String arr[] = yash.split("v=");
                    youtube_video_code = arr[1];
                }catch (Exception e) {
                    e.printStackTrace();
                    try {
                        youtube_video_code = Utils.extractYTId(yash);
                    }
                    catch (Exception ee){
                        ee.printStackTrace();
                    }

                }

                System.out.println("YOUTUBE_CODE>>>>>>>> "+youtube_video_code);

                String video_img = "https://img.youtube.com/vi/"+youtube_video_code+"/0.jpg";

                // url_type "2" uses the YouTube thumbnail. Otherwise the item's image field is
                // loaded, with the logo placeholder.
                if (intromodelArrayList.get(position).getUrl_type().equals("2"))
                {
                    Glide.with(getActivity()).load(video_img).placeholder(R.drawable.stdyadda_logo).into(bgimg);
                }
                else
                {

                    Glide.with(getActivity()).load(intromodelArrayList.get(position).getImage()).placeholder(R.drawable.stdyadda_logo).into(bgimg);
                }

                // Consumes the long press so no click follows it.
                rowView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View view)
                    {
                        chk_intro_class=false;
                        return true;
                    }
                });

                txt_see_all.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        Intent intent = new Intent(getActivity(), Intro_All_VideoActivity.class);
                        startActivity(intent);
                    }
                });

                btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {

                        // Both the join button and the whole row start IntroVideoActivity with the
                        // raw url string as youtube_code plus the title and url_type.
                        Intent intent = new Intent(getActivity(), IntroVideoActivity.class);
                        intent.putExtra("youtube_code", intromodelArrayList.get(position).getVideo());
                        intent.putExtra("title", intromodelArrayList.get(position).getTitle());
                        intent.putExtra("url_type", intromodelArrayList.get(position).getUrl_type());
                        startActivity(intent);

                    }
                });

                rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Intent intent = new Intent(getActivity(), IntroVideoActivity.class);
                        intent.putExtra("youtube_code", intromodelArrayList.get(position).getVideo());
                        intent.putExtra("title", intromodelArrayList.get(position).getTitle());
                        intent.putExtra("url_type", intromodelArrayList.get(position).getUrl_type());
                        startActivity(intent);
                    }
                });

            }catch (Exception e)
            {
                e.printStackTrace();
            }
            container.addView(rowView);
            return rowView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Loads up to five introductory videos. This reply uses different keys from the featured one:
     * a "body" array whose name, url, comment and id fields fill Intromodel. A status of exactly
     * "true" shows rr_intro. onPostExecute then sets the pager and builds its dots.
     */
    public class IntroVideoTask extends AsyncTask<String, String, String>
    {
        String description, featured_status, image, title, url_type, video, videos_id;

        @Override
        protected String doInBackground(String... params)
        {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("class_id", sessionManager.getSavedCategoryId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("user_id", sessionManager.getSavedUserId());
            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/get_Introductory_video.php", 2, parameter);
            System.out.println("get_Introductory_video response>>>>>>>>>>>>>>>>>>>>>>> " + stringResponse);
            if (null != stringResponse)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(stringResponse);
                    featured_status = jsonObject.getString("status");
                    JSONArray itemsArray = jsonObject.getJSONArray("body");
                    // Same five-item rule as the featured loader: fewer items end the loop through
                    // the caught JSONException, and the items added so far stay in the list.
                    for (int i = 0; i < 5; i++)
                    {
                        JSONObject catObject = itemsArray.getJSONObject(i);
                        title = catObject.getString("name");
                        video = catObject.getString("url");
                        description = catObject.getString("comment");
                        videos_id = catObject.getString("id");
                        url_type = catObject.getString("url_type");
                        image = catObject.getString("image");

                        Intromodel intromodel = new Intromodel(title, video, description, videos_id, url_type, image);
                        intromodelArrayList.add(intromodel);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {
                intromodelArrayList.clear();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            try
            {
                // If no reply was parsed, featured_status is null and equals throws. The empty
                // catch then skips the adapter, the dots and the listener as well.
                if (featured_status.equals("true"))
                {
                    rr_intro.setVisibility(View.VISIBLE);
                }
                else
                {
                    rr_intro.setVisibility(View.GONE);
                }
                viewpager_intro.setAdapter(new IntroPagerAdapter(getActivity(), intromodelArrayList));
                // One dot per page. For example, three intro videos give three dots with 8 pixels
                // of margin on each side, all inactive until the first one is marked below.
                dotscount_intro = viewpager_intro.getAdapter().getCount();
                dots_intro = new ImageView[dotscount_intro];
                for (int i = 0; i < dotscount_intro; i++)
                {
                    dots_intro[i] = new ImageView(getActivity());
                    dots_intro[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(8, 0, 8, 0);
                    layoutDots_intro.addView(dots_intro[i], params);
                }
                // The pager opens on page 0, so the first dot starts active. With zero pages,
                // index 0 is out of range, the catch ends the method, and no page listener is
                // added.
                dots_intro[0].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                viewpager_intro.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        // Resets every dot and then highlights the selected one, so exactly one
                        // dot is active after each page change.
                        for (int i = 0; i < dotscount_intro; i++)
                        {
                            dots_intro[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                        }
                        dots_intro[position].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                        chk_intro_class=true;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {}
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {}
                });
            }
            catch (Exception e)
            {
            }
        }
    }

    /**
     * Loads the subjects of the saved category. It collects them into local lists in the
     * background and copies them into the shared grid lists on the main thread. A status
     * containing "false" opens the session-exit dialog with the server's msg. Any other status
     * picks tiles or the grid by subject count and then starts GetmainpkgSliderTask.
     */
    private class GetSubjectTask extends AsyncTask<String, String, String>
    {
        String subject_id,image,subject_title;
        /**
         * Local rows are filled off the main thread, so the grid adapter's lists are only changed
         * in onPreExecute and onPostExecute, both on the main thread.
         */
        ArrayList<String> titlerows = new ArrayList<>(), subjectidrows = new ArrayList<>(), imagerows = new ArrayList<>();
        @Override
        protected String doInBackground(String... params)
        {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("category_id", sessionManager.getSavedCategoryId());
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id", DEVICEID);


            // The request carries user_key and device_id. A reply whose status contains "false" is
            // what leads to Otpexitdialog and a cleared session.
            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/getsubject_new.php", 2, parameter);
            System.out.println("Getsubjectresponse>>>>>>>>>>>>>>>>>>>>>>> "+stringResponse+ "  Device ID>>>>>>>>> "+DEVICEID);

            if (null != stringResponse)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(stringResponse);
                    status = jsonObject.getString("status");
                    msg = jsonObject.getString("msg");
                    JSONArray itemsArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < itemsArray.length(); i++)
                    {

                        JSONObject catObject = itemsArray.getJSONObject(i);
                        subject_id = catObject.getString("subject_id");
                        subject_title = catObject.getString("subject_name");
                        image = catObject.getString("image");

                        titlerows.add(subject_title);
                        subjectidrows.add(subject_id);
                        imagerows.add(image);
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Empties the subject lists and the grid before the request so old subjects do not stay
         * visible while loading.
         */
        @Override
        protected void onPreExecute()
        {
            titlearraylist.clear();
            imagelist.clear();
            subjectidarraylist.clear();
            adapter.notifyDataSetChanged();

        }

        @Override
        protected void onPostExecute(String result)
        {
            // The lists are refreshed before the status check, so even a "false" reply replaces
            // the old subjects with whatever data it carried.
            titlearraylist.clear();
            titlearraylist.addAll(titlerows);
            subjectidarraylist.clear();
            subjectidarraylist.addAll(subjectidrows);
            imagelist.clear();
            imagelist.addAll(imagerows);

            try
            {
                // contains, not equals: any status text that includes "false" triggers the dialog.
                // msg was read from the same reply and is shown in it. With no reply, status is
                // null and the outer catch skips everything, including the slider task.
                if (status.contains("false"))
                {
                    Otpexitdialog();
                } else
                {
                    try {
                        adapter.notifyDataSetChanged();

                            // One to three subjects use the large fixed tiles and hide the grid.
                            // For example, two subjects show gridll1 and gridll2, hide gridll3,
                            // and give each tile the title and image of index 0 or 1.
                            if (subjectidarraylist.size() == 1)
                            {
                                grid.setVisibility(View.GONE);
                                llparentgrid.setVisibility(View.VISIBLE);
                                gridll1.setVisibility(View.VISIBLE);
                                gridll2.setVisibility(View.GONE);
                                gridll3.setVisibility(View.GONE);

                                textgrid1.setText(titlearraylist.get(0));
                                Glide.with(getContext()).load(imagelist.get(0)).placeholder(R.mipmap.purstudypkg).crossFade().into(imagegrid1);
                                // A tile click repeats the grid-click flow with a fixed index: it
                                // saves that subject id, opens Chapterfragement_new, and sets
                                // sub_name to the tile's title.
                                gridll1.setOnClickListener(new View.OnClickListener()
                                {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                                        sessionManager.setSavedSubjectId(subjectidarraylist.get(0));
                                        Chapterfragement_new myFragment = new Chapterfragement_new();
                                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                        ft.replace(R.id.frame_layout, myFragment, "tag");
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                        ft.addToBackStack("tag");
                                        ft.commit();
                                        Bundle args = new Bundle();
                                        args.putString("sub_name",titlearraylist.get(0));
                                        myFragment.setArguments(args);
                                    }
                                });

                            }
                            else if (subjectidarraylist.size() == 2)
                            {
                                grid.setVisibility(View.GONE);
                                llparentgrid.setVisibility(View.VISIBLE);
                                gridll1.setVisibility(View.VISIBLE);
                                gridll2.setVisibility(View.VISIBLE);
                                gridll3.setVisibility(View.GONE);

                                textgrid1.setText(titlearraylist.get(0));
                                Glide.with(getContext()).load(imagelist.get(0)).placeholder(R.mipmap.purstudypkg).crossFade().into(imagegrid1);
                                textgrid2.setText(titlearraylist.get(1));
                                Glide.with(getContext()).load(imagelist.get(1)).placeholder(R.mipmap.purstudypkg).crossFade().into(imagegrid2);

                                gridll1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                                        sessionManager.setSavedSubjectId(subjectidarraylist.get(0));
                                        Chapterfragement_new myFragment = new Chapterfragement_new();
                                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                        ft.replace(R.id.frame_layout, myFragment, "tag");
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                        ft.addToBackStack("tag");
                                        ft.commit();
                                        Bundle args = new Bundle();
                                        args.putString("sub_name",titlearraylist.get(0));
                                        myFragment.setArguments(args);
                                    }
                                });
                                gridll2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                                        sessionManager.setSavedSubjectId(subjectidarraylist.get(1));
                                        Chapterfragement_new myFragment = new Chapterfragement_new();
                                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                        ft.replace(R.id.frame_layout, myFragment, "tag");
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                        ft.addToBackStack("tag");
                                        ft.commit();
                                        Bundle args = new Bundle();
                                        args.putString("sub_name",titlearraylist.get(1));
                                        myFragment.setArguments(args);
                                    }
                                });
                            }
                            else if (subjectidarraylist.size() == 3)
                            {
                                grid.setVisibility(View.GONE);
                                llparentgrid.setVisibility(View.VISIBLE);
                                gridll1.setVisibility(View.VISIBLE);
                                gridll2.setVisibility(View.VISIBLE);
                                gridll3.setVisibility(View.VISIBLE);

                                textgrid1.setText(titlearraylist.get(0));
                                Glide.with(getContext()).load(imagelist.get(0)).placeholder(R.mipmap.purstudypkg).crossFade().into(imagegrid1);
                                textgrid2.setText(titlearraylist.get(1));
                                Glide.with(getContext()).load(imagelist.get(1)).placeholder(R.mipmap.purstudypkg).crossFade().into(imagegrid2);
                                textgrid3.setText(titlearraylist.get(2));
                                Glide.with(getContext()).load(imagelist.get(2)).placeholder(R.mipmap.purstudypkg).crossFade().into(imagegrid3);

                                gridll1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v)
                                    {
                                        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                                        sessionManager.setSavedSubjectId(subjectidarraylist.get(0));
                                        Chapterfragement_new myFragment = new Chapterfragement_new();
                                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                        ft.replace(R.id.frame_layout, myFragment, "tag");
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                        ft.addToBackStack("tag");
                                        ft.commit();
                                        Bundle args = new Bundle();
                                        args.putString("sub_name",titlearraylist.get(0));
                                        myFragment.setArguments(args);
                                    }
                                });
                                gridll2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                                        sessionManager.setSavedSubjectId(subjectidarraylist.get(1));
                                        Chapterfragement_new myFragment = new Chapterfragement_new();
                                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                        ft.replace(R.id.frame_layout, myFragment, "tag");
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                        ft.addToBackStack("tag");
                                        ft.commit();
                                        Bundle args = new Bundle();
                                        args.putString("sub_name",titlearraylist.get(1));
                                        myFragment.setArguments(args);
                                    }
                                });
                                gridll3.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                                        sessionManager.setSavedSubjectId(subjectidarraylist.get(2));
                                        Chapterfragement_new myFragment = new Chapterfragement_new();
                                        FragmentTransaction ft = activity.getSupportFragmentManager().beginTransaction();
                                        ft.replace(R.id.frame_layout, myFragment, "tag");
                                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                        ft.addToBackStack("tag");
                                        ft.commit();
                                        Bundle args = new Bundle();
                                        args.putString("sub_name",titlearraylist.get(2));
                                        myFragment.setArguments(args);
                                    }
                                });
                            }
                            else
                            {
                                // Covers both zero subjects and four or more. The grid is shown
                                // (empty when there are none) and the fixed tiles are hidden.
                                grid.setVisibility(View.VISIBLE);
                                llparentgrid.setVisibility(View.GONE);
                            }
                            // The package slider is requested only after a non-"false" subject
                            // reply, so a session rejected here never loads the slider.
                            new GetmainpkgSliderTask().execute();
                    }catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Looks up the fixed tile views. GetSubjectTask writes into them, so this must run before that
     * task completes.
     */
    private void gridviewitem(View root)
    {
        llparentgrid=root.findViewById(R.id.llparentgrid);
        gridll1 = root.findViewById(R.id.gridll1);
        gridll2 = root.findViewById(R.id.gridll2);
        gridll3 = root.findViewById(R.id.gridll3);

        imagegrid1 = root.findViewById(R.id.imagegrid1);
        imagegrid2 = root.findViewById(R.id.imagegrid2);
        imagegrid3 = root.findViewById(R.id.imagegrid3);

        textgrid1 = root.findViewById(R.id.textgrid1);
        textgrid2 = root.findViewById(R.id.textgrid2);
        textgrid3 = root.findViewById(R.id.textgrid3);
    }

    /**
     * Final task of the content chain. It loads up to five motivational videos into local rows,
     * copies them into the shared list on the main thread, and shows ll_motivation when status is
     * "success". It then starts FeaturedVideoTask if the featured pager still has no adapter.
     */
    public class MotivationalTask extends AsyncTask<String, String, String>
    {
        String title, video, description,motivation_videos_id,motivation_status,image;
        ArrayList<Motivationalmodel> rows = new ArrayList<>();

        @Override
        protected String doInBackground(String... params)
        {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("user_id", sessionManager.getSavedUserId());
            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/get_motivation_video.php", 2, parameter);
            System.out.println("motivational response>>>>>>>>>>>>>>>>>>>>>>> " + stringResponse);
            if (null != stringResponse)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(stringResponse);
                    motivation_status = jsonObject.getString("status");
                    JSONArray itemsArray = jsonObject.getJSONArray("data");
                    // Reads exactly indexes 0 to 4. A shorter array ends the loop through the
                    // caught JSONException, keeping the rows read before it.
                    for (int i = 0; i < 5; i++)
                    {
                        JSONObject catObject = itemsArray.getJSONObject(i);
                        title = catObject.getString("title");
                        video = catObject.getString("video");
                        description = catObject.getString("description");
                        motivation_videos_id = catObject.getString("motivation_videos_id");
                        image = catObject.getString("image");

                        Motivationalmodel motivationalmodel = new Motivationalmodel(title, video, description,motivation_videos_id,image);
                        rows.add(motivationalmodel);
                    }

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {
                motivationalmodelArrayList.clear();
                // Empties the visible list while loading. The try keeps a failure here from
                // stopping the task.
                motivationalAdapter.notifyDataSetChanged();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result)
        {
            try
            {
                motivationalmodelArrayList.clear();
                motivationalmodelArrayList.addAll(rows);
                motivationalAdapter.notifyDataSetChanged();
                if (motivation_status.equals("success"))
                {
                    ll_motivation.setVisibility(View.VISIBLE);
                }
                else
                {
                    ll_motivation.setVisibility(View.GONE);
                }

            }
            catch (Exception e)
            {
            }
            // Outside the try, so it runs even if the status check threw. The featured request is
            // repeated from here only while no FeaturedPagerAdapter has been set, for example
            // after an earlier run whose onPostExecute never reached setAdapter.
            if (viewpager_feature.getAdapter() == null)
            {
                new FeaturedVideoTask().execute();
            }
        }

    }

    /**
     * Fetches an HTML message for the class. Unlike the other loaders it returns the raw reply
     * from doInBackground and parses it in onPostExecute on the main thread. Only a status of
     * exactly "true" shows ll_home_content; otherwise the section keeps the visibility set in the
     * layout.
     */
    public class HomeContentTask extends AsyncTask<String, String, String>
    {

        String Status, Msg, home_content;
        JSONArray bodyArray;


        @Override
        protected String doInBackground(String... params)
        {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("class_id", sessionManager.getSavedCategoryId());
            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/home_content_api.php", 2, parameter);
            System.out.println("home_content_api >>>>>>>>>>>>>>>>>>>>>>> " + parameter);
            System.out.println("home_content_api response>>>>>>>>>>>>>>>>>>>>>>> " + stringResponse);
            return stringResponse;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            if (null != result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    Status = jsonObject.getString("status");

                    if (Status.equals("true"))
                    {
                        bodyArray = jsonObject.getJSONArray("body");
                        // Only the first element of body is used. Its comment field is rendered as
                        // HTML in tv_home_content.
                        JSONObject catObject = bodyArray.getJSONObject(0);

                        home_content = catObject.getString("comment");
                        ll_home_content.setVisibility(View.VISIBLE);
                        tv_home_content.setText(Html.fromHtml(home_content));

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Loads item counts per module type for the saved class. doInBackground maps each module_type
     * to one count field, and onPostExecute turns the non-zero counts into tiles of the two
     * category grids. Their click handlers then open the matching list screen.
     */
    private class GetPKGCountTask extends AsyncTask<String,String,String>
    {
        String count_id,count_status,custom_total_package,custom_total_question,module_type;

        @Override
        protected String doInBackground(String... params)
        {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("exam_id",sessionManager.getSavedCategoryId());
            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/pakege_counter.php", 2, parameter);
            System.out.println("pakege_counter>>>>>>>>>>>>>>>>>>>>>>> "+parameter);
            System.out.println("pakege_counter res>>>>>>>>>>>>>>>>>>>>>>> "+stringResponse);

            if (null != stringResponse)
            {
                try
                {
                    JSONObject jsonObject = new JSONObject(stringResponse);
                    count_status = jsonObject.getString("status");

                    // With any status other than "true", no count field is touched. The grids are
                    // then rebuilt from the values left by the last successful run, or the empty
                    // defaults.
                    if (count_status.equals("true"))
                    {
                        JSONArray itemsArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < itemsArray.length(); i++)
                        {
                            JSONObject catObject = itemsArray.getJSONObject(i);
                            count_id = catObject.getString("id");
                            custom_total_package = catObject.getString("custom_total_package");
                            custom_total_question = catObject.getString("custom_total_question");
                            module_type = catObject.getString("module_type");
                            pkgcountarr.add(custom_total_question);
                            statuslist.add(module_type);


                            // Known module types set one count field each. Any other type is still
                            // recorded in statuslist and pkgcountarr but adds no tile.
                            if (module_type.equals("videos"))
                            {
                                count_video=custom_total_question;
                            }
                            else if (module_type.equals("study-packages"))
                            {
                                count_std_pkg=custom_total_question;
                            }
                           else if (module_type.equals("online-test"))
                            {
                                count_test=custom_total_question;
                            }
                            else if (module_type.equals("notes"))
                            {
                                count_notes=custom_total_question;
                            }
                            else if (module_type.equals("solved-papers"))
                            {
                                count_solved=custom_total_question;
                            }
                            else if (module_type.equals("sample-papers"))
                            {
                                count_sample=custom_total_question;
                            }
                            else if (module_type.equals("ncert-solution"))
                            {
                                count_ncert=custom_total_question;
                            }
                            else if (module_type.equals("question-bank"))
                            {
                                count_que=custom_total_question;
                            }
                        }
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Empties the six grid lists before the request, so onPostExecute rebuilds both grids from
         * scratch. The adapters are only notified once, at the end of onPostExecute.
         */
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try
            {
                pkgcountarr.clear();
                catgory1_title_arraylist.clear();
                catgory2_title_arraylist.clear();
                catgory1_image_arraylist.clear();
                catgory2_image_arraylist.clear();
                catgory1_count_arraylist.clear();
                catgory2_count_arraylist.clear();
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s)
        {
            // Each tile is added only when its count is neither "0" nor empty, and always in this
            // fixed order. For example, counts videos "12", study packages "0" and online tests
            // "5" give a first grid of "Learning videos" (12) followed by "Test Series" (5).
            if (!count_video.equals("0") && !count_video.equals(""))
            {
                catgory1_title_arraylist.add("Learning videos");
                catgory1_image_arraylist.add(R.drawable.h_home_video);
                catgory1_count_arraylist.add(count_video);

            }
            if (!count_std_pkg.equals("0") && !count_std_pkg.equals(""))
            {
                catgory1_title_arraylist.add("Study package");
                catgory1_image_arraylist.add(R.drawable.h_home_study_package);
                catgory1_count_arraylist.add(count_std_pkg);
            }
            if (!count_test.equals("0") && !count_test.equals(""))
            {
                catgory1_title_arraylist.add("Test Series");
                catgory1_image_arraylist.add(R.drawable.h_home_test_serise);
                catgory1_count_arraylist.add(count_test);
            }
            if (!count_notes.equals("0") && !count_notes.equals(""))
            {
                catgory1_title_arraylist.add("Notes");
                catgory1_image_arraylist.add(R.drawable.h_home_notes);
                catgory1_count_arraylist.add(count_notes);
            }
            // The second grid takes solved papers, sample papers, NCERT solutions and question
            // bank in that order, with the same rule of skipping "0" and empty counts.
            if (!count_solved.equals("0") && !count_solved.equals(""))
            {
                catgory2_title_arraylist.add("Solved Papers");
                catgory2_image_arraylist.add(R.drawable.h_home_solved_paper);
                catgory2_count_arraylist.add(count_solved);
            }
            if (!count_sample.equals("0") && !count_sample.equals(""))
            {
                catgory2_title_arraylist.add("Sample Papers");
                catgory2_image_arraylist.add(R.drawable.h_home_sample_paoer);
                catgory2_count_arraylist.add(count_sample);
            }
            if (!count_ncert.equals("0") && !count_ncert.equals(""))
            {
                catgory2_title_arraylist.add("Ncert Solution");
                catgory2_image_arraylist.add(R.drawable.h_home_ncert);
                catgory2_count_arraylist.add(count_ncert);
            }
            if (!count_que.equals("0") && !count_que.equals(""))
            {
                catgory2_title_arraylist.add("Questions Bank");
                catgory2_image_arraylist.add(R.drawable.h_home_questions_bank);
                catgory2_count_arraylist.add(count_que);
            }
            gridCategory1Adapter.notifyDataSetChanged();
            gridCategory2Adapter.notifyDataSetChanged();

            // The listener matches the clicked title against the same literal strings added above.
            // Renaming a tile title there without changing it here makes the click do nothing.
            grid_cat1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
                    if (catgory1_title_arraylist.get(position).equals("Learning videos"))
                    {
                        // Saves "0" as the subject before opening, in place of a subject picked
                        // from the subject grid. The test-series and notes branches also save "0"
                        // as the chapter.
                        sessionManager.setSavedSubjectId("0");
                        Fragment_video_lectures video_fragement_lectures = new Fragment_video_lectures();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_layout, video_fragement_lectures);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack("tag");
                        ft.commit();
                        // Arguments are set after commit, which still precedes creation of the
                        // fragment because commit only schedules the transaction. The bundle keys
                        // and values are passed through unchanged to the screen being opened.
                        Bundle bundle = new Bundle();
                        bundle.putString("6", "6");
                        bundle.putString("contains key", "6");
                        video_fragement_lectures.setArguments(bundle);
                    }
                    else
                    if (catgory1_title_arraylist.get(position).equals("Study package"))
                    {
                        sessionManager.setSavedSubjectId("0");
                        Fragment_study_lectures study_pkg = new Fragment_study_lectures();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_layout, study_pkg);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack("tag");
                        ft.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("6", "6");
                        bundle.putString("contains key", "5");
                        study_pkg.setArguments(bundle);
                    }
                    else
                    if (catgory1_title_arraylist.get(position).equals("Test Series"))
                    {
                        Home_Testseriesfragement myFragment = new Home_Testseriesfragement();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_layout, myFragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack("tag");
                        ft.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("3", "home");
                        sessionManager.setSavedChapterId("0");
                        sessionManager.setSavedSubjectId("0");
                        bundle.putString("contains key", "3");
                        myFragment.setArguments(bundle);
                    }
                    else if (catgory1_title_arraylist.get(position).equals("Notes"))
                    {
                        sessionManager.setSavedChapterId("0");
                        sessionManager.setSavedSubjectId("0");
                        NcertListFragment myFragment = new NcertListFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_layout, myFragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack("tag");
                        ft.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("6", "6");
                        bundle.putString("contains key", "6");
                        bundle.putString("download key", "5");
                        myFragment.setArguments(bundle);
                    }
                }
            });

        // Each of the four category-2 titles replaces the frame with NcertListFragment, and they
        // differ only in the bundle entries. The solved and sample branches pass the saved
        // category name as a value.
        grid_cat2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View v, int position, long id)
        {
            if (catgory2_title_arraylist.get(position).equals("Solved Papers"))
            {
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                NcertListFragment myFragment = new NcertListFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame_layout, myFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack("tag");
                ft.commit();
                Bundle bundle = new Bundle();
                bundle.putString("7", sessionManager.getSavedCategoryName());
                bundle.putString("contains key", "7");
                bundle.putString("download key", "10");
                myFragment.setArguments(bundle);
            }
            else
            if (catgory2_title_arraylist.get(position).equals("Sample Papers"))
            {
                NcertListFragment myFragment = new NcertListFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame_layout, myFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack("tag");
                ft.commit();
                Bundle bundle = new Bundle();
                bundle.putString("4", sessionManager.getSavedCategoryName());
                // Saving the ids after commit still happens before the new fragment is created,
                // since the transaction runs later on the main thread.
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                bundle.putString("contains key", "4");
                bundle.putString("download key", "6");
                myFragment.setArguments(bundle);
            }
            else
            if (catgory2_title_arraylist.get(position).equals("Ncert Solution"))
            {
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                NcertListFragment myFragment = new NcertListFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame_layout, myFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack("tag");
                ft.commit();
                Bundle bundle = new Bundle();
                bundle.putString("8", "8");
                bundle.putString("contains key", "8");
                bundle.putString("download key", "9");
                myFragment.setArguments(bundle);
            }
            else
            if (catgory2_title_arraylist.get(position).equals("Questions Bank"))
            {
                sessionManager.setSavedChapterId("0");
                sessionManager.setSavedSubjectId("0");
                NcertListFragment myFragment = new NcertListFragment();
                FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(R.id.frame_layout, myFragment);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.addToBackStack("tag");
                ft.commit();
                Bundle bundle = new Bundle();
                bundle.putString("5", "5");
                bundle.putString("contains key", "5");
                bundle.putString("download key", "7");
                myFragment.setArguments(bundle);
            }
        }
    });
        }
    }

    /**
     * First task of the content chain. It loads the video playlists of the saved class with
     * subject "0" and product_type "2" into local rows, swaps them into chaptervideomodelList on
     * the main thread, and then starts StudypkgcategoryTask.
     */
    private class VideoCategoryTask extends AsyncTask<String, String, String> {
        String chapterstatus,product_id,playlist_duration,video_size, playlist_id, exam_id, subject_id, chapter_id, playlist_name, condition, is_open;
        ArrayList<Chaptervideomodel> rows = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("exam_id", sessionManager.getSavedCategoryId());
            parameter.put("product_type", "2");
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("subject_id", "0");
            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/video_list_home.php", 2, parameter);
            System.out.println("new_video>>>>>>>>>>>>>>>>>>>>>>> "+parameter);
            System.out.println("new_videoresponse>>>>>>>>>>>>>>>>>>>>>>> "+stringResponse);
            if (null != stringResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse);
                    chapterstatus = jsonObject.getString("status");

                        JSONArray itemsArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < itemsArray.length(); i++) {
                            // Each data entry is a JSON array read by position: 0 playlist id, 1
                            // exam id, 2 subject id, 3 chapter id, 4 name, 5 condition, 6 product
                            // id, 7 is_open, 8 duration, 9 size. An entry shorter than ten
                            // elements throws, and the rows read before it are kept.
                            JSONArray catObject = itemsArray.getJSONArray(i);
                            playlist_id = catObject.getString(0);
                            exam_id = catObject.getString(1);
                            subject_id = catObject.getString(2);
                            chapter_id = catObject.getString(3);
                            playlist_name = catObject.getString(4);
                            condition = catObject.getString(5);
                            product_id = catObject.getString(6);
                            is_open = catObject.getString(7);
                            playlist_duration = catObject.getString(8);
                            video_size = catObject.getString(9);

                            // The constructor takes product_id first, so the order of arguments
                            // differs from the order of the array fields above.
                            Chaptervideomodel chaptervideomodel = new Chaptervideomodel(product_id, playlist_id, condition, playlist_name, exam_id, subject_id, chapter_id, is_open,playlist_duration,video_size);
                            rows.add(chaptervideomodel);
                        }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                chaptervideomodelList.clear();
                videoAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                chaptervideomodelList.clear();
                chaptervideomodelList.addAll(rows);
                videoAdapter.notifyDataSetChanged();
                // Starting the next task only here keeps the chain strictly sequential, with each
                // list published before the next request begins. If anything earlier in this try
                // throws, the following tasks are never started.
                new StudypkgcategoryTask().execute();
                chapterstatus.equals("success");
            } catch (Exception e) {
            }
        }
    }

    /**
     * Second in the chain. It loads study-package playlists with product_type "1" and the same
     * positional layout as the videos, but only eight fields; duration and size are passed as
     * empty strings. Afterwards it starts TestseriesAsyncTask.
     */
    private class StudypkgcategoryTask extends AsyncTask<String, String, String> {
        String chapterstatus,product_id, playlist_id, exam_id, subject_id, chapter_id, playlist_name, condition, is_open;
        ArrayList<Chaptervideomodel> rows = new ArrayList<>();

        @Override
        protected String doInBackground(String... strings) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("exam_id", sessionManager.getSavedCategoryId());
            parameter.put("product_type", "1");
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("subject_id", "0");
            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/studypack_list_home.php", 2, parameter);
            System.out.println("studypack_listparameter>>>>>>>>>>>>>>>>>>>>>>> "+parameter);
            System.out.println("studypack_list>>>>>>>>>>>>>>>>>>>>>>> "+stringResponse);
            if (null != stringResponse) {
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse);
                    chapterstatus = jsonObject.getString("status");


                        JSONArray itemsArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < itemsArray.length(); i++)
                        {
                            // Positions 0 to 7 mean the same as in VideoCategoryTask: playlist,
                            // exam, subject, chapter, name, condition, product id, is_open.
                            JSONArray catObject = itemsArray.getJSONArray(i);
                            playlist_id = catObject.getString(0);
                            exam_id = catObject.getString(1);
                            subject_id = catObject.getString(2);
                            chapter_id = catObject.getString(3);
                            playlist_name = catObject.getString(4);
                            condition = catObject.getString(5);
                            product_id = catObject.getString(6);
                            is_open = catObject.getString(7);

                            Chaptervideomodel studypkgmodel = new Chaptervideomodel(product_id, playlist_id, condition, playlist_name, exam_id, subject_id, chapter_id, is_open,"","");
                            rows.add(studypkgmodel);
                        }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                studypkgmodelList.clear();
                studypkgAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                studypkgmodelList.clear();
                studypkgmodelList.addAll(rows);
                studypkgAdapter.notifyDataSetChanged();
                // Hands the chain on to the test-series loader after the study list is shown.
                new TestseriesAsyncTask().execute();
                chapterstatus.equals("success");
            } catch (Exception e) {
            }
        }
    }

    //test series data fetching
    private class TestseriesAsyncTask extends AsyncTask<String, String, String> {
        String subject_id;
        String chapter_id;
        String id, title, image, activate, class_id, online_test_name;
        ArrayList<Testmodel> rows = new ArrayList<>();


        /**
         * Requests the home-level test series with chapter and subject "0" and level "home". Each
         * data object becomes a Testmodel through named fields, in reply order.
         */
        @Override
        protected String doInBackground(String... args) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> homeParam = new HashMap<String, String>();
            homeParam.put("category_id", sessionManager.getSavedCategoryId());
            homeParam.put("chapter_id", "0");
            homeParam.put("subject_id", "0");
            homeParam.put("user_id", sessionManager.getSavedUserId());
            homeParam.put("user_key", sessionManager.getSavedUserKey());
            homeParam.put("device_id", DEVICEID);
            homeParam.put("level", "home");
            final String responseeeid = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_testseries_pack_home.php", 2, homeParam);

            System.out.println("testseriesnoactive>>>>>>>>>>>>>>>>>>>>>>> "+responseeeid);
            if (null != responseeeid) {
                try {
                    JSONObject jsonObject = new JSONObject(responseeeid);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject catObject = jsonArray.getJSONObject(i);
                        id = catObject.getString("id");
                        title = catObject.getString("title");
                        image = catObject.getString("image");
                        activate = catObject.getString("activate");
                        class_id = catObject.getString("class_id");
                        subject_id = catObject.getString("subject_id");
                        chapter_id = catObject.getString("chapter_id");
                        online_test_name=catObject.getString("online_test_name");

                        Testmodel tmodel_new = new Testmodel(id, title, image, activate, class_id, subject_id, chapter_id,online_test_name);
                        rows.add(tmodel_new);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                testmodelArrayList.clear();
                testseriesAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Swaps the parsed rows into testmodelArrayList on the main thread and then starts
         * NotesAsyncTask, inside a try so a failure here is only printed.
         */
        @Override
        protected void onPostExecute(String s)
        {
            try
            {
                testmodelArrayList.clear();
                testmodelArrayList.addAll(rows);
                testseriesAdapter.notifyDataSetChanged();
                new NotesAsyncTask().execute();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //notes data fetching
    private class NotesAsyncTask extends AsyncTask<String, String, String> {
        String id, name;
        ArrayList<CategoryModel> rows = new ArrayList<>();


        @Override
        protected String doInBackground(String... params1) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> homeParam1 = new HashMap<String, String>();
            homeParam1.put("category_id", sessionManager.getSavedCategoryId());
            homeParam1.put("chapter_id", "0");
            homeParam1.put("subject_id", "0");
            homeParam1.put("user_id", sessionManager.getSavedUserId());
            homeParam1.put("user_key", sessionManager.getSavedUserKey());
            homeParam1.put("device_id", DEVICEID);
            final String responseeeid = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_notes_home.php", 2, homeParam1);

            System.out.println("GetChapternotesresponse>>>>>>>>>>>>>>>>>>>>>>> "+responseeeid);
            if (null != responseeeid) {
                try {
                    JSONObject jsonObject = new JSONObject(responseeeid);
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject catObject = jsonArray.getJSONObject(i);
                        id = catObject.getString("id");
                        name = catObject.getString("name");

                        CategoryModel ncertmodel = new CategoryModel(id, name);
                        rows.add(ncertmodel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                notesmodelarraylist.clear();
                notesAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Runs on the main thread. The list is changed only here and in onPreExecute, never from
         * the background.
         */
        @Override
        protected void onPostExecute(String s)
        {
            notesmodelarraylist.clear();
            notesmodelarraylist.addAll(rows);
            notesAdapter.notifyDataSetChanged();
            new SamplepaperAsyncTask().execute();

        }
    }

    //sample paper data fetching
    private class SamplepaperAsyncTask extends AsyncTask<String, String, String> {
        String id, name;
        ArrayList<CategoryModel> rows = new ArrayList<>();


        @Override
        protected String doInBackground(String... params1) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> homeParam1 = new HashMap<String, String>();
            homeParam1.put("category_id", sessionManager.getSavedCategoryId());
            homeParam1.put("chapter_id", "0");
            homeParam1.put("subject_id", "0");
            homeParam1.put("user_id", sessionManager.getSavedUserId());
            homeParam1.put("user_key", sessionManager.getSavedUserKey());
            homeParam1.put("device_id", DEVICEID);
            final String responseeeid = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_samplepaper_home.php", 2, homeParam1);

            System.out.println("GetChaptersamplepaperresponse>>>>>>>>>>>>>>>>>>>>>>>  "+responseeeid);
            if (null != responseeeid) {
                try {
                    JSONObject jsonObject = new JSONObject(responseeeid);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject catObject = jsonArray.getJSONObject(i);
                        id = catObject.getString("id");
                        name = catObject.getString("name");

                        CategoryModel samplepapermodel = new CategoryModel(id, name);
                        rows.add(samplepapermodel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                samplepapermodelarraylist.clear();
                samplepaperAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            samplepapermodelarraylist.clear();
            samplepapermodelarraylist.addAll(rows);
            samplepaperAdapter.notifyDataSetChanged();
            new SolvedpaperTask().execute();
        }
    }

    //solved paper data fetching
    private class SolvedpaperTask extends AsyncTask<String, String, String> {
        String id, name;
        ArrayList<CategoryModel> rows = new ArrayList<>();

        @Override
        protected String doInBackground(String... params1) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> homeParam1 = new HashMap<String, String>();
            homeParam1.put("category_id", sessionManager.getSavedCategoryId());
            homeParam1.put("chapter_id", "0");
            homeParam1.put("subject_id", "0");
            homeParam1.put("user_id", sessionManager.getSavedUserId());
            homeParam1.put("user_key", sessionManager.getSavedUserKey());
            homeParam1.put("device_id", DEVICEID);
            final String responseeeid = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_solvedpaper_home.php", 2, homeParam1);

            System.out.println("GetChaptersolvedpaperresponse>>>>>>>>>>>>>>>>>>>>>>> "+responseeeid);
            if (null != responseeeid) {
                try {
                    JSONObject jsonObject = new JSONObject(responseeeid);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject catObject = jsonArray.getJSONObject(i);
                        id = catObject.getString("id");
                        name = catObject.getString("name");

                        CategoryModel solvedpapermodel = new CategoryModel(id, name);
                        rows.add(solvedpapermodel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;

        }

        @Override
        protected void onPreExecute() {
            try {
                solvedpapermodelarraylist.clear();
                solvedpaperAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            solvedpapermodelarraylist.clear();
            solvedpapermodelarraylist.addAll(rows);
            solvedpaperAdapter.notifyDataSetChanged();
            new NcertAsyncTask().execute();
        }
    }

    //ncert paper data fetching
    private class NcertAsyncTask extends AsyncTask<String, String, String> {
        String id, name;
        ArrayList<CategoryModel> rows = new ArrayList<>();

        @Override
        protected String doInBackground(String... params1) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> homeParam1 = new HashMap<String, String>();
            homeParam1.put("category_id", sessionManager.getSavedCategoryId());
            homeParam1.put("chapter_id", "0");
            homeParam1.put("subject_id", "0");
            homeParam1.put("user_id", sessionManager.getSavedUserId());
            homeParam1.put("user_key", sessionManager.getSavedUserKey());
            homeParam1.put("device_id", DEVICEID);
            final String responseeeid = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_ncrtsolution_home.php", 2, homeParam1);

            System.out.println("GetChapterncertresponse>>>>>>>>>>>>>>>>>>>>>>> "+responseeeid);
            if (null != responseeeid) {
                try {
                    JSONObject jsonObject = new JSONObject(responseeeid);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject catObject = jsonArray.getJSONObject(i);
                        id = catObject.getString("id");
                        name = catObject.getString("name");

                        CategoryModel ncertmodel = new CategoryModel(id, name);
                        rows.add(ncertmodel);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                ncertmodelarraylist.clear();
                ncertAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            ncertmodelarraylist.clear();
            ncertmodelarraylist.addAll(rows);
            ncertAdapter.notifyDataSetChanged();
            new QuestionAsyncTask().execute();
        }

    }

    //question data fetching
    private class QuestionAsyncTask extends AsyncTask<String, String, String> {
        String id, name, image;
        ArrayList<CategoryModel> rows = new ArrayList<>();

        @Override
        protected String doInBackground(String... params1) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> homeParam1 = new HashMap<String, String>();
            homeParam1.put("category_id", sessionManager.getSavedCategoryId());
            homeParam1.put("chapter_id", "0");
            homeParam1.put("subject_id", "0");
            homeParam1.put("user_id", sessionManager.getSavedUserId());
            homeParam1.put("user_key", sessionManager.getSavedUserKey());
            homeParam1.put("device_id", DEVICEID);
            final String responseeeid = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_questionbank_home.php", 2, homeParam1);

            System.out.println("GetChapterquebankresponse>>>>>>>>>>>>>>>>>>>>>>> "+responseeeid);
            if (null != responseeeid) {
                try {
                    JSONObject jsonObject = new JSONObject(responseeeid);

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject catObject = jsonArray.getJSONObject(i);
                        id = catObject.getString("id");
                        image = catObject.getString("image");
                        name = catObject.getString("name");


                        CategoryModel questionmodel = new CategoryModel(id, name);
                        rows.add(questionmodel);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            try {
                questionmodelarraylist.clear();
                questionAdapter.notifyDataSetChanged();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s) {
            questionmodelarraylist.clear();
            questionmodelarraylist.addAll(rows);
            questionAdapter.notifyDataSetChanged();
            new MotivationalTask().execute();
        }
    }

    /**
     * Builds a new exit dialog on each call. Yes finishes the host activity and No only dismisses
     * the dialog; the dialog can also be cancelled with back or an outside tap.
     */
    public void showExitDialog() {
        dialogExit = new Dialog(getActivity());
        dialogExit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogExit.setContentView(R.layout.dialog_logout);
        dialogExit.setCancelable(true);
        // A transparent window background lets the dialog layout's own background show without the
        // default frame.
        dialogExit.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The width and height are prepared here but applied only after show(), when the dialog
        // window has been created with its own attributes.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogExit.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageView icon = (ImageView) dialogExit.findViewById(R.id.icon);
        icon.setImageResource(R.mipmap.info_new_img);
        TextView txt_msg = (TextView) dialogExit.findViewById(R.id.content);

        // When the saved language is exactly "Hindi", the message and both buttons use the escaped
        // strings in the code; any other value gets the English text.
        if (sessionManager.getSavedLanguage().equals("Hindi"))
        {
            txt_msg.setText("\u0906\u0930 \u092f\u0942 \u0936\u0941\u0930 \u092f\u0942 \u0935\u093e\u0928\u094d\u091f \u091f\u0942 \u090f\u0917\u094d\u091c\u093c\u093f\u091f ?");
            ((AppCompatButton) dialogExit.findViewById(R.id.bt_YES)).setText("\u092f\u0947\u0938");
            ((AppCompatButton) dialogExit.findViewById(R.id.bt_NO)).setText("\u0928\u094b");
        }
        else
            {
            txt_msg.setText("Are you sure you want to exit ?");
            ((AppCompatButton) dialogExit.findViewById(R.id.bt_YES)).setText("Yes");
            ((AppCompatButton) dialogExit.findViewById(R.id.bt_NO)).setText("No");
        }
        EditText edt=(EditText) dialogExit.findViewById(R.id.edtmobile);
        ((AppCompatButton) dialogExit.findViewById(R.id.bt_YES)).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Finishes the whole host activity, not just this fragment.
                getActivity().finish();
            }
        });

        ((AppCompatButton) dialogExit.findViewById(R.id.bt_NO)).setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialogExit.dismiss();
            }
        });

        dialogExit.show();
        dialogExit.getWindow().setAttributes(lp);
    }

    /**
     * Pager of purchasable packages. Page i combines image, title, discounted price, product id
     * and actual price at index i of five parallel lists, so all five must have the same length.
     * Each page shows the discount percentage and a countdown to midnight, and offers add-to-cart
     * and buy-now buttons.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context context;
        ArrayList<String> arrayList;
        ArrayList<String> arrayListtitle;
        ArrayList<String> arrayListprice;
        ArrayList<String> productid;
        ArrayList<String> actualprice;
        LayoutInflater layoutInflater;


        public ImagePagerAdapter(Context context, ArrayList<String> arrayList,ArrayList<String> arrayListtitle,ArrayList<String> arrayListprice,ArrayList<String> productid,ArrayList<String> actualprice) {
            this.context = context;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = arrayList;
            this.arrayListtitle=arrayListtitle;
            this.arrayListprice=arrayListprice;
            this.productid=productid;
            this.actualprice=actualprice;
        }

        @Override
        public int getCount() {
            // The page count comes from the image list alone. A shorter title or price list makes
            // the matching page fail inside the try and show unbound views.
            if (arrayList != null) {
                return arrayList.size();
            } else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == ((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View rowView = layoutInflater.inflate(R.layout.new_allproduct_item_home, container, false);
            final TextView txt_timer = (TextView) rowView.findViewById(R.id.txt_timer);
            final TextView sbjtext = (TextView) rowView.findViewById(R.id.sbjtext);
            final ImageView imgcover = (ImageView) rowView.findViewById(R.id.imgcover);
            final TextView discprice = (TextView) rowView.findViewById(R.id.discprice);
            final TextView dispercent = (TextView) rowView.findViewById(R.id.dispercent);
            final TextView mainprice = (TextView) rowView.findViewById(R.id.mainprice);
            final Button addcartbtn = (Button) rowView.findViewById(R.id.addcartbtn);
            final Button buybtn = (Button) rowView.findViewById(R.id.buybtn);

            try {
                sbjtext.setText(arrayListtitle.get(position)+"");
                // The rupee string resource and the price are parsed together as HTML, for both
                // the discounted and the actual price.
                discprice.setText(Html.fromHtml(getResources().getString(R.string.rupee)+arrayListprice.get(position)));
                mainprice.setText(Html.fromHtml(getResources().getString(R.string.rupee)+actualprice.get(position)));

                // The discount is (actual - discounted) / actual * 100. For example, 500 and 399
                // give 20.2, shown as "20.2%". A price that is not a number throws
                // NumberFormatException, and the outer catch then skips the timer, image and
                // buttons of that page.
                double realPrice = Double.parseDouble(actualprice.get(position));
                double discountedPrice = Double.parseDouble(String.valueOf(arrayListprice.get(position)));

                double discountPercentage = ((realPrice - discountedPrice) / realPrice) * 100;
                // Truncates to at most four characters instead of rounding. For example, 300 and
                // 200 give 33.333..., shown as "33.3%".
                dispercent.setText(String.valueOf(discountPercentage).
                        substring(0, Math.min(4, String.valueOf(discountPercentage).length())) + "%");

                // countdown until midnight
                Date date = new Date();
                // The current time is taken only to the minute, so the countdown can differ from
                // the real time left by up to 59 seconds.
                SimpleDateFormat formatter = new SimpleDateFormat("HH:mm");
                String currentime = formatter.format(date);

                // SimpleDateFormat is lenient by default, so "24:00" rolls over to 00:00 of the
                // next day on the same base date that "HH:mm" gives the current time. The
                // difference is therefore the time left until midnight. For example, at 13:45 it
                // is 10 h 15 min, or 36,900,000 ms.
                String serverTime = "24:00";
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
                Date dateServerTime = null;
                Date dateClientTime = null;
                try {
                    dateServerTime = simpleDateFormat.parse(serverTime);
                    dateClientTime = simpleDateFormat.parse(currentime);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // Registered through keepTimer so destroyItem and onDestroyView can cancel it. It
                // ticks once per second until midnight.
                keepTimer(rowView, new CountDownTimer(dateServerTime.getTime() - dateClientTime.getTime(), 1000) {

                    public void onTick(long millisUntilFinished) {

                        // Builds hours within the day, minutes and seconds without zero padding.
                        // For example, 36,900,000 ms left becomes "10:15:0".
                        String hms = (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)))
                                + ":" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)))
                                + ":" + (TimeUnit.MILLISECONDS.toSeconds((millisUntilFinished)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                        txt_timer.setText("Offer expires in : " + hms + " hrs.");
                    }

                    public void onFinish() {
                        txt_timer.setText("" + "0" + " hrs.");
                    }
                }.start());


                Glide.with(getContext()).load(arrayList.get(position)).placeholder(R.mipmap.purstudypkg).crossFade().into(imgcover);

                addcartbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Adds this page's product to the cart at the discounted price shown on
                        // the page.
                        new AddtocartTask().execute(productid.get(position), arrayListprice.get(position));
                    }
                });

                buybtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Buy now sends the same product and price with the buy flag. On success
                        // the cart total is computed and checkout starts.
                        new BuyAddtocartTask().execute(productid.get(position), arrayListprice.get(position));
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            container.addView(rowView);
            return rowView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Cancels this page's countdown before the row is detached, so a scrolled-away page
            // stops updating its timer text.
            releaseTimer(object);
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Posts one product and its price to the cart service. On a status of "true" it opens
     * Cartfragement in the main frame and logs a "finaladdtocart" analytics event with the user
     * id, email and product id.
     */
    private class AddtocartTask extends AsyncTask<String, String, String>
    {
        String status,product_id,cart_price;
        @Override
        protected String doInBackground(String... params)
        {
            product_id= params [0];
            cart_price = params[1];
            WebRequest webRequest = new WebRequest();
            HashMap<String , String>  parameter = new HashMap<>();
            parameter.put("product_id",product_id);
            parameter.put("cart_price",cart_price);
            parameter.put("user_id",sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id",DEVICEID);

            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/add_to_cart.php", 2, parameter);
            System.out.println("addtocartresponse>>>>>>>>>>>>>>>>>>>>>>> "+stringResponse);

            if (null != stringResponse) {
                try {
                    JSONObject jobject = new JSONObject(stringResponse);
                    status = jobject.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // If no reply was parsed, status is null and equals throws. The catch prints the
                // exception and the user stays on this screen.
                if (status.equals("true")) {

                    Cartfragement homefragement = new Cartfragement();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, homefragement);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();

                    Bundle params = new Bundle();
                    params.putString("user_id", sessionManager.getSavedUserId());
                    params.putString("user_email", sessionManager.getSavedUserEmal());
                    params.putString("product_id", product_id);
                    // The event is logged first; the analytics settings after it are applied on
                    // every successful add.
                    firebaseAnalytics.logEvent("finaladdtocart",params);
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    firebaseAnalytics.setMinimumSessionDuration(20000);
                    firebaseAnalytics.setSessionTimeoutDuration(500);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same cart request as AddtocartTask plus buy=buy_now. On a status of "true" it hands the
     * product id to TotalAmountTask, which starts the checkout.
     */
    private class BuyAddtocartTask extends AsyncTask<String, String, String>
    {
        String status,product_id,cart_price;
        @Override
        protected String doInBackground(String... params)
        {
            product_id= params [0];
            cart_price = params[1];
            WebRequest webRequest = new WebRequest();
            HashMap<String , String>  parameter = new HashMap<>();
            parameter.put("product_id",product_id);
            parameter.put("cart_price",cart_price);
            parameter.put("user_id",sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id",DEVICEID);
            parameter.put("buy","buy_now");

            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/add_to_cart.php", 2, parameter);

            if (null != stringResponse) {
                try {
                    JSONObject jobject = new JSONObject(stringResponse);
                    status = jobject.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                if (status.equals("true")) {
                    new TotalAmountTask().execute(product_id);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads the whole cart after a buy-now add. It sums the prices exactly, joins the ids, prices
     * and product ids into comma-separated strings, and opens the checksum activity with them. Any
     * status other than "success" shows a "No Product in cart" dialog.
     */
    private class TotalAmountTask extends AsyncTask<String, String, String>
    {
        String status,product_id,s_id,s_title,s_price,no_testpaper,s_image,subscription_validity,get_product_id;
        /**
         * BigDecimal keeps the sum exact for decimal price strings. For example, "199.00" plus
         * "99.50" gives 298.50, where doubles could add rounding noise. A new task instance is
         * used per run, so the sum always starts at zero.
         */
        BigDecimal sum = BigDecimal.ZERO;
        @Override
        protected String doInBackground(String... params)
        {
            product_id=params[0];
            WebRequest webRequest = new WebRequest();
            HashMap<String , String>  parameter = new HashMap<>();
            parameter.put("user_id",sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id",DEVICEID);
            parameter.put("product_id",product_id);

            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/get_cart.php", 2, parameter);

            if (null != stringResponse) {
                try {
                    JSONObject jObject = new JSONObject(stringResponse);
                    status = jObject.getString("status");

                    JSONArray jArray = jObject.getJSONArray("data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject catObject = jArray.getJSONObject(i);
                        s_id = catObject.getString("id");
                        s_title = catObject.getString("item_name");
                        s_price = catObject.getString("price");
                        s_image = catObject.getString("image");
                        get_product_id = catObject.getString("product_id");


                        itemIDarraylist.add(s_id);
                        totalpricearraylist.add(s_price);
                        itemproductidarraylist.add(get_product_id);

                        // totalpricearraylist.get(i) is the price added just above, because
                        // onPreExecute emptied the list and the loop adds exactly one price per
                        // item.
                        sum = sum.add(new BigDecimal(totalpricearraylist.get(i)));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        /**
         * Empties the three cart lists on the main thread before the background part appends the
         * new cart to them.
         */
        @Override
        protected void onPreExecute() {
            try {
                totalpricearraylist.clear();
                itemIDarraylist.clear();
                itemproductidarraylist.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // This service signals success with "success", unlike the cart-add service, which
                // uses "true".
                if (status.equals("success")) {

                    String[] item_id = itemIDarraylist.toArray(new String[itemIDarraylist.size()]);
                    System.out.println("Selected id>>>>>>> " + itemIDarraylist);
                    StringBuilder sbid = new StringBuilder();

                    // Joins with commas and leaves the separator off after the last element. For
                    // example, ids 31, 32 and 40 become "31,32,40". The price and product-id
                    // strings are built the same way, so their positions line up.
                    for (int i = 0; i < item_id.length; i++) {
                        sbid.append(item_id[i]).append(i + 1 != itemIDarraylist.size() ? "," : "");
                    }

                    String[] item_price = totalpricearraylist.toArray(new String[totalpricearraylist.size()]);
                    System.out.println("Selected price>>>>>>> " + totalpricearraylist);
                    StringBuilder sbprice = new StringBuilder();

                    for (int i = 0; i < item_price.length; i++) {
                        sbprice.append(item_price[i]).append(i + 1 != totalpricearraylist.size() ? "," : "");
                    }

                    String[] item_productid = itemproductidarraylist.toArray(new String[itemproductidarraylist.size()]);
                    System.out.println("Selected product_id>>>>>>> " + itemproductidarraylist);
                    StringBuilder sbproductid = new StringBuilder();

                    for (int i = 0; i < item_productid.length; i++) {
                        sbproductid.append(item_productid[i]).append(i + 1 != itemproductidarraylist.size() ? "," : "");
                    }


                    // The amount is the BigDecimal sum as text, for example "298.50". The three
                    // comma lists carry the items in the same order as the cart reply.
                    Intent proceedinAct = new Intent(getActivity(), checksum.class);
                    proceedinAct.putExtra("amount", sum + "");
                    proceedinAct.putExtra("item_id", sbid.toString());
                    proceedinAct.putExtra("item_price", sbprice.toString());
                    proceedinAct.putExtra("product_id", sbproductid.toString());
                    startActivity(proceedinAct);

                } else {
                    CustomAlertdialog.showCustomDialogNodata(getActivity(), "No Product in cart");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the package slider for the class. A "success" reply lists products for
     * ImagePagerAdapter. Any other reply is read as the user's current package, whose name and
     * expiry date fill the package-detail panel in place of the slider. Dots are then added for
     * the slider pages.
     */
    private class GetmainpkgSliderTask extends AsyncTask<String, String, String>
    {
        String discount_price,expiry_date,item_id,item_img,item_name,item_price,pkgstatus;
        ArrayList<String> mainpkgtitle = new ArrayList<>();
        ArrayList<String> mainpkgprice = new ArrayList<>();
        ArrayList<String> productid = new ArrayList<>();
        ArrayList<String> actualprice = new ArrayList<>();

        @Override
        protected String doInBackground(String... params)
        {
            WebRequest webRequest = new WebRequest();
            HashMap<String , String>  parameter = new HashMap<>();
            parameter.put("class_id", sessionManager.getSavedCategoryId());
            parameter.put("user_id",sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id",DEVICEID);


            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/first_slider.php", 2, parameter);

            if (null != stringResponse) {
                try {
                    JSONObject jobject = new JSONObject(stringResponse);
                    pkgstatus = jobject.getString("status");
                    // Only a "success" reply fills the slider lists. Otherwise the first data
                    // object must still carry modules_item_name and expiry_date, or JSONException
                    // leaves both null.
                    if(pkgstatus.equals("success"))
                    {
                        JSONArray jArray = jobject.getJSONArray("data");
                        for (int i = 0; i < jArray.length(); i++)
                        {
                            JSONObject catObject = jArray.getJSONObject(i);
                            item_id = catObject.getString("id");
                            item_img = catObject.getString("image");
                            item_name = catObject.getString("modules_item_name");
                            discount_price = catObject.getString("discounted_price");
                            item_price = catObject.getString("price");


                            // The image goes into the fragment's list and the other four values
                            // into this task's lists, one entry each per product, so the five stay
                            // index-aligned.
                            imagearraylist.add(item_img);
                            mainpkgtitle.add(item_name);
                            mainpkgprice.add(discount_price);
                            productid.add(item_id);
                            actualprice.add(item_price);
                        }
                    }
                    else
                    {

                        JSONObject catObject2 = jobject.getJSONArray("data").getJSONObject(0);
                        item_name = catObject2.getString("modules_item_name");
                        expiry_date = catObject2.getString("expiry_date");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            try {
                imagearraylist.clear();
                mainpkgtitle.clear();
                mainpkgprice.clear();
                productid.clear();
                actualprice.clear();
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPostExecute(String s)
        {
            try {
                // The adapter is set before the status check, so a non-success reply leaves an
                // empty pager because the image list was cleared in onPreExecute.
                vp.setAdapter(new ImagePagerAdapter(getActivity(), imagearraylist,mainpkgtitle,mainpkgprice,productid,actualprice));
                if(pkgstatus.equals("success"))
                {
                    slider.setVisibility(View.VISIBLE);
                    ll_pkg_detail.setVisibility(View.GONE);

                }
                else
                {
                    slider.setVisibility(View.GONE);
                    ll_pkg_detail.setVisibility(View.VISIBLE);
                    pkg_name_txt.setText("Package : "+item_name);
                    // The expiry text is reformatted by FormatDate before display. With a null
                    // expiry_date the result depends on that helper.
                    pkg_expire_txt.setText("Expires On : "+FormatDate.parseDateToddMMyyyy(expiry_date));
                }
                // One dot per product page, with the first active. With zero pages, dots[0]
                // throws, the empty catch ends the method, and no page listener is added.
                dotscount = vp.getAdapter().getCount();
                dots = new ImageView[dotscount];
                for (int i = 0; i < dotscount; i++)
                {
                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(8, 0, 8, 0);
                    sliderDotspanel.addView(dots[i], params);
                }
                dots[0].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        for (int i = 0; i < dotscount; i++)
                        {
                            dots[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                        }
                        dots[position].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {}
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {}
                });

            }
            catch (Exception e)
            {
            }

        }

    }

    /**
     * Pager of live classes. Each page uses the class date and time to pick one of three states:
     * later today (countdown, detail screen), already started today (join button, live or streamed
     * label), or another day (join button if past, otherwise countdown and detail screen).
     */
    public class LiveClassPagerAdapter extends PagerAdapter
    {
        Context context;
        ArrayList<Liveclassmodel> arrayList;
        LayoutInflater layoutInflater;

        public LiveClassPagerAdapter(Context context, ArrayList<Liveclassmodel> arrayList)
        {
            this.context = context;
            this.layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = arrayList;
        }
        @Override
        public int getCount() {
            if (arrayList != null)
            {
                return arrayList.size();
            }
            else
            {
                return 0;
            }
        }
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // home_live_classes' root must be a LinearLayout for this cast and for destroyItem.
            return view == ((LinearLayout) object);
        }
        @Override
        public Object instantiateItem(ViewGroup container, final int position)
        {
            View rowView = layoutInflater.inflate(R.layout.home_live_classes, container, false);
            final TextView txt_see_all = (TextView)rowView.findViewById(R.id.txt_see_all);
            final TextView datetxt = (TextView) rowView.findViewById(R.id.datetxt);
            final ImageView bgimg = (ImageView) rowView.findViewById(R.id.bgimg);
            final Button btn_join=(Button) rowView.findViewById(R.id.btn_join);
            try
            {
                // Consumes the long press so no click follows it.
                rowView.setOnLongClickListener(new View.OnLongClickListener()
                {
                    @Override
                    public boolean onLongClick(View view)
                    {
                        chk_live_class=false;
                        return true;
                    }
                });

                txt_see_all.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                        Intent intent = new Intent(getActivity(), ViewTabLiveclassActivity.class);
                        intent.putExtra("post_id", "");
                        startActivity(intent);
                    }
                });

                Glide.with(getActivity()).load(arrayList.get(position).getImage()).placeholder(R.drawable.stdyadda_logo)
                        .crossFade().into(bgimg);

                // The class date from the server is compared as text with today's date in the
                // "dd/MMMM/yyyy" pattern. It counts as today only when it uses the same full month
                // name as the device's default locale.
                Date date = new Date();
                SimpleDateFormat formatter = new SimpleDateFormat("dd/MMMM/yyyy");
                String currentdate = formatter.format(date);

                Date date1 = new Date();
                SimpleDateFormat formattertime = new SimpleDateFormat("HH:mm");
                String currentime = formattertime.format(date1);

                if (currentdate.equals(arrayList.get(position).getDate()))
                {
                    // isDateAfter(now, classTime) is true only when the class time is later than
                    // now. For example, now 10:30 and class 11:00 gives the upcoming state, while
                    // equal times count as already started.
                    if (isDateAfter(currentime,arrayList.get(position).getTime()))
                    {
                        // An upcoming class opens the detail screen with all its fields and hides
                        // the join button.
                        rowView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                                Intent intent = new Intent(getActivity(), LiveClassesDetailActivity.class);
                                intent.putExtra("meet_id" , arrayList.get(position).getMeet_id());
                                intent.putExtra("meet_name" , arrayList.get(position).getMeet_name());
                                intent.putExtra("meet_name_spl" , arrayList.get(position).getMeet_name_spl());
                                intent.putExtra("meet_img" , arrayList.get(position).getImage());
                                intent.putExtra("date" , arrayList.get(position).getDate());
                                intent.putExtra("time" , arrayList.get(position).getTime());
                                intent.putExtra("desc" , arrayList.get(position).getDescription());
                                startActivity(intent);
                            }
                        });

                        btn_join.setVisibility(View.GONE);
                        // Date and time are combined and parsed in the same pattern for both
                        // values, so their difference is the exact wait in milliseconds.
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MMMM/yyyy HH:mm");
                        Date d1 = null;
                        Date d2 = null;
                        try {
                            d1 = sdf.parse(arrayList.get(position).getDate() + " " + arrayList.get(position).getTime());
                            d2 = sdf.parse(currentdate + " " + currentime);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }

                        new CountDownTimer(d1.getTime() - d2.getTime(), 1000) {

                            public void onTick(long millisUntilFinished) {

                                String hms = (TimeUnit.MILLISECONDS.toDays(millisUntilFinished) == 0 ? "" : TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + " Day ")
                                        + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)))
                                        + ":" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)))
                                        + ":" + (TimeUnit.MILLISECONDS.toSeconds((millisUntilFinished)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                                try {
                                    // Each tick shows the scheduled date and time as "Will be
                                    // streamed on:".
                                    datetxt.setText("Will be streamed on:\n" + arrayList.get(position).getDate() + " at " + arrayList.get(position).getTime());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }

                            public void onFinish() {

                            }
                        }.start();
                    }
                    else
                    {
                        // A started class opens the YouTube viewer when url_type is "2" and the
                        // live viewer otherwise, passing the meeting id and both names.
                        rowView.setOnClickListener(new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                if (arrayList.get(position).getUrl_type().equals("2"))
                                {
                                    sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                                    Intent intent = new Intent(getActivity(), ViewYoutubeClassesActivity.class);
                                    intent.putExtra("meet_id" , arrayList.get(position).getMeet_id());
                                    intent.putExtra("meet_name" , arrayList.get(position).getMeet_name());
                                    intent.putExtra("meet_name_spl" , arrayList.get(position).getMeet_name_spl());
                                    startActivity(intent);
                                }
                                else
                                {
                                    sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                                    Intent intent = new Intent(getActivity(), ViewLiveClassesActivity.class);
                                    intent.putExtra("meet_id" , arrayList.get(position).getMeet_id());
                                    intent.putExtra("meet_name" , arrayList.get(position).getMeet_name());
                                    intent.putExtra("meet_name_spl" , arrayList.get(position).getMeet_name_spl());
                                    startActivity(intent);
                                }

                            }
                        });
                        SimpleDateFormat format = new SimpleDateFormat("HH:mm");
                        Date d1 = format.parse(arrayList.get(position).getTime());

                        Date d2 = format.parse(currentime);
                        //in milliseconds
                        long diff = d2.getTime() - d1.getTime();
                        // Keeps the difference within one day by subtracting whole days of
                        // 86,400,000 ms. Both times are parsed on the same base day.
                        diff = diff - (int) (diff / (1000 * 60 * 60 * 24)) * (1000 * 60 * 60 * 24);
                        // Whole hours and remaining minutes since the start. For example, class
                        // 11:00 and now 13:20 give 8,400,000 ms, which is 2 hours and 20 minutes.
                        int diffhours = (int) (diff / (1000 * 60 * 60));
                        int diffminues = (int) (diff - (1000 * 60 * 60) * diffhours) / (1000 * 60);

                        if (diffhours < 0) {
                            diffhours = -diffhours;
                        }
                        Log.i("======= Hours", " :: " + diffhours + " " + diffminues);

                        btn_join.setVisibility(View.VISIBLE);
                        // Two or more whole hours after the start show "Streamed on"; 0 or 1 show
                        // "Streaming now". For example, class 11:00 shows "Streaming now" at 12:59
                        // and "Streamed on" at 13:00.
                        if (diffhours > 1) {
                            datetxt.setText("Streamed on:\n"+arrayList.get(position).getDate()+" at "+arrayList.get(position).getTime());
                        }
                        else {

                            datetxt.setText("Streaming now:" + "\n" + arrayList.get(position).getDate()+" at "+arrayList.get(position).getTime());
                        }
                    }
                }
                else
                {
                    // A class on another day opens the detail screen. The join button is shown
                    // only if the class already lies in the past.
                    rowView.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View view)
                        {
                            sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                            Intent intent = new Intent(getActivity(), LiveClassesDetailActivity.class);
                            intent.putExtra("meet_id" , arrayList.get(position).getMeet_id());
                            intent.putExtra("meet_name" , arrayList.get(position).getMeet_name());
                            intent.putExtra("meet_name_spl" , arrayList.get(position).getMeet_name_spl());
                            intent.putExtra("meet_img" , arrayList.get(position).getImage());
                            intent.putExtra("date" , arrayList.get(position).getDate());
                            intent.putExtra("time" , arrayList.get(position).getTime());
                            intent.putExtra("desc" , arrayList.get(position).getDescription());
                            startActivity(intent);
                        }
                    });

                    btn_join.setVisibility(View.GONE);
                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MMMM/yyyy HH:mm");
                    Date d1 = null;
                    Date d2 = null;
                    try {
                        d1 = sdf.parse(arrayList.get(position).getDate() + " " + arrayList.get(position).getTime());
                        d2 = sdf.parse(currentdate + " " + currentime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                    // A past date and time shows the join button and "Streamed on". A future one
                    // gets a kept countdown that shows "Will be streamed on" every second until it
                    // is cancelled or ends.
                    if (d1.before(d2))
                    {
                        btn_join.setVisibility(View.VISIBLE);
                        datetxt.setText("Streamed on:\n"+arrayList.get(position).getDate()+" at "+arrayList.get(position).getTime());
                    }
                    else
                    keepTimer(rowView, new CountDownTimer(d1.getTime() - d2.getTime(), 1000) {

                        public void onTick(long millisUntilFinished) {

                            String hms = TimeUnit.MILLISECONDS.toDays(millisUntilFinished) + " Day "
                                    + (TimeUnit.MILLISECONDS.toHours(millisUntilFinished) - TimeUnit.DAYS.toHours(TimeUnit.MILLISECONDS.toDays(millisUntilFinished)))
                                    + ":" + (TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)))
                                    + ":" + (TimeUnit.MILLISECONDS.toSeconds((millisUntilFinished)) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished)));

                            try {
                                datetxt.setText("Will be streamed on:\n" + arrayList.get(position).getDate() + " at " + arrayList.get(position).getTime());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }

                        public void onFinish() {

                        }
                    }.start());
                }

                // Attached in every state, but it only has an effect where the button is visible:
                // a started or past class. url_type "2" picks the YouTube viewer.
                btn_join.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        if (arrayList.get(position).getUrl_type().equals("2"))
                        {
                            sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                            Intent intent = new Intent(getActivity(), ViewYoutubeClassesActivity.class);
                            intent.putExtra("meet_id" , arrayList.get(position).getMeet_id());
                            intent.putExtra("meet_name" , arrayList.get(position).getMeet_name());
                            intent.putExtra("meet_name_spl" , arrayList.get(position).getMeet_name_spl());
                            startActivity(intent);
                        }
                        else
                        {
                            sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                            Intent intent = new Intent(getActivity(), ViewLiveClassesActivity.class);
                            intent.putExtra("meet_id" , arrayList.get(position).getMeet_id());
                            intent.putExtra("meet_name" , arrayList.get(position).getMeet_name());
                            intent.putExtra("meet_name_spl" , arrayList.get(position).getMeet_name_spl());
                            startActivity(intent);
                        }

                    }
                });

            }catch (Exception e)
            {
                e.printStackTrace();
            }

            container.addView(rowView);
            return rowView;
        }
        @Override
        public void destroyItem(ViewGroup container, int position, Object object)
        {
            // Cancels any countdown kept for this page before detaching it.
            releaseTimer(object);
            container.removeView((LinearLayout) object);
        }
    }

    /**
     * Compares two "HH:mm" times parsed on the same base day. It returns true only when endDate is
     * strictly later than startDate; for example, ("10:30", "11:00") gives true and ("11:00",
     * "11:00") gives false. A parse failure or null input returns false.
     */
    public static boolean isDateAfter(String startDate,String endDate)
    {
        try
        {
            String myFormatString = "HH:mm";
            SimpleDateFormat df = new SimpleDateFormat(myFormatString);
            Date date1 = df.parse(endDate);
            Date startingDate = df.parse(startDate);

            if (date1.after(startingDate))
                return true;
            else
                return false;
        } catch (Exception e)
        {
            return false;
        }
    }

    /**
     * Loads the live classes of the saved class into local rows and publishes them to the list
     * shared by the live-class recycler and pager. It chooses between showing the live section and
     * the standalone live-class button, then sets the pager and its dots.
     */
    private class LiveClassesAsyncTask extends AsyncTask<String, String, String>
    {
        String class_name,meet_id,meet_name,subject,chapter,description,time,date,image,status,data_live_class,live_class_msg,url_type,meet_name_spl;
        ArrayList<Liveclassmodel> rows = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            WebRequest webRequest = new WebRequest();
            HashMap<String,String> parameter = new HashMap<>();
            parameter.put("flag","view_meeting");
            parameter.put("class_id",sessionManager.getSavedCategoryId());
            parameter.put("user_id",sessionManager.getSavedUserId());
            parameter.put("user_name",sessionManager .getSavedUserName());
            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/online/meetings_api.php", 2, parameter);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " +stringResponse);
            System.out.println("view_comments parameter>>>>>>>>>>>>>>>>>>>>>>> " + parameter );

            if (null != stringResponse)
            {
                try {
                    JSONObject jobject = new JSONObject(stringResponse);
                    status=jobject.getString("status");
                    live_class_msg = jobject.getString("msg");
                    // With status "true", body is an array of classes. Otherwise body is read as a
                    // plain string into data_live_class, which onPostExecute checks.
                    if(status.equals("true"))
                    {
                        JSONArray jarr = jobject.getJSONArray("body");
                        for (int i=0; i<jarr.length(); i++)
                        {
                            JSONObject catobj2 = jarr.getJSONObject(i);
                            meet_id = catobj2.getString("meet_id");
                            meet_name = catobj2.getString("meet_name");
                            description = catobj2.getString("description");
                            time = catobj2.getString("time");
                            date = catobj2.getString("date");
                            subject = catobj2.getString("subject");
                            chapter = catobj2.getString("chapter");
                            class_name = catobj2.getString("class_name");
                            image = catobj2.getString("image");
                            url_type = catobj2.getString("url_type");
                            meet_name_spl = catobj2.getString("meet_name_spl");

                            Liveclassmodel livemodel = new Liveclassmodel(meet_id,meet_name,description,time,date,subject,chapter,class_name,image,url_type,meet_name_spl);
                            rows.add(livemodel);
                        }
                    }
                    else
                    {
                        data_live_class = jobject.getString("body");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            // Empties the shared list and its recycler on the main thread before the request.
            // There is no catch here, so a missing adapter would throw.
            liveclassmodelArrayList.clear();
            liveClassAdapter.notifyDataSetChanged();
        }

        @Override
        protected void onPostExecute(String result) {
            try
            {
                // The same list feeds both the recycler adapter notified here and the pager
                // adapter set below.
                liveclassmodelArrayList.clear();
                liveclassmodelArrayList.addAll(rows);
                liveClassAdapter.notifyDataSetChanged();
                if (status.equals("true"))
                {
                    ll_liveclass.setVisibility(View.VISIBLE);
                    btn_live_class.setVisibility(View.GONE);

                }
                else
                {
                    ll_liveclass.setVisibility(View.GONE);
                    // With no classes and msg exactly "No data found", the standalone button is
                    // shown unless body is "0". For example, body "2" shows it. Any other message
                    // leaves the button as it was.
                    if (live_class_msg.equals("No data found"))
                    {
                        if (!data_live_class.equals("0"))
                        {
                            btn_live_class.setVisibility(View.VISIBLE);
                        }
                        else
                            {
                            btn_live_class.setVisibility(View.GONE);
                        }
                    }
                }

                // A new pager adapter is set on each run. One inactive dot per class is added and
                // the first is marked active; with zero classes, dots1[0] throws and the catch
                // skips the page listener.
                vp1.setAdapter(new LiveClassPagerAdapter(getActivity(), liveclassmodelArrayList));
                dotscount1 = vp1.getAdapter().getCount();
                dots1 = new ImageView[dotscount1];
                for (int i = 0; i < dotscount1; i++) {
                    dots1[i] = new ImageView(getActivity());
                    dots1[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    params.setMargins(8, 0, 8, 0);
                    sliderDotspanel1.addView(dots1[i], params);
                }
                dots1[0].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                vp1.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageSelected(int position) {
                        for (int i = 0; i < dotscount1; i++) {
                            dots1[i].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                        }
                        dots1[position].setImageDrawable(android.support.v4.content.ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));
                        chk_live_class=true;
                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {
                    }
                    @Override
                    public void onPageScrolled(int i, float v, int i1) {
                    }
                });

            }catch (Exception e)
            {
            }

        }
    }

    /**
     * Fetches the unread notification count for the user and, on status "true", shows it as a
     * badge on the bottom-navigation item action_item1 of MainActivity.
     */
    private class NotificationCountTask extends AsyncTask<String,String,String>
    {
        String status,notification_count;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user_id",sessionManager.getSavedUserId());

            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/get_notification_count.php", 2, parameter);
            System.out.println("get_notification_countparameter>>>>>>>>>>>>>>>>>>>>>>> "+parameter);
            System.out.println("get_notification_count>>>>>>>>>>>>>>>>>>>>>>> "+stringResponse);
            if (stringResponse != null)
            {
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse);
                    status = jsonObject.getString("status");
                    notification_count = jsonObject.getString("notification_count");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            try
            {
                if (status.equals("true"))
                {
                    // The count string is passed unchanged to the badge helper, so a reply of "0"
                    // is still handed over.
                    BottomNavigationViewHelper.showBadge(getActivity(), ((MainActivity) getContext()).bottomNavigationView, R.id.action_item1, notification_count);
                }
            }
            catch (Exception e)
            {
               e.printStackTrace();
            }
        }

    }

    /**
     * Asks whether a quiz exists for the class on today_date. The result only decides what the
     * ll_quiz card does: "true" opens the quiz instructions, and any other status shows "No Quiz
     * Available.".
     */
    private class QuizAsynckTask extends AsyncTask<String, String, String> {
        String quiz_status;

        @Override
        protected String doInBackground(String... strings)
        {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("class_id", sessionManager.getSavedCategoryId());
            // today_date is set by getcurrentdate in onCreateView before this task starts, in
            // "yyyy-MM-dd" form.
            parameter.put("date", today_date);
            final String stringResponse = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/quiz/quiz_list.php", 2, parameter);
            System.out.println("response>>>>>>>>>>>>>>>>>>>>>>> "+stringResponse);
            System.out.println("parameter>>>>>>>>>>>>>>>>>>>>>>> "+parameter);
            if (null != stringResponse)
            {
                try {
                    JSONObject jsonObject = new JSONObject(stringResponse);
                    quiz_status = jsonObject.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // With no reply, quiz_status is null and equals throws. The catch then leaves
                // ll_quiz without any click listener.
                if (quiz_status.equals("true"))
                {
                    ll_quiz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent in = new Intent(getActivity(), QuizInstructionActivity.class);
                            startActivity(in);
                        }
                    });
                }
                else
                {
                    ll_quiz.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CustomAlertdialog.createDialog(getActivity(),"No Quiz Available.");
                        }
                    });
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }

    /**
     * Wires the four section headers to their full-list screens. The live header saves the
     * category id as the notification id first, the same way see_all_liveclass does.
     */
    private void videoOnclick()
    {
        ll_home_live.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                Intent intent = new Intent(getActivity(), ViewTabLiveclassActivity.class);
                intent.putExtra("post_id", "");
                startActivity(intent);
            }
        });

        ll_home_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(getActivity(), Intro_All_VideoActivity.class);
                startActivity(intent);
            }
        });

        ll_home_demo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(getActivity(), Featured_All_VideoActivity.class);
                startActivity(intent);
            }
        });

        ll_home_motivational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {

                Intent intent = new Intent(getActivity(), Motivational_All_VideoActivity.class);
                startActivity(intent);
            }
        });

    }

    /**
     * Looks up the category rows, count labels, see-all links and horizontal RecyclerViews.
     * categoryOnclick and setcategoryadapter depend on these fields, so this must run before them.
     */
    private void categooryinit(View root)
    {
        ll_video=root.findViewById(R.id.ll_video);
        ll_study=root.findViewById(R.id.ll_study);
        ll_test=root.findViewById(R.id.ll_test);
        ll_notes=root.findViewById(R.id.ll_notes);
        ll_sample=root.findViewById(R.id.ll_sample);
        ll_solved=root.findViewById(R.id.ll_solved);
        ll_ncert=root.findViewById(R.id.ll_ncert);
        ll_que=root.findViewById(R.id.ll_que);
        ll_motivation=root.findViewById(R.id.ll_motivation);

        txt_video_count=root.findViewById(R.id.txt_video_count);
        txt_study_count=root.findViewById(R.id.txt_study_count);
        txt_test_count=root.findViewById(R.id.txt_test_count);
        txt_notes_count=root.findViewById(R.id.txt_notes_count);
        txt_sample_count=root.findViewById(R.id.txt_sample_count);
        txt_solved_count=root.findViewById(R.id.txt_solved_count);
        txt_ncert_count=root.findViewById(R.id.txt_ncert_count);
        txt_que_count=root.findViewById(R.id.txt_que_count);

        see_all_video=root.findViewById(R.id.see_all_video);
        see_all_study=root.findViewById(R.id.see_all_study);
        see_all_test=root.findViewById(R.id.see_all_test);
        see_all_notes=root.findViewById(R.id.see_all_notes);
        see_all_solved=root.findViewById(R.id.see_all_solved);
        see_all_sample=root.findViewById(R.id.see_all_sample);
        see_all_ncert=root.findViewById(R.id.see_all_ncert);
        see_all_que=root.findViewById(R.id.see_all_que);
        see_all_motivational=root.findViewById(R.id.see_all_motivational);
        see_all_liveclass=root.findViewById(R.id.see_all_liveclass);

        recycler_view=root.findViewById(R.id.recycler_view);
        recycler_view_study=root.findViewById(R.id.recycler_view_study);
        recycler_view_test=root.findViewById(R.id.recycler_view_test);
        recycler_view_notes=root.findViewById(R.id.recycler_view_notes);
        recycler_view_sample=root.findViewById(R.id.recycler_view_sample);
        recycler_view_solved=root.findViewById(R.id.recycler_view_solved);
        recycler_view_ncert=root.findViewById(R.id.recycler_view_ncert);
        recycler_view_que=root.findViewById(R.id.recycler_view_que);
        recycler_view_motivational=root.findViewById(R.id.recycler_view_motivational);
        recycler_view_liveclass=root.findViewById(R.id.recycler_view_liveclass);
    }

    /**
     * Only the motivational and live-class see-all links get handlers here. Both open their
     * full-list activities, and the live one saves the category id as the notification id first.
     */
    private void categoryOnclick()
    {
        see_all_motivational.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                Intent in=new Intent(getActivity(), Motivational_All_VideoActivity.class);
                startActivity(in);
            }
        });

        see_all_liveclass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                sessionManager.setSavedNotificationId(sessionManager.getSavedCategoryId());
                Intent intent = new Intent(getActivity(), ViewTabLiveclassActivity.class);
                intent.putExtra("post_id", "");
                startActivity(intent);
            }
        });

    }

    /**
     * Gives each horizontal RecyclerView its own adapter over one of the backing lists and its own
     * LinearLayoutManager. A layout manager cannot be attached to two RecyclerViews at once. All
     * adapters must exist before the tasks start, because their onPreExecute methods notify them.
     */
    private void setcategoryadapter()
    {
        videoAdapter = new VideoAdapter(getActivity(), chaptervideomodelList);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(mLayoutManager);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(videoAdapter);

        studypkgAdapter = new StudypkgAdapter(getActivity(), studypkgmodelList);
        RecyclerView.LayoutManager mLayoutManagerstudypkg = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_study.setLayoutManager(mLayoutManagerstudypkg);
        recycler_view_study.setItemAnimator(new DefaultItemAnimator());
        recycler_view_study.setAdapter(studypkgAdapter);

        testseriesAdapter = new TestseriesAdapter(getActivity(), testmodelArrayList);
        RecyclerView.LayoutManager mLayoutManagertest = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_test.setLayoutManager(mLayoutManagertest);
        recycler_view_test.setItemAnimator(new DefaultItemAnimator());
        recycler_view_test.setAdapter(testseriesAdapter);

        notesAdapter = new NotesAdapter(getActivity(), notesmodelarraylist);
        RecyclerView.LayoutManager mLayoutManagernotes = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_notes.setLayoutManager(mLayoutManagernotes);
        recycler_view_notes.setItemAnimator(new DefaultItemAnimator());
        recycler_view_notes.setAdapter(notesAdapter);


        samplepaperAdapter = new SamplepaperAdapter(getActivity(), samplepapermodelarraylist);
        RecyclerView.LayoutManager mLayoutManagerSample = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_sample.setLayoutManager(mLayoutManagerSample);
        recycler_view_sample.setItemAnimator(new DefaultItemAnimator());
        recycler_view_sample.setAdapter(samplepaperAdapter);


        solvedpaperAdapter = new SolvedpaperAdapter(getActivity(), solvedpapermodelarraylist);
        RecyclerView.LayoutManager mLayoutManagerSolved = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_solved.setLayoutManager(mLayoutManagerSolved);
        recycler_view_solved.setItemAnimator(new DefaultItemAnimator());
        recycler_view_solved.setAdapter(solvedpaperAdapter);

        ncertAdapter = new NcertAdapter(getActivity(), ncertmodelarraylist);
        RecyclerView.LayoutManager mLayoutManagerNcert = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_ncert.setLayoutManager(mLayoutManagerNcert);
        recycler_view_ncert.setItemAnimator(new DefaultItemAnimator());
        recycler_view_ncert.setAdapter(ncertAdapter);


        questionAdapter = new QuestionAdapter(getActivity(), questionmodelarraylist);
        RecyclerView.LayoutManager mLayoutManagerQuestion = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_que.setLayoutManager(mLayoutManagerQuestion);
        recycler_view_que.setItemAnimator(new DefaultItemAnimator());
        recycler_view_que.setAdapter(questionAdapter);

        motivationalAdapter = new MotivationalAdapter(getActivity(), motivationalmodelArrayList);
        RecyclerView.LayoutManager mLayoutManagerMotivational = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_motivational.setLayoutManager(mLayoutManagerMotivational);
        recycler_view_motivational.setItemAnimator(new DefaultItemAnimator());
        recycler_view_motivational.setAdapter(motivationalAdapter);

        liveClassAdapter = new LiveClassAdapter(getActivity(), liveclassmodelArrayList);
        RecyclerView.LayoutManager mLayoutManagerliveclass = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_liveclass.setLayoutManager(mLayoutManagerliveclass);
        recycler_view_liveclass.setItemAnimator(new DefaultItemAnimator());
        recycler_view_liveclass.setAdapter(liveClassAdapter);

    }

    /**
     * Formats the device's current date as "yyyy-MM-dd" in the default time zone for the quiz
     * request.
     */
    private void getcurrentdate()
    {
        Date date = new Date();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        today_date = formatter.format(date);
    }

    /**
     * Removes the " Test Series" suffix and turns every space into a hyphen. For example, a
     * category named "Class 10 Test Series" becomes "Class 10" and then "Class-10", which is saved
     * as the subscription test title.
     */
    private void getdefaultTestCourse() {
        String defaultTestCourse = sessionManager.getSavedCategoryName().replace(" Test Series", "");
        sessionManager.setSavedSubscriptiontesttitle(defaultTestCourse.replace(" ", "-"));
    }

    /**
     * Shown when the subject reply's status contains "false". It cannot be cancelled, so the close
     * button is the only way out. That button clears the whole session, starts LoginActivity with
     * FLAG_ACTIVITY_CLEAR_TOP, and finishes the current activity.
     */
    private void Otpexitdialog()
    {
        dialog1 = new Dialog(getActivity());
        dialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog1.setContentView(R.layout.otpexit_dialog);
        dialog1.setCancelable(false);
        dialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog1.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        TextView Editpass = (TextView) dialog1.findViewById(R.id.passwordedittext);
        // Shows the msg field of the same subject reply that triggered this dialog.
        Editpass.setText(msg);
        ((AppCompatButton) dialog1.findViewById(R.id.bt_close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                sessionManager.clearSession();
                in = new Intent(getActivity(), LoginActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                getActivity().startActivity(in);
                getActivity().finish();

            }
        });

        // Attributes are applied after show() so the wrap-content size takes effect on the created
        // dialog window.
        dialog1.show();
        dialog1.getWindow().setAttributes(lp);
    }
}
