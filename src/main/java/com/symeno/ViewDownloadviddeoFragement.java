/*
 * Plays a downloaded video in a player view above a list of the other files in the same download
 * folder, inside MainActivity. onCreateView reads the path from the "videopath" argument and calls
 * getdefaultexo, which passes it through mServer together with an RC4 Cipher in decrypt mode and
 * builds the player on the returned value. The title and the first-entry lookup then work on that
 * returned value. Tapping a row replaces this fragment with a new instance for that file, on the
 * back stack. A fullscreen button swaps orientation and layout weights, a speed button offers five
 * rates, and onDestroyView releases the player.
 */
package com.symeno;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import b.a.a.f;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.ag;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.h.j;
import com.google.android.exoplayer2.h.l;
import com.google.android.exoplayer2.h.x;
import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.j.g;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.k.k;
import com.google.android.exoplayer2.k.m;
import com.google.android.exoplayer2.k.o;
import com.google.android.exoplayer2.n;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.w;
import com.google.android.exoplayer2.y;

import java.io.File;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public class ViewDownloadviddeoFragement extends Fragment {
    LinearLayout llvideoview, llevent;
    private File downloadDir;
    private File appDir;
    private File videoDir;
    /**
     * Names of the files in videoDir, minus one filtered temp entry; MyArrayAdapter reads this
     * list directly for its count and rows.
     */
    ArrayList<String> dataItems = new ArrayList<>();
    String firstvid;
    ListView subjectlistv;
    ListAdapter adapter;
    public static boolean isFullscreen;
    SessionManager sessionManager;
    PlayerView playerView;
    ImageView btFullScreen, btQuality;
    String subcatName;
    /**
     * True while the landscape fullscreen layout is shown; the fullscreen button flips it on each
     * click.
     */
    boolean flag=false;
    ProgressBar progressBar;
    View mVideoLayout;
    String vpath = "";
    TextView titletextview;
    String uPlanname,uPlanstatus;
    private int cachedHeight;
    private int mSeekPosition;
    private static final String SEEK_POSITION_KEY = "SEEK_POSITION_KEY";
    /**
     * Created in getdefaultexo and given the decrypting Cipher before video_path is passed to it.
     */
    f mServer;
    af simpleExoPlayer;
    /**
     * video_path first holds the "videopath" argument, then the value returned by mServer.a in
     * getdefaultexo; every later step reads the second value.
     */
    String sqlvidid,video_path;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.activity_view_downloadviddeo, null);
        ((MainActivity) getActivity()).hader.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).bottomNavigationView.setVisibility(View.VISIBLE);
        sessionManager = new SessionManager(getActivity());
        b.a.b.a_2.a(getActivity());

        try {

            subjectlistv = (ListView) view.findViewById(R.id.listv);

            try {
                // With no arguments, video_path stays null; the "n/a" default only applies when a
                // bundle exists without that key.
                Bundle bundle = this.getArguments();
                if (bundle != null) {
                    video_path = bundle.getString("videopath", "n/a");
                }
                // Runs before the title parsing, so the split below works on the value
                // getdefaultexo left in video_path rather than on the raw argument.
                getdefaultexo(view);
                // The callers pass a file of the download folder. For example, folder + "Lesson
                // 3.mp4" gives the title "Lesson 3", and folder + "a.b.mp4" gives "a".
                String[] separatedstring = video_path.split(Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.symeno/files/.SHK02DOW04VI94/testFFFF 1SSSS/");
               // Index 1 is the text after the prefix; a path without the prefix gives a
               // one-element array, the exception lands in the catch below and no title is set.
               String videoname1=separatedstring[1];
               String[] secseperated=videoname1.split("\\.");
               String videoname=secseperated[0];
                ((MainActivity) getContext()).titletv.setText(videoname);
            }
            catch (Exception e){
                e.printStackTrace();
            }
            llvideoview = (LinearLayout) view.findViewById(R.id.llvideoview);
            llevent = (LinearLayout) view.findViewById(R.id.llevent);
            mVideoLayout = (View) view.findViewById(R.id.video_layout);

            appDir = getActivity().getDir(".SHK02DOW04VI94", Context.MODE_PRIVATE);
               // Resolved inside appDir from video_path; listFiles returns null when this is not
               // an existing folder, and the check below then skips the loop.
               downloadDir = new File(appDir, "/" + video_path);
            File[] listFile = downloadDir.listFiles();
            if (downloadDir != null && listFile != null) {
                // firstvid ends as the name of the first entry whenever the folder lists any
                // files.
                for (int i = 0; i < listFile.length; i++) {
                    firstvid = listFile[0].getName();
                }
            }


            // Collect the names of the downloaded videos for the list.
            String subactpath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.symeno/files/.SHK02DOW04VI94//testFFFF 1SSSS";
            videoDir = new File(subactpath);
            File[] videolistFiles = videoDir.listFiles();
            // Cleared because a fragment on the back stack keeps its fields while its view is
            // rebuilt, which would otherwise add every name a second time.
            dataItems.clear();
            if (videolistFiles != null) {

                for (int j = 0; j < videolistFiles.length; j++) {

                    dataItems.add(videolistFiles[j].getName());
                    // vpath ends as the name of the last file listed.
                    vpath = videolistFiles[j].getName();
                }
                for(int p = 0; p<dataItems.size();p++){
                    // When the saved flag equals "1", the entry named after the saved value plus
                    // ".mp4.temp" is dropped; for a saved value "123" that entry is
                    // "123.mp4.temp".
                    if (sessionManager.getSavedprivque().equals("1")) {
                        if (dataItems.get(p).equals(sessionManager.getSavedmobotp()+".mp4.temp")) {


                            dataItems.remove(p);
                        }
                    }
                }

            }
            adapter = new ListAdapter(getActivity(), dataItems);
            // The rows come from MyArrayAdapter over dataItems as filled above.
            subjectlistv.setAdapter(new MyArrayAdapter(this.getActivity()));

        }
        catch (Exception e){
            // Any failure while finding views or listing files is printed, and the view is
            // returned with whatever was set up before it.
            e.printStackTrace();
        }
        return view;
    }


    /**
     * Builds the player for video_path and wires the speed and fullscreen buttons; onCreateView
     * calls it each time the view is created.
     */
    private void getdefaultexo(View rootview){
        playerView = (PlayerView) rootview.findViewById(R.id.player_view);
        progressBar = (ProgressBar) rootview.findViewById(R.id.progress_bar);
        // Both buttons are looked up inside playerView, so they must be part of the player's own
        // control layout.
        btFullScreen = (ImageView) playerView.findViewById(R.id.bt_fullscreen);
        btQuality = (ImageView) playerView.findViewById(R.id.bt_quality);
        // Hide the status bar.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        try {

            // An RC4 cipher in decrypt mode, keyed with the bytes of this literal, is handed to
            // mServer before its no-argument call and the path conversion.
            SecretKeySpec sks = new SecretKeySpec("YOUR_16_BYTE_KEY".getBytes(), "RC4");
            Cipher c = Cipher.getInstance("RC4");
            c.init(Cipher.DECRYPT_MODE, sks);
            mServer = new f();
            mServer.a(c);
            mServer.a();
            // If any step in this block throws, video_path keeps the argument value and the player
            // below is still built from it.
            video_path = mServer.a(video_path);

        } catch (IOException | NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            e.printStackTrace();

        }
        String videoUri = String.valueOf(Uri.fromFile(new File(video_path)));
        Uri subtitleUri = Uri.parse("https://files.example/subtitles/sample.srt?alt=media&token=YOUR_TOKEN");

        com.google.android.exoplayer2.e_2 loadControl = new e_2();

        com.google.android.exoplayer2.k.k bandwidth_meter = new com.google.android.exoplayer2.k.k();

        com.google.android.exoplayer2.j.c_2 track_selector = new com.google.android.exoplayer2.j.c_2(new com.google.android.exoplayer2.j.a_2.a_3(bandwidth_meter));

        simpleExoPlayer = j_2.a(getActivity(), track_selector, loadControl);

        com.google.android.exoplayer2.k.o dataSourceFactory = new o("exoplayer_video");

        com.google.android.exoplayer2.e.c_2 extractorsFactory = new com.google.android.exoplayer2.e.c_2();

        j videoSource = new j(Uri.parse(videoUri), dataSourceFactory, extractorsFactory, null, null);

        n format = n.a(null, "application/x-subrip", null, -1, -1, "en", null, Long.MAX_VALUE);

        // This source, made by buildMediaSource from the same URI, is the one given to the player
        // below.
        l mediaSource = buildMediaSource(Uri.parse(videoUri));

        playerView.setPlayer(simpleExoPlayer);
        // Keeps the display awake while the player view is on screen.
        playerView.setKeepScreenOn(true);

       simpleExoPlayer.a(mediaSource);

        simpleExoPlayer.a(true);


        // Each click builds a fresh popup whose item ids 0 to 4 match the cases in the listener,
        // so picking "1.5x" (id 2) runs the case that passes 1.5f.
        btQuality.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(getActivity(), v);
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        switch (item.getItemId()) {
                            case 0: {
                                w playbackParams = new w(1);
                                simpleExoPlayer.a(playbackParams);
                                return true;
                            }
                            case 1: {
                                w playbackParams = new w(1.25f);
                                simpleExoPlayer.a(playbackParams);
                                return true;
                            }
                            case 2: {
                                w playbackParams = new w(1.5f);
                                simpleExoPlayer.a(playbackParams);
                                return true;
                            }
                            case 3: {
                                w playbackParams = new w(2);
                                simpleExoPlayer.a(playbackParams);
                                return true;
                            }
                            case 4: {
                                w playbackParams = new w(3);
                                simpleExoPlayer.a(playbackParams);
                                return true;
                            }
                            case 5:
                                return true;
                        }
                        // Ids not handled above report the click as not consumed.
                        return false;

                    }
                });
                Menu menu = popupMenu.getMenu();
                menu.add(0, 0, 0, "1x");
                menu.add(0, 1, 1, "1.25x");
                menu.add(0, 2, 2, "1.5x");
                menu.add(0, 3, 3, "2x");
                menu.add(0, 4, 4, "3x");
                popupMenu.show();
            }

        });



        // Only playback state changes are acted on, showing the progress bar while buffering and
        // hiding it once ready; other states leave it as it is.
        simpleExoPlayer.a(new y.b_2() {
            @Override
            public void onTimelineChanged(ag timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(x trackGroups, g trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

                switch (playbackState) {
                    case 2: // buffering
                        progressBar.setVisibility(View.VISIBLE);
                        break;
                    case 3: // ready
                        progressBar.setVisibility(View.GONE);
                        break;
                }


            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onPlayerError(h_2 error) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(w playbackParameters) {

            }

            @Override
            public void onSeekProcessed() {

            }
        });


        // flag tells which layout is current: false means portrait with the header, bottom
        // navigation and llevent shown.
        btFullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(flag){
                    btFullScreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_fullscreen_24));
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    android.view.ViewGroup.LayoutParams params = mVideoLayout.getLayoutParams();
                    params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height =  ViewGroup.LayoutParams.MATCH_PARENT;
                    // With height 0, the weight 38 again sets the player area's share of its
                    // LinearLayout parent.
                    final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 38);
                    llvideoview.setLayoutParams(linearParams);
                    mVideoLayout.setLayoutParams(params);
                    llevent.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).hader.setVisibility(View.VISIBLE);
                    ((MainActivity) getActivity()).bottomNavigationView.setVisibility(View.VISIBLE);
                    flag=false;
                }
                else{
                    // Forces landscape, hides the activity's header, bottom navigation and
                    // llevent, and lets llvideoview fill its parent with weight 100.
                    getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    btFullScreen.setImageDrawable(getResources().getDrawable(R.drawable.ic_baseline_fullscreen_exit_24));
                    android.view.ViewGroup.LayoutParams params = mVideoLayout.getLayoutParams();
                    params.width =  ViewGroup.LayoutParams.MATCH_PARENT;
                    params.height =  ViewGroup.LayoutParams.MATCH_PARENT;
                    ((MainActivity) getActivity()).hader.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).bottomNavigationView.setVisibility(View.GONE);
                    final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 100);
                    llvideoview.setLayoutParams(linearParams);
                    mVideoLayout.setLayoutParams(params);
                    llevent.setVisibility(View.GONE);
                    flag=true;
                }

            }
        });
    }


    /**
     * Builds the media source that getdefaultexo hands to the player for the given file URI.
     */
    private l buildMediaSource(Uri uri) {
        return new j.c_2(
                new m(getActivity(), "Exoplayer-local")).
                a(uri);

    }



    @SuppressLint("NewApi")
    @TargetApi(11)
    private void switchTitleBar(boolean show) {

        // getActionBar returns the framework action bar, which is null under a support-library
        // toolbar theme; then nothing changes.
        ActionBar actionBar = getActivity().getActionBar();
        if (actionBar != null) {
            if (show) {
                actionBar.show();
            } else {
                actionBar.hide();
            }
        }
    }



    // Adapter listing the downloaded videos.
    private class MyArrayAdapter extends BaseAdapter {

        private LayoutInflater mInflater;

        public MyArrayAdapter(Context context) {
            mInflater = LayoutInflater.from(context);
        }

        public int getCount() {
            return dataItems.size();
        }

        public Object getItem(int position) {
            // Returns the position itself, not the file name; code that needs the name reads
            // dataItems.
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            final ListContent holder;
            // A recycled row keeps its holder in the tag, so findViewById runs only when a row
            // view is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.listsubject_item, null);
                holder = new ListContent();
                holder.name = (TextView) convertView.findViewById(R.id.sbjtext);
                holder.subjectimg = (ImageView) convertView.findViewById(R.id.subjectimg);
                holder.linearlayout = (LinearLayout) convertView.findViewById(R.id.linearlayout);

                convertView.setTag(holder);
            } else {
                holder = (ListContent) convertView.getTag();
            }
            try {

                // Shows the name up to its first dot, so "intro.part1.mp4" shows "intro".
                holder.name.setText("" + dataItems.get(position).split("\\.")[0]);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Open the selected video in a new instance of this fragment.
                        notifyDataSetChanged();
                        // Casts the row's context, so the list must sit inside an
                        // AppCompatActivity.
                        android.support.v7.app.AppCompatActivity activity = (android.support.v7.app.AppCompatActivity) v.getContext();
                        ViewDownloadviddeoFragement viewfrag = new ViewDownloadviddeoFragement();
                        FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(R.id.frame_layout, viewfrag);
                        // TRANSIT_FRAGMENT_OPEN
                        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        // Back returns to this fragment and its video.
                        fragmentTransaction.addToBackStack("tag");
                        fragmentTransaction.commit();
                        // The arguments are attached right after commit, which only schedules the
                        // transaction, so they are in place before the new fragment's onCreateView
                        // runs.
                        Bundle bundle = new Bundle();
                        // File normalizes the doubled slash in subactpath, so this path begins
                        // with the same folder prefix that onCreateView splits the title on.
                        bundle.putString("videopath", videoDir + "/" + dataItems.get(position));
                        viewfrag.setArguments(bundle);
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }


            return convertView;
        }

    }

    // View holder for a list row.
    static class ListContent {
        TextView name;
        ImageView subjectimg;
        LinearLayout linearlayout;
    }

    @Override
    public void onPause() {
        Log.e("DEBUG", "OnPause");
        super.onPause();
        // Null once onDestroyView has released the player; otherwise this passes false to the same
        // call that setup made with true.
        if (simpleExoPlayer != null) {
            simpleExoPlayer.a(false);
        }
    }

    @Override
    public void onDestroyView() {
        if (simpleExoPlayer != null) {
            // The field is cleared after release so the null check in onPause skips the released
            // instance.
            simpleExoPlayer.c();
            simpleExoPlayer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        Log.e("DEBUG", "onResume");
        super.onResume();
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(SEEK_POSITION_KEY, mSeekPosition);
    }
}
