/*
 * Shows one study item in a WebView, with like, bookmark, share and comment actions below it. The
 * contain_key extra picks the item type, such as sample paper, question bank, notes, solved paper
 * or NCERT solution. onCreate builds the page address from the Base64 form of the saved user id
 * and the url extra, and that extra is also the post id sent with every server request. Each
 * server call is an AsyncTask: doInBackground builds parameters and parses JSON into task fields,
 * and onPostExecute updates views on the UI thread. A successful like or comment starts a reload
 * of comments and counts, so the shown numbers come back from the server rather than from local
 * arithmetic.
 */
package com.symeno.live_class_category;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.symeno.CustomAlertdialog;
import com.symeno.FormatDate;
import com.symeno.R;
import com.symeno.SessionManager;
import com.symeno.Utils;
import com.symeno.WebRequest;
import com.symeno.model.ViewCommentmodel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveClassCategoryDetailActivity extends AppCompatActivity {
    LinearLayout imgone;
    CommentAdapter commentAdapter;
    SessionManager sessionManager;
    WebView webView;
    /**
     * DEVICEID holds the Settings.Secure ANDROID_ID and is sent as device_id by the comment
     * requests.
     */
    String DEVICEID, PACKAGE_NAME;
    /**
     * sendid is copied from the url extra only when a page is actually loaded, and goes out as the
     * post id in every request. download_key goes out as post_type.
     */
    String encoded_id, sendid, download_key;
    /**
     * Shared by ViewCommentAsyncTask and CommentAdapter. It is changed only in onPreExecute and
     * onPostExecute, which run on the UI thread, so the list never changes while the adapter is
     * drawing rows.
     */
    ArrayList<ViewCommentmodel> viewCommentmodelArrayList = new ArrayList<>();
    TextView txtlike, txtbookmark, txtcomment, txtbottom_like, txtbottom_comment;
    ImageView imglike, imgcomment, imgshare, imgbookmark, imgbottom_like;
    LinearLayout hader, imgtwo, imgthree, imgback;
    ImageView headeroption_img;
    TextView headerpin_first_name_tv, txtheaderpinname, txtheaderpin_date, txtheaderpin_comment, titletv;
    LinearLayout headerll_pin_layout;
    int pin_count = 0;
    String name, url, contains;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_liveclass_category_detail);
        sessionManager = new SessionManager(getApplicationContext());
        imgone = findViewById(R.id.imgone);
        imgtwo = findViewById(R.id.imgtwo);
        imgthree = findViewById(R.id.imgthree);
        imgback = findViewById(R.id.imgback);
        imgback.setVisibility(View.VISIBLE);
        imgone.setVisibility(View.GONE);
        imgtwo.setVisibility(View.GONE);
        // imgthree is INVISIBLE rather than GONE, so it still takes up its room in the header
        // while imgone and imgtwo take none.
        imgthree.setVisibility(View.INVISIBLE);
        hader = findViewById(R.id.hader);
        titletv = findViewById(R.id.titletv);
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        name = getIntent().getStringExtra("name");
        url = getIntent().getStringExtra("url");
        contains = getIntent().getStringExtra("contain_key");
        // This extra key contains a space, unlike contain_key, so callers must put it under
        // exactly this string.
        download_key = getIntent().getStringExtra("download key");
        titletv.setText(name);
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        PACKAGE_NAME = getApplicationContext().getPackageName();
        webView = (WebView) findViewById(R.id.webview);
        webView.setWebViewClient(new LiveClassCategoryDetailActivity.MyBrowser());
        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // setMixedContentMode only exists from API 21, so older devices keep the WebView default.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        String saved_email_id = sessionManager.getSavedUserId();
        try {
            // For example, a saved id of "42" encodes to "NDI=" followed by a line break, and the
            // next lines cut that to "NDI=".
            String base64 = Base64.encodeToString(saved_email_id.getBytes("UTF-8"), Base64.DEFAULT);
            // Drop the trailing line break that Base64.DEFAULT appends
            StringBuffer sb = new StringBuffer(base64);
            sb.deleteCharAt(sb.length() - 1);
            encoded_id = sb.toString();

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Codes "4" to "8" each store a resume category and load that category's page path with
        // the encoded id and sendid appended. "0" and any other code load nothing.
        if (contains.equals("4")) {
            sessionManager.setSavedResumeCategory("sample_paper");
            if (Utils.isInternetConnected(LiveClassCategoryDetailActivity.this)) {
                // sendid is assigned only inside the connectivity check, so when offline it stays
                // unset and later like and comment requests go out without a post id.
                sendid = url;
                webView.loadUrl("https://www.learnhub.example/appsample-papers/param1/param2/param3-" + encoded_id + "/" + sendid);

            }
        } else if (contains.equals("5")) {
            sessionManager.setSavedResumeCategory("question_bank");
            if (Utils.isInternetConnected(LiveClassCategoryDetailActivity.this)) {
                sendid = url;
                webView.loadUrl("https://www.learnhub.example/appquestion-bank/param1/param2/param3/param4-" + encoded_id + "/" + sendid);

            }
        } else if (contains.equals("6")) {
            sessionManager.setSavedResumeCategory("notes");
            if (Utils.isInternetConnected(LiveClassCategoryDetailActivity.this)) {
                sendid = url;
                webView.loadUrl("https://www.learnhub.example/appnotes/param1/param2/param3/param4-" + encoded_id + "/" + sendid);

            }
        } else if (contains.equals("7")) {
            sessionManager.setSavedResumeCategory("solved_paper");
            if (Utils.isInternetConnected(LiveClassCategoryDetailActivity.this)) {
                sendid = url;
                webView.loadUrl("https://www.learnhub.example/appsolved-papers/param1/param2/param3/param4-" + encoded_id + "/" + sendid);

                System.out.println("solved paper>>>    " + "     https://www.learnhub.example/appsolved-papers/param1/param2/param3/param4-" + encoded_id + "/" + sendid);
            }
        } else if (contains.equals("8")) {
            sessionManager.setSavedResumeCategory("ncert_solution");
            if (Utils.isInternetConnected(LiveClassCategoryDetailActivity.this)) {
                sendid = url;
                webView.loadUrl("https://www.learnhub.example/appncert-solution/param1/param2/param3/param4-" + encoded_id + "/" + sendid);

            }
        } else if (contains.equals("0")) {
        }
        // While the WebView has history, the back key is consumed on both its down and up events
        // but navigates only on down. One press therefore steps back one page, not two. With no
        // history it returns false, so the activity handles back and closes.
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        webView.goBack();
                    }
                    return true;
                }
                return false;
            }

        });

        // The action bar views must be bound before any ViewLikeAsyncTask reaches onPostExecute,
        // because that method writes to txtlike, txtcomment and imglike.
        likecommentmethod();
        if (Utils.isInternetConnected(LiveClassCategoryDetailActivity.this)) {
            new ViewLikeAsyncTask().execute();

        } else {
            // Offline, only the dialog appears: the counts are not fetched and no page was loaded
            // above.
            CustomAlertdialog.createDialog(LiveClassCategoryDetailActivity.this, getString(R.string.no_internet));
        }
    }

    // Keeps links and redirects inside the WebView instead of a browser
    private class MyBrowser extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true after loadUrl marks the navigation as handled here, so the new page
            // enters the history that the back key listener walks through.
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Binds the like, bookmark, comment and share controls under the page. Each tap starts a fresh
     * task, so every tap makes its own request.
     */
    private void likecommentmethod() {
        imglike = findViewById(R.id.imglike);
        imgbookmark = findViewById(R.id.imgbookmark);
        imgcomment = findViewById(R.id.imgcomment);
        imgshare = findViewById(R.id.imgshare);
        txtlike = findViewById(R.id.txtlike);
        txtbookmark = findViewById(R.id.txtbookmark);
        txtcomment = findViewById(R.id.txtcomment);
        imgcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showcommentBottomSheetDialog();
            }
        });
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares a fixed app blurb and store link, not the address of the item on screen.
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("text/plain");
                share.putExtra(Intent.EXTRA_TEXT, "Learnhub-The Study App. \nhttps://play.google.com/store/apps/details?id=com.symeno" + "\nDownload Now.");
                startActivity(Intent.createChooser(share, "Share Via"));
            }
        });


        imglike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The server decides whether this is a like or an unlike. The count and tint
                // change only after the follow-up ViewLikeAsyncTask returns.
                new AddLikeAsyncTask().execute();
            }
        });
        imgbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddBookmarkAsyncTask().execute();
            }
        });

    }
    /**
     * Builds a new comment sheet on every call. It then starts loading the comment list and the
     * counts, and wires liking, closing and sending inside the sheet.
     */
    public void showcommentBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_live_comment, null);

        final BottomSheetDialog mBottomSheetDialog = new BottomSheetDialog(LiveClassCategoryDetailActivity.this);
        // Taps outside and the back key do not dismiss the sheet; only close_img does.
        mBottomSheetDialog.setCancelable(false);
        mBottomSheetDialog.setContentView(view);
        final EditText commentedt = view.findViewById(R.id.commentedt);
        final Button sendbtn = view.findViewById(R.id.sendbtn);
        final ListView list_img = view.findViewById(R.id.list_img);
        final ImageView close_img = view.findViewById(R.id.close_img);
        // execute runs onPreExecute at once, while commentAdapter may still be null or belong to
        // an earlier sheet, hence its null check. onPostExecute is posted to the main thread and
        // cannot run before this method returns, so by then commentAdapter already points at this
        // sheet's adapter.
        new ViewCommentAsyncTask().execute();
        commentAdapter = new CommentAdapter(LiveClassCategoryDetailActivity.this);
        list_img.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();

        // The same posting order means the txtbottom and imgbottom fields below are bound before
        // this task's onPostExecute fills them.
        new ViewLikeAsyncTask().execute();
        imgbottom_like = view.findViewById(R.id.imgbottom_like);
        txtbottom_like = view.findViewById(R.id.txtbottom_like);
        txtbottom_comment = view.findViewById(R.id.txtbottom_comment);
        imgbottom_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddLikeAsyncTask().execute();
            }
        });
        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBottomSheetDialog.dismiss();
            }
        });
        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comtnt = commentedt.getText().toString();
                // Only an exactly empty text is rejected, so a comment made only of spaces is
                // still sent.
                if (comtnt.equals("")) {
                    CustomAlertdialog.createDialog(LiveClassCategoryDetailActivity.this, "Enter Comment");
                } else {
                    new AddCommentAsyncTask().execute(comtnt);
                    // The field is cleared as soon as the request starts, before the server
                    // answers, so text from a rejected post is not kept.
                    commentedt.setText("");
                }
            }
        });
        mBottomSheetDialog.show();
    }


    /**
     * Posts one comment together with the user's session values, device id, post type and post id.
     * On success it reloads the comment list, which in turn reloads the counts.
     */
    private class AddCommentAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com__id, com_name, com_dis, date;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... values) {
            String comt=values[0];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param_map = new HashMap<>();
            param_map.put("user_email",sessionManager.getSavedUserEmal());
            param_map.put("user_name",sessionManager.getSavedUserName());
            param_map.put("user_key",sessionManager.getSavedUserKey());
            param_map.put("device_id",DEVICEID);
            param_map.put("comment",comt);
            param_map.put("post_type",download_key);
            param_map.put("post_id",sendid);
            param_map.put("user_id",sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/add_comment.php", 2, param_map);
            System.out.println("add_comments>>>>>>>>>>>>>>>>>>>>>>>" + " " + response);

            if (response != null) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // getString throws if the key is missing, leaving status null. onPostExecute
                    // then fails inside its own try, the exception is printed, and no dialog
                    // appears. A null response ends the same way.
                    status = jobj.getString("status");
                    msg = jobj.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // This endpoint reports success as "true", while the two view endpoints use
                // "success".
                if (status.equals("true")) {
                    new ViewCommentAsyncTask().execute();

                } else {
                    CustomAlertdialog.createDialog(LiveClassCategoryDetailActivity.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    private class ViewCommentAsyncTask extends AsyncTask<String, String, String> {
        String status, com__id, com_name, com_dis, date;
        ArrayList<ViewCommentmodel> loadedList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Emptying the shared list first makes the open sheet show no rows while the request
            // runs, instead of stale ones.
            viewCommentmodelArrayList.clear();
            if (commentAdapter != null) commentAdapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... values) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param_map = new HashMap<>();
            param_map.put("post_id",sendid);
            param_map.put("post_type",download_key);
            param_map.put("user_id",sessionManager.getSavedUserId());
            param_map.put("user_key",sessionManager.getSavedUserKey());
            param_map.put("device_id",DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/view_comments.php", 2, param_map);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>>" + " " + response);
            if (response != null) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    // Any other status, or a null response, leaves loadedList empty, so the sheet
                    // stays empty.
                    if(status.equals("success")){
                        JSONArray jArray = jobj.getJSONArray("data");
                        // A missing key throws out of the loop into the catch, keeping the entries
                        // already parsed. If the third of five items lacks "date", the first two
                        // still show.
                        for(int i=0; i<jArray.length(); i++)
                        {
                            JSONObject jobj2 = jArray.getJSONObject(i);
                            com__id = jobj2.getString("com_id");
                            com_name = jobj2.getString("com_name");
                            com_dis = jobj2.getString("com_dis");
                            date = jobj2.getString("date");
                            ViewCommentmodel viewCommentmodel = new ViewCommentmodel(com__id,com_name,com_dis,date);
                            loadedList.add(viewCommentmodel);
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
            try {
                // Rows are appended on the UI thread after the background parse, which keeps the
                // shared list untouched during doInBackground.
                viewCommentmodelArrayList.addAll(loadedList);
                commentAdapter.notifyDataSetChanged();
                // Reloading likes here also refreshes the comment counts after a new comment has
                // been added.
                new ViewLikeAsyncTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Reads rows straight from viewCommentmodelArrayList, so callers only need to change that list
     * and call notifyDataSetChanged.
     */
    private class CommentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CommentAdapter(Activity activity) {
            mInflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return viewCommentmodelArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns the position itself, not the comment model; callers needing the comment must
            // index the shared list.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            LiveClassCategoryDetailActivity.ListContentcomment holder;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // holder stored in their tag and skip the findViewById lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.viewcomment_item, null);
                holder = new LiveClassCategoryDetailActivity.ListContentcomment();
                holder.name = convertView.findViewById(R.id.txtname);
                holder.datetv = convertView.findViewById(R.id.txtdate);
                holder.txtcomment = convertView.findViewById(R.id.txtcomment);
                holder.title_f_tv = convertView.findViewById(R.id.title_f_tv);

                convertView.setTag(holder);
            } else {
                holder = (LiveClassCategoryDetailActivity.ListContentcomment) convertView.getTag();
            }
            try {
                // The first letter of the name becomes the avatar initial, so "abc" shows "A". An
                // empty name gives an empty initial.
                String com_name = viewCommentmodelArrayList.get(position).getCom_name();
                holder.title_f_tv.setText("" + (com_name.isEmpty() ? "" : com_name.substring(0, 1).toUpperCase()));
                holder.name.setText("" + viewCommentmodelArrayList.get(position).getCom_name());
                holder.datetv.setText(FormatDate.parseDateTimeToddMMyyyy(viewCommentmodelArrayList.get(position).getDate()));
                holder.txtcomment.setText("" + viewCommentmodelArrayList.get(position).getCom_dis());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Holds one row's views so a recycled row can be refilled without looking them up again.
     */
    static class ListContentcomment {
        TextView name;
        TextView datetv, txtcomment, title_f_tv;
    }


    /**
     * Fetches the like count, comment count and this user's like status for the post, then writes
     * them to the action bar. Once the sheet has been opened, it also writes to the sheet.
     */
    private class ViewLikeAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, like_count, comments_count, like_status;

        String com__id, com_name, com_dis, date;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... values) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param_map = new HashMap<>();
            // This endpoint takes postid and user_id, unlike the comment endpoints' post_id; each
            // request must keep its own key names.
            param_map.put("postid", sendid);
            param_map.put("user_id", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/view_like_unlike.php", 2, param_map);
            if (response != null) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    status = jobj.getString("status");
                    // optString gives "" when msg is absent, so a response without msg still
                    // parses and any failure dialog is just empty.
                    msg = jobj.optString("msg");
                    JSONArray jArray = jobj.getJSONArray("data");
                    // Each pass overwrites the three fields, so with several entries only the last
                    // one's values are shown.
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject jobj2 = jArray.getJSONObject(i);
                        like_count = jobj2.getString("like_count");
                        comments_count = jobj2.getString("comments_count");
                        like_status = jobj2.getString("like_status");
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
                if (status.equals("success")) {
                    txtlike.setText(like_count);
                    txtcomment.setText(comments_count);
                    // The sheet's views exist only once the comment sheet has been opened.
                    if (txtbottom_comment != null) {
                        txtbottom_comment.setText(comments_count);
                        txtbottom_like.setText(like_count);
                    }
                    // Only "1" tints the like icons; any other value clears the tint, so a later
                    // unlike undoes an earlier tint.
                    if (like_status.equals("1")) {
                        imglike.setColorFilter(Color.parseColor("#5FDDC2"), android.graphics.PorterDuff.Mode.MULTIPLY);
                        if (imgbottom_like != null) imgbottom_like.setColorFilter(Color.parseColor("#5FDDC2"), android.graphics.PorterDuff.Mode.MULTIPLY);
                    } else {
                        imglike.clearColorFilter();
                        if (imgbottom_like != null) imgbottom_like.clearColorFilter();
                    }
                } else {
                    CustomAlertdialog.createDialog(LiveClassCategoryDetailActivity.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sends a like toggle for this post, then refreshes counts and tint from the server instead of
     * changing them locally.
     */
    private class AddLikeAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com__id, com_name, com_dis, date;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... values) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param_map = new HashMap<>();
            param_map.put("post_type", download_key);
            param_map.put("postid", sendid);
            param_map.put("userid", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/link_unlike_insert.php", 2, param_map);
            if (response != null) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    // The status and message sit inside a nested "response" object here, unlike
                    // the view endpoints, where they are at the top level.
                    JSONObject jobj2 = jobj.getJSONObject("response");
                    status = jobj2.getString("status");
                    msg = jobj2.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (status.equals("true")) {
                    new ViewLikeAsyncTask().execute();
                } else {
                    CustomAlertdialog.createDialog(LiveClassCategoryDetailActivity.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Sends a bookmark for this post under the same post_type, postid and userid keys as the like
     * request.
     */
    private class AddBookmarkAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com__id, com_name, com_dis, date;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... values) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param_map = new HashMap<>();
            param_map.put("post_type", download_key);
            param_map.put("postid", sendid);
            param_map.put("userid", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/bookmarks_insert.php", 2, param_map);
            if (response != null) {
                try {
                    JSONObject jobj = new JSONObject(response);
                    JSONObject jobj2 = jobj.getJSONObject("response");
                    status = jobj2.getString("status");
                    msg = jobj2.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // The server message is shown whatever the status was, and no count or icon is
                // refreshed after a bookmark.
                CustomAlertdialog.showCustomDialogCorrect(LiveClassCategoryDetailActivity.this, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

}
