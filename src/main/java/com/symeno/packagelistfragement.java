/*
 * Shows one of four lists fetched from a web service, chosen by the "contains key" argument: "1"
 * chapter video playlists, "2" study packs, "3" test series, "4" the videos of one playlist.
 * onCreateView starts one AsyncTask for the mode; each list task clears the shared parallel lists
 * in onPreExecute, posts saved SessionManager values from its worker thread and appends one entry
 * per row to every list, then attaches an adapter in onPostExecute. The adapters read those lists
 * by row position, so the title at index i goes with the id, flag and status at index i. A row
 * click saves that row's values in SessionManager and then opens the video player, the test web
 * view or a PDF viewer, pushes a new instance of this fragment in another mode, or shows
 * AllproductFragment. Mode 1 falls back to a second endpoint when it gets fewer than two
 * playlists, and a playlist click opens mode 4 for that playlist.
 */
package com.symeno;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs MainActivity as its host: onCreateView casts the context to it to change its toolbar
 * views, and the click handlers replace frame_layout through the host's support fragment manager.
 */
public class packagelistfragement extends Fragment {

    /**
     * The framework recreates fragments through this no-argument constructor, so the mode and its
     * value reach an instance only through the arguments Bundle set by the code that creates it.
     */
    public packagelistfragement() {
    }

    /**
     * Adapter for mode 4 video rows. It is created only in GetSUbscrivevideoTask.onPostExecute.
     */
    MyArrayAdapter myArrayAdapter;
    /**
     * Adapter shared by the mode 1 fallback list and by modes 2 and 3. Each of those tasks
     * replaces it with a new instance over its own title list.
     */
    MyArrayAdapter1 myArrayAdapter1;
    /**
     * Adapter for mode 1, used only when the playlist request returns more than one row.
     */
    VideoPlaylistAdapter videoPlaylistAdapter;
    ArrayList<String> arrayList = new ArrayList<>();
    ArrayList<String> imagearraylist = new ArrayList<>();
    /**
     * Live meeting ids, filled only in mode 4 and parallel to videotitle. A video click saves the
     * entry at the clicked position.
     */
    ArrayList<String> live_meet_id_arr = new ArrayList<String>();
    /**
     * Row titles for modes 1 and 4, already turned from markup into plain text. This list is also
     * the adapter's backing list, so its order is the row order on screen.
     */
    ArrayList<String> videotitle = new ArrayList<String>();
    /**
     * Row titles for mode 2, parallel to studypkgid, imgarr, packstatus and the three id lists.
     */
    ArrayList<String> studytitle = new ArrayList<String>();
    /**
     * Row titles for mode 3, parallel to testseriesid, online_test_namearr, packstatus and the
     * three id lists.
     */
    ArrayList<String> testseriestitle = new ArrayList<String>();
    ArrayList<String> online_test_namearr = new ArrayList<String>();
    /**
     * Row ids for modes 1 and 4: playlist ids in mode 1 and video ids in mode 4. They are passed
     * to the player or to the next instance of this fragment.
     */
    ArrayList<String> getvideoid = new ArrayList<String>();
    ArrayList<String> testseriesid = new ArrayList<String>();
    ArrayList<String> studypkgid = new ArrayList<String>();
    ArrayList<String> classidarr = new ArrayList<String>();
    ArrayList<String> subjectidarr = new ArrayList<String>();
    ArrayList<String> chapteridarr = new ArrayList<String>();
    /**
     * Per-row status text read on click. "show" lets a mode 1 or 2 row open and "yes active" lets
     * a mode 3 row open; any other value sends the user to AllproductFragment.
     */
    ArrayList<String> packstatus = new ArrayList<String>();
    ArrayList<String> videosizearr = new ArrayList<String>();
    ArrayList<String> videodurationarr = new ArrayList<String>();
    /**
     * Per-row value whose meaning depends on the mode. In modes 1 and 2 it is the open flag, where
     * "2" opens the row whatever its status. In modes 3 and 4 it holds the image field, which only
     * the mode 4 adapter draws.
     */
    ArrayList<String> imgarr = new ArrayList<String>();
    ListView subjectlistv;
    /**
     * Value read from the arguments under the key equal to the mode. Only modes 3 and 4 use it
     * further, as the test-series "level" parameter and as the toolbar title.
     */
    String videoid;
    /**
     * Mode string read from "contains key". Each of "1" to "4" starts a different task and changes
     * how the adapters draw rows and handle clicks; any other value, including the "n/a" default,
     * loads nothing.
     */
    String contains;
    SessionManager sessionManager;
    /**
     * DEVICEID holds Settings.Secure.ANDROID_ID. It is sent as device_id by the study-pack,
     * test-series and video-detail requests.
     */
    String DEVICEID, PACKAGE_NAME;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_pkg_list, null);
        // Locks this screen to portrait and shows the host's back icon while hiding its two other
        // toolbar icons.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);


        subjectlistv = (ListView) v.findViewById(R.id.listv);
        // Created before any task starts, because every request reads its parameters from the
        // saved session.
        sessionManager = new SessionManager(getActivity());

        // Read on the UI thread before any task starts, because three tasks read DEVICEID from
        // their worker threads.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);
        Bundle bundle = getArguments();

        // Without arguments no request is made and the list stays empty.
        if (bundle != null) {
            contains = bundle.getString("contains key", "n/a");

            // Each branch reads the value stored under the mode's own key. For example, arguments
            // with mode "3" and key "3" set to "12" make videoid "12". A task starts only when a
            // connection is available; otherwise a dialog is shown and the list stays empty.
            if (contains.equals("1")) {
                videoid = bundle.getString("1", "n/a");
                if (Utils.isInternetConnected(getActivity())) {
                    new GetChaptervideoplaylistTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            } else if (contains.equals("2")) {
                videoid = bundle.getString("2", "n/a");
                if (Utils.isInternetConnected(getActivity())) {
                    new studypkgpackTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            } else if (contains.equals("3")) {
                videoid = bundle.getString("3", "n/a");

                if (Utils.isInternetConnected(getActivity())) {
                    new testseriesactivateTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }

            } else if (contains.equals("4")) {
                // In mode 4 the toolbar title is the value stored under "4", which
                // VideoPlaylistAdapter fills with the clicked playlist's title.
                videoid = bundle.getString("4", "n/a");
                ((MainActivity) getContext()).titletv.setText(videoid);
                if (Utils.isInternetConnected(getActivity())) {
                    new GetSUbscrivevideoTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            }


        }

        // The view returns at once with an empty list; rows appear when the started task's
        // onPostExecute sets an adapter.
        return v;
    }


    /**
     * Row holder for MyArrayAdapter1, kept as the row's tag so recycled rows skip findViewById.
     */
    static class ListContent1 {
        TextView name;
        ImageView subjectimg;

    }


    /**
     * Draws rows for the mode 1 fallback list and for modes 2 and 3 from the title list it was
     * given. On click it reads ids, flags and statuses from the fragment's shared lists at the
     * same position.
     */
    private class MyArrayAdapter1 extends ArrayAdapter<String> {

        private LayoutInflater mInflater;
        ArrayList<String> arrayList;

        public MyArrayAdapter1(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this.mInflater = LayoutInflater.from(context);
            // This is the same list object passed to super, so getView reads exactly what the task
            // filled.
            arrayList = objects;
        }

        /**
         * A recycled row keeps its holder in the tag, so views are looked up only when a row is
         * first inflated.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ListContent1 contentListHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.pkg_list_item, null);
                contentListHolder = new ListContent1();
                contentListHolder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                contentListHolder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                convertView.setTag(contentListHolder);
            } else {
                contentListHolder = (ListContent1) convertView.getTag();
            }
            try {
                // The row index is the list position, so rows with equal titles keep their own
                // ids and flags.
                final int index1 = position;
                // Titles were already run through Html.fromHtml when parsed, so they are shown
                // as they are.
                contentListHolder.name.setText(arrayList.get(index1));
                // The icon is chosen by mode alone; no image is loaded from imgarr here.
                if (contains.equals("1")) {
                    contentListHolder.subjectimg.setImageResource(R.drawable.ic_live_video);
                } else if (contains.equals("2")) {
                    contentListHolder.subjectimg.setImageResource(R.drawable.ic_live_std_package);
                } else if (contains.equals("3")) {
                    contentListHolder.subjectimg.setImageResource(R.drawable.ic_live_test);
                }

                // A new listener is set on every bind and replaces the one from the row's previous
                // position, so a recycled row always acts on its current index.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Mode 1 saves the open flag and status first. A flag of "2" always opens
                        // the player; otherwise status "show" opens it and any other status shows
                        // AllproductFragment. For example, flag "1" with status "show" opens the
                        // player, and flag "1" with any other status does not.
                        if (contains.equals("1")) {

                            sessionManager.setSavedIsopen(imgarr.get(index1));
                            sessionManager.setSavedIsshow(packstatus.get(index1));

                            if (imgarr.get(index1).equals("2")) {
                                Intent intent = new Intent(getActivity(), videoplayer.class);
                                // The player gets the row id under extra "4". The classidarr entry
                                // (exam id here, or videolist_id from the fallback task) is saved
                                // as the video id, and the resume duration and live meeting id are
                                // reset to empty strings.
                                intent.putExtra("4", getvideoid.get(index1));
                                sessionManager.setSavedSelectedvideoid(getvideoid.get(index1));
                                sessionManager.setSavedVideoId(classidarr.get(index1));
                                sessionManager.setSavedDetailpageName(arrayList.get(index1));
                                sessionManager.setSavedResumeDuration("");
                                sessionManager.setSavedLive_Meet_Id("");
                                startActivity(intent);

                            } else {
                                if (packstatus.get(index1).equals("show")) {
                                    Intent intent = new Intent(getActivity(), videoplayer.class);
                                    intent.putExtra("4", getvideoid.get(index1));

                                    sessionManager.setSavedSelectedvideoid(getvideoid.get(index1));
                                    sessionManager.setSavedVideoId(classidarr.get(index1));
                                    sessionManager.setSavedDetailpageName(arrayList.get(index1));
                                    sessionManager.setSavedResumeDuration("");
                                    sessionManager.setSavedLive_Meet_Id("");

                                    startActivity(intent);

                                } else {
                                    // Replaces the current screen with AllproductFragment and adds
                                    // a back stack entry, so Back returns to this list.
                                    AllproductFragment allproductFragment = new AllproductFragment();
                                    FragmentTransaction transaction = (getActivity()).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_layout, allproductFragment);
                                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    transaction.addToBackStack("tag");
                                    transaction.commit();
                                }
                            }
                        } else if (contains.equals("2")) {

                            // Mode 2 fetches the PDF details in GetPdfFileTask, passing study id,
                            // open flag and status in the order that task reads them. Only the
                            // flag "2" path first saves the row title as the detail page name.
                            if (imgarr.get(index1).equals("2")) {

                                sessionManager.setSavedDetailpageName(arrayList.get(index1));

                                final GetPdfFileTask pdfFileTask = new GetPdfFileTask();
                                pdfFileTask.execute(studypkgid.get(index1), imgarr.get(index1), packstatus.get(index1));

                            } else {
                                if (packstatus.get(index1).equals("show")) {

                                    final GetPdfFileTask pdfFileTask = new GetPdfFileTask();
                                    pdfFileTask.execute(studypkgid.get(index1), imgarr.get(index1), packstatus.get(index1));
                                } else {
                                    AllproductFragment allproductFragment = new AllproductFragment();
                                    FragmentTransaction transaction = (getActivity()).getSupportFragmentManager().beginTransaction();
                                    transaction.replace(R.id.frame_layout, allproductFragment);
                                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                    transaction.addToBackStack("tag");
                                    transaction.commit();
                                }
                            }
                        } else if (contains.equals("3")) {
                            // Mode 3 opens only for status "yes active", which comes from the
                            // "activate" field of the test-series response. The test id is saved
                            // twice, as selected id and test id, along with the title and the
                            // class, chapter and subject ids. Then the web view activity starts.
                            if (packstatus.get(index1).equals("yes active")) {
                                sessionManager.setSavedSelectedvideoid(testseriesid.get(index1));
                                sessionManager.setSavedTestId(testseriesid.get(index1));
                                sessionManager.setSavedDetailpageName(testseriestitle.get(index1));
                                sessionManager.setSavedSelectedSubid(classidarr.get(index1));
                                sessionManager.setSavedSubscriptionchapterid(chapteridarr.get(index1));
                                sessionManager.setSavedSubscriptionsubjectid(subjectidarr.get(index1));
                                Intent intent = new Intent(getActivity(), Activity_testseries_webview.class);
                                // In this mode arrayList is testseriestitle, so viewfilename is
                                // the same title that was saved as the detail page name.
                                intent.putExtra("viewfilename", arrayList.get(index1));
                                intent.putExtra("online_test_name", online_test_namearr.get(index1));
                                getActivity().startActivity(intent);
                            } else {
                                AllproductFragment allproductFragment = new AllproductFragment();
                                FragmentTransaction transaction = (getActivity()).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.frame_layout, allproductFragment);
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.addToBackStack("tag");
                                transaction.commit();
                            }
                        }

                    }
                });

            } catch (Exception e) {
                // Any exception while binding is printed, and the row is still returned with
                // whatever text and listener it already had.
                e.printStackTrace();
            }
            return convertView;
        }


    }


    /**
     * Mode 1 playlist list. Each row opens that playlist's videos in a new instance of this
     * fragment in mode 4.
     */
    private class VideoPlaylistAdapter extends ArrayAdapter<String> {
        private LayoutInflater mInflater;
        ArrayList<String> arrayList;

        public VideoPlaylistAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);

            this.mInflater = LayoutInflater.from(context);
            arrayList = objects;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            ListContent3 contentListHolder;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.pkg_list_item, null);
                contentListHolder = new ListContent3();
                contentListHolder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                contentListHolder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                convertView.setTag(contentListHolder);
            } else {
                contentListHolder = (ListContent3) convertView.getTag();
            }
            try {

                // The row index is the list position, as in MyArrayAdapter1.
                final int index1 = position;
                contentListHolder.name.setText(arrayList.get(index1));

                // Every playlist row uses the same fixed video icon.
                contentListHolder.subjectimg.setImageResource(R.drawable.ic_live_video);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Saves the open flag and status. Then flag "2", or any other flag with
                        // status "show", runs the same steps; any other status shows
                        // AllproductFragment.
                        sessionManager.setSavedIsopen(imgarr.get(index1));
                        sessionManager.setSavedIsshow(packstatus.get(index1));
                        if (imgarr.get(index1).equals("2")) {
                            // The playlist id is saved both as selected video id and as saved
                            // video id. GetSUbscrivevideoTask in the new instance sends
                            // getSavedVideoId as "id", so this is how that instance knows which
                            // playlist to load.
                            sessionManager.setSavedSelectedvideoid(getvideoid.get(index1));
                            sessionManager.setSavedDetailpageName(arrayList.get(index1));
                            // In this list classidarr holds the exam id from position 1 of each
                            // playlist row.
                            sessionManager.setSavedSelectedSubid(classidarr.get(index1));
                            sessionManager.setSavedSubscriptionchapterid(chapteridarr.get(index1));
                            sessionManager.setSavedSubscriptionsubjectid(subjectidarr.get(index1));
                            sessionManager.setSavedVideoId(getvideoid.get(index1));

                            // The clicked view's context is cast to AppCompatActivity to reach its
                            // support fragment manager.
                            AppCompatActivity activity = (AppCompatActivity) v.getContext();
                            packagelistfragement pkglistfragement = new packagelistfragement();
                            FragmentTransaction transaction = (activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame_layout, pkglistfragement);
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transaction.addToBackStack("tag");
                            transaction.commit();

                            // The arguments are set right after commit. commit only schedules the
                            // transaction on the main thread, so the Bundle is in place before the
                            // new instance's onCreateView reads "contains key" "4" and the title
                            // under "4".
                            Bundle bundle = new Bundle();
                            bundle.putString("4", arrayList.get(index1));
                            bundle.putString("subvideoid", getvideoid.get(index1));
                            bundle.putString("contains key", "4");
                            pkglistfragement.setArguments(bundle);
                        } else {
                            if (packstatus.get(index1).equals("show")) {
                                System.out.println("enter -------1    ");
                                sessionManager.setSavedSelectedvideoid(getvideoid.get(index1));
                                sessionManager.setSavedDetailpageName(arrayList.get(index1));
                                sessionManager.setSavedSelectedSubid(classidarr.get(index1));
                                sessionManager.setSavedSubscriptionchapterid(chapteridarr.get(index1));
                                sessionManager.setSavedSubscriptionsubjectid(subjectidarr.get(index1));
                                sessionManager.setSavedVideoId(getvideoid.get(index1));

                                AppCompatActivity activity = (AppCompatActivity) v.getContext();
                                packagelistfragement pkglistfragement = new packagelistfragement();
                                FragmentTransaction transaction = (activity).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.frame_layout, pkglistfragement);
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.addToBackStack("tag");
                                transaction.commit();

                                Bundle bundle = new Bundle();
                                bundle.putString("4", arrayList.get(index1));
                                bundle.putString("subvideoid", getvideoid.get(index1));
                                bundle.putString("contains key", "4");
                                pkglistfragement.setArguments(bundle);
                            } else {
                                System.out.println("enter else -------1    ");
                                AllproductFragment allproductFragment = new AllproductFragment();
                                FragmentTransaction transaction = (getActivity()).getSupportFragmentManager().beginTransaction();
                                transaction.replace(R.id.frame_layout, allproductFragment);
                                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                                transaction.addToBackStack("tag");
                                transaction.commit();
                            }
                        }

                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }


    }

    /**
     * Row holder for VideoPlaylistAdapter, with the same two views as ListContent1.
     */
    static class ListContent3 {
        TextView name;
        ImageView subjectimg;

    }

    /**
     * Row holder for video_list_item rows. It adds the size and duration texts to the title and
     * image.
     */
    static class ListContent {
        TextView name;
        TextView txtsize;
        TextView txtduration;
        ImageView subjectimg;

    }


    /**
     * Draws mode 4 video rows with thumbnail, title, size and duration. Every value is read from
     * the shared lists at the row's position.
     */
    private class MyArrayAdapter extends ArrayAdapter<String> {

        private LayoutInflater mInflater;
        ArrayList<String> arrayList;

        public MyArrayAdapter(Context context, int textViewResourceId, ArrayList<String> objects) {
            super(context, textViewResourceId, objects);
            this.mInflater = LayoutInflater.from(context);
            arrayList = objects;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ListContent contentListHolder;
            if (convertView == null) {
                // Uses the video row layout, which has size and duration fields unlike
                // pkg_list_item.
                convertView = mInflater.inflate(R.layout.video_list_item, null);
                contentListHolder = new ListContent();
                contentListHolder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                contentListHolder.txtsize = (TextView) convertView.findViewById(R.id.txtsize);
                contentListHolder.txtduration = (TextView) convertView.findViewById(R.id.txtduration);
                contentListHolder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                convertView.setTag(contentListHolder);
            } else {
                contentListHolder = (ListContent) convertView.getTag();
            }
            try {
                // The row index is the list position; the size and duration are then taken at
                // that index.
                final int index1 = position;
                // These two lists are filled only by GetSUbscrivevideoTask, in step with
                // videotitle.
                final String videoSize = videosizearr.get(index1);
                final String videoDuration = videodurationarr.get(index1);

                // org.json's getString returns the text "null" for a JSON null, so that text, a
                // null reference and an empty string all leave the field blank. For example, "45
                // MB" shows "Size 45 MB", and "null" shows nothing.
                if (videoSize != null && !TextUtils.equals(videoSize, "null") && !TextUtils.isEmpty(videoSize)) {
                    contentListHolder.txtsize.setText("Size " + videoSize);
                } else {
                    contentListHolder.txtsize.setText("");
                }

                if (videoDuration != null && !TextUtils.equals(videoDuration, "null") && !TextUtils.isEmpty(videoDuration)) {
                    contentListHolder.txtduration.setText("Duration " + videoDuration);
                } else {
                    contentListHolder.txtduration.setText("");
                }


                // Size and duration are shown only in mode 4; in any other mode they are hidden
                // even when they hold text.
                if (contains.equals("4")) {
                    contentListHolder.txtduration.setVisibility(View.VISIBLE);
                    contentListHolder.txtsize.setVisibility(View.VISIBLE);
                } else {
                    contentListHolder.txtduration.setVisibility(View.GONE);
                    contentListHolder.txtsize.setVisibility(View.GONE);
                }
                contentListHolder.name.setText(arrayList.get(index1));
                // Glide, bound to the fragment's activity, loads the row image from the
                // display_image address in imgarr. It shows the play icon while loading and
                // cross-fades to the loaded image.
                Glide.with(getActivity()).load(imgarr.get(index1)).placeholder(R.mipmap.videoplayicon).crossFade().into(contentListHolder.subjectimg);

                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // In modes 1 and 2 a click here does nothing.
                        if (contains.equals("1")) {
                        } else if (contains.equals("2")) {
                        } else if (contains.equals("3")) {
                            // Mode 3 opens a new instance in mode "3", passing the test-series id
                            // at this position under key "3"; that instance sends it as the
                            // "level" parameter.
                            AppCompatActivity activity = (AppCompatActivity) v.getContext();
                            packagelistfragement pkglistfragement = new packagelistfragement();
                            FragmentTransaction transaction = (activity).getSupportFragmentManager().beginTransaction();
                            transaction.replace(R.id.frame_layout, pkglistfragement);
                            transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                            transaction.addToBackStack("tag");
                            transaction.commit();

                            Bundle bundle = new Bundle();
                            bundle.putString("3", testseriesid.get(index1));
                            bundle.putString("filename", arrayList.get(index1));
                            bundle.putString("contains key", "3");
                            pkglistfragement.setArguments(bundle);

                        } else {
                            if (contains.equals("4")) {
                                // Mode 4 opens the player with the video id under extra "4". It
                                // saves the id and title, resets the resume duration, and saves
                                // this row's live meeting id rather than an empty one.
                                Intent intent = new Intent(getActivity(), videoplayer.class);
                                intent.putExtra("4", getvideoid.get(index1));
                                sessionManager.setSavedSelectedvideoid(getvideoid.get(index1));
                                sessionManager.setSavedDetailpageName(arrayList.get(index1));
                                sessionManager.setSavedResumeDuration("");
                                sessionManager.setSavedLive_Meet_Id(live_meet_id_arr.get(index1));
                                startActivity(intent);
                            }
                        }

                    }
                });

            } catch (Exception e) {
                // Binding errors are printed, and the row is returned as far as it was bound.
                e.printStackTrace();
            }
            return convertView;
        }

    }


    /**
     * Mode 1 first request: loads chapter playlists and picks between the playlist list and the
     * fallback task.
     */
    private class GetChaptervideoplaylistTask extends AsyncTask<String, String, String> {

        String chapterstatus;

        String playlist_id;
        String exam_id;
        String subject_id;
        String chapter_id;
        String playlist_name;
        String condition;
        String product_id;
        String is_open;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Clears the seven lists it fills on the UI thread before the request, so rows
                // from an earlier load never mix with this one. Lists it does not fill are left as
                // they are.
                videotitle.clear();
                getvideoid.clear();
                imgarr.clear();
                packstatus.clear();
                classidarr.clear();
                subjectidarr.clear();
                chapteridarr.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String requestURL = "https://www.learnhub.example/service_app/video_list.php";

            WebRequest webreq = new WebRequest();

            // response of the request
            String resp = null;


            // Parameters come from values saved earlier in SessionManager (category as exam_id,
            // user, subject, chapter), with product_type fixed at "2".
            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("exam_id", sessionManager.getSavedCategoryId());
            postDataParams.put("product_type", "2");
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
            postDataParams.put("chapter_id", sessionManager.getSavedChapterId());

            // A blocking call on the worker thread. A null response skips parsing and leaves the
            // lists empty.
            resp = webreq.makeWebServiceCall(requestURL, 2, postDataParams);

            System.out.println("new_videoresponse>>>>>>>>>>>>>>>>>>>>>>> " + resp);

            // check if your response is not null
            if (resp != null) {

                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    chapterstatus = jsonObject.getString("status");

                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); ++i) {
                        // Each data element is a JSON array read by position: 0 playlist id, 1
                        // exam id, 2 subject id, 3 chapter id, 4 name, 5 condition, 6 product id,
                        // 7 open flag.
                        JSONArray jsonobject = data.getJSONArray(i);
                        playlist_id = jsonobject.getString(0);
                        exam_id = jsonobject.getString(1);
                        subject_id = jsonobject.getString(2);
                        chapter_id = jsonobject.getString(3);
                        playlist_name = jsonobject.getString(4);
                        condition = jsonobject.getString(5);
                        product_id = jsonobject.getString(6);
                        is_open = jsonobject.getString(7);

                        // All eight reads finish before any add, so a malformed row throws before
                        // touching the lists and every list keeps the same length. Rows read
                        // before it stay. Html.fromHtml turns markup into text; for example, "A
                        // &amp; B" becomes "A & B".
                        videotitle.add(String.valueOf(Html.fromHtml(playlist_name)));
                        getvideoid.add(playlist_id);
                        imgarr.add(is_open);
                        packstatus.add(condition);
                        classidarr.add(exam_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }

            // The return value is unused; onPostExecute reads the shared lists.
            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            try {

                // More than one playlist shows the playlist list. Zero or one row, including after
                // a failed request, runs GetChaptervideopackTask instead, which clears the same
                // lists and refills them from another endpoint. For example, 3 rows show three
                // playlists, and 1 row shows the fallback list.
                if (videotitle.size() > 1) {
                    videoPlaylistAdapter = new VideoPlaylistAdapter(getActivity(), 1, videotitle);
                    subjectlistv.setAdapter(videoPlaylistAdapter);
                    videoPlaylistAdapter.notifyDataSetChanged();

                    if (chapterstatus.equals("success")) {

                    }
                } else {
                    new GetChaptervideopackTask().execute();

                }

            } catch (Exception e) {
            }
        }
    }


    /**
     * Mode 1 fallback: loads a chapter's video list from a second endpoint and shows it through
     * MyArrayAdapter1 in mode 1.
     */
    private class GetChaptervideopackTask extends AsyncTask<String, String, String> {

        String chapterstatus;

        String playlist_id;
        String exam_id;
        String subject_id;
        String chapter_id;
        String playlist_name;
        String condition;
        String product_id;
        String is_open;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Clears the same seven lists as the playlist task, which removes the zero or one
                // row that task left.
                videotitle.clear();
                getvideoid.clear();
                imgarr.clear();
                packstatus.clear();
                classidarr.clear();
                subjectidarr.clear();
                chapteridarr.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String requestURL = "https://www.learnhub.example/service_app/online/run_video_list.php";

            WebRequest webreq = new WebRequest();

            // response of the request
            String resp = null;


            HashMap<String, String> postDataParams = new HashMap<String, String>();

            // Sends the same session values as the playlist request, but the category goes as
            // class_id and no product_type is sent.
            postDataParams.put("class_id", sessionManager.getSavedCategoryId());
            postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
            postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
            postDataParams.put("user_id", sessionManager.getSavedUserId());

            resp = webreq.makeWebServiceCall(requestURL, 2, postDataParams);

            System.out.println("videonoactiveparameter>>>>>>>>>>>>>>>>>>>>>>> " + postDataParams);
            System.out.println("videonoactiveresponse>>>>>>>>>>>>>>>>>>>>>>> " + resp);

            // check if your response is not null
            if (resp != null) {

                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    chapterstatus = jsonObject.getString("status");

                    // Rows here are objects under "body" rather than positional arrays under
                    // "data".
                    JSONArray data = jsonObject.getJSONArray("body");
                    for (int i = 0; i < data.length(); ++i) {
                        JSONObject jsonobject = data.getJSONObject(i);
                        playlist_id = jsonobject.getString("id");
                        // videolist_id goes into classidarr. Subject, chapter and product ids are
                        // set to empty strings so those lists stay as long as the title list.
                        exam_id = jsonobject.getString("videolist_id");
                        subject_id = "";
                        chapter_id = "";
                        playlist_name = jsonobject.getString("name");
                        condition = jsonobject.getString("view_status");
                        product_id = "";
                        // last_tag becomes the open flag and view_status the status; both are read
                        // by MyArrayAdapter1's mode 1 click.
                        is_open = jsonobject.getString("last_tag");

                        videotitle.add(String.valueOf(Html.fromHtml(playlist_name)));
                        getvideoid.add(playlist_id);
                        imgarr.add(is_open);
                        packstatus.add(condition);
                        classidarr.add(exam_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The adapter is set even when no rows were read, so the list then shows empty.
                myArrayAdapter1 = new MyArrayAdapter1(getActivity(), 1, videotitle);
                subjectlistv.setAdapter(myArrayAdapter1);
                myArrayAdapter1.notifyDataSetChanged();
                if (chapterstatus.equals("success")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Mode 2: loads the chapter's study packs and shows them through MyArrayAdapter1.
     */
    private class studypkgpackTask extends AsyncTask<String, String, String> {

        String status;

        String playlist_id;
        String exam_id;
        String subject_id;
        String chapter_id;
        String playlist_name;
        String condition;
        String product_id;
        String is_open;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Clears the seven lists this task fills; videotitle and getvideoid are not
                // touched.
                packstatus.clear();
                classidarr.clear();
                subjectidarr.clear();
                chapteridarr.clear();
                studytitle.clear();
                studypkgid.clear();
                imgarr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String requestURL = "https://www.learnhub.example/service_app/studypack_list.php";

            WebRequest webreq = new WebRequest();

            // response of the request
            String resp = null;


            HashMap<String, String> postDataParams = new HashMap<String, String>();
            postDataParams.put("exam_id", sessionManager.getSavedCategoryId());
            postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
            postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            // Unlike the mode 1 requests, this one also sends user_key and device_id.
            postDataParams.put("user_key", sessionManager.getSavedUserKey());
            postDataParams.put("device_id", DEVICEID);

            resp = webreq.makeWebServiceCall(requestURL, 2, postDataParams);

            // check if your response is not null
            if (resp != null) {

                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    status = jsonObject.getString("status");

                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); ++i) {
                        // Rows use the same positional layout as the playlist response, and all
                        // fields are read before any add so the lists stay aligned.
                        JSONArray jsonobject = data.getJSONArray(i);
                        playlist_id = jsonobject.getString(0);
                        exam_id = jsonobject.getString(1);
                        subject_id = jsonobject.getString(2);
                        chapter_id = jsonobject.getString(3);
                        playlist_name = jsonobject.getString(4);
                        condition = jsonobject.getString(5);
                        product_id = jsonobject.getString(6);
                        is_open = jsonobject.getString(7);

                        packstatus.add(condition);
                        classidarr.add(exam_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);
                        studytitle.add(String.valueOf(Html.fromHtml(playlist_name)));
                        // studypkgid is the study id that a click later passes to GetPdfFileTask.
                        studypkgid.add(playlist_id);
                        imgarr.add(is_open);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Binds studytitle, so MyArrayAdapter1's arrayList is the mode 2 title list.
                myArrayAdapter1 = new MyArrayAdapter1(getActivity(), 1, studytitle);
                subjectlistv.setAdapter(myArrayAdapter1);
                myArrayAdapter1.notifyDataSetChanged();
                if (status.equals("success")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Mode 4: loads the videos of the playlist whose id was saved by VideoPlaylistAdapter and
     * shows them through MyArrayAdapter.
     */
    private class GetSUbscrivevideoTask extends AsyncTask<String, String, String> {
        String status;

        String video_id;
        String live_meet_id;

        String video_image;
        String video_title;
        String view_count;
        String video_size;
        String video_duration;

        @Override
        protected void onPreExecute() {
            try {
                // Clears only the six lists this task fills; packstatus and the three id lists
                // keep their earlier contents.
                videotitle.clear();
                getvideoid.clear();
                imgarr.clear();

                videosizearr.clear();
                videodurationarr.clear();
                live_meet_id_arr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... param) {
            String requestURL = "https://www.learnhub.example/service_app/subscribe_videodetail.php";

            WebRequest webreq = new WebRequest();

            // response of the request
            String resp = null;


            HashMap<String, String> postDataParams = new HashMap<String, String>();
            // "id" is the saved video id, which VideoPlaylistAdapter sets to the clicked playlist
            // id before opening this mode.
            postDataParams.put("id", sessionManager.getSavedVideoId());
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            postDataParams.put("user_key", sessionManager.getSavedUserKey());
            postDataParams.put("device_id", DEVICEID);

            resp = webreq.makeWebServiceCall(requestURL, 2, postDataParams);

            System.out.println("subscribevideoresponse>>>>>>>>>>>>>>>>>>>>>>> " + resp);

            // check if your response is not null
            if (resp != null) {

                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    status = jsonObject.getString("status");

                    // Rows are read only when status is "success". Any other status, or a missing
                    // data array, leaves the lists empty and the adapter shows no rows.
                    if (status.equals("success")) {
                        JSONArray data = jsonObject.getJSONArray("data");
                        for (int i = 0; i < data.length(); ++i) {
                            JSONObject jsonobject = data.getJSONObject(i);
                            video_id = jsonobject.getString("id");
                            video_image = jsonobject.getString("display_image");
                            video_title = jsonobject.getString("name");
                            view_count = jsonobject.getString("view_count");
                            video_size = jsonobject.getString("video_size");
                            video_duration = jsonobject.getString("video_duration");
                            live_meet_id = jsonobject.getString("live_meet_id");

                            // display_image goes into imgarr, and size, duration and live meeting
                            // id go into their own lists at the same index as the title.
                            videotitle.add(String.valueOf(Html.fromHtml(video_title)));
                            getvideoid.add(video_id);
                            imgarr.add(video_image);
                            videosizearr.add(video_size);
                            videodurationarr.add(video_duration);
                            live_meet_id_arr.add(live_meet_id);
                        }
                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }

            return null;

        }


        @Override
        protected void onPostExecute(String result) {
            try {

                // Binds videotitle to MyArrayAdapter, whose rows show size and duration because
                // contains is "4" here.
                myArrayAdapter = new MyArrayAdapter(getActivity(), 1, videotitle);
                subjectlistv.setAdapter(myArrayAdapter);
                myArrayAdapter.notifyDataSetChanged();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Mode 3: loads the test-series packs for the chapter and level, and shows them through
     * MyArrayAdapter1.
     */
    private class testseriesactivateTask extends AsyncTask<String, String, String> {

        String status;

        String video_id;
        String video_title;
        String video_image;
        String pack_activate;
        String online_test_name;
        String class_id;
        String subject_id;
        String chapter_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                // Clears the eight lists this task fills before the request.
                packstatus.clear();
                classidarr.clear();
                subjectidarr.clear();
                chapteridarr.clear();
                testseriestitle.clear();
                testseriesid.clear();
                imgarr.clear();
                online_test_namearr.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            String requestURL = "https://www.learnhub.example/service_app/get_testseries_pack.php";

            WebRequest webreq = new WebRequest();

            // response of the request
            String resp = null;


            HashMap<String, String> postDataParams = new HashMap<String, String>();

            postDataParams.put("category_id", sessionManager.getSavedCategoryId());
            postDataParams.put("chapter_id", sessionManager.getSavedChapterId());
            postDataParams.put("subject_id", sessionManager.getSavedSubjectId());
            postDataParams.put("user_id", sessionManager.getSavedUserId());
            postDataParams.put("user_key", sessionManager.getSavedUserKey());
            postDataParams.put("device_id", DEVICEID);
            // level is the value passed under key "3" in the arguments.
            postDataParams.put("level", videoid);

            resp = webreq.makeWebServiceCall(requestURL, 2, postDataParams);


            // check if your response is not null
            if (resp != null) {

                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    status = jsonObject.getString("status");


                    JSONArray data = jsonObject.getJSONArray("data");
                    for (int i = 0; i < data.length(); ++i) {
                        JSONObject jsonobject = data.getJSONObject(i);
                        video_id = jsonobject.getString("id");
                        video_title = jsonobject.getString("title");
                        video_image = jsonobject.getString("image");
                        // activate becomes the row status that MyArrayAdapter1 compares with "yes
                        // active".
                        pack_activate = jsonobject.getString("activate");
                        online_test_name = jsonobject.getString("online_test_name");
                        class_id = jsonobject.getString("class_id");
                        subject_id = jsonobject.getString("subject_id");
                        chapter_id = jsonobject.getString("chapter_id");

                        packstatus.add(pack_activate);
                        online_test_namearr.add(online_test_name);
                        classidarr.add(class_id);
                        subjectidarr.add(subject_id);
                        chapteridarr.add(chapter_id);

                        // Titles, ids and images are added last, after all eight fields have been
                        // read.
                        testseriestitle.add(String.valueOf(Html.fromHtml(video_title)));
                        testseriesid.add(video_id);
                        imgarr.add(video_image);
                    }
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // Binds testseriestitle, so MyArrayAdapter1's arrayList is the mode 3 title list.
                myArrayAdapter1 = new MyArrayAdapter1(getActivity(), 1, testseriestitle);
                subjectlistv.setAdapter(myArrayAdapter1);
                myArrayAdapter1.notifyDataSetChanged();
                if (status.equals("success")) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches a study pack's file details and opens ViewsubscribepdffFragment with them.
     */
    private class GetPdfFileTask extends AsyncTask<String, String, String> {

        String s_status;

        String video_id;
        String video_name;
        String video_image;
        String is_open;
        String is_show;
        String getselected_id;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Parameters arrive in the order study id, open flag, status. All three are handed on
            // unchanged in the viewer's arguments.
            getselected_id = params[0];
            is_open = params[1];
            is_show = params[2];

            // The study id is placed in the request address, and the call is made without a
            // parameter map.
            String requestURL = "https://www.learnhub.example/service_app/studypack_detail.php?id=" + getselected_id;

            WebRequest webreq = new WebRequest();
            // response of the request
            String resp = null;
            HashMap<String, String> postDataParams = new HashMap<String, String>();

            resp = webreq.makeWebServiceCall(requestURL, 2);

            // check if your response is not null
            if (resp != null) {

                try {
                    JSONObject jsonObject = new JSONObject(resp);
                    s_status = jsonObject.getString("status");
                    JSONArray data = jsonObject.getJSONArray("data");

                    // Each row overwrites video_id and video_name, so with several rows the viewer
                    // gets the last row's filepath and title. For example, rows a then b open b.
                    for (int i = 0; i < data.length(); ++i) {
                        JSONObject jsonobject = data.getJSONObject(i);
                        video_id = jsonobject.getString("filepath");
                        video_name = jsonobject.getString("title");

                    }

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }

            }

            return null;

        }

        @Override
        protected void onPostExecute(String result) {

            try {

                // The viewer opens only when a row was read; when the request fails or returns
                // no rows, nothing is opened.
                if (video_id == null) {
                    return;
                }
                // Replaces the list with the viewer and adds a back stack entry, so Back returns
                // to the study-pack list.
                ViewsubscribepdffFragment viewsubscribepdffFragment = new ViewsubscribepdffFragment();
                FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.frame_layout, viewsubscribepdffFragment);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.addToBackStack("tag");
                transaction.commit();

                // The Bundle is attached after commit, which only schedules the transaction, so
                // the viewer has it when its views are created.
                Bundle bundle = new Bundle();
                bundle.putString("viewfilename", video_name);
                // The file address is formed by prefixing the site root to filepath. It is sent
                // with the title, open flag, study id and status.
                bundle.putString("viewpdffile", "https://www.learnhub.example" + video_id);
                bundle.putString("is_open", is_open);
                bundle.putString("study_id", getselected_id);
                bundle.putString("is_show", is_show);

                viewsubscribepdffFragment.setArguments(bundle);


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
