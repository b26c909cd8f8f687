package com.symeno;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.symeno.adapter.MotivationalAdapter;
import com.symeno.model.Motivationalmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen titled "Motivational Videos" that lists every motivational video (the home screen shows
 * only the first five). A tap opens MotivationalVideoActivity through MotivationalAdapter.
 */
public class Motivational_All_VideoActivity extends AppCompatActivity {
    SessionManager sessionManager;
    RecyclerView recyclerView;
    TextView nodatatxt;
    MotivationalAdapter motivationalAdapter;
    private List<Motivationalmodel> motivationalmodelArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_motivational_all_video);
        sessionManager = new SessionManager(getApplicationContext());

        ((TextView) findViewById(R.id.video_header_title)).setText("Motivational Videos");
        findViewById(R.id.video_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        nodatatxt = (TextView) findViewById(R.id.motivational_all_nodata);
        recyclerView = (RecyclerView) findViewById(R.id.motivational_all_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        motivationalAdapter = new MotivationalAdapter(this, motivationalmodelArrayList);
        recyclerView.setAdapter(motivationalAdapter);

        if (Utils.isInternetConnected(this)) {
            new MotivationalTask().execute();
        } else {
            CustomAlertdialog.createDialog(this, getString(R.string.no_internet));
        }
    }

    public class MotivationalTask extends AsyncTask<String, String, String> {
        String motivation_status;
        List<Motivationalmodel> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            Customprogress.showPopupProgressSpinner(Motivational_All_VideoActivity.this, true);
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webRequest = new WebRequest();
            HashMap<String, String> parameter = new HashMap<>();
            parameter.put("user_key", sessionManager.getSavedUserKey());
            parameter.put("user_id", sessionManager.getSavedUserId());
            String response = webRequest.makeWebServiceCall("https://www.learnportal.example/service_app/get_motivation_video.php", 2, parameter);
            System.out.println("motivational response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    motivation_status = jsonObject.getString("status");
                    JSONArray itemsArray = jsonObject.getJSONArray("data");
                    for (int i = 0; i < itemsArray.length(); i++) {
                        JSONObject catObject = itemsArray.getJSONObject(i);
                        loaded.add(new Motivationalmodel(catObject.getString("title"), catObject.getString("video"),
                                catObject.getString("description"), catObject.getString("motivation_videos_id"),
                                catObject.getString("image")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            Customprogress.showPopupProgressSpinner(Motivational_All_VideoActivity.this, false);
            motivationalmodelArrayList.clear();
            if ("success".equals(motivation_status)) {
                motivationalmodelArrayList.addAll(loaded);
            }
            motivationalAdapter.notifyDataSetChanged();
            nodatatxt.setVisibility(motivationalmodelArrayList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
