package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;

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
public class ViewLiveClassesActivity extends VideoPage {
    String meet_id, meet_name;
    ProgressBar progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        meet_id = getIntent().getStringExtra("meet_id");
        meet_name = getIntent().getStringExtra("meet_name");
        showPage(R.layout.activity_view_live_classes, "Live Class", meet_name);

        progressBar = (ProgressBar) findViewById(R.id.live_class_progress);

        if (Utils.isInternetConnected(this)) {
            new MeetingDetailTask().execute(meet_id);
        } else {
            progressBar.setVisibility(View.GONE);
            CustomAlertdialog.createDialog(this, getString(R.string.no_internet));
        }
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
                playFile(url, "Exoplayer-live", 0);
            } else {
                showError("This class is not being streamed now.");
            }
        }
    }
}
