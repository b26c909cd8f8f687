/*
 * Shows one study item (sample paper, question bank, notes, solved paper or NCERT solution) in a
 * WebView, and adds like, bookmark, share and comment actions for it. onCreateView reads the item
 * kind and id from the fragment arguments, Base64-encodes the saved user id, picks the page
 * address for that kind and records the item in SessionManager for resume. The like, bookmark and
 * comment buttons each start an AsyncTask that posts the shared sendid, download_key and user data
 * to a web service. Successful writes chain into ViewCommentAsyncTask and ViewLikeAsyncTask, which
 * refresh the comment list and the counts on the main thread.
 */
package com.symeno;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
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

import com.symeno.model.Calendermodelclass;
import com.symeno.model.Testseriesmodel;
import com.symeno.model.ViewCommentmodel;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NcertSolFragment extends Fragment {
    ImageView imglike, imgbookmark, imgcomment, imgshare, imgbottom_like;
    TextView txtlike, txtbookmark, txtcomment, txtbottom_like, txtbottom_comment;
    /**
     * Id of the item on screen, taken from the arguments under the same key as the kind code;
     * every web request in this class sends it as the post id.
     */
    String sendid;
    WebView webView;
    /**
     * Base64 form of the saved user id without its trailing newline, appended to the page address;
     * it is built before any page is loaded.
     */
    String encoded_id;
    SessionManager sessionManager;
    /**
     * Static, so the value set by the last instance of this fragment stays visible class-wide
     * after it is gone: true for kinds "4", "5" and "7", false for "6", "8" and "0".
     */
    public static boolean IS_CHECK = false;
    Dialog dialogHelp;
    String correct_Ans;
    AlertDialog alertdialogmessage;
    AlertDialog.Builder builder;
    AlertDialog alerdialogotp;
    ImageView alertbtn;
    LinearLayout imgback, btn_download;
    TextView titletxt;
    String PACKAGE_NAME;
    /**
     * Kind code from the "contains key" argument; it picks the resume category, the page address
     * and the argument key that holds sendid.
     */
    String contains;
    ArrayList<String> questionarraylist = new ArrayList<>();
    ArrayList<String> answerarraylist = new ArrayList<>();
    ArrayList<String> correctansarr = new ArrayList<>();
    ArrayList<String> solutionarr = new ArrayList<>();
    ArrayList<String> selectedqueidarr = new ArrayList<>();
    private List<Calendermodelclass> calendermodelclassList = new ArrayList<Calendermodelclass>();
    private ArrayList<Testseriesmodel> movieList;
    private static final String[] tensNames = {"a", "b", "c", "d", "e", "f", "g", "h", "i", "j",};
    LayoutInflater layoutinflater;
    String DEVICEID;
    private DrawerLayout drawerLayout;
    ImageView nav_drawericon;
    private android.support.v4.app.ActionBarDrawerToggle drawerToggle;
    AlertDialogManager alert = new AlertDialogManager();
    /**
     * Sent as post_type with likes, bookmarks and comments, and handed on to the download screen;
     * it stays "" when no arguments arrive.
     */
    String download_key = "";

    /**
     * Binds the action row of the inflated layout and wires its four buttons; it must run after
     * inflation, and before any ViewLikeAsyncTask finishes, because that task writes into txtlike,
     * txtcomment and imglike.
     */
    private void likecommentmethod(View view) {
        imglike = (ImageView) view.findViewById(R.id.imglike);
        imgbookmark = (ImageView) view.findViewById(R.id.imgbookmark);
        imgcomment = (ImageView) view.findViewById(R.id.imgcomment);
        imgshare = (ImageView) view.findViewById(R.id.imgshare);

        txtlike = (TextView) view.findViewById(R.id.txtlike);
        txtbookmark = (TextView) view.findViewById(R.id.txtbookmark);
        txtcomment = (TextView) view.findViewById(R.id.txtcomment);

        imgcomment.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showcommentBottomSheetDialog();
            }
        });

        //-----------------------------------------share---------------------------------------
        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, "Learnportal-The Study App. \nhttps://play.google.com/store/apps/details?id=" + "com.symeno" + "\nDownload Now.");
                // createChooser makes the system show its app picker every time instead of using a
                // remembered default app.
                startActivity(Intent.createChooser(sharingIntent, "Share Via"));
            }
        });

        //-----------------------------------------like---------------------------------------
        imglike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The server decides whether this click likes or unlikes; the icon colour changes
                // only after the follow-up ViewLikeAsyncTask reports like_status.
                new AddLikeAsyncTask().execute();
            }
        });

        //-----------------------------------------bookmark---------------------------------------
        imgbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result is shown only as a dialog; nothing on this screen tracks bookmark
                // state.
                new AddBookmarkAsyncTask().execute();
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_ncert_sol, null);

        // The lock applies to the whole host activity, and nothing in this class sets the
        // orientation back.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        sessionManager = new SessionManager(getActivity());
        // Everything through the resume save runs inside this try. Without arguments, contains
        // stays null, the first kind comparison throws and the catch at the end skips the
        // remaining setup, including the back and download listeners. The like and comment wiring
        // below the catch still runs. The host must be MainActivity for the header and title
        // changes.
        try {
            // The ANDROID_ID read here is sent as device_id with comment requests.
            DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

            ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
            ((MainActivity) getContext()).imgone.setVisibility(View.GONE);
            ((MainActivity) getContext()).imgtwo.setVisibility(View.GONE);
            ((MainActivity) getContext()).hader.setVisibility(View.GONE);
            ((MainActivity) getContext()).titletv.setText(Html.fromHtml(sessionManager.getSavedDetailpageName()));

            titletxt = (TextView) view.findViewById(R.id.titletxt);
            titletxt.setText(Html.fromHtml(sessionManager.getSavedDetailpageName()));
            webView = (WebView) view.findViewById(R.id.webview);
            imgback = (LinearLayout) view.findViewById(R.id.imgback);
            btn_download = (LinearLayout) view.findViewById(R.id.btn_download);
            // Without this client, tapped links would leave the app for an external browser.
            webView.setWebViewClient(new MyBrowser());
            webView.getSettings().setLoadsImagesAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
            // Mixed-content settings exist only from Lollipop (API 21); compatibility mode lets an
            // https page load some http sub-resources such as images.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            webView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // The back key is consumed on both press and release while the WebView has
                    // history, but goBack runs only on release, so one press moves back exactly
                    // one page. With no history it falls through to the fragment's own key
                    // handling.
                    if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
                        if (event.getAction() == KeyEvent.ACTION_UP) webView.goBack();
                        return true;
                    }
                    return false;
                }
            });




            Bundle args = getArguments();
            if (args != null) {
                // Both keys default to "n/a" when absent, so contains is non-null whenever any
                // argument bundle exists.
                contains = args.getString("contains key", "n/a");
                download_key = args.getString("download key", "n/a");
                if (contains.equals("6")) {
                    sendid = args.getString("6", "n/a");
                }
            }
            try {
                // Worked example: user id "42" gives the UTF-8 bytes 0x34 0x32, which encode to
                // "NDI=" plus a newline; after the last character is deleted, encoded_id is
                // "NDI=".
                String input = sessionManager.getSavedUserId();
                byte[] encodeValue;
                encodeValue = Base64.encodeToString(input.getBytes("UTF-8"), Base64.DEFAULT).getBytes();
                // The encoded text is pure ASCII, so turning it into bytes and back leaves it
                // unchanged.
                encoded_id = new String(encodeValue);
                // drop the trailing newline added by Base64.DEFAULT
                StringBuffer strBuffMessage = new StringBuffer(encoded_id);
                strBuffMessage.deleteCharAt(strBuffMessage.length() - 1);
                encoded_id = strBuffMessage.toString();
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // Each branch stores a resume category, sets IS_CHECK and, only when online, reads
            // sendid from the argument named like the kind code and loads that kind's page. When
            // offline, sendid keeps its earlier value, which is null for every kind except "6".
            if (contains.equals("4")) {
                sessionManager.setSavedResumeCategory("sample_paper");
                IS_CHECK = true;
                if (Utils.isInternetConnected(getActivity())) {
                    sendid = args.getString("4", "n/a");
                    // The page address ends with the encoded user id followed by "/" and the item
                    // id, so the server gets both the user and the item from the path alone.
                    webView.loadUrl("https://www.learnportal.example/appsample-papers/param1/param2/param3-" + encoded_id + "/" + sendid);
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            } else if (contains.equals("5")) {
                sessionManager.setSavedResumeCategory("question_bank");
                IS_CHECK = true;
                if (Utils.isInternetConnected(getActivity())) {
                    sendid = args.getString("5", "n/a");
                    webView.loadUrl("https://www.learnportal.example/appquestion-bank/param1/param2/param3/param4-" + encoded_id + "/" + sendid);
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            } else if (contains.equals("6")) {
                sessionManager.setSavedResumeCategory("notes");
                // Kind "6" already read sendid above, before the connectivity check, so it has an
                // id even offline.
                IS_CHECK = false;
                if (Utils.isInternetConnected(getActivity())) {
                    sendid = args.getString("6", "n/a");
                    webView.loadUrl("https://www.learnhub.example/appnotes/param1/param2/param3/param4-" + encoded_id + "/" + sendid);
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            } else if (contains.equals("7")) {
                sessionManager.setSavedResumeCategory("solved_paper");
                IS_CHECK = true;
                if (Utils.isInternetConnected(getActivity())) {
                    sendid = args.getString("7", "n/a");
                    webView.loadUrl("https://www.learnportal.example/appsolved-papers/param1/param2/param3/param4-" + encoded_id + "/" + sendid);
                    System.out.println("solved paper>>>         https://www.learnportal.example/appsolved-papers/param1/param2/param3/param4-" + encoded_id + "/" + sendid);
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            } else if (contains.equals("8")) {
                sessionManager.setSavedResumeCategory("ncert_solution");
                IS_CHECK = false;
                if (Utils.isInternetConnected(getActivity())) {
                    sendid = args.getString("8", "n/a");
                    webView.loadUrl("https://www.learnportal.example/appncert-solution/param1/param2/param3/param4-" + encoded_id + "/" + sendid);
                } else {
                    CustomAlertdialog.createDialog(getContext(), getString(R.string.no_internet));
                }
            } else if (contains.equals("0"))
                IS_CHECK = false;


            imgback.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The host header is shown again after popping, because this fragment hid it
                    // on creation.
                    getActivity().onBackPressed();
                    ((MainActivity) getContext()).hader.setVisibility(View.VISIBLE);

                }
            });

            btn_download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getContext()).hader.setVisibility(View.VISIBLE);

                    android.support.v7.app.AppCompatActivity context = (android.support.v7.app.AppCompatActivity) getActivity();
                    Frag_Free_download_data switchfrg = new Frag_Free_download_data();
                    FragmentTransaction transaction = context.getSupportFragmentManager().beginTransaction();
                    // replace() removes this fragment's view; addToBackStack lets back return to
                    // it with a fresh onCreateView.
                    transaction.replace(R.id.frame_layout, switchfrg);
                    transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN); // fragment open transition
                    transaction.addToBackStack("tag");
                    transaction.commit();
                    // commit() only schedules the transaction, so arguments attached right after
                    // it are in place before the new fragment starts; it receives the same id and
                    // post type as this screen.
                    Bundle b1 = new Bundle();
                    b1.putString("send_id", sendid);
                    b1.putString("download key", download_key);
                    switchfrg.setArguments(b1);
                }
            });


            //---------------------------------save selected item for resume---------------------------------------------------
            sessionManager.setSavedSelectedvideoid(sendid);
            // The page name is stored through setSavedResumeDuration, next to the resume category
            // chosen above.
            sessionManager.setSavedResumeDuration(sessionManager.getSavedDetailpageName());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Called after the try block, so the action buttons work even if the setup above threw.
        likecommentmethod(view);

        if (Utils.isInternetConnected(getActivity())) {
            // Fills the like and comment counts as soon as the screen opens; without it they stay
            // at the layout's initial text until a like or comment is made.
            new ViewLikeAsyncTask().execute(); // load like and comment counts
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }


        return view;
    }

    @Override
    public void onResume() {

        super.onResume();

        // The root view must be focusable and focused to receive key events; the WebView's own
        // listener sees the back key first only while it holds focus.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on release, so the matching press falls through returning false while
                // the release pops this fragment.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {


                    getActivity().onBackPressed();
                    ((MainActivity) getContext()).hader.setVisibility(View.VISIBLE);

                    return true;
                }
                return false;

            }
        });
    }

    //--------------------------------------------Comment Dialog----------------------------------------------------------------------
    ArrayList<ViewCommentmodel> viewCommentmodelArrayList = new ArrayList<>();
    /**
     * Created anew each time the comment sheet opens; ViewCommentAsyncTask calls
     * notifyDataSetChanged on it, so it must exist before that task's onPostExecute.
     */
    CommentAdapter commentAdapter;

    /**
     * Builds a new bottom sheet on every call and rebinds the bottom like views to it.
     * setCancelable(false) means only the close image dismisses it. Loads and counts are started
     * before the adapter and the bottom views are assigned; this still works because both tasks
     * report back on the main thread only after this method has returned.
     */
    public void showcommentBottomSheetDialog() {

        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_live_comment, null);
        final android.support.design.widget.BottomSheetDialog dialog = new android.support.design.widget.BottomSheetDialog(getActivity());
        dialog.setCancelable(false);
        dialog.setContentView(view);
        final EditText commentedt = (EditText) view.findViewById(R.id.commentedt);
        Button button = (Button) view.findViewById(R.id.sendbtn);
        ListView listView = (ListView) view.findViewById(R.id.list_img);
        ImageView closeImg = (ImageView) view.findViewById(R.id.close_img);


        new ViewCommentAsyncTask().execute();
        commentAdapter = new CommentAdapter(getActivity());
        listView.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();
        // A second ViewLikeAsyncTask also follows once comments load, so counts are fetched twice
        // on opening.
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

        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        button.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String comment = commentedt.getText().toString();
                // Only an exactly empty text is rejected; a comment of spaces is sent as is.
                if (comment.equals("")) {
                    CustomAlertdialog.createDialog(getActivity(), "Enter Comment");
                } else {
                    new AddCommentAsyncTask().execute(comment);

                    // The box is cleared right away, before the server answers, so a failed post
                    // loses the typed text; the failure message still comes from
                    // AddCommentAsyncTask.
                    commentedt.setText("");
                }
            }
        });

        dialog.show();
    }


    /**
     * Keeps link navigation inside the WebView
     **/
    private class MyBrowser extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning true tells the WebView the navigation is handled here, so the URL is
            // loaded once through loadUrl and stays in this view's history.
            view.loadUrl(url);
            return true;
        }
    }


    //.....................................AddComment Api..................................................
    private class AddCommentAsyncTask extends AsyncTask<String, String, String> {

        String status, msg, com_name, com_dis, date, com__id;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            String comment = params[0];
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("user_email", sessionManager.getSavedUserEmal());
            param.put("user_name", sessionManager.getSavedUserName());
            param.put("user_key", sessionManager.getSavedUserKey());
            param.put("device_id", DEVICEID);
            param.put("comment", comment);
            param.put("post_type", download_key);
            param.put("post_id", sendid);
            param.put("user_id", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/add_comment.php", 2, param);
            System.out.println("add_comments>>>>>>>>>>>>>>>>>>>>>>> " + response);
            // A null response or bad JSON leaves status null.
            if (response != null) {
                try {

                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");

                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Add endpoints report success as "true", unlike the view endpoints, which use
                // "success". With a null status this call throws and the catch swallows it, so a
                // failed request shows nothing.
                if (status.equals("true")) {
                    // On success the comment list is reloaded from the server rather than the new
                    // comment being inserted locally.
                    new ViewCommentAsyncTask().execute();

                } else {
                    CustomAlertdialog.createDialog(getActivity(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //----------------------------------ViewComment Api-------------------------------------------
    private class ViewCommentAsyncTask extends AsyncTask<String, String, String> {
        String status, com_name, com_dis, date, com__id;
        /**
         * Results gather in this task's own list, and the adapter's list is touched only on the
         * main thread, in onPreExecute and onPostExecute.
         */
        ArrayList<ViewCommentmodel> loadedComments = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            // Clearing runs before the request starts, so the sheet is empty while loading and
            // stays empty if the request fails.
            viewCommentmodelArrayList.clear();
        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("post_id", sendid);
            param.put("post_type", download_key);
            param.put("user_id", sessionManager.getSavedUserId());
            param.put("user_key", sessionManager.getSavedUserKey());
            param.put("device_id", DEVICEID);
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/view_comments.php", 2, param);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " + response);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    // Any status other than "success" yields no comments; a missing field in one
                    // entry throws and stops the loop, so only the comments read before it are
                    // kept.
                    if (status.equals("success")) {
                        JSONArray jsonArray = object.getJSONArray("data");
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject data_object = jsonArray.getJSONObject(i);
                            com__id = data_object.getString("com_id");
                            com_name = data_object.getString("com_name");
                            com_dis = data_object.getString("com_dis");
                            date = data_object.getString("date");

                            ViewCommentmodel viewCommentmodel = new ViewCommentmodel(com__id, com_name, com_dis, date);
                            loadedComments.add(viewCommentmodel);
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
                // Adds whatever was collected, which may be none, then chains a like and count
                // refresh so the comment count matches the list.
                viewCommentmodelArrayList.addAll(loadedComments);
                commentAdapter.notifyDataSetChanged();
                new ViewLikeAsyncTask().execute();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class CommentAdapter extends BaseAdapter {
        private LayoutInflater mInflater;

        public CommentAdapter(Activity context1) {
            // Cache the LayoutInflate to avoid asking for a new one each time.
            mInflater = LayoutInflater.from(context1);

        }

        @Override
        public int getCount() {
            // The count comes straight from the fragment's shared list, so the list must change
            // only on the main thread, followed by notifyDataSetChanged.
            return viewCommentmodelArrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final ListContentcomment holder;

            // Rows are recycled: a new row is inflated only when none is offered, and its holder
            // is kept in the tag so later binds skip findViewById.
            if (convertView == null) {

                convertView = mInflater.inflate(R.layout.viewcomment_item, null);
                holder = new ListContentcomment();

                holder.name = (TextView) convertView
                        .findViewById(R.id.txtname);
                holder.datetv = (TextView) convertView
                        .findViewById(R.id.txtdate);
                holder.txtcomment = (TextView) convertView
                        .findViewById(R.id.txtcomment);
                holder.title_f_tv = (TextView) convertView
                        .findViewById(R.id.title_f_tv);


                convertView.setTag(holder);

            } else {

                holder = (ListContentcomment) convertView.getTag();
            }

            try {

                // The first letter of the name, upper-cased, is the avatar text. An empty name
                // makes substring throw, and the catch then skips the remaining setters, so a
                // recycled row keeps its old name, date and comment.
                holder.title_f_tv.setText("" + viewCommentmodelArrayList.get(position).getCom_name().substring(0, 1).toUpperCase());//set initial
                holder.name.setText("" + viewCommentmodelArrayList.get(position).getCom_name());//set name
                holder.datetv.setText(FormatDate.parseDateTimeToddMMyyyy(viewCommentmodelArrayList.get(position).getDate()));//set date
                holder.txtcomment.setText("" + viewCommentmodelArrayList.get(position).getCom_dis());//set comment

            } catch (Exception e) {
                e.printStackTrace();
            }

            return convertView;

        }

    }

    /**
     * Static, so holders hold no reference to the fragment; one holder belongs to each row view.
     */
    static class ListContentcomment {
        TextView name, datetv, txtcomment, title_f_tv;


    }


    //-----------------------------------------Likeview------------------------------------------------
    private class ViewLikeAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com_dis, date, com__id, like_count, comments_count, like_status;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            // This endpoint names its fields postid and user_id, unlike the add endpoints, which
            // use userid.
            param.put("postid", sendid);
            param.put("user_id", sessionManager.getSavedUserId());

            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/view_like_unlike.php", 2, param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    status = object.getString("status");
                    msg = object.optString("msg");
                    // A missing data array throws here; status was already read, so onPostExecute
                    // may still see "success" with null counts.
                    JSONArray jsonArray = object.getJSONArray("data");
                    // Each entry overwrites the three values, so only the last element of the
                    // array is shown.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject data_object = jsonArray.getJSONObject(i);

                        like_count = data_object.getString("like_count");
                        comments_count = data_object.getString("comments_count");
                        like_status = data_object.getString("like_status");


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
                // Page icons are always updated; the bottom sheet views are updated only once the
                // comment sheet has been opened at least once, after which they keep pointing at
                // the last sheet built.
                if (status.equals("success")) {

                    txtlike.setText(like_count);
                    txtcomment.setText(comments_count);
                    // the bottom sheet views exist only once the comment dialog was opened
                    if (txtbottom_comment != null && txtbottom_like != null) {
                        txtbottom_comment.setText(comments_count);
                        txtbottom_like.setText(like_count);
                    }
                    // Only "1" tints the icons; every other value clears the tint, so a repeat
                    // like toggles the colour off.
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
                    // msg was read with optString, so a missing message field gives an empty
                    // dialog rather than a parse failure.
                    CustomAlertdialog.createDialog(getActivity(), msg);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class AddBookmarkAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com_dis, date, com__id;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("post_type", download_key);
            param.put("postid", sendid);
            param.put("userid", sessionManager.getSavedUserId());
            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/bookmarks_insert.php", 2, param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Unlike the view endpoints, the status and message here sit inside a nested
                    // "response" object.
                    JSONObject object1 = object.getJSONObject("response");
                    status = object1.getString("status");
                    msg = object1.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {

                // The message is shown whatever the status, so the server's text alone tells the
                // user whether the bookmark was added.
                CustomAlertdialog.showCustomDialogCorrect(getActivity(), msg);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private class AddLikeAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name, com_dis, date, com__id;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            WebRequest webreq = new WebRequest();
            HashMap<String, String> param = new HashMap<>();
            param.put("post_type", download_key);
            param.put("postid", sendid);
            param.put("userid", sessionManager.getSavedUserId());

            String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/link_unlike_insert.php", 2, param);
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    // Same nested "response" layout as the bookmark endpoint.
                    JSONObject object1 = object.getJSONObject("response");
                    status = object1.getString("status");
                    msg = object1.getString("msg");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // Only "true" triggers a refresh; the like count and icon tint on screen change
                // only after ViewLikeAsyncTask reports back.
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


}
