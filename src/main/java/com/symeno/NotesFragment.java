/*
 * Shows a study notes page in a WebView and lets the user like, bookmark, share and comment on it
 * through a remote service. onCreateView reads the post id and post type from the fragment
 * arguments. It builds the page address from a Base64 form of the saved user id plus that post id,
 * wires the buttons and starts a like-count fetch. Each network call runs in its own AsyncTask,
 * which posts form parameters in doInBackground and updates views in onPostExecute; a successful
 * like or comment chains into a refresh of the counts. The comment sheet and its adapter share one
 * list. The header of the hosting MainActivity is hidden while this screen shows, and the back
 * key, the on-screen back control and the download button make it visible again.
 */
package com.symeno;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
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

import com.symeno.model.ViewCommentmodel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on being hosted by MainActivity, because getContext() is cast to it to reach the header
 * views; any other host would fail that cast.
 */
public class NotesFragment extends Fragment {
    ImageView nav_drawericon,alertbtn;
    LinearLayout imgback,btn_download;
    /**
     * sendid and download_key come from the arguments and identify the post in every request and
     * in the page address; encoded_id is the Base64 user id and is used only in that address.
     */
    String DEVICEID,PACKAGE_NAME,encoded_id,contains,sendid,download_key;
    SessionManager sessionManager;
    WebView webView;
    TextView titletxt;

    ImageView imgbookmark,imglike,imgbottom_like,imgcomment,imgshare;
    /**
     * The fields for the comment sheet are assigned in showcommentBottomSheetDialog and keep
     * pointing at the last sheet's views after it is dismissed.
     */
    TextView txtbookmark,txtlike,txtcomment,txtbottom_like,txtbottom_comment;
    /**
     * Shared by ViewCommentAsyncTask, which refills it, and CommentAdapter, which reads it; it is
     * changed only on the main thread, in onPreExecute and onPostExecute, so the adapter never
     * sees a half-filled list.
     */
    ArrayList<ViewCommentmodel> viewCommentmodelArrayList=new ArrayList<>();
    /**
     * Binds the top action views of the given root and attaches their click handlers. It must run
     * before any ViewLikeAsyncTask result arrives, since that task writes into txtlike, txtcomment
     * and imglike.
     */
    private void likecommentmethod(View v){

        imglike = v.findViewById(R.id.imglike);
        imgbookmark = v.findViewById(R.id.imgbookmark);
        imgcomment = v.findViewById(R.id.imgcomment);
        imgshare = v.findViewById(R.id.imgshare);

        txtlike = v.findViewById(R.id.txtlike);
        txtbookmark = v.findViewById(R.id.txtbookmark);
        txtcomment = v.findViewById(R.id.txtcomment);

        imgcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                showcommentBottomSheetDialog();


            }
        });

        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares a fixed plain-text message about the app through the system chooser;
                // nothing about the current note is included.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                i.putExtra(Intent.EXTRA_TEXT, "Learnhub-The Study App. \n" +
                        "https://play.google.com/store/apps/details?id=com.symeno\nDownload Now.");
                startActivity(Intent.createChooser(i, "Share Via"));
            }
        });
        imglike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap posts a like request; the shown count and tint change only when the
                // follow-up ViewLikeAsyncTask returns.
                new AddLikeAsyncTask().execute();
            }
        });
        imgbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bookmark result is only shown as a message; no view state is updated.
                new AddBookmarkAsyncTask().execute();
            }
        });
    }
    int counter = 0;
    ArrayList<String> getselectedid=new ArrayList<>();
    ArrayList<String> getselectedname=new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_notes, null);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The ANDROID_ID value is sent as device_id with the comment requests.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        sessionManager = new SessionManager(getActivity());


        ((MainActivity)getContext()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity)getContext()).imgone.setVisibility(View.GONE);
        ((MainActivity)getContext()).imgtwo.setVisibility(View.GONE);
        ((MainActivity)getContext()).hader.setVisibility(View.GONE);

        titletxt=(TextView) rootView.findViewById(R.id.titletxt);
        // The title comes from the saved detail page name and is rendered as HTML, so tags and
        // entities in it are interpreted rather than shown literally.
        titletxt.setText(Html.fromHtml(sessionManager.getSavedDetailpageName()));

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Only when the "contains key" argument is "6" are the post id and post type read;
            // otherwise sendid and download_key stay null, and string concatenation puts the text
            // "null" into the page address.
            contains = bundle.getString("contains key", "n/a");

            if (contains.equals("6")) {
                sendid = bundle.getString("6", "n/a");
                download_key = bundle.getString("download key", "n/a");

            }
        }
        webView = (WebView) rootView .findViewById(R.id.webview);
        imgback=(LinearLayout) rootView.findViewById(R.id.imgback);
        btn_download=(LinearLayout) rootView.findViewById(R.id.btn_download);

        webView .setWebViewClient(new MyBrowser());
        webView .getSettings().setLoadsImagesAutomatically(true);
        webView .getSettings().setJavaScriptEnabled(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
        // Compatibility mode lets an HTTPS page load some HTTP subresources; the setting exists
        // only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        try {
            // Encodes the saved user id; for example "42" becomes "NDI=" followed by a newline,
            // and the removal below leaves "NDI=".
            String encoded= Base64.encodeToString(sessionManager.getSavedUserId().getBytes("UTF-8"),Base64.DEFAULT);
            // drop the trailing newline that Base64.DEFAULT appends
            StringBuffer stringBuffer=new StringBuffer(encoded);
            stringBuffer.deleteCharAt(stringBuffer.length()-1);
            encoded_id=stringBuffer.toString();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        imgback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves through the activity's back handling, then shows the header that
                // onCreateView hid.
                getActivity().onBackPressed();
                ((MainActivity)getContext()).hader.setVisibility(View.VISIBLE);


            }
        });
        btn_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ((MainActivity)getContext()).hader.setVisibility(View.VISIBLE);

                // The download screen replaces this one in frame_layout and is added to the back
                // stack, so back returns here.
                AppCompatActivity activity = (AppCompatActivity) (getActivity());
                Frag_Free_download_data myFragment = new Frag_Free_download_data();
                FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_layout, myFragment);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                fragmentTransaction.addToBackStack("tag");
                fragmentTransaction.commit();

                // commit only schedules the transaction, so arguments attached after it, still
                // within this click, are set before the new fragment is created and can be read as
                // send_id and download key.
                Bundle args = new Bundle();
                args.putString("send_id", sendid);
                args.putString("download key", download_key);

                myFragment.setArguments(args);
            }
        });



        // Records this note as the resume point: category "notes", the post id, and the page name
        // passed through the duration setter.
        sessionManager.setSavedResumeCategory("notes");
        sessionManager.setSavedSelectedvideoid(sendid);
        sessionManager.setSavedResumeDuration(sessionManager.getSavedDetailpageName());



        System.out.println("URL NOTES -------------           https://www.learnhub.example/appnotes/param1/param2/param3/param4-"+encoded_id+"/"+sendid);
        // The path ends with the encoded user id, a slash and the post id, for example NDI=/17 for
        // user "42" and post "17".
        webView .loadUrl("https://www.learnhub.example/appnotes/param1/param2/param3/param4-"+encoded_id+"/"+sendid);

        // While the WebView has focus, a back press steps back through its page history on key
        // down; when there is no history the event is left unhandled and passes on to other
        // handlers.
        webView .setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_BACK)
                        && event.getAction() == KeyEvent.ACTION_DOWN
                        && webView .canGoBack()) {
                    webView .goBack();
                    return true;
                }
                return false;
            }
        });

        // Views must be bound before the like fetch starts, because its result writes into them.
        likecommentmethod(rootView);
        // Without a connection only an alert is shown, and the counts keep their layout defaults
        // until a later refresh.
        if (Utils.isInternetConnected(getActivity())) {

            new ViewLikeAsyncTask().execute();
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }
        return rootView ;
    }

    /**
     * Re-registers a back handler on the root view each time the fragment resumes and takes focus
     * so key events reach it. It reacts on key up, unlike the WebView's key-down handler, and
     * restores the header after leaving.
     */
    @Override
    public void onResume() {
        super.onResume();

        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener() {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                if( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    getActivity().onBackPressed();
                    ((MainActivity)getContext()).hader.setVisibility(View.VISIBLE);

                    return true;
                }
                else
                {
                    return false;
                }
            }
        } );
    }
    /**
     * Keeps every link inside this WebView by loading it here and returning true, instead of
     * handing it to another app.
     */
    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);

            return true;
        }
    }
    /**
     * Posts the post type, post id and user id. The reply's status and msg sit inside a nested
     * "response" object, unlike the comment endpoints, which put them at the top level.
     */
    private class AddLikeAsyncTask extends AsyncTask<String, String, String> {
        String status,msg,com__id,com_name,com_dis,date;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {


            WebRequest webreq = new WebRequest();
            HashMap<String, String> paramList = new HashMap<>();

            paramList.put("post_type", download_key);
            paramList.put("postid", sendid);
            paramList.put("userid", sessionManager.getSavedUserId());



            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/link_unlike_insert.php", 2, paramList);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject req = jsonObject.getJSONObject("response");
                    status = req.getString("status");
                    msg = req.getString("msg");


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Status "true" starts ViewLikeAsyncTask so that the top bar and the sheet show
                // the new count and tint, and any other status shows msg. If no reply was parsed,
                // status is null and the resulting exception is caught and printed.
                if (status.equals("true")) {
                    new ViewLikeAsyncTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getActivity(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Same request shape and reply nesting as AddLikeAsyncTask, sent to the bookmark endpoint.
     */
    private class AddBookmarkAsyncTask extends AsyncTask<String, String, String> {
        String status,msg,com__id,com_name,com_dis,date;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {


            WebRequest webreq = new WebRequest();
            HashMap<String, String> paramList = new HashMap<>();

            paramList.put("post_type", download_key);
            paramList.put("postid", sendid);
            paramList.put("userid", sessionManager.getSavedUserId());


            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/bookmarks_insert.php", 2, paramList);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);

                    JSONObject req = jsonObject.getJSONObject("response");
                    status = req.getString("status");
                    msg = req.getString("msg");


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Shows msg in the success-styled dialog whatever the status was; no view is
                // refreshed.
                CustomAlertdialog.showCustomDialogCorrect(getActivity(), msg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Fetches the like count, the comment count and whether this user liked the post; the request
     * uses the key user_id where the like task uses userid.
     */
    private class ViewLikeAsyncTask extends AsyncTask<String, String, String> {
        String status,msg,com__id,com_name,com_dis,date,like_count,like_status,comments_count;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {


            WebRequest webreq = new WebRequest();
            HashMap<String, String> paramList = new HashMap<>();

            paramList.put("postid", sendid);
            paramList.put("user_id", sessionManager.getSavedUserId());



            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/view_like_unlike.php", 2, paramList);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");

                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Each entry overwrites the three values, so only the last entry in data is
                    // shown; an empty array leaves them null.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);


                        like_count = c.getString("like_count");
                        comments_count = c.getString("comments_count");
                        like_status = c.getString("like_status");

                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (status.equals("success")) {
                    txtlike.setText(like_count);
                    txtcomment.setText(comments_count);
                    // the bottom sheet views exist only after the comment dialog was opened
                    if (txtbottom_comment != null) {
                        txtbottom_comment.setText(comments_count);
                    }
                    if (txtbottom_like != null) {
                        txtbottom_like.setText(like_count);
                    }
                    // A like_status of "1" tints the icons with MULTIPLY against the colour, and
                    // any other value clears the tint, so an unlike is reflected too.
                    if (like_status.equals("1")) {
                        int color2 = Color.parseColor("#5FDDC2");
                        imglike.setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
                        if (imgbottom_like != null) {
                            imgbottom_like.setColorFilter(color2, PorterDuff.Mode.MULTIPLY);
                        }
                    }else {
                        imglike.clearColorFilter();
                        if (imgbottom_like != null) {
                            imgbottom_like.clearColorFilter();
                        }
                    }
                } else {
                    CustomAlertdialog.createDialog(getActivity(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Takes the comment text as its only execute argument and sends it with the user's email,
     * name, key, device id and the post identifiers.
     */
    private class AddCommentAsyncTask extends AsyncTask<String, String, String> {
        String status,msg,com__id,com_name,com_dis,date;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... strings) {

            String comment = strings[0];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> paramList = new HashMap<>();

            paramList.put("user_email", sessionManager.getSavedUserEmal());
            paramList.put("user_name", sessionManager.getSavedUserName());
            paramList.put("user_key", sessionManager.getSavedUserKey());
            paramList.put("device_id", DEVICEID);
            paramList.put("comment", comment);
            paramList.put("post_type", download_key);
            paramList.put("post_id", sendid);
            paramList.put("user_id", sessionManager.getSavedUserId());

            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/add_comment.php", 2, paramList);
            System.out.println("add_comments>>>>>>>>>>>>>>>>>>>>>>> "+response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    msg = jsonObject.getString("msg");


                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Comparing with the literal first sends a missing status to the else branch,
                // where a null msg is replaced by the no-internet text.
                if ("true".equals(status)) {
                    // On success the comment list is reloaded, and that reload in turn refreshes
                    // the counts.
                    new ViewCommentAsyncTask().execute();

                }
                else {
                    CustomAlertdialog.createDialog(getActivity(), msg != null ? msg : getString(R.string.no_internet));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    CommentAdapter commentAdapter;
    private class ViewCommentAsyncTask extends AsyncTask<String, String, String> {
        String status,com__id,com_name,com_dis,date;
        ArrayList<ViewCommentmodel> loaded = new ArrayList<>();

        @Override
        protected void onPreExecute() {

            // Clearing before the request leaves the list empty while loading; rows come back only
            // in onPostExecute.
            viewCommentmodelArrayList.clear();

        }

        @Override
        protected String doInBackground(String... strings) {


            WebRequest webreq = new WebRequest();
            HashMap<String, String> paramList = new HashMap<>();

            paramList.put("post_id", sendid);
            paramList.put("post_type", download_key);
            paramList.put("user_id", sessionManager.getSavedUserId());
            paramList.put("user_key", sessionManager.getSavedUserKey());
            paramList.put("device_id", DEVICEID);


            String response = webreq.makeWebServiceCall("https://www.learnhub.example/service_app/view_comments.php", 2, paramList);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> "+response);
            if (response != null) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    status = jsonObject.getString("status");
                    // Entries are parsed only for status "success"; otherwise loaded stays empty
                    // and the list stays cleared.
                    if (status.equals("success")) {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject c = jsonArray.getJSONObject(i);
                            com__id = c.getString("com_id");
                            com_name = c.getString("com_name");

                            com_dis = c.getString("com_dis");
                            date = c.getString("date");

                            ViewCommentmodel viewCommentmodel = new ViewCommentmodel(com__id, com_name, com_dis, date);
                            loaded.add(viewCommentmodel);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {

                viewCommentmodelArrayList.addAll(loaded);
                // commentAdapter is assigned in showcommentBottomSheetDialog right after this task
                // is started. onPostExecute runs on the main thread only after that method
                // returns, so the adapter is set by then.
                commentAdapter.notifyDataSetChanged();

                // Chains a count refresh so that a newly added comment updates the comment totals.
                new ViewLikeAsyncTask().execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Builds a new sheet on every open, with new views and a new adapter over the shared list, and
     * starts both a comment load and a count refresh. setCancelable(false) leaves close_img as the
     * way to dismiss it.
     */
    public void showcommentBottomSheetDialog() {

        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_live_comment, null);

        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setContentView(view);

        final EditText commentedt = view.findViewById(R.id.commentedt);
        final Button sendbtn = view.findViewById(R.id.sendbtn);
        final ListView list_img =  view.findViewById(R.id.list_img);
        final ImageView close_img =  view.findViewById(R.id.close_img);

        new ViewCommentAsyncTask().execute();

        commentAdapter=new CommentAdapter(getActivity());
        list_img.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();


        new ViewLikeAsyncTask().execute();
        // These fields are assigned after ViewLikeAsyncTask starts, and its result still finds
        // them because it is applied on the main thread after this method ends.
        imgbottom_like = view.findViewById(R.id.imgbottom_like);
        txtbottom_like = view.findViewById(R.id.txtbottom_like);
        txtbottom_comment = view.findViewById(R.id.txtbottom_comment);

        imgbottom_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AddLikeAsyncTask().execute();
            }
        });


        close_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });

        sendbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = commentedt.getText().toString();
                // Only an exactly empty string is refused; text made only of spaces is sent.
                if (comment.equals("")) {
                    CustomAlertdialog.createDialog(getActivity(), "Enter Comment");
                } else {
                    new AddCommentAsyncTask().execute(comment);
                    // The field is cleared as soon as the request starts, without waiting for the
                    // reply.
                    commentedt.setText("");

                }

            }
        });

        dialog.show();
    }
    /**
     * Reads straight from the fragment's shared comment list; getItem and getItemId both return
     * the position, not the model.
     */
    private class CommentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CommentAdapter(Activity fragment) {
            mInflater = LayoutInflater.from(fragment);
        }

        @Override
        public int getCount() {
            return viewCommentmodelArrayList.size();
        }

        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ListContentcomment holder;

            // Rows are recycled through a holder stored as the view tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.viewcomment_item, null);
                holder = new ListContentcomment();


                holder.name = (TextView) convertView.findViewById(R.id.txtname);
                holder.datetv = (TextView) convertView.findViewById(R.id.txtdate);
                holder.txtcomment = (TextView) convertView.findViewById(R.id.txtcomment);

                holder.title_f_tv = (TextView) convertView.findViewById(R.id.title_f_tv);

                convertView.setTag(holder);
            } else {
                holder = (ListContentcomment) convertView.getTag();
            }

            try {


                // The circle label is the first letter of the commenter's name in upper case, e.g.
                // "abc" gives "A"; an empty name throws here, and the catch below skips the
                // remaining setters for that row.
                holder.title_f_tv.setText(""+viewCommentmodelArrayList.get(position).getCom_name().substring(0,1).toUpperCase());
                holder.name.setText(""+viewCommentmodelArrayList.get(position).getCom_name());
                // The raw date string is reformatted through FormatDate for display.
                holder.datetv.setText(FormatDate.parseDateTimeToddMMyyyy(viewCommentmodelArrayList.get(position).getDate()));
                holder.txtcomment.setText(""+viewCommentmodelArrayList.get(position).getCom_dis());

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;
        }
    }
    /**
     * Holds one row's four text views between getView calls.
     */
    static class ListContentcomment {
        TextView name,datetv,txtcomment,title_f_tv;
    }


}
