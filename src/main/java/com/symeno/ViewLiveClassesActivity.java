package com.symeno;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.exoplayer2.af;
import com.google.android.exoplayer2.e_2;
import com.google.android.exoplayer2.h.j;
import com.google.android.exoplayer2.h.l;
import com.google.android.exoplayer2.j_2;
import com.google.android.exoplayer2.k.m;
import com.google.android.exoplayer2.ui.PlayerView;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches one live class streamed by the institute (a class whose url_type is not "2"). Extras:
 * "meet_id" and "meet_name" (and "meet_name_spl", which is not needed here). The class's stream
 * link is fetched with meetings_api.php (flag "meeting_detail"), key "url", and played by the app's
 * player. LiveClassesActivity opens every class here; one streamed on YouTube goes on to
 * ViewYoutubeClassesActivity.
 */
public class ViewLiveClassesActivity extends AppCompatActivity {
    String meet_id, meet_name;
    TextView titletv, titletxt, errortxt;
    ProgressBar progressBar;
    PlayerView playerView;
    af simpleExoPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_live_classes);
        meet_id = getIntent().getStringExtra("meet_id");
        meet_name = getIntent().getStringExtra("meet_name");

        titletv = (TextView) findViewById(R.id.video_header_title);
        titletxt = (TextView) findViewById(R.id.video_title_text);
        errortxt = (TextView) findViewById(R.id.video_error_text);
        progressBar = (ProgressBar) findViewById(R.id.live_class_progress);
        playerView = (PlayerView) findViewById(R.id.video_player_view);
        titletv.setText("Live Class");
        if (meet_name != null) {
            titletxt.setText("" + Html.fromHtml(meet_name));
        }
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        if (Utils.isInternetConnected(this)) {
            new MeetingDetailTask().execute(meet_id);
        } else {
            progressBar.setVisibility(View.GONE);
            CustomAlertdialog.createDialog(this, getString(R.string.no_internet));
        }
    }

    private void play(String url) {
        com.google.android.exoplayer2.k.k bandwidth_meter = new com.google.android.exoplayer2.k.k();
        com.google.android.exoplayer2.j.c_2 track_selector = new com.google.android.exoplayer2.j.c_2(new com.google.android.exoplayer2.j.a_2.a_3(bandwidth_meter));
        simpleExoPlayer = j_2.a(this, track_selector, new e_2());
        l mediaSource = new j.c_2(new m(this, "Exoplayer-live")).a(Uri.parse(url));
        playerView.setPlayer(simpleExoPlayer);
        playerView.setKeepScreenOn(true);
        simpleExoPlayer.a(mediaSource);
        simpleExoPlayer.a(true);
    }

    /** Fetches the class by meet_id; params[0] is the id. */
    private class MeetingDetailTask extends AsyncTask<String, String, String> {
        String status, name, url, url_type, meet_name_spl;

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("flag", "meeting_detail");
            hashMap.put("meet_id", params[0] == null ? "" : params[0]);
            String jsonStr = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/online/meetings_api.php", 2, hashMap);
            System.out.println("meeting_detail response>>>>>>>>>>>>>>>>>>>>>>> " + jsonStr);
            if (jsonStr != null) {
                try {
                    JSONObject jsonobject = new JSONObject(jsonStr);
                    status = jsonobject.getString("status");
                    JSONArray body = jsonobject.getJSONArray("body");
                    if (body.length() > 0) {
                        JSONObject meeting = body.getJSONObject(0);
                        name = meeting.getString("meet_name");
                        url = meeting.getString("url");
                        url_type = meeting.getString("url_type");
                        meet_name_spl = meeting.getString("meet_name_spl");
                    }
                } catch (JSONException e) {
                    com.google.a.a.a.a.a.a_2.a(e);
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
            if ("2".equals(url_type)) {
                Intent intent = new Intent(ViewLiveClassesActivity.this, ViewYoutubeClassesActivity.class);
                intent.putExtra("meet_id", meet_id);
                intent.putExtra("meet_name", name);
                intent.putExtra("meet_name_spl", meet_name_spl);
                startActivity(intent);
                finish();
            } else if ("true".equals(status) && url != null && !url.equals("")) {
                if (meet_name == null && name != null) {
                    titletxt.setText("" + Html.fromHtml(name));
                }
                play(url);
            } else {
                errortxt.setVisibility(View.VISIBLE);
                errortxt.setText("This class is not being streamed now.");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.a(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (simpleExoPlayer != null) {
            simpleExoPlayer.c();
        }
    }
}
