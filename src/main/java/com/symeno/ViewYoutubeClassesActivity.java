package com.symeno;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.symeno.adapter.PastClassAdapter;
import com.symeno.adapter.UpcomingClassAdapter;
import com.symeno.model.YoutubePastclassmodel;
import com.symeno.model.Youtubeclassmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Watches one class streamed on YouTube (url_type "2"). Extras: "meet_id", "meet_name" and
 * "meet_name_spl". The class's YouTube link is fetched with meetings_api.php (flag
 * "meeting_detail"), key "url"; a class streamed by the institute goes on to
 * ViewLiveClassesActivity. Below the player it lists the class's other upcoming and past
 * classes; their adapters open the next class and finish this screen.
 */
public class ViewYoutubeClassesActivity extends VideoPage {

    String meet_id, meet_name, meet_name_spl;
    SessionManager sessionManager;
    TextView upcomingtitle, pasttitle;
    ProgressBar progressBar;
    RecyclerView upcomingList, pastList;
    List<Youtubeclassmodel> upcomingclassList = new ArrayList<>();
    List<YoutubePastclassmodel> pastclassList = new ArrayList<>();
    UpcomingClassAdapter upcomingClassAdapter;
    PastClassAdapter pastClassAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getApplicationContext());
        meet_id = getIntent().getStringExtra("meet_id");
        meet_name = getIntent().getStringExtra("meet_name");
        meet_name_spl = getIntent().getStringExtra("meet_name_spl");
        showPage(R.layout.activity_view_youtube_classes, "Live Class", meet_name);

        progressBar = (ProgressBar) findViewById(R.id.live_class_progress);
        upcomingtitle = (TextView) findViewById(R.id.youtube_upcoming_title);
        pasttitle = (TextView) findViewById(R.id.youtube_past_title);

        upcomingList = (RecyclerView) findViewById(R.id.youtube_upcoming_list);
        pastList = (RecyclerView) findViewById(R.id.youtube_past_list);
        upcomingList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        pastList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        upcomingClassAdapter = new UpcomingClassAdapter(this, upcomingclassList);
        pastClassAdapter = new PastClassAdapter(this, pastclassList);
        upcomingList.setAdapter(upcomingClassAdapter);
        pastList.setAdapter(pastClassAdapter);

        if (Utils.isInternetConnected(this)) {
            new YoutubeClassTask().execute(meet_id);
        } else {
            progressBar.setVisibility(View.GONE);
            CustomAlertdialog.createDialog(this, getString(R.string.no_internet));
        }
    }

    /**
     * Fetches the class by meet_id (params[0]), then the upcoming and completed classes of the
     * user's class.
     */
    private class YoutubeClassTask extends AsyncTask<String, String, String> {
        String status, name, url, url_type;
        List<Youtubeclassmodel> upcoming = new ArrayList<>();
        List<YoutubePastclassmodel> past = new ArrayList<>();

        @Override
        protected String doInBackground(String... params) {
            String link = "https://www.learnhub.example/service_app/online/meetings_api.php";
            WebRequest webreq = new WebRequest();
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("flag", "meeting_detail");
            hashMap.put("meet_id", params[0] == null ? "" : params[0]);
            String jsonStr = webreq.makeWebServiceCall(link, 2, hashMap);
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
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            for (String flag : new String[]{"upcoming_meetings", "completed_meetings"}) {
                HashMap<String, String> listParams = new HashMap<>();
                listParams.put("flag", flag);
                listParams.put("class_id", sessionManager.getSavedCategoryId());
                if (flag.equals("upcoming_meetings")) {
                    listParams.put("meet_id", "");
                }
                String response = webreq.makeWebServiceCall(link, 2, listParams);
                if (response == null) {
                    continue;
                }
                try {
                    JSONObject obj = new JSONObject(response);
                    if (!obj.getString("status").equals("true")) {
                        continue;
                    }
                    JSONArray array = obj.getJSONArray("body");
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject c = array.getJSONObject(i);
                        // The class being watched is not listed again.
                        if (c.getString("meet_id").equals(params[0])) {
                            continue;
                        }
                        if (flag.equals("upcoming_meetings")) {
                            upcoming.add(new Youtubeclassmodel(c.getString("meet_id"), c.getString("meet_name"),
                                    c.getString("description"), c.getString("time"), c.getString("date"),
                                    c.getString("subject"), c.getString("chapter"), c.getString("class_name"),
                                    c.getString("image"), c.getString("url_type")));
                        } else {
                            past.add(new YoutubePastclassmodel(c.getString("meet_id"), c.getString("meet_name"),
                                    c.getString("description"), c.getString("time"), c.getString("date"),
                                    c.getString("subject"), c.getString("chapter"), c.getString("class_name"),
                                    c.getString("image"), c.getString("url_type")));
                        }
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
            if (url_type != null && !url_type.equals("2")) {
                Intent intent = new Intent(ViewYoutubeClassesActivity.this, ViewLiveClassesActivity.class);
                intent.putExtra("meet_id", meet_id);
                intent.putExtra("meet_name", name);
                startActivity(intent);
                finish();
            } else if ("true".equals(status) && url != null && !url.equals("")) {
                if (meet_name == null && name != null) {
                    titletxt.setText("" + Html.fromHtml(name));
                }
                playYoutube(YoutubeFragment1.youtubeCode(url));
            } else {
                showError("This class is not being streamed now.");
            }
            upcomingclassList.clear();
            upcomingclassList.addAll(upcoming);
            pastclassList.clear();
            pastclassList.addAll(past);
            upcomingClassAdapter.notifyDataSetChanged();
            pastClassAdapter.notifyDataSetChanged();
            upcomingtitle.setVisibility(upcoming.isEmpty() ? View.GONE : View.VISIBLE);
            pasttitle.setVisibility(past.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
