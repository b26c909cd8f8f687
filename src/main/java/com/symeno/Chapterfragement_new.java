/*
 * Builds a subject screen with a numbered chapter list, a package slider or owned-package banner,
 * a category grid with counts, horizontal rows for eight content types, and a row of free videos.
 * onCreateView binds the views, gives each row an adapter over a list field and, when online,
 * starts four AsyncTasks. GetChapterTask then starts the slider task, and VideoCategoryTask starts
 * a chain in which each row's onPostExecute starts the next task. Taps open fragments in
 * frame_layout and pass choices through Bundle keys and SessionManager ids. Slider buttons add an
 * item to the cart, and buying sums the cart and starts the checksum activity.
 */
package com.symeno;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.symeno.adapter.GridCategory1Adapter;
import com.symeno.adapter.HomeVideoAdapter;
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
import com.symeno.model.Homevideomodel;
import com.symeno.model.Testmodel;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields hold both the bound views and the data lists behind them. The lists are created once with
 * the fragment and handed to their adapters in setcategoryadapter and onCreateView. The tasks
 * below therefore clear and refill the same instances. Assigning a new list to one of these fields
 * would leave its adapter showing the old one.
 */
public class Chapterfragement_new extends Fragment {
    private DrawerLayout drawerLayout;
    private ActionBarDrawerToggle drawerToggle;

    TextView videoviewall,studypkgviewall,testviewall,samplepviewall,quebankviewall,notesviewall,solvedpviewall,ncertviewall;
    View viewline_video,viewline_studylinearlayout,viewline_testlinearlayout,viewline_samplepaperlinearlayout,viewline_quebanklinearlayout,viewline_noteslinearlayout,viewline_solvedpaperlinearlayout,viewline_ncertlinearlayout;
    LinearLayout videolinearlayout,studylinearlayout,testlinearlayout,samplepaperlinearlayout,quebanklinearlayout,noteslinearlayout,solvedpaperlinearlayout,ncertlinearlayout;
    /**
     * Backs the video row. VideoCategoryTask clears it in onPreExecute and adds the parsed
     * playlists in onPostExecute, on the main thread, before notifying videoAdapter.
     */
    private List<Chaptervideomodel> chaptervideomodelList = new ArrayList<>();
    /**
     * Backs the study package row. StudypkgcategoryTask clears it, appends rows from its
     * background thread, then notifies studypkgAdapter. Entries built there carry empty duration
     * and size values.
     */
    private List<Chaptervideomodel> studypkgmodelList = new ArrayList<>();
    /**
     * Test series row data, refilled by TestseriesAsyncTask, which runs after StudypkgcategoryTask
     * in the chain.
     */
    private List<Testmodel> testmodelArrayList=new ArrayList<>();
    /**
     * This list and the next three hold id and name pairs for notes, sample papers, solved papers
     * and NCERT solutions. Each is refilled by its own task, in that chain order.
     */
    private List<CategoryModel> notesmodelarraylist = new ArrayList<>();
    private List<CategoryModel> samplepapermodelarraylist = new ArrayList<>();
    private List<CategoryModel> solvedpapermodelarraylist = new ArrayList<>();
    private List<CategoryModel> ncertmodelarraylist = new ArrayList<>();
    /**
     * Question bank row, filled by QuestionAsyncTask, the last task of the chain started by
     * VideoCategoryTask.
     */
    private List<CategoryModel> questionmodelarraylist = new ArrayList<>();
    /**
     * Receives the custom_total_question string of every entry in a package count response whose
     * status is "true", in response order. GetPKGCountTask clears it before each request.
     */
    ArrayList<String> pkgcountarr = new ArrayList<>();
    /**
     * Per-type counts that GetPKGCountTask sets from module_type. Empty means the type never
     * appeared, and "0" means it has no content; both keep the type out of the grid. That task's
     * onPreExecute does not reset them, so a type missing from a later response keeps its earlier
     * count.
     */
    String count_video="",count_std_pkg="",count_test="",count_notes="",count_solved="",count_sample="",count_ncert="",count_que="";
    /**
     * Parallel to chapteridarraylist. GetChapterTask appends a name and its id together, so index
     * i in both lists names the same chapter, and MyArrayAdapter reads both by position.
     */
    ArrayList<String> chapterarraylist = new ArrayList<>();
    ArrayList<String> chapteridarraylist = new ArrayList<>();
    /**
     * Slider image URLs, one per package. Its size becomes the pager page count and the dot count.
     * GetmainpkgSliderTask clears it before each request.
     */
    ArrayList<String> imagearraylist = new ArrayList<>();
    String[] subj = {"Pair of Linear Equation\nin Two Variables", "Quardratic Equations", "Arithmetic Progressions"};

    VideoAdapter videoAdapter;
    StudypkgAdapter studypkgAdapter;
    TestseriesAdapter testseriesAdapter;
    NotesAdapter notesAdapter;
    SamplepaperAdapter samplepaperAdapter;
    SolvedpaperAdapter solvedpaperAdapter;
    NcertAdapter ncertAdapter;
    QuestionAdapter questionAdapter;
    GridCategory1Adapter gridCategory1Adapter;
    ExpandableHeightGridView grid_cat1;

    /**
     * Created in onCreateView. AddtocartTask logs a finaladdtocart event through it after the
     * server accepts an item.
     */
    private FirebaseAnalytics firebaseAnalytics;
    TextView see_all_video,see_all_study,see_all_test,see_all_notes,see_all_sample,see_all_solved,see_all_ncert,see_all_que;
    TextView txt_video_count,txt_study_count,txt_test_count,txt_notes_count,txt_sample_count,txt_solved_count,txt_ncert_count,txt_que_count;
    RecyclerView recycler_view,recycler_view_study,recycler_view_test,recycler_view_notes,recycler_view_sample,recycler_view_solved,recycler_view_ncert,recycler_view_que;
    LinearLayout ll_video,ll_study,ll_test,ll_notes,ll_sample,ll_solved,ll_ncert,ll_que;

    /**
     * sub_name comes from the "sub_name" argument and is shown as the host's title. DEVICEID is
     * the ANDROID_ID read in onCreateView and sent as device_id by the requests that include it.
     */
    String sub_name,DEVICEID,PACKAGE_NAME;
    Context context;
    TextView subjectdbtn,subjecttitle;
    LinearLayout freevidll,sliderDotspanel;
    /**
     * Session store for the category, subject, chapter and user ids. The requests read these ids,
     * and tapped items write them before opening another screen.
     */
    SessionManager sessionManager;
    /**
     * Chapter list, given a new MyArrayAdapter each time GetChapterTask finishes.
     */
    NonScrollListView subjectlistv;
    ImageView alertbtn,nav_drawericon;
    TextView freeviewall,pkg_name_txt,pkg_expire_txt;
    /**
     * Package slider and its page dots. GetmainpkgSliderTask.onPostExecute sets the pager adapter,
     * creates one dot per page and keeps the dots in step with the selected page.
     */
    private ViewPager vp;
    private ImageView[] dots;
    private int dotscount;
    RelativeLayout slider;
    /**
     * Adapter for the free video row. A local ImagePagerAdapter inside
     * GetmainpkgSliderTask.onPostExecute reuses this name and does not touch this field.
     */
    private HomeVideoAdapter mAdapter;
    private List<Homevideomodel> homevideomodelList = new ArrayList<>();
    /**
     * Shown instead of the slider when the slider request does not report "success". It holds the
     * owned package's name and expiry.
     */
    LinearLayout ll_pkg_detail;
    //The images to display in the Category
    Integer[] imageId = {
            R.mipmap.vdic,
            R.mipmap.stic,
            R.mipmap.tsic,
            R.drawable.free_notes_icon,
            R.drawable.free_solved_paper_icon,
            R.drawable.free_sample_papr_icon,
            R.drawable.ncert_icon_solution,
            R.drawable.free_questionbank_icon
    };

    //The ename to display in the Category
    String[] Name = {
            "Video Lectures",
            "Study Packages",
            "Test series",
            "Notes",
            "Solved Papers",
            "Sample Papers",
            "Ncert Solutions",
            "Questions Bank"
    };

    //hindi name to display in the Category
    String[] hindiName = {
            "\u0935\u093f\u0921\u0940\u0913",
            "\u0938\u094d\u091f\u0921\u0940\n\u092a\u0948\u0915\u091c",
            "\u091f\u0947\u0938\u094d\u091f\n\u0938\u0940\u0930\u0940\u091c\u093c",
            "\u0928\u094b\u091f",
            "\u0938\u093e\u0932\u094d\u0935\u094d\u0921\n\u092a\u0948\u092a\u0930\u094d\u091c\u093c",
            "\u0938\u0948\u092e\u094d\u092a\u0932\n\u092a\u0948\u092a\u0930\u094d\u091c\u093c",
            "\u090f\u0928\u094d\u0938\u0940\u0908\u0906\u0930\u094d\u091f\u0940\n\u0938\u0932\u0942\u0936\u0928",
            "\u0915\u094d\u0935\u0947\u0938\u094d\u091a\u0928\n\u092c\u0948\u0902\u0915"};

    //The en title to display in the Category
    ArrayList<String> catgory1_title_arraylist = new ArrayList<>();
    /**
     * The three catgory1 lists are parallel. GetPKGCountTask appends a title, an image id and a
     * count together for each category it shows, and GridCategory1Adapter receives all three. The
     * grid click handler reads the title at the tapped position to pick the destination, so one
     * index must describe the same category in every list.
     */
    ArrayList<Integer> catgory1_image_arraylist = new ArrayList<>();
    ArrayList<String> catgory1_count_arraylist = new ArrayList<>();

    /**
     * Binds the per-category containers, count labels, see-all links and row RecyclerViews from
     * the inflated layout. categoryOnclick and setcategoryadapter dereference the see-all and
     * RecyclerView fields set here, so onCreateView calls this method first.
     */
    private void categooryinit(View v) {
        ll_video = (LinearLayout) v.findViewById(R.id.ll_video);
        ll_study = (LinearLayout) v.findViewById(R.id.ll_study);
        ll_test = (LinearLayout) v.findViewById(R.id.ll_test);
        ll_notes = (LinearLayout) v.findViewById(R.id.ll_notes);
        ll_sample = (LinearLayout) v.findViewById(R.id.ll_sample);
        ll_solved = (LinearLayout) v.findViewById(R.id.ll_solved);
        ll_ncert = (LinearLayout) v.findViewById(R.id.ll_ncert);
        ll_que = (LinearLayout) v.findViewById(R.id.ll_que);
//----------------textview---------------
        txt_video_count = (TextView) v.findViewById(R.id.txt_video_count);
        txt_study_count = (TextView) v.findViewById(R.id.txt_study_count);
        txt_test_count = (TextView) v.findViewById(R.id.txt_test_count);
        txt_notes_count = (TextView) v.findViewById(R.id.txt_notes_count);
        txt_sample_count = (TextView) v.findViewById(R.id.txt_sample_count);
        txt_solved_count = (TextView) v.findViewById(R.id.txt_solved_count);
        txt_ncert_count = (TextView) v.findViewById(R.id.txt_ncert_count);
        txt_que_count = (TextView) v.findViewById(R.id.txt_que_count);

        see_all_video= (TextView) v.findViewById(R.id.see_all_video);
        see_all_study= (TextView) v.findViewById(R.id.see_all_study);
        see_all_test= (TextView) v.findViewById(R.id.see_all_test);
        see_all_notes= (TextView) v.findViewById(R.id.see_all_notes);
        see_all_sample= (TextView) v.findViewById(R.id.see_all_sample);
        see_all_solved= (TextView) v.findViewById(R.id.see_all_solved);
        see_all_ncert= (TextView) v.findViewById(R.id.see_all_ncert);
        see_all_que= (TextView) v.findViewById(R.id.see_all_que);
//----------------------------recycleview---------------------------
        recycler_view = (RecyclerView) v.findViewById(R.id.recycler_view);
        recycler_view_study = (RecyclerView) v.findViewById(R.id.recycler_view_study);
        recycler_view_test = (RecyclerView) v.findViewById(R.id.recycler_view_test);
        recycler_view_notes = (RecyclerView) v.findViewById(R.id.recycler_view_notes);
        recycler_view_sample = (RecyclerView) v.findViewById(R.id.recycler_view_sample);
        recycler_view_solved = (RecyclerView) v.findViewById(R.id.recycler_view_solved);
        recycler_view_ncert = (RecyclerView) v.findViewById(R.id.recycler_view_ncert);
        recycler_view_que = (RecyclerView) v.findViewById(R.id.recycler_view_que);

    }
    /**
     * Wires the eight see-all links. Each link replaces frame_layout with a list screen and adds
     * the transaction to the back stack under "tag", so Back returns here. Notes, sample, solved,
     * NCERT and question bank all open NcertListFragment. Only the bundle's numeric key, "contains
     * key" and "download key" values tell those five apart.
     */
    private void categoryOnclick() {

        see_all_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment_video_lectures();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack("tag");
                transaction.commit();
                // commit() schedules the transaction rather than running it. The bundle is then
                // set on the same fragment instance the transaction holds.
                Bundle bundle = new Bundle();
                // The grid's Learning videos entry sends the same pair: key "6" with "6" and
                // "contains key" "6".
                bundle.putString("6", "6");
                bundle.putString("contains key", "6");
                fragment.setArguments(bundle);
            }
        });
        see_all_study.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Fragment_study_lectures();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack("tag");
                transaction.commit();
                Bundle bundle = new Bundle();
                bundle.putString("6", "6");
                // The bundle matches the video link except that "contains key" is "5" here instead
                // of "6".
                bundle.putString("contains key", "5");
                fragment.setArguments(bundle);
            }
        });
        see_all_test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new Home_Testseriesfragement();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack("tag");
                transaction.commit();
                Bundle bundle = new Bundle();
                bundle.putString("3", "3");
                // The test series link resets the saved chapter id to "0", the value the row
                // requests below send as chapter_id. The video and study links leave the saved
                // chapter id as it is.
                sessionManager.setSavedChapterId("0");
                bundle.putString("contains key", "3");
                fragment.setArguments(bundle);
            }
        });
        see_all_notes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setSavedChapterId("0");

                Fragment fragment = new NcertListFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack("tag");
                transaction.commit();
                Bundle bundle = new Bundle();
                // The grid's Notes entry sends exactly these three arguments.
                bundle.putString("6", "6");
                bundle.putString("contains key", "6");
                bundle.putString("download key", "5");
                fragment.setArguments(bundle);
            }
        });
        see_all_sample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Fragment fragment = new NcertListFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack("tag");
                transaction.commit();
                Bundle bundle = new Bundle();
                // Unlike the other links, sample papers pass the saved category name as the value
                // of key "4" rather than repeating the key.
                bundle.putString("4", sessionManager.getSavedCategoryName());
                sessionManager.setSavedChapterId("0");
                bundle.putString("contains key", "4");
                bundle.putString("download key", "6");
                fragment.setArguments(bundle);
            }
        });
        see_all_solved.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setSavedChapterId("0");

                Fragment fragment = new NcertListFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack("tag");
                transaction.commit();
                Bundle bundle = new Bundle();
                // Solved papers also pass the category name, under key "7", with download key
                // "10".
                bundle.putString("7", sessionManager.getSavedCategoryName());
                bundle.putString("contains key", "7");
                bundle.putString("download key", "10");
                fragment.setArguments(bundle);
            }
        });
        see_all_ncert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setSavedChapterId("0");

                Fragment fragment = new NcertListFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack("tag");
                transaction.commit();
                Bundle bundle = new Bundle();
                bundle.putString("8", "8");
                bundle.putString("contains key", "8");
                bundle.putString("download key", "9");
                fragment.setArguments(bundle);
            }
        });
        see_all_que.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sessionManager.setSavedChapterId("0");
                Fragment fragment = new NcertListFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack("tag");
                transaction.commit();
                Bundle bundle = new Bundle();
                bundle.putString("5", "5");
                bundle.putString("contains key", "5");
                bundle.putString("download key", "7");
                fragment.setArguments(bundle);
            }
        });
    }
    /**
     * Derives a test series title from the saved category name. Every " Test Series" is removed,
     * then every space becomes a hyphen. For example, "Class 10 Test Series" becomes "Class 10"
     * and then "Class-10". A name without that suffix only has its spaces replaced.
     */
    private void getdefaultTestCourse() {
        sessionManager.setSavedSubscriptiontesttitle(sessionManager.getSavedCategoryName()
                .replace(" Test Series", "").replace(" ","-"));
    }

    /**
     * Attaches an adapter and a horizontal LinearLayoutManager to each of the eight rows. Each
     * RecyclerView gets its own manager because a LayoutManager can only be attached to one
     * RecyclerView at a time. The adapters receive the list fields themselves, which start empty
     * and are filled later by the tasks.
     */
    private void setcategoryadapter() {
        videoAdapter = new VideoAdapter(getActivity(), chaptervideomodelList);
        LinearLayoutManager lastFirstVisiblePosition = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view.setLayoutManager(lastFirstVisiblePosition);
        recycler_view.setItemAnimator(new DefaultItemAnimator());
        recycler_view.setAdapter(videoAdapter);
        studypkgAdapter = new StudypkgAdapter(getActivity(), studypkgmodelList);
        LinearLayoutManager lastFirstVisiblePosition1 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_study.setLayoutManager(lastFirstVisiblePosition1);
        recycler_view_study.setItemAnimator(new DefaultItemAnimator());
        recycler_view_study.setAdapter(studypkgAdapter);
        testseriesAdapter = new TestseriesAdapter(getActivity(), testmodelArrayList);
        LinearLayoutManager lastFirstVisiblePosition2 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_test.setLayoutManager(lastFirstVisiblePosition2);
        recycler_view_test.setItemAnimator(new DefaultItemAnimator());
        recycler_view_test.setAdapter(testseriesAdapter);
        notesAdapter = new NotesAdapter(getActivity(), notesmodelarraylist);
        LinearLayoutManager lastFirstVisiblePosition3 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_notes.setLayoutManager(lastFirstVisiblePosition3);
        recycler_view_notes.setItemAnimator(new DefaultItemAnimator());
        recycler_view_notes.setAdapter(notesAdapter);
        samplepaperAdapter = new SamplepaperAdapter(getActivity(), samplepapermodelarraylist);
        LinearLayoutManager lastFirstVisiblePosition4 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_sample.setLayoutManager(lastFirstVisiblePosition4);
        recycler_view_sample.setItemAnimator(new DefaultItemAnimator());
        recycler_view_sample.setAdapter(samplepaperAdapter);
        solvedpaperAdapter = new SolvedpaperAdapter(getActivity(), solvedpapermodelarraylist);
        LinearLayoutManager lastFirstVisiblePosition5 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_solved.setLayoutManager(lastFirstVisiblePosition5);
        recycler_view_solved.setItemAnimator(new DefaultItemAnimator());
        recycler_view_solved.setAdapter(solvedpaperAdapter);
        ncertAdapter = new NcertAdapter(getActivity(), ncertmodelarraylist);
        LinearLayoutManager lastFirstVisiblePosition6 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_ncert.setLayoutManager(lastFirstVisiblePosition6);
        recycler_view_ncert.setItemAnimator(new DefaultItemAnimator());
        recycler_view_ncert.setAdapter(ncertAdapter);
        questionAdapter = new QuestionAdapter(getActivity(), questionmodelarraylist);
        LinearLayoutManager lastFirstVisiblePosition7 = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        recycler_view_que.setLayoutManager(lastFirstVisiblePosition7);
        recycler_view_que.setItemAnimator(new DefaultItemAnimator());
        recycler_view_que.setAdapter(questionAdapter);
    }

    /**
     * Inflates the layout, sets up session state and views, attaches adapters, then starts the
     * loading tasks. Any adapter a task notifies must exist before that task reaches
     * onPostExecute. gridCategory1Adapter is created after the tasks are started. That still works
     * because onPostExecute is posted to the main thread and cannot run until this method returns.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflating with a null root returns the layout unattached, and the fragment manager adds
        // it to the container after this method returns. Layout parameters on the root are
        // therefore not resolved against container.
        View v = inflater.inflate(com.symeno.R.layout.fragment_chapter, null);
        // Locks the hosting activity to portrait while this screen is created.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);

        sessionManager = new SessionManager(getActivity());

        firebaseAnalytics = FirebaseAnalytics.getInstance(getActivity());
        // Clears any chapter chosen on an earlier visit. A chapter tap in MyArrayAdapter sets it
        // again before the chapter screen opens.
        sessionManager.setSavedChapterId("");
        // Runs before any request, so the derived test title is stored from the current category
        // name.
        getdefaultTestCourse();
        ll_pkg_detail = (LinearLayout) v.findViewById(R.id.ll_pkg_detail);
        pkg_name_txt = (TextView) v.findViewById(R.id.pkg_name_txt);
        pkg_expire_txt = (TextView) v.findViewById(R.id.pkg_expire_txt);
        subjectdbtn = (TextView) v.findViewById(R.id.subjectdbtn);

        vp = (ViewPager) v.findViewById(R.id.viewpager);
        sliderDotspanel = (LinearLayout) v.findViewById(R.id.layoutDots);
        subjectlistv = (NonScrollListView) v.findViewById(R.id.listv);
        freeviewall = (TextView) v.findViewById(R.id.freeviewall);
        freevidll = (LinearLayout) v.findViewById(R.id.freevidll);

        slider = (RelativeLayout) v.findViewById(R.id.slider);
        // The view's context is cast to AppCompatActivity to reach its fragment manager. The new
        // fragment replaces frame_layout and goes on the back stack.
        freeviewall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                ViewAllFreeVideolistFragment chapterviewallFragment = new ViewAllFreeVideolistFragment();
                FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, chapterviewallFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack("tag");
                transaction.commit();
            }
        });
        //getting bundle data
        Bundle bundle = this.getArguments();
        // If arguments exist but have no "sub_name" key, the title becomes "n/a". Without an
        // arguments bundle, sub_name keeps its earlier value. The value is then shown as HTML in
        // the host activity's title, and the host's header icons are switched.
        if (bundle != null){
            sub_name  = bundle.getString("sub_name", "n/a");
        }
        ((MainActivity)getContext()).titletv.setText(Html.fromHtml(sub_name));
        ((MainActivity)getContext()).imgtwo.setVisibility(View.GONE);
        ((MainActivity)getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity)getContext()).imgone.setVisibility(View.GONE);
        videoviewall= (TextView) v.findViewById(R.id.videoviewall);
        studypkgviewall= (TextView) v.findViewById(R.id.studypkgviewall);
        testviewall= (TextView) v.findViewById(R.id.testviewall);
        samplepviewall= (TextView) v.findViewById(R.id.samplepviewall);
        quebankviewall= (TextView) v.findViewById(R.id.quebankviewall);
        notesviewall= (TextView) v.findViewById(R.id.notesviewall);
        solvedpviewall= (TextView) v.findViewById(R.id.solvedpviewall);
        ncertviewall= (TextView) v.findViewById(R.id.ncertviewall);

        videolinearlayout= (LinearLayout) v.findViewById(R.id.videolinearlayout);
        studylinearlayout= (LinearLayout) v.findViewById(R.id.studylinearlayout);
        testlinearlayout= (LinearLayout) v.findViewById(R.id.testlinearlayout);
        samplepaperlinearlayout= (LinearLayout) v.findViewById(R.id.samplepaperlinearlayout);
        quebanklinearlayout= (LinearLayout) v.findViewById(R.id.quebanklinearlayout);
        noteslinearlayout= (LinearLayout) v.findViewById(R.id.noteslinearlayout);
        solvedpaperlinearlayout= (LinearLayout) v.findViewById(R.id.solvedpaperlinearlayout);
        ncertlinearlayout= (LinearLayout) v.findViewById(R.id.ncertlinearlayout);

        viewline_video = v.findViewById(R.id.viewline_video);
        viewline_studylinearlayout= v.findViewById(R.id.viewline_studylinearlayout);
        viewline_testlinearlayout = v.findViewById(R.id.viewline_testlinearlayout);
        viewline_samplepaperlinearlayout= v.findViewById(R.id.viewline_samplepaperlinearlayout);
        viewline_quebanklinearlayout = v.findViewById(R.id.viewline_quebanklinearlayout);
        viewline_noteslinearlayout= v.findViewById(R.id.viewline_noteslinearlayout);
        viewline_solvedpaperlinearlayout= v.findViewById(R.id.viewline_solvedpaperlinearlayout);
        viewline_ncertlinearlayout= v.findViewById(R.id.viewline_ncertlinearlayout);

        // Order matters here: categooryinit sets the fields that categoryOnclick and
        // setcategoryadapter use.
        categooryinit(v);
        categoryOnclick();
        setcategoryadapter();
        // Free video row. Its RecyclerView is only held locally, and FreevideoTask refreshes it
        // through mAdapter.
        mAdapter = new HomeVideoAdapter(getActivity(), homevideomodelList);
        RecyclerView recycler_view_free = (RecyclerView) v.findViewById(R.id.recycler_view_free);
        recycler_view_free.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recycler_view_free.setAdapter(mAdapter);
        // The requests run only when online. Offline, only the dialog appears and every list
        // stays empty.
        if (Utils.isInternetConnected(getActivity())) {
            // Four independent starts. GetChapterTask starts GetmainpkgSliderTask when done.
            // VideoCategoryTask starts StudypkgcategoryTask, which leads through the test series,
            // notes, sample, solved and NCERT tasks to QuestionAsyncTask. With plain execute(),
            // AsyncTask uses its serial executor, so the background parts run one at a time in the
            // order they are queued.
            new GetChapterTask().execute();
            new GetPKGCountTask().execute();
            new VideoCategoryTask().execute();
            new FreevideoTask().execute();
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }

        subjectdbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        ((MainActivity)getContext()).imgtwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores "Subject details" in the session before opening Coursedetailfragement,
                // which goes on the back stack like the other screens.
                Fragment fragment = new Coursedetailfragement();
                sessionManager.setCoursedetail("Subject details");
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, fragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                transaction.addToBackStack("tag");
                transaction.commit();
            }
        });

        // The three catgory1 lists are empty here. GetPKGCountTask.onPostExecute fills them and
        // calls notifyDataSetChanged on this adapter.
        gridCategory1Adapter = new GridCategory1Adapter(getActivity(), catgory1_title_arraylist, catgory1_image_arraylist,catgory1_count_arraylist);
        grid_cat1 = (ExpandableHeightGridView) v.findViewById(R.id.grid_cat1);
        grid_cat1.setExpanded(true);
        grid_cat1.setAdapter(gridCategory1Adapter);
        return v;
    }

    /**
     * Loads the chapters of the saved category and subject. onPreExecute shows the progress
     * spinner and clears both chapter lists. doInBackground keeps the chapters whose count is not
     * "0". onPostExecute hides the spinner, sets a fresh MyArrayAdapter and starts the slider
     * request, so the slider loads after the chapter list.
     */
    private class GetChapterTask extends AsyncTask<String, String, String> {

        /**
         * Reused for each parsed entry; only their values at the moment of appending matter.
         */
        String chapter_id,chapter_name,s_count;

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getContext(), true);
            chapterarraylist.clear();
            chapteridarraylist.clear();


        }


        @Override
        protected String doInBackground(String... urls) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameters = new HashMap<String, String>();
            // The saved category id goes out as category_id here. The slider and free video
            // requests send it as class_id, and the count, video and study package requests send
            // it as exam_id.
            parameters.put("category_id", sessionManager.getSavedCategoryId());
            parameters.put("subject_id", sessionManager.getSavedSubjectId());
            parameters.put("user_id", sessionManager.getSavedUserId());
            parameters.put("user_key", sessionManager.getSavedUserKey());
            parameters.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_chapter_new.php", 2, parameters);
            System.out.println("Getchapterresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);
            // A null response leaves both lists empty, so the chapter list shows no rows once the
            // spinner is hidden.
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONArray data_obj = jsonObject.getJSONArray("data");
                    // Chapters are appended as they are parsed, so a JSONException partway through
                    // keeps the chapters read before it.
                    for (int i1 = 0; i1 < data_obj.length(); i1++) {
                        JSONObject c = data_obj.getJSONObject(i1);
                        chapter_id = c.getString("id");
                        chapter_name = c.getString("name");
                        // count is compared as text. Only the exact string "0" is skipped, so "3",
                        // "00" or " 0" are kept.
                        s_count= c.getString("count");
                        // only chapters that have content are listed
                        if (!s_count.equals("0")) {
                            chapterarraylist.add(chapter_name);
                            chapteridarraylist.add(chapter_id);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String feed) {

            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                // A new adapter is created on every run. It reads the chapter lists directly, so
                // nothing is copied into it. The slider task is started inside the same try, so an
                // exception from setAdapter also skips the slider.
                subjectlistv.setAdapter(new MyArrayAdapter(getActivity()));
                new GetmainpkgSliderTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Chapter list adapter over the fragment's chapterarraylist and chapteridarraylist. The row
     * count comes from the names list, and a tap reads the id list at the same position, so both
     * must be appended together.
     */
    private class MyArrayAdapter extends BaseAdapter {
        private LayoutInflater mInflater;


        public MyArrayAdapter(FragmentActivity context) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context);
        }


        @Override
        public int getCount() {

                // Reads the live list, so clearing it in GetChapterTask.onPreExecute also changes
                // the count the list view sees on its next pass.
                return chapterarraylist.size();
        }


        @Override
        public Object getItem(int position) {
            // Returns the position itself rather than a chapter; getView reads the lists directly
            // instead.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            ListContent holder;

            // When convertView is not null, we can reuse it directly, there is no need
            // to re-inflate it. We only inflate a new View when the view supplied by ListView is null.


            if (convertView == null) {
                // Rows are inflated only when there is no view to recycle. A recycled row brings
                // its ListContent holder in its tag.
                convertView = mInflater.inflate(R.layout.ncertlist_item, null);

                // Creates a ViewHolder and store references to the two children views
                // we want to bind data to.
                holder = new ListContent();

                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                holder.sbjtext_num = (TextView)convertView. findViewById(R.id.sbjtext_num);


                convertView.setTag(holder);
            } else {
                // Get the ViewHolder back to get fast access to the TextViews.
                holder = (ListContent) convertView.getTag();
            }
            // Chapters are numbered from 1: position 0 shows "C1" and position 4 shows "C5".
            // Zero-count chapters were never added, so they do not take a number.
            int number = position + 1;
            try {
                holder.sbjtext_num.setVisibility(View.VISIBLE);
                holder.sbjtext_num.setText("C" + number);
                // The name is parsed as HTML and then turned into a plain string by the
                // concatenation. Entities such as &amp; appear as &, but styling from tags is
                // dropped.
                holder.name.setText(""+ Html.fromHtml(chapterarraylist.get(position)));

                // A listener is set on every bind and replaces the one a recycled row carried, so
                // the captured position is the row's current one.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The chapter id is saved before TABSfragement opens, and the chapter name
                        // goes in its "chaptername" argument.
                        sessionManager.setSavedChapterId(chapteridarraylist.get(position));


                        AppCompatActivity activity = (AppCompatActivity) v.getContext();
                        TABSfragement myFragment = new TABSfragement();
                        FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, myFragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("chaptername", chapterarraylist.get(position));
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
     * Row holder stored as the row view's tag, so getView can reach the number and name labels of
     * a recycled row without a lookup.
     */
    static class ListContent {

        TextView sbjtext_num;
        TextView name;
    }



    /**
     * Loads the slider. A "success" status means packages are offered, and five parallel lists
     * receive the image, title, discounted price, id and actual price. Any other status is read as
     * one owned package, whose name and expiry replace the slider. The image list is the
     * fragment's field; the other four lists are created with the task.
     */
    private class GetmainpkgSliderTask extends AsyncTask<String, String, String> {


        String item_id,item_img,item_name,discount_price,expiry_date,item_price,pkgstatus;
        /**
         * These lists are new with each task instance, so clearing them in onPreExecute has no
         * earlier data to remove.
         */
        ArrayList<String> mainpkgtitle = new ArrayList<>();
        ArrayList<String> mainpkgprice = new ArrayList<>();
        ArrayList<String> productid = new ArrayList<>();
        ArrayList<String> actualprice = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                imagearraylist.clear();
                mainpkgtitle.clear();
                mainpkgprice.clear();
                productid.clear();
                actualprice.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            WebRequest jsonParser = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            map.put("class_id", sessionManager.getSavedCategoryId());
            map.put("subject_id", sessionManager.getSavedSubjectId());
            map.put("user_id", sessionManager.getSavedUserId());
            map.put("user_key", sessionManager.getSavedUserKey());
            map.put("device_id", DEVICEID);

            // The saved category id is sent as class_id here.
            String jsonStr = jsonParser.makeWebServiceCall("https://www.learnportal.example/service_app/first_slider.php", 2, map);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // getString throws if status is missing. The catch then leaves the slider
                    // lists empty.
                    pkgstatus = jsonObject.getString("status");
                    if (pkgstatus.equals("success")){
                        JSONArray data_obj = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data_obj.length(); i++) {
                            JSONObject c = data_obj.getJSONObject(i);
                            item_id = c.getString("id");
                            item_img = c.getString("image");
                            item_name = c.getString("modules_item_name");
                            discount_price = c.getString("discounted_price");
                            item_price = c.getString("price");
                            // The five appends stay together, so position i in every list
                            // describes the same package. ImagePagerAdapter reads all five by page
                            // position.
                            imagearraylist.add(item_img);
                            mainpkgtitle.add(item_name);
                            mainpkgprice.add(discount_price);
                            productid.add(item_id);
                            actualprice.add(item_price);
                        }
                    }
                    else {
                        // the user already owns a package: read its name and expiry
                        JSONArray data_obj = jsonObject.getJSONArray("data");
                        // Only the first entry is read. An empty data array makes getJSONObject(0)
                        // throw, and the catch leaves item_name and expiry_date unset.
                        JSONObject c = data_obj.getJSONObject(0);
                        item_name = c.getString("modules_item_name");
                        expiry_date = c.getString("expiry_date");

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
                // set pager adapter
                ImagePagerAdapter mAdapter = new  ImagePagerAdapter(getActivity(), imagearraylist,mainpkgtitle,mainpkgprice,productid,actualprice);
                vp.setAdapter(mAdapter);
                // pkgstatus is null when the request returned nothing. equals then throws, and the
                // empty catch at the end skips the visibility changes and the dots.
                if(pkgstatus.equals("success")){
                    slider.setVisibility(View.VISIBLE);
                    ll_pkg_detail.setVisibility(View.GONE);
                }
                else {
                    slider.setVisibility(View.GONE);
                    ll_pkg_detail.setVisibility(View.VISIBLE);
                    pkg_name_txt.setText("Package : "+ item_name);
                    // The expiry date passes through FormatDate.parseDateToddMMyyyy before it is
                    // shown.
                    pkg_expire_txt.setText("Expires On : "+ FormatDate.parseDateToddMMyyyy(expiry_date));

                }
                // One dot is made per page. For three packages, dotscount is 3, three inactive
                // dots are added and dots[0] is then marked active. In the owned-package case the
                // image list is empty and dotscount is 0. dots[0] then throws, and the empty catch
                // skips the page listener.
                dotscount = vp.getAdapter().getCount();
                dots = new ImageView[dotscount];

                for (int i = 0; i < dotscount; i++) {

                    dots[i] = new ImageView(getActivity());
                    dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    // setMargins takes pixels, so the gap is 8 pixels on each side of a dot
                    // whatever the screen density.
                    params.setMargins(8, 0, 8, 0);

                    sliderDotspanel.addView(dots[i], params);

                }

                dots[0].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                    @Override
                    public void onPageScrolled(int i, float v, int i1) {

                    }

                    @Override
                    public void onPageSelected(int i) {

                        for (int i1 = 0; i1 < dotscount; i1++) {
                            dots[i1].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.nonactive_dot));
                        }

                        dots[i].setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.active_dot));

                    }

                    @Override
                    public void onPageScrollStateChanged(int i) {

                    }
                });}catch (Exception e){
            }
        }
    }

    /**
     * Pager adapter over five parallel lists. The page count comes from the image list, and the
     * title, price, id and actual price lists are read at the same position, so they need at least
     * as many entries.
     */
    public class ImagePagerAdapter extends PagerAdapter {
        Context context;
        LayoutInflater layoutInflater;
        ArrayList<String> arrayList;
        ArrayList<String> arrayListtitle;
        ArrayList<String> arrayListprice;
        ArrayList<String> productid, actualprice;
        public ImagePagerAdapter(Context context, ArrayList<String> arrayList, ArrayList<String>arrayListtitle, ArrayList<String> arrayListprice, ArrayList<String> productid, ArrayList<String> actualprice) {
            this.context = context;
            layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.arrayList = arrayList;
            this.arrayListtitle = arrayListtitle;
            this.arrayListprice = arrayListprice;
            this.productid = productid;
            this.actualprice = actualprice;
        }

        @Override
        public int getCount() {
            // A null image list gives zero pages instead of an exception.
            if (arrayList != null){
                return arrayList.size();
            }
            else {
                return 0;
            }
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as its key, so a view matches when it
            // is that same object. The cast requires the page layout's root to be a LinearLayout.
            return view == ((LinearLayout) object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes a page the pager no longer keeps; the same LinearLayout cast applies.
            container.removeView((LinearLayout) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            // Inflated without attaching; the view is added to the container explicitly near the
            // end of this method.
            View itemView = layoutInflater.inflate(R.layout.new_allproduct_itemstudypack, container, false);
            final TextView sbjtext = (TextView) itemView.findViewById(R.id.sbjtext);
             ImageView img = (ImageView) itemView.findViewById(R.id.imgcover);
            final TextView discprice = (TextView) itemView.findViewById(R.id.discprice);
            final TextView dispercent = (TextView) itemView.findViewById(R.id.dispercent);
            final TextView mainprice = (TextView) itemView.findViewById(R.id.mainprice);
            Button addcartbtn = (Button)itemView.findViewById(R.id.addcartbtn);
            Button buybtn = (Button)itemView.findViewById(R.id.buybtn);

            try {
                sbjtext.setText(""+ (String)arrayListtitle.get(position));
                // Both prices get the rupee string resource in front. The actual price is wrapped
                // in <strike> tags, so fromHtml shows it struck through.
                discprice.setText(Html.fromHtml(getResources().getString(R.string.rupee)+(String)arrayListprice.get(position)));

                mainprice.setText(Html.fromHtml("<strike> " +getResources().getString(R.string.rupee)+ (String)actualprice.get(position) + " </strike>"));
                double main_price = Double.valueOf(actualprice.get(position));
                double discount_price = Double.valueOf(arrayListprice.get(position));
                // The discount percentage is (actual − discounted) / actual × 100, cut to at most
                // four characters. For 500 and 400 it is 20.0, shown as "20.0%". For 300 and 200
                // it is 33.333…, shown as "33.3%". An actual price of 0 gives "NaN%" for 0 and 0,
                // or "-Inf%" for 0 and 100. A non-numeric price makes valueOf throw, and the catch
                // leaves the image unloaded and both buttons without listeners.
                double p=((main_price-discount_price)/main_price)*100;
                String percent = String.valueOf(p);
                dispercent.setText(percent.substring(0, Math.min(4, percent.length()))+"%");
                // Glide loads this page's image URL with the purstudypkg mipmap as placeholder.
                // dontAnimate skips the transition when the image arrives.
                Glide.with(getContext()).load(arrayList.get(position)).placeholder(R.mipmap.purstudypkg)
                        .dontAnimate().into(img);
                addcartbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Add to cart sends this page's product id and its discounted price, which
                        // the server receives as cart_price.
                        new AddtocartTask().execute(productid.get(position),arrayListprice.get(position));
                    }
                });
                buybtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Buy now sends the same pair through BuyAddtocartTask, which adds the
                        // item and then totals the cart.
                        new BuyAddtocartTask().execute(productid.get(position),arrayListprice.get(position));
                    }
                });
            }catch (Exception e){
                e.printStackTrace();
            }

            container.addView(itemView);

            return itemView;
        }
    }
    /**
     * Adds one product to the cart. The arguments are the product id and then the price. The
     * spinner covers the request. On a "true" status the cart screen opens and an analytics event
     * records the user id, email and product id.
     */
    private class AddtocartTask extends AsyncTask<String, String, String> {

        String product_id,cart_price,status;
        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(getContext(), true);
        }
        @Override
        protected String doInBackground(String... strings) {
            // strings[0] and strings[1] must be the product id and the price, in that order, as
            // the slider's add button passes them.
            product_id = strings[0];
            cart_price = strings[1];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("product_id", product_id);
            parameters.put("cart_price", cart_price);
            parameters.put("user_id", sessionManager.getSavedUserId());
            parameters.put("user_key",  sessionManager.getSavedUserKey());
            parameters.put("device_id",DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/online/add_to_cart.php", 2, parameters);

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                  // status stays null if the response is null or has no parsable status.
                  status = jsonObject.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String feed) {

            // The spinner is hidden before the status check, so it closes whether or not the item
            // was added. A null status throws into the catch, and no screen opens.
            Customprogress.showPopupProgressSpinner(getContext(), false);
            try {
                if(status.equals("true")){
                    Fragment fragment = new Cartfragement();
                    FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                    transaction.replace(R.id.frame_layout, fragment);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                    transaction.addToBackStack("tag");
                    transaction.commit();
                    Bundle params = new Bundle();
                    params.putString("user_id", sessionManager.getSavedUserId());
                    params.putString("user_email", sessionManager.getSavedUserEmal());
                    params.putString("product_id", product_id);
                    firebaseAnalytics.logEvent("finaladdtocart", params);

                    // Applied after each successful add: collection is switched on, the minimum
                    // session length is set to 20000 ms and the session timeout to 500 ms.
                    firebaseAnalytics.setAnalyticsCollectionEnabled(true);
                    firebaseAnalytics.setMinimumSessionDuration(20000);
                    firebaseAnalytics.setSessionTimeoutDuration(500);

                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Buy-now variant: the same cart request with buy set to buy_now, and no spinner. On a "true"
     * status it runs TotalAmountTask with the product id instead of opening the cart screen.
     */
    private class BuyAddtocartTask extends AsyncTask<String, String, String> {

        String product_id,cart_price,status;
        @Override
        protected void onPreExecute() {

        }
        @Override
        protected String doInBackground(String... strings) {
            product_id = strings[0];
            cart_price = strings[1];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("product_id", product_id);
            parameters.put("cart_price", cart_price);
            parameters.put("user_id", sessionManager.getSavedUserId());
            parameters.put("user_key",  sessionManager.getSavedUserKey());
            parameters.put("device_id",DEVICEID);
            parameters.put("buy", "buy_now");
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/online/add_to_cart.php", 2, parameters);

            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String feed) {
            try {
                if(status.equals("true")) {
                    new TotalAmountTask().execute(product_id);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Parallel cart lists filled by TotalAmountTask: the price, cart entry id and product id of
     * one cart line share an index. TotalAmountTask clears these three in onPreExecute.
     */
    ArrayList<String> totalpricearraylist = new ArrayList<>();
    ArrayList<String> itemIDarraylist = new ArrayList<>();
    ArrayList<String> itemproductidarraylist = new ArrayList<>();
    /**
     * Receives every module_type seen by GetPKGCountTask. That task's onPreExecute does not clear
     * it, so it accumulates across runs.
     */
    ArrayList<String> statuslist = new ArrayList<>();
    /**
     * Reads the cart for the given product and sums the line prices. It joins the ids, prices and
     * product ids into comma lists and starts the checksum activity with them and the sum. sum
     * belongs to the task instance, and each buy tap creates a new instance, so each total starts
     * at zero.
     */
    private class TotalAmountTask extends AsyncTask<String, String, String> {

        String product_id,status,s_id,s_title,s_price,s_image,get_product_id,subscription_validity,no_testpaper;
        BigDecimal sum = BigDecimal.ZERO;
        @Override
        protected void onPreExecute() {
            try {
                totalpricearraylist.clear();
                itemIDarraylist.clear();
                itemproductidarraylist.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            product_id = strings[0];
            WebRequest jsonParser = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            map.put("user_id", sessionManager.getSavedUserId());
            map.put("user_key", sessionManager.getSavedUserKey());
            map.put("device_id", DEVICEID);
            map.put("product_id", product_id);
            String jsonStr = jsonParser.makeWebServiceCall("https://www.learnportal.example/service_app/get_cart.php", 2, map);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    // status is read before data. A response with a status but no data array
                    // therefore keeps that status while the lists stay empty.
                    status = jsonObject.getString("status");
                    JSONArray data_obj = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data_obj.length(); i++) {
                        JSONObject c = data_obj.getJSONObject(i);
                        s_id = c.getString("id");
                        s_title = c.getString("item_name");
                        s_price = c.getString("price");
                        s_image = c.getString("image");
                        get_product_id = c.getString("product_id");
                        totalpricearraylist.add(s_price);
                        itemIDarraylist.add(s_id);
                        itemproductidarraylist.add(get_product_id);
                        // Index i matches this entry because onPreExecute cleared the list and
                        // each pass appends exactly one price before this line. Prices are added
                        // as decimals. For example, "200" and "350" give a sum of 550, which is
                        // sent as amount "550", and "200.50" and "350" send "550.50".
                        sum = sum.add(new BigDecimal(totalpricearraylist.get(i)));
                    }



                } catch (NumberFormatException e) {
                    // BigDecimal rejects a price that is not a valid decimal, such as "12,50".
                    // status is then forced to null, so onPostExecute shows the empty-cart dialog
                    // instead of starting the checksum activity with a partial sum.
                    e.printStackTrace();
                    status = null;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(String result) {

            try {
                // status is null when the response is null or unparsable, or a price is not a
                // whole number. The else branch then shows the empty-cart dialog.
                if("success".equals(status)){
                    // Joins the entry ids with commas and no trailing comma, so ids 11, 12 and 13
                    // become "11,12,13". The same join is repeated below for prices and product
                    // ids, so the three strings list the lines in the same order.
                    String[] items = itemIDarraylist.toArray(new String[itemIDarraylist.size()]);
                    System.out.println("Selected id>>>>>>> "+itemIDarraylist);
                    StringBuilder newstr = new StringBuilder();
                    for (int i = 0; i < items.length; i++) {
                        if (i + 1 != itemIDarraylist.size())
                            newstr.append(items[i]).append(",");
                        else
                            newstr.append(items[i]);
                    }
//Item Price
                    String[] selprice = totalpricearraylist.toArray(new String[totalpricearraylist.size()]);
                    System.out.println("Selected price>>>>>>> "+totalpricearraylist);
                    StringBuilder newstr2 = new StringBuilder();
                    for (int i = 0; i < selprice.length; i++) {
                        if (i + 1 != totalpricearraylist.size())
                            newstr2.append(selprice[i]).append(",");
                        else
                            newstr2.append(selprice[i]);
                    }
//Product Id
                    String[] product_idarray = itemproductidarraylist.toArray(new String[itemproductidarraylist.size()]);
                    System.out.println("Selected product_id>>>>>>> "+itemproductidarraylist);
                    StringBuilder newstr3 = new StringBuilder();
                    for (int i = 0; i < product_idarray.length; i++) {
                        if (i + 1 != itemproductidarraylist.size())
                            newstr3.append(product_idarray[i]).append(",");
                        else
                            newstr3.append(product_idarray[i]);
                    }

                    // checksum receives four extras: the amount as the sum's text and the three
                    // comma lists. A "success" response with no cart lines sends amount "0" and
                    // three empty strings.
                    Intent in = new Intent( getActivity(), checksum.class);
                    in.putExtra("amount", ""+sum);
                    in.putExtra("item_id", newstr.toString());
                    in.putExtra("item_price", newstr2.toString());
                    in.putExtra("product_id", newstr3.toString());
                    startActivity(in);
                }else   {


                    // Reached for any status other than "success", including null.
                    CustomAlertdialog.showCustomDialogNodata(getActivity(),"No Product in cart");
                }
            }catch (Exception e){
                e.printStackTrace();
            }

        }
    }

    /**
     * Loads per-type content counts for the saved category and subject. It then builds the
     * category grid from the non-empty counts in a fixed order and installs a click handler that
     * opens the matching list screen. onPreExecute clears the grid lists, so a rerun rebuilds the
     * grid from scratch.
     */
    private class GetPKGCountTask extends AsyncTask<String, String, String> {

        String count_status,count_id,custom_total_package,custom_total_question,module_type;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                pkgcountarr.clear();
                catgory1_title_arraylist.clear();
                catgory1_image_arraylist.clear();
                catgory1_count_arraylist.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            WebRequest jsonparser = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            // This request sends only the category id, as exam_id, and the subject id.
            map.put("exam_id", sessionManager.getSavedCategoryId());
            map.put("subject_id", sessionManager.getSavedSubjectId());

            String jsonstr = jsonparser.makeWebServiceCall("https://www.learnportal.example/service_app/pakege_counter.php", 2, map);
            System.out.println("pakege_counter>>>>>>>>>>>>>>>>>>>>>>> " + map);
            System.out.println("pakege_counter res>>>>>>>>>>>>>>>>>>>>>>> " + jsonstr);
            if (jsonstr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonstr);
                    count_status = jsonObject.getString("status");
                    // Only a "true" status is parsed; any other status leaves the count strings as
                    // they were.
                    if (count_status.equals("true")) {


                    JSONArray data_obj = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data_obj.length(); i++) {
                        JSONObject c = data_obj.getJSONObject(i);
                        count_id = c.getString("id");
                        custom_total_package = c.getString("custom_total_package");
                        custom_total_question = c.getString("custom_total_question");
                        module_type = c.getString("module_type");
                        pkgcountarr.add(custom_total_question);
                        statuslist.add(module_type);
                        // module_type selects which count field receives custom_total_question. An
                        // unrecognised type is still added to pkgcountarr and statuslist but sets
                        // no count. If a type appears twice, the later entry wins.
                        if (module_type.equals("videos")){
                            count_video=custom_total_question;
                        }else if (module_type.equals("study-packages")){
                            count_std_pkg=custom_total_question;
                        }else if (module_type.equals("online-test")){
                            count_test=custom_total_question;
                        }else if (module_type.equals("notes")){
                            count_notes=custom_total_question;
                        }else if (module_type.equals("solved-papers")){
                            count_solved=custom_total_question;
                        }else if (module_type.equals("sample-papers")){
                            count_sample=custom_total_question;
                        }else if (module_type.equals("ncert-solution")){
                            count_ncert=custom_total_question;
                        }else if (module_type.equals("question-bank")){
                            count_que=custom_total_question;
                        }

                    }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {

            // only categories with a non-empty count are shown in the grid
            if(!count_video.equals("0") && !count_video.equals("")) {

                // These blocks fix the grid order, not the response. For example, with videos
                // "12", notes "4", tests "0" and study packages absent, the grid shows Learning
                // videos at position 0 and Notes at position 1.
                catgory1_title_arraylist.add("Learning videos");
                catgory1_image_arraylist.add(R.drawable.h_home_video);
                catgory1_count_arraylist.add(count_video);
            }
            if(!count_std_pkg.equals("0") && !count_std_pkg.equals("")) {

                catgory1_title_arraylist.add("Study package");
                catgory1_image_arraylist.add(R.drawable.h_home_study_package);
                catgory1_count_arraylist.add(count_std_pkg);
            }
            if(!count_test.equals("0") && !count_test.equals("")) {

                catgory1_title_arraylist.add("Test Series");
                catgory1_image_arraylist.add(R.drawable.h_home_test_serise);
                catgory1_count_arraylist.add(count_test);
            }
            if(!count_notes.equals("0") && !count_notes.equals("")) {

                catgory1_title_arraylist.add("Notes");
                catgory1_image_arraylist.add(R.drawable.h_home_notes);
                catgory1_count_arraylist.add(count_notes);
            }
            if(!count_solved.equals("0") && !count_solved.equals("")) {

                catgory1_title_arraylist.add("Solved Papers");
                catgory1_image_arraylist.add(R.drawable.h_home_solved_paper);
                catgory1_count_arraylist.add(count_solved);
            }
            if(!count_sample.equals("0") && !count_sample.equals("")) {

                catgory1_title_arraylist.add("Sample Papers");
                catgory1_image_arraylist.add(R.drawable.h_home_sample_paoer);
                catgory1_count_arraylist.add(count_sample);
            }
            if(!count_ncert.equals("0") && !count_ncert.equals("")) {

                catgory1_title_arraylist.add("Ncert Solution");
                catgory1_image_arraylist.add(R.drawable.h_home_ncert);
                catgory1_count_arraylist.add(count_ncert);
            }
            if(!count_que.equals("0") && !count_que.equals("")) {

                catgory1_title_arraylist.add("Questions Bank");
                catgory1_image_arraylist.add(R.drawable.h_home_questions_bank);
                catgory1_count_arraylist.add(count_que);
            }

            // One notify after all the appends, so the grid redraws with the full set.
            gridCategory1Adapter.notifyDataSetChanged();
            // The tapped position is mapped back to a screen by its title. Each title string added
            // above must match the one compared here exactly.
            grid_cat1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    if(catgory1_title_arraylist.get(position).equals("Learning videos"))
                    {
                        // Unlike the see-all links, the grid entries also store subject id "0" in
                        // the session before opening their screen.
                        sessionManager.setSavedSubjectId("0");
                        Fragment fragment = new Fragment_video_lectures();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("6", "6");
                        bundle.putString("contains key", "6");
                        fragment.setArguments(bundle);
                    }
                    else if(catgory1_title_arraylist.get(position).equals("Study package"))
                    {
                        sessionManager.setSavedSubjectId("0");
                        Fragment fragment = new Fragment_study_lectures();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("6", "6");
                        bundle.putString("contains key", "5");
                        fragment.setArguments(bundle);
                    }
                    else if(catgory1_title_arraylist.get(position).equals("Test Series"))
                    {
                        Fragment fragment = new Home_Testseriesfragement();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        // Here key "3" carries "home", whereas the test series see-all link stores
                        // "3" under it.
                        bundle.putString("3", "home");
                        sessionManager.setSavedChapterId("0");
                        sessionManager.setSavedSubjectId("0");
                        bundle.putString("contains key", "3");
                        fragment.setArguments(bundle);
                    }else if(catgory1_title_arraylist.get(position).equals("Notes"))
                    {
                        sessionManager.setSavedChapterId("0");
                        sessionManager.setSavedSubjectId("0");
                        Fragment fragment = new NcertListFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("6", "6");
                        bundle.putString("contains key", "6");
                        bundle.putString("download key", "5");
                        fragment.setArguments(bundle);
                    }else if(catgory1_title_arraylist.get(position).equals("Solved Papers"))
                    {
                        sessionManager.setSavedChapterId("0");
                        sessionManager.setSavedSubjectId("0");
                        Fragment fragment = new NcertListFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("7", sessionManager.getSavedCategoryName());
                        bundle.putString("contains key", "7");
                        bundle.putString("download key", "10");
                        fragment.setArguments(bundle);
                    }else if(catgory1_title_arraylist.get(position).equals("Sample Papers"))
                    {
                        Fragment fragment = new NcertListFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("4", sessionManager.getSavedCategoryName());
                        sessionManager.setSavedChapterId("0");
                        sessionManager.setSavedSubjectId("0");
                        bundle.putString("contains key", "4");
                        bundle.putString("download key", "6");
                        fragment.setArguments(bundle);
                    }else if(catgory1_title_arraylist.get(position).equals("Ncert Solution"))
                    {
                        sessionManager.setSavedChapterId("0");
                        sessionManager.setSavedSubjectId("0");
                        Fragment fragment = new NcertListFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("8", "8");
                        bundle.putString("contains key", "8");
                        bundle.putString("download key", "9");
                        fragment.setArguments(bundle);
                    }else if(catgory1_title_arraylist.get(position).equals("Questions Bank"))
                    {
                        sessionManager.setSavedChapterId("0");
                        sessionManager.setSavedSubjectId("0");
                        Fragment fragment = new NcertListFragment();
                        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                        transaction.replace(R.id.frame_layout, fragment);
                        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                        transaction.addToBackStack("tag");
                        transaction.commit();
                        Bundle bundle = new Bundle();
                        bundle.putString("5", "5");
                        bundle.putString("contains key", "5");
                        bundle.putString("download key", "7");
                        fragment.setArguments(bundle);
                    }

                }
            });

        }
    }

    /**
     * Loads study packages for the row, sending product_type "1". Each data entry is a positional
     * array rather than an object. Models are appended straight into studypkgmodelList from the
     * background thread. onPostExecute then notifies the adapter and starts TestseriesAsyncTask.
     */
    private class StudypkgcategoryTask extends AsyncTask<String, String, String> {

        String playlist_id,exam_id,subject_id,chapter_id,playlist_name,condition,product_id,is_open,chapterstatus;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        try {
            studypkgmodelList.clear();
        }catch (Exception e){
            e.printStackTrace();
        }
        }

        @Override
        protected String doInBackground(String... strings) {

            WebRequest jsonparser = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            map.put("exam_id", sessionManager.getSavedCategoryId());
            map.put("product_type", "1");
            map.put("user_id", sessionManager.getSavedUserId());
            map.put("subject_id", sessionManager.getSavedSubjectId());

            String jsonstr = jsonparser.makeWebServiceCall("https://www.learnportal.example/service_app/studypack_list_home.php", 2, map);
            System.out.println("studypack_listparameter>>>>>>>>>>>>>>>>>>>>>>> " + map);
            System.out.println("studypack_list>>>>>>>>>>>>>>>>>>>>>>> " + jsonstr);
            if (jsonstr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonstr);
                    chapterstatus = jsonObject.getString("status");
                    JSONArray data_obj = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data_obj.length(); i++) {
                        // Columns by position: 0 playlist id, 1 exam id, 2 subject id, 3 chapter
                        // id, 4 name, 5 condition, 6 product id, 7 is_open. A shorter entry throws
                        // and ends parsing, and the rows already added are kept.
                        JSONArray jsonarrayObject = data_obj.getJSONArray(i);
                        playlist_id = jsonarrayObject.getString(0);
                        exam_id = jsonarrayObject.getString(1);
                        subject_id = jsonarrayObject.getString(2);
                        chapter_id = jsonarrayObject.getString(3);
                        playlist_name = jsonarrayObject.getString(4);
                        condition = jsonarrayObject.getString(5);
                        product_id = jsonarrayObject.getString(6);
                        is_open = jsonarrayObject.getString(7);
                        // The model takes product_id first and playlist_id second, then condition
                        // before the name, which differs from the column order. The last two
                        // arguments, which the video task fills with duration and size, are empty
                        // here.
                        Chaptervideomodel chaptervideomodel = new Chaptervideomodel(product_id,playlist_id,condition,playlist_name,exam_id,subject_id,chapter_id,is_open,"","");
                        studypkgmodelList.add(chaptervideomodel);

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
                studypkgAdapter.notifyDataSetChanged();
                // The next task starts before the status comparison. A null status, which throws
                // there, still lets the chain continue.
                new TestseriesAsyncTask().execute();
                if(chapterstatus.equals("success")) {
                }
            }catch (Exception e){
            }




        }
    }
    /**
     * Loads video playlists with product_type "2" and parses ten positional columns: the eight
     * used by the study package task plus duration and size. Results go to a task-local list and
     * reach chaptervideomodelList only in onPostExecute, on the main thread. StudypkgcategoryTask
     * then starts the rest of the chain.
     */
    private class VideoCategoryTask extends AsyncTask<String, String, String> {

        String playlist_id,exam_id,subject_id,chapter_id,playlist_name,condition,product_id,is_open,chapterstatus,playlist_duration,video_size;
        List<Chaptervideomodel> loadedvideos = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                chaptervideomodelList.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            WebRequest jsonparser = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            map.put("exam_id", sessionManager.getSavedCategoryId());
            map.put("product_type", "2");
            map.put("user_id", sessionManager.getSavedUserId());
            map.put("subject_id", sessionManager.getSavedSubjectId());

            String jsonstr = jsonparser.makeWebServiceCall("https://www.learnportal.example/service_app/video_list_home.php", 2, map);
            System.out.println("new_video>>>>>>>>>>>>>>>>>>>>>>> " + map);
            System.out.println("new_videoresponse>>>>>>>>>>>>>>>>>>>>>>> " + jsonstr);
            if (jsonstr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonstr);
                    chapterstatus = jsonObject.getString("status");
                    JSONArray data_obj = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data_obj.length(); i++) {
                        JSONArray jsonarrayObject = data_obj.getJSONArray(i);
                        playlist_id = jsonarrayObject.getString(0);
                        exam_id = jsonarrayObject.getString(1);
                        subject_id = jsonarrayObject.getString(2);
                        chapter_id = jsonarrayObject.getString(3);
                        playlist_name = jsonarrayObject.getString(4);
                        condition = jsonarrayObject.getString(5);
                        product_id = jsonarrayObject.getString(6);
                        is_open = jsonarrayObject.getString(7);
                        playlist_duration = jsonarrayObject.getString(8);
                        video_size = jsonarrayObject.getString(9);

                        Chaptervideomodel chaptervideomodel = new Chaptervideomodel(product_id,playlist_id,condition,playlist_name,exam_id,subject_id,chapter_id,is_open,playlist_duration,video_size);
                        loadedvideos.add(chaptervideomodel);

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
                // onPreExecute already cleared the list, so addAll replaces the row's contents
                // with this run's playlists.
                chaptervideomodelList.addAll(loadedvideos);
                videoAdapter.notifyDataSetChanged();
                // Started before the status comparison, so the chain continues even when the
                // request returned nothing and chapterstatus is null.
                new StudypkgcategoryTask().execute();
                if(chapterstatus.equals("success")) {
                }
            }
            catch (Exception ignored){

            }




        }
    }

    /**
     * Loads the free video row. Up to ten entries are read from data into a task-local list, which
     * onPostExecute adds to homevideomodelList. The section is made visible on "success" and
     * hidden on any other non-null status.
     */
    private class FreevideoTask extends AsyncTask<String, String, String> {

        String free_status,video_id,video_image,video_link,video_title;
        List<Homevideomodel> loadedfree = new ArrayList<>();
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                homevideomodelList.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {

            WebRequest jsonparser = new WebRequest();
            HashMap<String, String> map = new HashMap<>();
            // The saved user id goes out twice, as id and as user_id. The request also sends the
            // subject id and sends the category id as class_id.
            map.put("id", sessionManager.getSavedUserId());
            map.put("subject_id", sessionManager.getSavedSubjectId());
            map.put("user_id", sessionManager.getSavedUserId());
            map.put("user_key", sessionManager.getSavedUserKey());
            map.put("device_id", DEVICEID);
            map.put("class_id", sessionManager.getSavedCategoryId());

            String jsonstr = jsonparser.makeWebServiceCall("https://www.learnportal.example/service_app/getfree_video.php", 2, map);
            if (jsonstr != null) {
                try {
                    JSONObject jsonObject = new JSONObject(jsonstr);
                    free_status = jsonObject.getString("status");
                    JSONArray data_obj = jsonObject.getJSONArray("data");
                    // The loop asks for indexes 0 to 9 regardless of the array's length. With four
                    // entries, indexes 0 to 3 are added, index 4 throws JSONException, and the
                    // catch keeps those four. With fifteen entries, only the first ten are read.
                    for (int i = 0; i < 10; i++) {
                        JSONObject c = data_obj.getJSONObject(i);
                        video_id = c.getString("id");
                        video_image = c.getString("video_image");
                        video_link = c.getString("video_link");
                        video_title = c.getString("title");
                        Homevideomodel model = new Homevideomodel(video_image,video_id,video_link,video_title);
                        loadedfree.add(model);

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
                // A null status throws here, so the catch skips addAll; the row stays empty and
                // the section's visibility is unchanged. A non-success status hides the section
                // but still adds the parsed videos.
                if(free_status.equals("success")) {
                    freevidll.setVisibility(View.VISIBLE);
                }else {
                    freevidll.setVisibility(View.GONE);
                }
                homevideomodelList.addAll(loadedfree);
                mAdapter.notifyDataSetChanged();

            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Loads test series packs with chapter_id "0" and level "3"; the response's status field is
     * not read. Rows go straight into testmodelArrayList, and onPostExecute refreshes the row and
     * starts NotesAsyncTask.
     */
    private class TestseriesAsyncTask extends AsyncTask<String, String, String> {
        
        String activate,chapter_id,class_id,id,image;
        String subject_id,title,online_test_name;
        @Override
        protected void onPreExecute() {
            try {
                testmodelArrayList.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            WebRequest webreq = new WebRequest();
            // Making a request to url and getting response
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("category_id", sessionManager.getSavedCategoryId());
            parameters.put("chapter_id", "0");
            parameters.put("subject_id", sessionManager.getSavedSubjectId());
            parameters.put("user_id", sessionManager.getSavedUserId());


            parameters.put("user_key", sessionManager.getSavedUserKey());
            parameters.put("device_id",DEVICEID);
            parameters.put("level", "3");


            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_testseries_pack_home.php", 2, parameters);
            System.out.println("testseriesnoactive>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonobj = new JSONObject(response);
                    JSONArray data_obj = jsonobj.getJSONArray("data");
                    // Rows are appended as parsed, so a missing key in one entry ends parsing and
                    // keeps the packs read before it.
                    for (int i = 0; i < data_obj.length(); i++) {
                        JSONObject c = data_obj.getJSONObject(i);
                        id = c.getString("id");
                        title = c.getString("title");
                        image = c.getString("image");
                        activate = c.getString("activate");
                        class_id = c.getString("class_id");
                        subject_id = c.getString("subject_id");
                        chapter_id = c.getString("chapter_id");
                        online_test_name = c.getString("online_test_name");


                        // Testmodel receives the fields in the order they were read.
                        Testmodel model = new Testmodel(id, title,image,activate,class_id,subject_id,chapter_id,online_test_name);
                        testmodelArrayList.add(model);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                testseriesAdapter.notifyDataSetChanged();
                new NotesAsyncTask().execute();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Notes row: id and name pairs from the notes request, sent with chapter_id "0". onPostExecute
     * refreshes notesAdapter and starts SamplepaperAsyncTask.
     */
    private class NotesAsyncTask extends AsyncTask<String, String, String> {

        String id;
        String name;
        @Override
        protected void onPreExecute() {
            try {
                notesmodelarraylist.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
                }
        @Override
        protected String doInBackground(String... strings) {
            WebRequest webreq = new WebRequest();
            // Making a request to url and getting response
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("category_id", sessionManager.getSavedCategoryId());
            parameters.put("chapter_id", "0");
            parameters.put("subject_id", sessionManager.getSavedSubjectId());
            parameters.put("user_id", sessionManager.getSavedUserId());
            parameters.put("user_key",  sessionManager.getSavedUserKey());
            parameters.put("device_id",DEVICEID);


            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_notes_home.php", 2, parameters);
            System.out.println("GetChapternotesresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray data_obj = jsonObj.getJSONArray("data");
                    // Appended as parsed, so a malformed entry ends the loop and keeps the notes
                    // before it.
                    for (int i = 0; i < data_obj.length(); i++) {
                        JSONObject c = data_obj.getJSONObject(i);
                        id = c.getString("id");
                        name = c.getString("name");
                        CategoryModel model = new CategoryModel(id, name);
                        notesmodelarraylist.add(model);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            notesAdapter.notifyDataSetChanged();
            new SamplepaperAsyncTask().execute();


        }
    }
    /**
     * Sample paper row: the same request shape and parsing as the notes task against a different
     * service, followed by SolvedpaperTask.
     */
    private class SamplepaperAsyncTask extends AsyncTask<String, String, String> {

        String id;
        String name;
        @Override
        protected void onPreExecute() {
            try {

                samplepapermodelarraylist.clear();
            }catch (Exception e){
            e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            WebRequest webreq = new WebRequest();
            // Making a request to url and getting response
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("category_id", sessionManager.getSavedCategoryId());
            parameters.put("chapter_id", "0");
            parameters.put("subject_id", sessionManager.getSavedSubjectId());
            parameters.put("user_id", sessionManager.getSavedUserId());
            parameters.put("user_key",  sessionManager.getSavedUserKey());
            parameters.put("device_id",DEVICEID);


            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_samplepaper_home.php", 2, parameters);
            System.out.println("GetChaptersamplepaperresponse>>>>>>>>>>>>>>>>>>>>>>>  " + response);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray data_obj = jsonObj.getJSONArray("data");
                    for (int i = 0; i < data_obj.length(); i++) {
                        JSONObject c = data_obj.getJSONObject(i);
                        id = c.getString("id");
                        name = c.getString("name");
                        CategoryModel model = new CategoryModel(id, name);
                        samplepapermodelarraylist.add(model);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            samplepaperAdapter.notifyDataSetChanged();
            new SolvedpaperTask().execute();


        }


    }

    /**
     * Solved paper row with the same request shape; its onPostExecute starts NcertAsyncTask.
     */
    private class SolvedpaperTask extends AsyncTask<String, String, String> {

        String id;
        String name;
        @Override
        protected void onPreExecute() {
            try {
                solvedpapermodelarraylist.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            WebRequest webreq = new WebRequest();
            // Making a request to url and getting response
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("category_id", sessionManager.getSavedCategoryId());
            parameters.put("chapter_id", "0");
            parameters.put("subject_id", sessionManager.getSavedSubjectId());
            parameters.put("user_id", sessionManager.getSavedUserId());
            parameters.put("user_key",  sessionManager.getSavedUserKey());
            parameters.put("device_id",DEVICEID);


            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_solvedpaper_home.php", 2, parameters);
            System.out.println("GetChaptersolvedpaperresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray data_obj = jsonObj.getJSONArray("data");
                    for (int i = 0; i < data_obj.length(); i++) {
                        JSONObject c = data_obj.getJSONObject(i);
                        id = c.getString("id");
                        name = c.getString("name");
                        CategoryModel model = new CategoryModel(id, name);
                        solvedpapermodelarraylist.add(model);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            solvedpaperAdapter.notifyDataSetChanged();
            new NcertAsyncTask().execute();



        }


    }

    /**
     * NCERT solution row with the same request shape; its onPostExecute starts QuestionAsyncTask.
     */
    private class NcertAsyncTask extends AsyncTask<String, String, String> {

        String id;
        String name;
        @Override
        protected void onPreExecute() {
            try {
                ncertmodelarraylist.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            WebRequest webreq = new WebRequest();
            // Making a request to url and getting response
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("category_id", sessionManager.getSavedCategoryId());
            parameters.put("chapter_id", "0");
            parameters.put("subject_id", sessionManager.getSavedSubjectId());
            parameters.put("user_id", sessionManager.getSavedUserId());
            parameters.put("user_key",  sessionManager.getSavedUserKey());
            parameters.put("device_id",DEVICEID);


            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_ncrtsolution_home.php", 2, parameters);
            System.out.println("GetChapterncertresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray data_obj = jsonObj.getJSONArray("data");
                    for (int i = 0; i < data_obj.length(); i++) {
                        JSONObject c = data_obj.getJSONObject(i);
                        id = c.getString("id");
                        name = c.getString("name");
                        CategoryModel model = new CategoryModel(id, name);
                        ncertmodelarraylist.add(model);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            ncertAdapter.notifyDataSetChanged();
            new QuestionAsyncTask().execute();



        }


    }

    /**
     * Question bank row and the end of the chain; its onPostExecute starts nothing further. image
     * is read from each entry, while the model is built from id and name.
     */
    private class QuestionAsyncTask extends AsyncTask<String, String, String> {

        String id;
        String name,image;
        @Override
        protected void onPreExecute() {
            try {
                questionmodelarraylist.clear();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        protected String doInBackground(String... strings) {
            WebRequest webreq = new WebRequest();
            // Making a request to url and getting response
            HashMap<String, String> parameters = new HashMap<String, String>();
            parameters.put("category_id", sessionManager.getSavedCategoryId());
            parameters.put("chapter_id", "0");
            parameters.put("subject_id", sessionManager.getSavedSubjectId());
            parameters.put("user_id", sessionManager.getSavedUserId());
            parameters.put("user_key",  sessionManager.getSavedUserKey());
            parameters.put("device_id",DEVICEID);


            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/get_questionbank_home.php", 2, parameters);
            System.out.println("GetChapterquebankresponse>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response);
                    JSONArray data_obj = jsonObj.getJSONArray("data");
                    for (int i = 0; i < data_obj.length(); i++) {
                        JSONObject c = data_obj.getJSONObject(i);
                        id = c.getString("id");
                        image = c.getString("image");
                        name = c.getString("name");
                        CategoryModel model = new CategoryModel(id, name);
                        questionmodelarraylist.add(model);

                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }


            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            // Final refresh of the chain that VideoCategoryTask started. The rows have loaded one
            // after another, from videos through to question banks.
            questionAdapter.notifyDataSetChanged();

        }


    }

}
