/*
 * Shows an online test page in a WebView, with a bar for likes, bookmarks, sharing and comments
 * around it. onCreate builds the page address from intent extras, SessionManager values and the
 * Base64-encoded user id, records the current test in SessionManager, loads the page and wires the
 * bar through likecommentmethod. Likes, bookmarks and comments go to web services through
 * AsyncTask subclasses that read the test and user ids from SessionManager. A successful like or
 * comment triggers ViewLikeAsyncTask or ViewCommentAsyncTask to refresh the counters and the list.
 * The comment list is shared by ViewCommentAsyncTask, which fills it on the main thread, and
 * CommentAdapter, which reads it inside the bottom sheet opened by showcommentBottomSheetDialog.
 */
package com.symeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.symeno.model.ViewCommentmodel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the views and per-screen state used by the listeners and tasks below. The tasks are inner
 * classes, so they reach sessionManager, DEVICEID and the view fields directly rather than being
 * handed them.
 */
public class Activity_testseries_webview extends AppCompatActivity {
    /**
     * Created anew each time the comment sheet opens and null until then, which is why
     * ViewCommentAsyncTask.onPreExecute checks it before notifying.
     */
    CommentAdapter commentAdapter;
    Bundle savedBundle;
    String id;
    /**
     * Backing list for CommentAdapter. It is changed only in ViewCommentAsyncTask's onPreExecute
     * and onPostExecute, which run on the main thread, the same thread the ListView reads it from.
     */
    ArrayList<ViewCommentmodel> viewCommentmodelArrayList = new ArrayList<ViewCommentmodel>();
    SessionManager sessionManager;

    Bundle restoredBundle;
    /**
     * Set in onCreate and placed in the page address after -encid-; it stays null if the UTF-8
     * encoding step throws.
     */
    String encoded_id;
    String imei;
    WebView myWebView;
    String url;
    /**
     * Address of the last page that finished loading, as reported by onPageFinished.
     */
    String murl;
    String filename;
    TextView titletxt;
    LinearLayout imgback, webviewlayout;
    ImageView imgbookmark, imgcomment, imgshare, imglike, imgbottom_like;
    TextView txtbookmark, txtcomment, txtlike, txtbottom_like, txtbottom_comment;
    ProgressBar prgs;
    Dialog dialogFlush;
    private Handler mhErrorLayoutHide = null;
    private boolean mbErrorOccured = false;
    private boolean mbReloadPressed = false;
    Button reload;
    Double lat, longitude;
    String lati, video;
    String longi;
    /**
     * ANDROID_ID read in onCreate and sent with both comment posts and comment fetches.
     */
    String DEVICEID;
    TextView txtpractice, txtheader;
    Boolean showProgressOnSplashScreen = false;
    /**
     * The splash overlay covers the screen until the first page finishes loading; onPageFinished
     * hides it.
     */
    RelativeLayout splash, main_layout;

    /**
     * Returns true when any reported network whose type name is WIFI or MOBILE, ignoring case, is
     * connected. Networks of other types never count, so a device connected only through one of
     * them gets false.
     */
    private boolean haveNetworkConnection() {
        boolean haveConnectedWifi = false;
        boolean haveConnectedMobile = false;

        ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
        for (NetworkInfo ni : netInfo) {
            if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
                if (ni.isConnected()) {
                    haveConnectedWifi = true;
                }
            }
            if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (ni.isConnected()) {
                    haveConnectedMobile = true;
                }
            }
        }
        return haveConnectedWifi || haveConnectedMobile;
    }

    /**
     * Looks up the bar's icons and counters and attaches their click handlers, so it must run
     * after setContentView. The ViewLikeAsyncTask started earlier in onCreate still finds these
     * fields set, because its onPostExecute runs on the main thread only after onCreate returns.
     */
    private void likecommentmethod() {
        imglike = (ImageView) findViewById(R.id.imglike);
        imgbookmark = (ImageView) findViewById(R.id.imgbookmark);
        imgcomment = (ImageView) findViewById(R.id.imgcomment);
        imgshare = (ImageView) findViewById(R.id.imgshare);

        txtlike = (TextView) findViewById(R.id.txtlike);
        txtbookmark = (TextView) findViewById(R.id.txtbookmark);
        txtcomment = (TextView) findViewById(R.id.txtcomment);

        // The comment icon opens a new bottom sheet on every tap.
        imgcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showcommentBottomSheetDialog();
            }
        });
        // Shares a fixed plain-text invitation through the system chooser; nothing about the
        // current test goes into it.
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                String shareBody = "Learnhub-The Study App. \nhttps://play.google.com/store/apps/details?id=com.learnhubapp\nDownload Now.";
                sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
            }
        });
        // Each tap posts a like request, and the server's reply decides whether the counters are
        // refreshed.
        imglike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddLikeAsyncTask().execute();


            }
        });
        // Each tap posts a bookmark request; the reply message is shown whatever the status.
        imgbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddBookmarkAsyncTask().execute();

            }
        });

    }

    /**
     * Asks for confirmation before leaving. The dialog is not cancelable, so back and outside taps
     * do nothing: Yes finishes the activity and No only closes the dialog. The toolbar back icon
     * routes here too.
     */
    @Override
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setMessage("Are you sure you want to exit?")
                .setCancelable(false)
                .setPositiveButton("Yes",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                finish();
                            }
                        })
                .setNegativeButton("No", null)
                .show();

    }

    /**
     * Steps must keep this order: SessionManager is needed for the id encoding, setContentView
     * must come before any findViewById, and likecommentmethod runs last so the bar's handlers are
     * attached once the views exist.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sessionManager = new SessionManager(getApplicationContext());
        setContentView(R.layout.activity_testwebview);
        DEVICEID = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);

        Intent intent_receive = getIntent();
        try {
            // Base64 of the user id, without the trailing newline
            byte[] data = sessionManager.getSavedUserId().getBytes("UTF-8");
            String user_id = Base64.encodeToString(data, Base64.DEFAULT);
            StringBuffer sb = new StringBuffer(user_id);
            // Base64.DEFAULT ends its output with a newline. For user id 42 the encoder gives NDI=
            // followed by a newline, and dropping the last character leaves NDI=.
            sb.deleteCharAt(sb.length() - 1);
            encoded_id = sb.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String titlepage = intent_receive.getStringExtra("viewfilename");
        String timetest = intent_receive.getStringExtra("online_test_name");
        // The address segments, in order, are the saved subscription test title, two fixed
        // segments, the online_test_name extra, -encid- followed by the encoded id, then the saved
        // test id. A missing extra turns into the text null in the address, through Java string
        // concatenation.
        url = "https://www.learnhub.example/apponline-test/" + sessionManager.getSavedSubscriptiontesttitle() + "/param2/param3/" + timetest + "/-encid-" + encoded_id + "/" + sessionManager.getSavedTestId();
        System.out.println("welcome-----------            " + url);
        myWebView = (WebView) findViewById(R.id.webView1);
        webviewlayout = (LinearLayout) findViewById(R.id.webViewlayout);
        titletxt = (TextView) findViewById(R.id.titletxt);
        imgback = (LinearLayout) findViewById(R.id.imgback);
        prgs = (ProgressBar) findViewById(R.id.progressBar);
        splash = (RelativeLayout) findViewById(R.id.splash);
        // The viewfilename extra may hold HTML markup, which is rendered in the title instead of
        // being shown raw.
        titletxt.setText(Html.fromHtml(titlepage));
        // Records the current test in SessionManager: its name, the page title, the test id as the
        // resume value, and the fixed category test_series.
        sessionManager.setSavedSubscriptiontesttime(timetest);
        sessionManager.setSavedDetailpageName(titlepage);
        sessionManager.setSavedResumeDuration(sessionManager.getSavedTestId());
        sessionManager.setSavedResumeCategory("test_series");

        myWebView.loadUrl(url);
        // Counters load only when Utils reports a connection. Otherwise an alert is shown, and the
        // bar keeps its layout defaults until a later refresh.
        if (Utils.isInternetConnected(getApplicationContext())) {
            new ViewLikeAsyncTask().execute();
        } else {
            CustomAlertdialog.createDialog(getApplicationContext(), getString(R.string.no_internet));
        }


        // With multiple-window support on, a page's request to open a new window reaches
        // MyWebChromeclient.onCreateWindow.
        myWebView.getSettings().setSupportMultipleWindows(true);
        myWebView.setWebChromeClient(new MyWebChromeclient());

        myWebView.setFocusable(true);
        myWebView.setFocusableInTouchMode(true);
        // JavaScript, DOM storage and database storage are turned on so script-driven pages can
        // run and keep local data. LOAD_NO_CACHE makes each load fetch from the network instead of
        // the HTTP cache.
        myWebView.getSettings().setJavaScriptEnabled(true);
        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        myWebView.getSettings().setDomStorageEnabled(true);
        myWebView.getSettings().setAppCacheEnabled(true);
        myWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        myWebView.getSettings().setDatabaseEnabled(true);
        // Mixed content is blocked by default from API 21 on; compatibility mode lets the WebView
        // load some insecure subresources, such as images, inside secure pages.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        myWebView.getSettings().setDatabasePath(this.getApplicationContext().getFilesDir().getPath() +  this.getApplicationContext().getPackageName() + "/databases/");
        // Uses a hardware layer from API 19 on and software rendering before it.
        if (Build.VERSION.SDK_INT >= 19) {
            myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        myWebView.getSettings().setSupportMultipleWindows(true);
        // This client drives the progress bar and the splash overlay, and swaps in the bundled
        // error page when a load fails.
        myWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);


            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Hides the bar only while it is visible, so further finish callbacks for the same
                // page change nothing.
                if (prgs.getVisibility() == View.VISIBLE) {
                    prgs.setVisibility(View.GONE);

                }
                murl = view.getUrl();

                if (splash.getVisibility() == View.VISIBLE) {
                    splash.setVisibility(View.GONE);
                }
            }


            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Shows the progress bar whenever a new load begins, including a load of the error
                // page.
                if (prgs.getVisibility() == View.GONE) {
                    prgs.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Replaces the failing page with error.html from the app's assets folder.
                view.loadUrl("file:///android_asset/error.html");

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return false;
            }
        });

        if (haveNetworkConnection()) {
            myWebView.loadUrl(url);
        }

        // The toolbar back icon uses the same confirmation dialog as the system back key.
        imgback.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onBackPressed();
            }
        });
        likecommentmethod();
    }

    /**
     * Builds a new bottom sheet on each call, starts a comment fetch and a counter refresh, and
     * wires the like, close and send controls. Each call replaces commentAdapter and the
     * imgbottom_like, txtbottom_like and txtbottom_comment fields, so tasks that finish later
     * write into the latest sheet.
     */
    public void showcommentBottomSheetDialog() {

        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_live_comment, null);
        final BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(Activity_testseries_webview.this);
        // Because the sheet is not cancelable, back and outside taps leave it open; only the close
        // icon dismisses it.
        bottomSheetDialog.setCancelable(false);

        bottomSheetDialog.setContentView(view);
        final EditText commentedt = (EditText) view.findViewById(R.id.commentedt);
        final Button button = (Button) view.findViewById(R.id.sendbtn);
        final ListView commentlistview = (ListView) view.findViewById(R.id.list_img);
        ImageView closeimg = (ImageView) view.findViewById(R.id.close_img);
        // Both tasks started here deliver their results later on the main thread, after this
        // method has created the adapter and looked up the bottom views, so their results reach
        // this sheet.
        new ViewCommentAsyncTask().execute();
        commentAdapter = new CommentAdapter(Activity_testseries_webview.this);
        commentlistview.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
        new ViewLikeAsyncTask().execute();
        imgbottom_like = (ImageView) view.findViewById(R.id.imgbottom_like);
        txtbottom_like = (TextView) view.findViewById(R.id.txtbottom_like);
        txtbottom_comment = (TextView) view.findViewById(R.id.txtbottom_comment);


        imgbottom_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AddLikeAsyncTask().execute();
            }
        });
        closeimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomSheetDialog.dismiss();
            }
        });
        // Text that is exactly empty shows an alert and sends nothing. Any other text, even just
        // spaces, is posted, and the box is cleared at once, before the server replies.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String s = commentedt.getText().toString();
                if (s.equals("")) {
                    CustomAlertdialog.createDialog(Activity_testseries_webview.this, "Enter Comment");
                }else{
                    new AddCommentAsyncTask().execute(s);
                    commentedt.setText("");
                }
            }
        });

        bottomSheetDialog.show();
    }

    /**
     * Posts a like for the saved test and user. Its reply holds status and msg inside a nested
     * response object, while the comment endpoints put them at the top level.
     */
    private class AddLikeAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com_dis, date, com__id;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("post_type", "3");
            parameter.put("postid", sessionManager.getSavedTestId());
            parameter.put("userid", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/link_unlike_insert.php", 2, parameter);

            // A null response skips parsing and leaves status and msg null.
            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONObject data = jo.getJSONObject("response");

                    status = data.getString("status");
                    msg = data.getString("msg");

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // A null status, from no reply or a parse failure, makes equals throw; the catch
                // swallows it, so nothing is shown. The value true refreshes the counters, and any
                // other value shows msg.
                if (status.equals("true")) {
                    new ViewLikeAsyncTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getApplicationContext(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts a bookmark for the saved test and user, with the same request fields and nested reply
     * shape as the like task.
     */
    private class AddBookmarkAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com_dis, date, com__id;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("post_type", "3");
            parameter.put("postid", sessionManager.getSavedTestId());
            parameter.put("userid", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/bookmarks_insert.php", 2, parameter);

            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    JSONObject data = jo.getJSONObject("response");

                    status = data.getString("status");
                    msg = data.getString("msg");

                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // Shows msg without checking status, so the server's text alone tells the user the
                // outcome.
                CustomAlertdialog.showCustomDialogCorrect(getApplicationContext(), msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Posts one comment, with the user's email, name, key, device id, the test id and the user id.
     */
    private class AddCommentAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com_dis, date, com__id;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            // The caller passes exactly one argument, the comment text.
            String select_edit_comment=params[0];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameter = new HashMap<String, String>();

            parameter.put("user_email",sessionManager.getSavedUserEmal());
            parameter.put("user_name",sessionManager.getSavedUserName());
            parameter.put("user_key",sessionManager.getSavedUserKey());
            parameter.put("device_id",DEVICEID);
            parameter.put("comment",select_edit_comment);
            parameter.put("post_type", "3");
            parameter.put("post_id", sessionManager.getSavedTestId());
            parameter.put("user_id", sessionManager.getSavedUserId());

            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/add_comment.php", 2, parameter);
            System.out.println("add_comments>>>>>>>>>>>>>>>>>>>>>>> " + response);

            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    // Here status and msg are read from the top-level object, not from a nested
                    // response object.
                    status = jo.getString("status");
                    msg = jo.getString("msg");


                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // On true it reloads the comments, and ViewCommentAsyncTask in turn refreshes the
                // counters so the comment count follows; any other status shows msg over this
                // activity.
                if (status.equals("true")) {
                    new ViewCommentAsyncTask().execute();
                } else {
                    CustomAlertdialog.createDialog(Activity_testseries_webview.this, msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Fetches the like count, the comment count, and whether this user liked the test, then writes
     * them into the bar and, once it has been opened, into the sheet.
     */
    private class ViewLikeAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com_dis, date, com__id, like_count, comments_count, like_status;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("postid", sessionManager.getSavedTestId());
            parameter.put("user_id", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/view_like_unlike.php", 2, parameter);
            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    status = jo.getString("status");
                    JSONArray ja = jo.getJSONArray("data");
                    // Each row in data overwrites the previous one, so with three rows the third
                    // row's values are shown. With an empty array the three values stay null.
                    for (int i = 0; i < ja.length(); i++) {
                        JSONObject data = ja.getJSONObject(i);
                        like_count = data.getString("like_count");
                        comments_count = data.getString("comments_count");
                        like_status = data.getString("like_status");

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
                // Only the status success updates the views; this endpoint reports success, while
                // the like and comment posts report true.
                if (status.equals("success")) {
                    txtlike.setText(like_count);
                    txtcomment.setText(comments_count);
                    // The bottom sheet views exist only once the comment dialog was opened
                    if (txtbottom_comment != null) {
                        txtbottom_comment.setText(comments_count);
                    }
                    if (txtbottom_like != null) {
                        txtbottom_like.setText(like_count);
                    }
                    // A like_status of 1 tints both like icons by multiplying them with a fixed
                    // color; any other value clears the tint, so the icons follow the server's
                    // state rather than the last tap.
                    if (like_status.equals("1")) {
                        imglike.setColorFilter(Color.parseColor("#5FDDC2"), PorterDuff.Mode.MULTIPLY);
                        if (imgbottom_like != null) {
                            imgbottom_like.setColorFilter(Color.parseColor("#5FDDC2"), PorterDuff.Mode.MULTIPLY);
                        }
                    } else {
                        imglike.clearColorFilter();
                        if (imgbottom_like != null) {
                            imgbottom_like.clearColorFilter();
                        }
                    }
                } else {
                    CustomAlertdialog.createDialog(getApplicationContext(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads the test's comments into the shared list and then refreshes the counters.
     */
    private class ViewCommentAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com_dis, date, com__id;
        /**
         * Belongs to a single run, so rows parsed by one task never mix with another's before
         * onPostExecute copies them over.
         */
        ArrayList<ViewCommentmodel> loadedComments = new ArrayList<>();


        @Override
        protected void onPreExecute() {
            // Clearing here, on the main thread, empties the sheet while the fetch runs; the first
            // sheet's adapter is only made after this runs.
            viewCommentmodelArrayList.clear();
            if (commentAdapter != null) commentAdapter.notifyDataSetChanged();

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> parameter = new HashMap<String, String>();
            parameter.put("post_id", sessionManager.getSavedTestId());
            parameter.put("post_type", "3");
            parameter.put("user_id", sessionManager.getSavedUserId());
            parameter.put("user_key",sessionManager.getSavedUserKey());
            parameter.put("device_id",DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/view_comments.php", 2, parameter);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject jo = new JSONObject(response);
                    status = jo.getString("status");
                    // Rows are parsed only on "success"; any other status leaves the list empty
                    // after the clear in onPostExecute. Rows are gathered here, off the main
                    // thread, and only onPostExecute puts them in the list the ListView reads.
                    if (status.equals("success")) {
                        JSONArray ja = jo.getJSONArray("data");
                        for (int i = 0; i < ja.length(); i++) {
                            JSONObject data = ja.getJSONObject(i);
                            // The task's string fields are reused for each row; only the model
                            // built from them is kept.
                            com__id = data.getString("com_id");
                            com_name = data.getString("com_name");
                            com_dis = data.getString("com_dis");
                            date = data.getString("date");

                            ViewCommentmodel comment = new ViewCommentmodel(com__id, com_name, com_dis, date);
                            loadedComments.add(comment);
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
                // Replaces the list with this fetch's comments, so fetches that overlap don't add
                // up, redraws it, then refreshes the counters so the comment count follows the new
                // comment.
                viewCommentmodelArrayList.clear();
                viewCommentmodelArrayList.addAll(loadedComments);
                // commentAdapter is already set at this point, because every run starts either
                // from the sheet or from a comment posted through it.
                commentAdapter.notifyDataSetChanged();
                new ViewLikeAsyncTask().execute();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * View holder stored in each row's tag, so getView looks up the four TextViews only when it
     * inflates a new row.
     */
    static class ListContentcomment {
        TextView txtcomment, name, datetv, title_f_tv;
    }

    /**
     * Reads the activity's shared list directly, so its row count always follows that list's size
     * at the moment of the call.
     */
    private class CommentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CommentAdapter(Activity context_noti) {
            mInflater = LayoutInflater.from(context_noti);
        }

        @Override
        public int getCount() {
            return viewCommentmodelArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            // Rows are reached through the list by position; getItem and getItemId both return the
            // position itself.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ListContentcomment holder;
            // A recycled row reuses its holder, and a new row is inflated and tagged with one.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.viewcomment_item, null);
                holder = new ListContentcomment();
                holder.name = (TextView) convertView.findViewById(R.id.txtname);
                holder.datetv = (TextView) convertView.findViewById(R.id.txtdate);
                holder.txtcomment = (TextView) convertView.findViewById(R.id.txtcomment);
                holder.title_f_tv= (TextView) convertView.findViewById(R.id.title_f_tv);


                convertView.setTag(holder);
            } else {
                holder = (ListContentcomment) convertView.getTag();
            }
            try {
                // The avatar letter is the first character of the name in upper case, so a name
                // beginning with a lower-case m shows M. An empty name throws inside the try,
                // which skips the rest of this row's updates.
                holder.title_f_tv.setText(""+viewCommentmodelArrayList.get(position).getCom_name().substring(0,1).toUpperCase());
                holder.name.setText("" + viewCommentmodelArrayList.get(position).getCom_name());
                holder.datetv.setText(FormatDate.parseDateTimeToddMMyyyy(viewCommentmodelArrayList.get(position).getDate()));
                holder.txtcomment.setText("" + viewCommentmodelArrayList.get(position).getCom_dis());


            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }

    public class MyWebChromeclient extends WebChromeClient {

        /**
         * Creates a child WebView, adds it inside the current one, and hands it to the engine
         * through the WebViewTransport in resultMsg. sendToTarget must follow setWebView, or the
         * new window receives no content.
         */
        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // Links opened in a new window are handed to an external app
            final WebView newWebView = new WebView(getApplicationContext());
            view.addView(newWebView);

            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(newWebView);
            resultMsg.sendToTarget();

            // The child never loads pages itself: for each address it starts an ACTION_VIEW intent
            // and returns true, so the system chooses an app to open it.
            newWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    Intent i = new Intent(Intent.ACTION_VIEW);
                    i.setData(Uri.parse(url));
                    startActivity(i);
                    return true;
                }
            });

            // Returning true tells the WebView that a window was created for the request.
            return true;
        }
    }
}
