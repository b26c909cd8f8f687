/*
 * Shows a bottom-sheet dialog that offers to resume the last item the user opened, reading
 * everything from a SessionManager created from the host activity. onCreateView picks the label
 * texts and icon from the saved resume category, with a second choice on the saved language. Two
 * click listeners, one on the button and one on the icon, close the sheet and then open the
 * matching screen. Video and test content start an activity. Every other category swaps a fragment
 * into the activity's frame_layout container and passes values through a Bundle.
 */
package com.symeno;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Every view and listener is set up in onCreateView, so the fields below are only non-null after
 * the sheet's view has been created.
 */
public class BottomSheetFragment extends BottomSheetDialogFragment {
    /**
     * Main action button; its label changes with category and language, and its click handler
     * opens the content.
     */
    Button btn_watchnow;
    /**
     * Icon for the resumed content; it also has its own click handler.
     */
    ImageView img_play;
    /**
     * Source of every value the sheet shows or passes on; it is created anew each time
     * onCreateView runs.
     */
    SessionManager sessionManager;
    /**
     * txt_title holds the item name, tv1 the heading line and tv2 the line under it; all three are
     * filled in onCreateView.
     */
    TextView txt_title,tv1,tv2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Inflates the sheet, fills the texts and icon from the saved resume state, and attaches both
     * click handlers before returning the root view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the dialog fragment adds the returned view to its own
        // window.
        View v = inflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        // Built from getActivity(), so the sheet must be attached to an activity before this
        // point.
        sessionManager = new SessionManager(getActivity());
        btn_watchnow = (Button) v.findViewById(R.id.btn_watchnow);
        txt_title = (TextView) v.findViewById(R.id.txt_title);
        tv1 = (TextView) v.findViewById(R.id.tv1);
        tv2 = (TextView) v.findViewById(R.id.tv2);
        img_play=(ImageView) v.findViewById(R.id.img_play);
        // Html.fromHtml turns markup in the saved name into styled text; joining it with "" calls
        // toString, so only the plain characters reach the TextView.
        txt_title.setText("" + Html.fromHtml(sessionManager.getSavedDetailpageName()));
        // The saved category is compared with equals on the returned value, so it must be
        // non-null. The chain checks video, study_pkg, test_series, sample_paper, solved_paper,
        // question_bank, ncert_solution and notes in that order. A category matching none of them
        // leaves the labels, icon and button text as the layout set them.
        if (sessionManager.getSavedResumeCategory().equals("video")) {

            // Only an exact, case-sensitive match on "Hindi" selects the Devanagari labels; any
            // other saved language gets the English ones.
            if(sessionManager.getSavedLanguage().equals("Hindi")){

                tv1.setText("यू वर वाचिंग");
                tv2.setText("...कन्टिन्यू वाचिंग फ्रम हीर:");
                // The same icon is set in both language branches, so only the texts depend on the
                // language.
                img_play.setImageResource(R.mipmap.vdic);
                btn_watchnow.setText("वॉच नाउ");
            }
            else{
                tv1.setText("YOU WERE WATCHING");
                tv2.setText("...continue watching from here:");
                img_play.setImageResource(R.mipmap.vdic);
                btn_watchnow.setText("Watch Now");
            }
        }
        else if(sessionManager.getSavedResumeCategory().equals("study_pkg")){

            if(sessionManager.getSavedLanguage().equals("Hindi")){

                tv1.setText("यू वर व्यूइंग");
                tv2.setText("...कन्टिन्यू व्यूइंग फ्रम हीर:");
                // study_pkg uses the "viewing" wording, which it shares with the sample, solved,
                // question bank, NCERT and notes categories; those branches differ only in the
                // icon.
                img_play.setImageResource(R.mipmap.stic);
                btn_watchnow.setText("व्यू");
            }
            else{
                tv1.setText("YOU WERE VIEWING");
                tv2.setText("...continue viewing from here:");
                img_play.setImageResource(R.mipmap.stic);
                btn_watchnow.setText("View");
            }
        }
        else if(sessionManager.getSavedResumeCategory().equals("test_series")){

            if(sessionManager.getSavedLanguage().equals("Hindi")){

                tv1.setText("यू वर टेकिंग");
                tv2.setText("...कन्टिन्यू टेकिंग टेस्ट:");
                // test_series is the only category whose second line ends with "test" and whose
                // button reads "Take".
                img_play.setImageResource(R.mipmap.tsic);
                btn_watchnow.setText("टेक");
            }
            else{
                tv1.setText("YOU WERE TAKING");
                tv2.setText("...continue taking test:");
                img_play.setImageResource(R.mipmap.tsic);
                btn_watchnow.setText("Take");
            }
        }
        else if(sessionManager.getSavedResumeCategory().equals("sample_paper")){

            if(sessionManager.getSavedLanguage().equals("Hindi")){

                tv1.setText("यू वर व्यूइंग");
                tv2.setText("...कन्टिन्यू व्यूइंग फ्रम हीर:");
                // From sample_paper onward the icons come from drawable resources rather than
                // mipmap.
                img_play.setImageResource(R.drawable.free_sample_papr_icon);
                btn_watchnow.setText("व्यू");
            }
            else{
                tv1.setText("YOU WERE VIEWING");
                tv2.setText("...continue viewing from here:");
                img_play.setImageResource(R.drawable.free_sample_papr_icon);
                btn_watchnow.setText("View");
            }
        }
        else if(sessionManager.getSavedResumeCategory().equals("solved_paper")){

            if(sessionManager.getSavedLanguage().equals("Hindi")){

                tv1.setText("यू वर व्यूइंग");
                tv2.setText("...कन्टिन्यू व्यूइंग फ्रम हीर:");
                img_play.setImageResource(R.drawable.free_solved_paper_icon);
                btn_watchnow.setText("व्यू");
            }
            else{
                tv1.setText("YOU WERE VIEWING");
                tv2.setText("...continue viewing from here:");
                img_play.setImageResource(R.drawable.free_solved_paper_icon);
                btn_watchnow.setText("View");
            }
        }

        else if(sessionManager.getSavedResumeCategory().equals("question_bank")){

            if(sessionManager.getSavedLanguage().equals("Hindi")){

                tv1.setText("यू वर व्यूइंग");
                tv2.setText("...कन्टिन्यू व्यूइंग फ्रम हीर:");
                img_play.setImageResource(R.drawable.free_questionbank_icon);
                btn_watchnow.setText("व्यू");
            }
            else{
                tv1.setText("YOU WERE VIEWING");
                tv2.setText("...continue viewing from here:");
                img_play.setImageResource(R.drawable.free_questionbank_icon);
                btn_watchnow.setText("View");
            }
        }
        else if(sessionManager.getSavedResumeCategory().equals("ncert_solution")){

            if(sessionManager.getSavedLanguage().equals("Hindi")){

                tv1.setText("यू वर व्यूइंग");
                tv2.setText("...कन्टिन्यू व्यूइंग फ्रम हीर:");
                img_play.setImageResource(R.drawable.ncert_icon_solution);
                btn_watchnow.setText("व्यू");
            }
            else{
                tv1.setText("YOU WERE VIEWING");
                tv2.setText("...continue viewing from here:");
                img_play.setImageResource(R.drawable.ncert_icon_solution);
                btn_watchnow.setText("View");
            }
        }
        else if(sessionManager.getSavedResumeCategory().equals("notes")){

            if(sessionManager.getSavedLanguage().equals("Hindi")){

                tv1.setText("यू वर व्यूइंग");
                tv2.setText("...कन्टिन्यू व्यूइंग फ्रम हीर:");
                img_play.setImageResource(R.drawable.free_notes_icon);
                btn_watchnow.setText("व्यू");
            }
            else{
                tv1.setText("YOU WERE VIEWING");
                tv2.setText("...continue viewing from here:");
                img_play.setImageResource(R.drawable.free_notes_icon);
                btn_watchnow.setText("View");
            }
        }
        // The button handler reads the saved category again when clicked, not the value from when
        // the sheet was built. If the category changes in between, the opened screen can differ
        // from the labels on show.
        btn_watchnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // The sheet is closed first; getActivity() is still called after this to start
              // activities and fragment transactions.
              dismiss();
                if (sessionManager.getSavedResumeCategory().equals("video")) {
                    // Video resumes in the videoplayer activity with an extra keyed "4" holding an
                    // empty string; no other saved value is passed.
                    Intent intent=new Intent(getActivity(),videoplayer.class);
                    intent.putExtra("4", "");
                    startActivity(intent);
                }
                else if (sessionManager.getSavedResumeCategory().equals("study_pkg")) {
                    // The new fragment replaces whatever sits in the activity's frame_layout
                    // container.
                    ViewsubscribepdffFragment fragment = new ViewsubscribepdffFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    // Adding to the back stack lets the back button restore the screen that was
                    // replaced.
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    // viewfilename carries the saved detail page name and viewpdffile carries the
                    // saved resume duration value, which for study_pkg serves as the file
                    // reference.
                    args.putString("viewfilename",sessionManager.getSavedDetailpageName());
                    args.putString("viewpdffile",sessionManager.getSavedResumeDuration());
                    fragment.setArguments(args);
                }
                else if (sessionManager.getSavedResumeCategory().equals("test_series")) {
                    // The resume duration value is stored as the test id before the activity
                    // starts, so the test screen's session reads see it at launch.
                    sessionManager.setSavedTestId(sessionManager.getSavedResumeDuration());
                    // The name travels as viewfilename; the value from
                    // getSavedSubscriptiontesttime is sent under the key online_test_name.
                    Intent in=new Intent(getActivity(),Activity_testseries_webview.class);
                    in.putExtra("viewfilename",sessionManager.getSavedDetailpageName());
                    in.putExtra("online_test_name",sessionManager.getSavedSubscriptiontesttime());
                    getActivity().startActivity(in);
                }
                else if(sessionManager.getSavedResumeCategory().equals("sample_paper")){
                    // The saved detail page name is overwritten with the resume duration value
                    // before the fragment opens. Later reads of the detail page name, including
                    // the title if the sheet is shown again, return that value.
                    sessionManager.setSavedDetailpageName(sessionManager.getSavedResumeDuration());
                    NcertSolFragment fragment = new NcertSolFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    // The selected video id is stored under a key string that is also written as
                    // the "contains key" value, here "4", with "download key" "6". The fragment
                    // can therefore be given the name of the key that holds the id.
                    args.putString("4", sessionManager.getSavedSelectedvideoid());
                    args.putString("contains key", "4");
                    args.putString("download key", "6");
                    fragment.setArguments(args);
                }
                else if(sessionManager.getSavedResumeCategory().equals("solved_paper")){
                    sessionManager.setSavedDetailpageName(sessionManager.getSavedResumeDuration());
                    NcertSolFragment fragment = new NcertSolFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    // Same layout as the sample_paper branch, with key "7" and download key "10".
                    args.putString("7", sessionManager.getSavedSelectedvideoid());
                    args.putString("contains key", "7");
                    args.putString("download key", "10");
                    fragment.setArguments(args);
                }

                else if(sessionManager.getSavedResumeCategory().equals("question_bank")){
                    sessionManager.setSavedDetailpageName(sessionManager.getSavedResumeDuration());
                    NcertSolFragment fragment = new NcertSolFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    // Question bank uses key "5" and download key "7".
                    args.putString("5", sessionManager.getSavedSelectedvideoid());
                    args.putString("contains key", "5");
                    args.putString("download key", "7");
                    fragment.setArguments(args);
                }

                else if(sessionManager.getSavedResumeCategory().equals("ncert_solution")){
                    sessionManager.setSavedDetailpageName(sessionManager.getSavedResumeDuration());
                    NcertSolFragment fragment = new NcertSolFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    // NCERT solution uses key "8" and download key "9".
                    args.putString("8", sessionManager.getSavedSelectedvideoid());
                    args.putString("contains key", "8");
                    args.putString("download key", "9");
                    fragment.setArguments(args);
                }
                else if(sessionManager.getSavedResumeCategory().equals("notes")){
                    sessionManager.setSavedDetailpageName(sessionManager.getSavedResumeDuration());
                    // Notes go to NotesFragment instead of NcertSolFragment, with key "6" and
                    // download key "5"; the rest of the transaction matches the branches above.
                    NotesFragment fragment = new NotesFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    args.putString("6", sessionManager.getSavedSelectedvideoid());
                    args.putString("contains key", "6");
                    args.putString("download key", "5");
                    fragment.setArguments(args);
                }
            }
        });
        // The icon handler repeats the button's routing for video and the five fragment-based
        // categories.
        img_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // The video branch is the same as on the button: videoplayer with an empty extra
                // under "4".
                if (sessionManager.getSavedResumeCategory().equals("video")) {
                    Intent intent=new Intent(getActivity(),videoplayer.class);
                    intent.putExtra("4", "");
                    startActivity(intent);
                }
                else if (sessionManager.getSavedResumeCategory().equals("study_pkg")) {

                }
                else if (sessionManager.getSavedResumeCategory().equals("test_series")) {

                }
                else if(sessionManager.getSavedResumeCategory().equals("sample_paper")){

                    // Unlike the button path, this path leaves the saved detail page name
                    // unchanged, so the fragment sees whatever name was saved before.
                    NcertSolFragment fragment = new NcertSolFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    args.putString("4", sessionManager.getSavedSelectedvideoid());
                    args.putString("contains key", "4");
                    args.putString("download key", "6");
                    fragment.setArguments(args);
                }
                else if(sessionManager.getSavedResumeCategory().equals("solved_paper")){

                    // Same keys as the button's solved_paper branch: "7" with download key "10".
                    NcertSolFragment fragment = new NcertSolFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    args.putString("7", sessionManager.getSavedSelectedvideoid());
                    args.putString("contains key", "7");
                    args.putString("download key", "10");
                    fragment.setArguments(args);
                }

                else if(sessionManager.getSavedResumeCategory().equals("question_bank")){

                    // Same keys as the button's question bank branch: "5" with download key "7".
                    NcertSolFragment fragment = new NcertSolFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    args.putString("5", sessionManager.getSavedSelectedvideoid());
                    args.putString("contains key", "5");
                    args.putString("download key", "7");
                    fragment.setArguments(args);
                }

                else if(sessionManager.getSavedResumeCategory().equals("ncert_solution")){

                    // Same keys as the button's NCERT branch: "8" with download key "9".
                    NcertSolFragment fragment = new NcertSolFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    args.putString("8", sessionManager.getSavedSelectedvideoid());
                    args.putString("contains key", "8");
                    args.putString("download key", "9");
                    fragment.setArguments(args);
                }
                else if(sessionManager.getSavedResumeCategory().equals("notes")){

                    // Notes open NotesFragment with key "6" and download key "5", again without
                    // overwriting the saved detail page name.
                    NotesFragment fragment = new NotesFragment();
                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                    ft.replace(R.id.frame_layout, fragment);
                    ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                    ft.addToBackStack("tag");
                    ft.commit();
                    Bundle args = new Bundle();
                    args.putString("6", sessionManager.getSavedSelectedvideoid());
                    args.putString("contains key", "6");
                    args.putString("download key", "5");
                    fragment.setArguments(args);
                }
            }
        });

        // Both listeners capture the fields rather than this view, so they work on the views and
        // session manager from this call of onCreateView.
        return v;
    }
}
