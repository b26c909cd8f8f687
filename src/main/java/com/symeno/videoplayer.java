package com.symeno;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.google.android.exoplayer2.h_2;
import com.google.android.exoplayer2.y;

import java.io.File;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Plays one lecture video of a package. The extra "4" is the video's id; an empty one (the resume
 * sheet) plays the session's selected video from the session's resume duration (seconds). The
 * title is the session's detail page name. The
 * video's link comes from get_video_detail.php. When the screen is left, the position reached (in
 * seconds) is saved as the user's video story (add_video_story.php) and in the session, which the
 * main screen's resume sheet reads. Its download control saves the video to My Library's folder.
 */
public class videoplayer extends VideoPage {
    SessionManager sessionManager;
    String DEVICEID, video_id, video_title;
    ProgressBar progressBar;
    /** Where playing starts, in milliseconds. */
    long resume_at;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getApplicationContext());
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        video_id = getIntent().getStringExtra("4");
        if (video_id == null || video_id.equals("")) {
            video_id = sessionManager.getSavedSelectedvideoid();
            // The resume sheet names no video: the session's one goes on from where it was left.
            try {
                resume_at = Long.parseLong(sessionManager.getSavedResumeDuration()) * 1000;
            } catch (NumberFormatException e) {
                resume_at = 0;
            }
        }
        video_title = sessionManager.getSavedDetailpageName();
        showPage(R.layout.activity_videoplayer, "Video Lecture", video_title);

        progressBar = (ProgressBar) findViewById(R.id.videoplayer_progress);

        if (video_id == null || video_id.equals("")) {
            progressBar.setVisibility(View.GONE);
            showError("No video was chosen.");
        } else if (Utils.isInternetConnected(this)) {
            new VideoDetailTask().execute(video_id);
        } else {
            progressBar.setVisibility(View.GONE);
            CustomAlertdialog.createDialog(this, getString(R.string.no_internet));
        }
    }

    private void play(String url) {
        playFile(url, "Exoplayer-lecture", resume_at, new y.b_2() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // 2 is buffering.
                progressBar.setVisibility(playbackState == 2 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onPlayerError(h_2 error) {
                progressBar.setVisibility(View.GONE);
                showError("This video cannot be played.");
            }
        });
    }

    /**
     * Downloads the video into the folder My Library lists, as "<title>.mp4.temp", which the lists
     * hide while the session's privque is "1" and its mobotp is the title. When complete it is
     * renamed "<title>.mp4" and DownloadPopup encrypts it.
     */
    private void download(String url) {
        final String name = video_title;
        final File folder = new File(getExternalFilesDir(null), ".SHK02DOW04VI94/testFFFF 1SSSS");
        sessionManager.setSavedmobotp(name);
        sessionManager.setSavedprivque("1");
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url)).setTitle("Downloading" + name)
                .setDestinationInExternalFilesDir(this, "/.SHK02DOW04VI94/testFFFF 1SSSS", name + ".mp4.temp").setVisibleInDownloadsUi(false);
        final long downloadId = ((DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        // On the application, so that the download completes when this screen is left.
        getApplicationContext().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                    return;
                }
                context.unregisterReceiver(this);
                new File(folder, name + ".mp4.temp").renameTo(new File(folder, name + ".mp4"));
                context.startActivity(new Intent(context, DownloadPopup.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
            }
        }, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        Toast.makeText(this, "Downloading Started", Toast.LENGTH_SHORT).show();
    }

    /** Fetches the video's link by id; params[0] is the id. */
    private class VideoDetailTask extends AsyncTask<String, String, String> {
        String status, name, video_url;

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("video_id", params[0]);
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/get_video_detail.php", 2, parameter);
            System.out.println("get_video_detail response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    JSONArray data = jsonObject.getJSONArray("data");
                    if (data.length() > 0) {
                        JSONObject video = data.getJSONObject(0);
                        name = video.getString("name");
                        video_url = video.getString("video_url");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if (isFinishing()) {
                return;
            }
            progressBar.setVisibility(View.GONE);
            if ("success".equals(status) && video_url != null && !video_url.equals("")) {
                if (video_title == null || video_title.equals("")) {
                    video_title = name;
                    titletxt.setText("" + Html.fromHtml(name));
                }
                play(video_url);
                View downloadvideotv = findViewById(R.id.downloadvideotv);
                downloadvideotv.setVisibility(View.VISIBLE);
                downloadvideotv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        download(video_url);
                    }
                });
            } else {
                showError("This video cannot be played.");
            }
        }
    }

    /** Saves the user's place in this video: video id, title and the position reached in seconds. */
    private class VideoStoryTask extends AsyncTask<String, String, String> {

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("device_id", DEVICEID);
            parameter.put("video_id", params[0]);
            parameter.put("title", params[1]);
            parameter.put("duration", params[2]);
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/add_video_story.php", 2, parameter);
            System.out.println("add_video_story response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            return null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (simpleExoPlayer == null) {
            return;
        }
        long position = simpleExoPlayer.getCurrentPosition();
        if (position > 0) {
            String duration = String.valueOf(position / 1000);
            String title = video_title == null ? "" : video_title;
            sessionManager.setSavedResumeCategory("video");
            sessionManager.setSavedSelectedvideoid(video_id);
            sessionManager.setSavedDetailpageName(title);
            sessionManager.setSavedResumeDuration(duration);
            new VideoStoryTask().execute(video_id, title, duration);
        }
    }
}
