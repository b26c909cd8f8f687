/*
 * Shows a PDF streamed from the URL passed in the fragment arguments, lets the user save it
 * through DownloadManager into a folder under the app's external files directory, and handles
 * like, bookmark and comment actions through background HTTP posts. onCreateView reads the
 * arguments and maps download_key to download_type. It then starts the like-count fetch and the
 * PDF stream, scans the download folder to set the download button's state, and picks a click
 * handler from is_open and is_show. The comment tasks chain: adding a comment reloads the
 * comments, and that reload refreshes the like and comment counts. Several views, DownloadManager
 * and download names sit in static fields, and the download click toggles
 * MyPdfService.IS_SERVICE_RUNNING.
 */
package com.symeno;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.barteksc.pdfviewer.PDFView;
import com.symeno.model.ViewCommentmodel;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewsubscribepdffFragment extends Fragment {

    /**
     * URL streamed into the PDF viewer by LOADURL. It is read from the same "viewpdffile" argument
     * as downloadfile.
     */
    String viewpdf;
    PDFView webview;
    ProgressBar progressBar;
    /**
     * Static, as are rrdownload, rrprogress, downloadpdftv and dm, so there is one value per
     * process and each new instance of this fragment overwrites them.
     */
    public static ProgressBar progressBar1;
    TextView percenttxt;
    public static RelativeLayout rrdownload, rrprogress;
    public static TextView downloadpdftv;
    CommentAdapter commentAdapter;
    String is_open, is_show;
    /**
     * Argument code that onCreateView maps to download_type; the mapped type becomes the first
     * part of each saved file's name.
     */
    String download_key;
    /**
     * Source URL handed to DownloadManager in file_download; an empty value makes the download
     * button unclickable.
     */
    String downloadfile;
    public static String favstatus, likestatus;
    // like and comment
    ImageView imglike, imgbookmark, imgcomment, imgshare, imgbottom_like;
    TextView txtlike, txtbookmark, txtcomment, txtbottom_like, txtbottom_comment;
    String study_id;
    SessionManager sessionManager;
    /**
     * Rows the CommentAdapter draws. Only ViewCommentAsyncTask changes the list, and it does so on
     * the main thread.
     */
    ArrayList<ViewCommentmodel> viewCommentmodelArrayList = new ArrayList<ViewCommentmodel>();

    public static DownloadManager dm;
    private File file, file2, file3, direct;

    /**
     * File names collected by each folder scan, with ".nomedia" removed. The scans only ever add
     * to it.
     */
    ArrayList<String> dataItems = new ArrayList<String>();
    String DEVICEID;
    /**
     * Title from the arguments. It is shared statically with the download name and with the
     * DownloadManager notification title.
     */
    public static String downloadtitle;

    public static String videoID = "1";
    /**
     * The service-start ".pdf" checks in both download listeners test this static value, not the URL passed in
     * the arguments.
     */
    public static String videoURL = "https://www.learnsite.example//upload/pdfs/4.%20Atomic%20Structure%20-%202.pdf";
    public static String listfile = "", listfile2 = "";
    public static String videoName = "test", m3url;
    public static String teachername, videoIMG;
    /**
     * One of "notes", "solved_paper", "sample_paper", "ncert", "que_bank" or "study_pkg", set from
     * download_key in onCreateView.
     */
    public static String download_type;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        // The layout is inflated without a parent, so it gets no layout params from the container
        // until the fragment manager attaches it.
        View root_view = inflater.inflate(R.layout.activity_viewsubscribepdff, null);

        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The device id is sent with the comment requests and is read once per view creation.
        DEVICEID = Settings.Secure.getString(getActivity().getContentResolver(), Settings.Secure.ANDROID_ID);

        sessionManager = new SessionManager(getActivity());

        Bundle bundle = this.getArguments();

        if (bundle != null) {
            // Both downloadfile and viewpdf come from the same "viewpdffile" key. A missing key
            // gives "n/a" for both.
            downloadfile = bundle.getString("viewpdffile", "n/a");
            viewpdf = bundle.getString("viewpdffile", "n/a");
            downloadtitle = bundle.getString("viewfilename", "n/a");
            is_open = bundle.getString("is_open", "null");
            study_id = bundle.getString("study_id", "n/a");
            is_show = bundle.getString("is_show", "n/a");
            download_key = bundle.getString("download_key", "n/a");
            System.out.println("downloadfile>>>>>>> " + downloadfile);
            System.out.println("download_key>>>>>>> " + download_key);

            // The session keeps the last opened title and URL with the fixed category "study_pkg",
            // whatever download_key says.
            sessionManager.setSavedDetailpageName(downloadtitle);
            sessionManager.setSavedResumeDuration(viewpdf);
            sessionManager.setSavedResumeCategory("study_pkg");


        }
        // The cast works only when the host is MainActivity. With any other host the
        // ClassCastException is caught and the title bar keeps its old text.
        try {
            ((MainActivity) getContext()).titletv.setText(downloadtitle);
        } catch (Exception ex) {
            ex.printStackTrace();
        }


        // Example: key "10" gives "solved_paper". Any unlisted value, including the default "n/a",
        // falls through to "study_pkg".
        if (download_key.equals("5")) {
            download_type = "notes";
        } else if (download_key.equals("10")) {
            download_type = "solved_paper";
        } else if (download_key.equals("6")) {
            download_type = "sample_paper";
        } else if (download_key.equals("9")) {
            download_type = "ncert";
        } else if (download_key.equals("7")) {
            download_type = "que_bank";
        } else {
            download_type = "study_pkg";
        }

        // The task's onPostExecute is posted to the main thread, so it runs after this method
        // returns. By then likecommentmethod has bound txtlike and imglike.
        if (Utils.isInternetConnected(getActivity())) {

            //like and comment
            new ViewLikeAsyncTask().execute();
        } else {
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));

        }

        downloadpdftv = (TextView) root_view.findViewById(R.id.downloadpdftv);
        // This only matters if no click listener is set later. setOnClickListener makes the view
        // clickable again, which is why the same check is repeated after the listeners are
        // attached.
        if (downloadfile.equals("")) {
            downloadpdftv.setClickable(false);
        }
        progressBar1 = (ProgressBar) root_view.findViewById(R.id.progressBar1);
        progressBar = (ProgressBar) root_view.findViewById(R.id.progressBar);
        webview = (PDFView) root_view.findViewById(R.id.webview);
        percenttxt = (TextView) root_view.findViewById(R.id.percenttxt);
        rrdownload = (RelativeLayout) root_view.findViewById(R.id.rrdownload);
        rrprogress = (RelativeLayout) root_view.findViewById(R.id.rrprogress);

        // Streams viewpdf in the background. The viewer is filled and the spinner hidden in
        // LOADURL.onPostExecute.
        new LOADURL().execute(viewpdf);

        // Key searched for among saved files. Example: type "notes" and title "Atoms" give
        // "notes|Atoms", matching a saved file "notes|Atoms.nomedia".
        String receivedtext = download_type + "|" + downloadtitle;
        // Same external files subfolder that file_download passes to
        // setDestinationInExternalFilesDir, so finished or partly written downloads appear here.
        String FOLDER_NAME = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.symeno/files/.PDF02DOW04VI94//testFFFF 1SSSS";
        file = new File(FOLDER_NAME);

        File[] files = file.listFiles();
        boolean chinese = false;
        // listFiles returns null when the folder does not exist, for example before the first
        // download. The button then keeps the look set in the layout.
        if (files != null) {

            for (int i = 0; i < files.length; i++) {
                // Names are compared after stripping ".nomedia" and must equal "<download_type>|<title>" exactly.
                // dataItems is never cleared, so names collected by earlier scans also count
                // toward the match.
                dataItems.add(files[i].getName().replace(".nomedia", ""));

                if (dataItems.contains(receivedtext)) {
                    chinese = true;
                }
            }
            // A match disables the button and turns it gray. Otherwise it stays enabled and green.
            if (chinese) {
                downloadpdftv.setEnabled(false);
                downloadpdftv.setText("ALREADY DOWNLOADED");
                rrdownload.setBackgroundColor(getActivity().getResources().getColor(R.color.gray));
            } else {
                downloadpdftv.setEnabled(true);
                downloadpdftv.setText("DOWNLOAD PACKAGE");
                rrdownload.setBackgroundColor(getActivity().getResources().getColor(R.color.green));
            }
        }


        // With is_open "2" and is_show "hide", the button opens AllproductFragment instead of
        // downloading. Every other combination gets a download handler.
        if (is_open.equals("2")) {
            if (is_show.equals("hide")) {
                downloadpdftv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        String tag = "tag";
                        AllproductFragment fragment = new AllproductFragment();
                        // Replacing the fragment in frame_layout with a back stack entry lets the
                        // back key return to this PDF view.
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        ft.replace(R.id.frame_layout, fragment);
                        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                        ft.addToBackStack(tag);
                        ft.commit();
                    }
                });

            } else {

                downloadpdftv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                        if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
                            connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

                        // The static flag is set for the duration of the folder check and enqueue,
                        // so a second tap during that time skips straight to the service start
                        // below. Each branch resets it to false.
                        if (!MyPdfService.IS_SERVICE_RUNNING) {

                            MyPdfService.IS_SERVICE_RUNNING = true;

                            String receivedtext = download_type + "|" + downloadtitle;
                            String FOLDER_NAME = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.symeno/files/.PDF02DOW04VI94//testFFFF 1SSSS";
                            file = new File(FOLDER_NAME);

                            // The folder is scanned again on each click because files may have
                            // appeared since the view was created.
                            File[] files = file.listFiles();
                            boolean chinese = false;
                            if (files != null) {

                                for (int i = 0; i < files.length; i++) {
                                    dataItems.add(files[i].getName().replace(".nomedia", ""));


                                    if (dataItems.contains(receivedtext)) {
                                        chinese = true;
                                    }
                                }
                                // A matching file means DownloadManager already created the
                                // target, whether or not it has finished, so no second request is
                                // queued.
                                if (chinese) {
                                    MyPdfService.IS_SERVICE_RUNNING = false;

                                    Toast.makeText(getActivity(), "Download In Progress", Toast.LENGTH_LONG).show();
                                } else {

                                    // Queues the download and starts the progress poller.
                                    // file_download also clears the service flag itself.
                                    file_download(videoURL, videoName + videoID);
                                    MyPdfService.IS_SERVICE_RUNNING = false;

                                }

                            } else {

                                // When the folder cannot be listed, a download is enqueued only if
                                // downloadfile contains ".pdf".
                                if (!downloadfile.contains(".pdf")) {
                                    Toast.makeText(getActivity(), "pdf not found", Toast.LENGTH_LONG).show();
                                } else {


                                    file_download(videoURL, videoName + videoID);
                                }
                                MyPdfService.IS_SERVICE_RUNNING = false;
                            }
                        }
                        // Runs after the guard block on every click, whether or not this click
                        // queued a download.
                        if (videoURL.contains(".pdf")) {
                            Intent start = new Intent(getActivity(), MyPdfService.class);
                            getActivity().startService(start);
                        }
                    }
                });
            }
        } else {
            // Same download flow as the handler used when is_show is not "hide". It is repeated
            // here for every is_open value other than "2".
            downloadpdftv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    ConnectivityManager connManager = (ConnectivityManager) getActivity().getSystemService(getActivity().CONNECTIVITY_SERVICE);
                    if (connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
                        connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).isConnectedOrConnecting();

                    if (!MyPdfService.IS_SERVICE_RUNNING) {

                        MyPdfService.IS_SERVICE_RUNNING = true;

                        // Example: with download_key "7" and title "Q1", this becomes
                        // "que_bank|Q1". A saved "que_bank|Q1.nomedia" blocks a new download.
                        String receivedtext = download_type + "|" + downloadtitle;
                        String FOLDER_NAME = Environment.getExternalStorageDirectory().getPath() + "/Android/data/com.symeno/files/.PDF02DOW04VI94//testFFFF 1SSSS";
                        file = new File(FOLDER_NAME);

                        File[] files = file.listFiles();
                        boolean chinese = false;
                        if (files != null) {

                            for (int i = 0; i < files.length; i++) {
                                dataItems.add(files[i].getName().replace(".nomedia", ""));


                                if (dataItems.contains(receivedtext)) {
                                    chinese = true;
                                }
                            }
                            if (chinese) {
                                MyPdfService.IS_SERVICE_RUNNING = false;

                                Toast.makeText(getActivity(), "Download In Progress", Toast.LENGTH_LONG).show();
                            } else {

                                file_download(videoURL, videoName + videoID);
                                MyPdfService.IS_SERVICE_RUNNING = false;

                            }

                        } else {

                            // Only downloadfile is checked here, while the service start below
                            // checks the static videoURL.
                            if (!downloadfile.contains(".pdf")) {
                                Toast.makeText(getActivity(), "pdf not found", Toast.LENGTH_LONG).show();
                            } else {


                                file_download(videoURL, videoName + videoID);
                            }
                            MyPdfService.IS_SERVICE_RUNNING = false;
                        }
                    }
                    if (videoURL.contains(".pdf")) {
                        Intent start = new Intent(getActivity(), MyPdfService.class);
                        getActivity().startService(start);
                    }
                }
            });
        }

        if (downloadfile.equals("")) {
            downloadpdftv.setClickable(false);
        }
        // Binds the like, bookmark, comment and share controls in the main layout once the
        // download wiring is in place.
        likecommentmethod(root_view);
        return root_view;
    }

    /**
     * Shows the progress area, queues a DownloadManager request and polls it once a second from a
     * background thread. The request's source is the downloadfile field and its name is built from
     * download_type and downloadtitle; downlable and downtitle are not read. Any exception during
     * setup hides the progress views again.
     */
    public void file_download(String downlable, String downtitle) {
        try {
            rrprogress.setVisibility(View.VISIBLE);
            progressBar1.setVisibility(View.VISIBLE);
            MyPdfService.IS_SERVICE_RUNNING = false;

            // getDir creates an app-private folder (Android prefixes the name with "app_"). Its
            // subfolder and the one under the external storage root are created here, but the
            // request below writes to the external files directory.
            file2 = getActivity().getDir(".PDF02DOW04VI94", Context.MODE_PRIVATE);
            file3 = new File(file2, "testFFFF 1SSSS");
            if (!file3.exists()) {
                file3.mkdirs();
            }

            direct = new File(Environment.getExternalStorageDirectory()
                    + "/testFFFF 1SSSS");

            Toast.makeText(getActivity(), "Downloading Started", Toast.LENGTH_SHORT).show();

            if (!direct.exists()) {
                direct.mkdirs();
            }

            dm = (DownloadManager) getActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            // Uri.parse does not check the URL. A malformed or "n/a" value makes the Request
            // constructor or enqueue throw, which lands in the catch.
            Uri PDF02DOWN = Uri.parse(downloadfile);
            DownloadManager.Request req = new DownloadManager.Request(PDF02DOWN);
            // Allowed on Wi-Fi or mobile data but not while roaming, and hidden from the system
            // Downloads UI. The file name "<type>|<title>.nomedia" is what the folder scans in
            // onCreateView look for.
            req.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
                    .setAllowedOverRoaming(false).setTitle("Downloading" + downloadtitle)
                    .setDestinationInExternalFilesDir(getActivity(), "/.PDF02DOW04VI94/testFFFF 1SSSS", download_type + "|" + downloadtitle + ".nomedia").setVisibleInDownloadsUi(false);
            // The id is final so the poller's inner classes can query this one download.
            final long downloadId = dm.enqueue(req);


            // Poll the download progress once a second and show it
            Thread t = new Thread(new Runnable() {
                public void run() {
                    // The poller keeps a reference to its own thread. Inside the UI-thread
                    // runnable, Thread.currentThread() would be the main thread, so the runnable
                    // needs this reference to stop the loop.
                    final Thread poller = Thread.currentThread();

                    try {
                        // The loop stops when this thread is interrupted or the fragment is
                        // detached. The Thread reference is local to this method.
                        while (!Thread.currentThread().isInterrupted()) {


                            // An interrupt during the sleep throws InterruptedException. The empty
                            // catch then ends the thread without error.
                            Thread.sleep(1000);
                            // getActivity() is null once the fragment is detached. The loop then
                            // ends.
                            if (getActivity() != null)

                                getActivity().runOnUiThread(new Runnable() {

                                    @Override
                                    public void run() {
                                        DownloadManager.Query q = new DownloadManager.Query();
                                        q.setFilterById(downloadId);
                                        final Cursor cursor = dm.query(q);
                                        // No row means DownloadManager no longer knows the id, for
                                        // example after it was removed, so polling stops.
                                        if (cursor.moveToFirst()) {

                                            int bytes_downloaded = 0;
                                            int bytes_total = 0;

                                            int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
                                            int columnIndex1 = cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);

                                            bytes_total = cursor.getInt(columnIndex);
                                            bytes_downloaded = cursor.getInt(columnIndex1);
                                            // The total is -1 until the server reports a length.
                                            // Example: 524288 of 2097152 bytes gives 25. The
                                            // double multiply avoids int overflow in bytes times
                                            // 100 and avoids integer truncation before the
                                            // division.
                                            if (bytes_total != -1) {
                                                int progress = (int) ((bytes_downloaded * 100.0d) / bytes_total);
                                                percenttxt.setText(progress + "%");
                                                progressBar1.setProgress(progress);
                                            }
                                            int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                                            // Pending, running and paused downloads keep the loop
                                            // going. Only a final status stops it, and the bar
                                            // keeps its last value.
                                            if (status == DownloadManager.STATUS_SUCCESSFUL || status == DownloadManager.STATUS_FAILED) {
                                                poller.interrupt();
                                            }
                                        } else {
                                            poller.interrupt();
                                        }
                                        // The cursor is closed on every tick so each one-second
                                        // query releases its resources.
                                        cursor.close();
                                    }
                                });
                            else
                                break;
                        }
                    } catch (InterruptedException e) {
                    }
                }
            });
            t.start();
        }catch (Exception e){
            e.printStackTrace();
            rrprogress.setVisibility(View.GONE);
            progressBar1.setVisibility(View.GONE);
        }
    }


    /**
     * Fetches the comments for study_id as post type 1. It parses them off the main thread and
     * swaps them into the adapter's list on completion.
     */
    private class ViewCommentAsyncTask extends AsyncTask<String, String, String> {
        String status, com_name,
                com__id, com_dis, date;
        ArrayList<ViewCommentmodel> loadedComments = new ArrayList<>();

        /**
         * execute() calls this at once on the calling thread. When showcommentBottomSheetDialog
         * starts the task, commentAdapter is still null on the first open, or still points to the
         * previous dialog's adapter, hence the null check.
         */
        @Override
        protected void onPreExecute() {
            viewCommentmodelArrayList.clear();
            if (commentAdapter != null) commentAdapter.notifyDataSetChanged();
        }

        @Override
        protected String doInBackground(String... arg0) {

            WebRequest webreq = new WebRequest();

            HashMap<String, String> data = new HashMap<>();
            // Parameter names differ between endpoints: this one uses "post_id" and "user_id",
            // while the like and bookmark inserts send "postid" and "userid".
            data.put("post_id", study_id);
            data.put("post_type", "1");
            data.put("user_id", sessionManager.getSavedUserId());
            data.put("user_key", sessionManager.getSavedUserKey());
            data.put("device_id", DEVICEID);

            String response2 = webreq.makeWebServiceCall("https://www.learnsite.example/service_app/view_comments.php", 2, data);
            System.out.println("view_comments response>>>>>>>>>>>>>>>>>>>>>>> " + response2);

            if (response2 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response2);
                    status = jsonObj.getString("status");

                    // Entries are added only for status "success". Any other status, a null
                    // response or bad JSON leaves the list empty after the clear in onPostExecute.
                    // Rows are gathered off the main thread; only onPostExecute puts them in the
                    // list the ListView reads.
                    if (status.equals("success")) {
                        JSONArray data1 = jsonObj.getJSONArray("data");

                        for (int i = 0; i < data1.length(); i++) {

                            JSONObject jsonObject = data1.getJSONObject(i);
                            com__id = jsonObject.getString("com_id");
                            com_name = jsonObject.getString("com_name");
                            com_dis = jsonObject.getString("com_dis");
                            date = jsonObject.getString("date");

                            ViewCommentmodel itemModel = new ViewCommentmodel(com__id, com_name, com_dis, date);
                            loadedComments.add(itemModel);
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

                viewCommentmodelArrayList.clear();
                viewCommentmodelArrayList.addAll(loadedComments);
                commentAdapter.notifyDataSetChanged();
                // Refreshes the counts after a reload so txtbottom_comment reflects a comment that
                // was just added.
                new ViewLikeAsyncTask().execute();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * View holder stored in each row's tag, so recycled rows skip the four findViewById calls.
     */
    static class ListContentcomment {
        TextView datetv;
        TextView name;
        TextView title_f_tv;
        TextView txtcomment;
    }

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
            // Returns the position itself, not the comment model; callers must read
            // viewCommentmodelArrayList directly.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            final ListContentcomment holder;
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

                // Avatar letter is the upper-cased first character of the name. An empty name
                // makes substring throw, the catch skips the remaining setText calls, and a
                // recycled row can keep the previous comment's date and text.
                holder.title_f_tv.setText(viewCommentmodelArrayList.get(position).getCom_name().substring(0,1).toUpperCase() + "");
                holder.name.setText(viewCommentmodelArrayList.get(position).getCom_name() + "");
                holder.datetv.setText(FormatDate.parseDateTimeToddMMyyyy(viewCommentmodelArrayList.get(position).getDate()));
                holder.txtcomment.setText(viewCommentmodelArrayList.get(position).getCom_dis() + "");




            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return convertView;
        }
    }

    /**
     * Builds the comment sheet each time it is called. It starts the comment load and a like
     * refresh, and wires like, close and send. Each call creates a new adapter, and commentAdapter
     * then points to it.
     */
    public void showcommentBottomSheetDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_bottom_live_comment, null);
        final BottomSheetDialog dialog = new BottomSheetDialog(getActivity());
        // Not cancelable, so the back key does not dismiss the sheet; close_img is the way out.
        dialog.setCancelable(false);
        dialog.setContentView(view);

        final EditText commentedt = (EditText) view.findViewById(R.id.commentedt);
        Button sendbtn = (Button) view.findViewById(R.id.sendbtn);

        ListView list_img = (ListView) view.findViewById(R.id.list_img);
        ImageView close_img = (ImageView) view.findViewById(R.id.close_img);

        // Started before the adapter exists. onPreExecute runs right away, while onPostExecute
        // runs after this method returns, by which time commentAdapter holds the new adapter.
        new ViewCommentAsyncTask().execute();
        commentAdapter = new CommentAdapter(getActivity());
        list_img.setAdapter(commentAdapter);
        commentAdapter.notifyDataSetChanged();


        // The result arrives after this method finishes, so the bottom like views found just below
        // are set by then.
        new ViewLikeAsyncTask().execute();
        imgbottom_like = (ImageView) view.findViewById(R.id.imgbottom_like);
        txtbottom_like = (TextView) view.findViewById(R.id.txtbottom_like);
        txtbottom_comment = (TextView) view.findViewById(R.id.txtbottom_comment);


        //like and comment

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
                String com = commentedt.getText().toString();

                // Only an exactly empty string is rejected; whitespace-only text is sent. The
                // field is cleared as soon as the request starts, before the server answers.
                if (com.equals("")) {
                    CustomAlertdialog.createDialog(getActivity(), "Enter Comment");
                } else {
                    new AddCommentAsyncTask().execute(com);
                    commentedt.setText("");
                }
            }
        });

        dialog.show();
    }


    /**
     * Posts one comment, passed as the first execute argument, with the user's session details. On
     * status "true" it reloads the comment list.
     */
    private class AddCommentAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name,
                com__id, com_dis, date;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            String com = arg0[0];
            WebRequest webreq = new WebRequest();

            HashMap<String, String> data = new HashMap<>();

            data.put("user_email", sessionManager.getSavedUserEmal());
            data.put("user_name", sessionManager.getSavedUserName());
            data.put("user_key", sessionManager.getSavedUserKey());
            data.put("device_id", DEVICEID);
            data.put("comment", com);
            data.put("post_type", "1");
            data.put("post_id", study_id);
            data.put("user_id", sessionManager.getSavedUserId());

            String response2 = webreq.makeWebServiceCall("https://www.learnsite.example/service_app/add_comment.php", 2, data);
            System.out.println("add_comments>>>>>>>>>>>>>>>>>>>>>>> " + response2);

            // A null response or bad JSON leaves status null. onPostExecute then throws inside its
            // try, the catch swallows it, and no alert is shown.
            if (response2 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response2);
                    status = jsonObj.getString("status");
                    msg = jsonObj.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // This endpoint signals success with "true", unlike the view endpoints, which use
                // "success".
                if (status.equals("true")) {
                    new ViewCommentAsyncTask().execute();
                } else {
                    CustomAlertdialog.createDialog(getActivity(), msg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    public class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideKeyEvent(WebView view, KeyEvent event) {
            return true;
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Uri uri = Uri.parse(url);
            if (uri.getHost().equals("www.google.com")) {
                return !true;
            }

            return true;
        }
    }

    /**
     * Opens the PDF URL in the background and hands the resulting stream, or null, to the PDFView
     * on the main thread.
     */
    public class LOADURL extends AsyncTask<String, Void, InputStream> {

        public LOADURL() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected InputStream doInBackground(String... url) {
            InputStream is = null;
            try {
                // HttpURLConnection follows redirects that stay on the same protocol. Any final
                // code other than 200 disconnects and yields null, and an IOException also yields
                // null.
                HttpURLConnection con = (HttpURLConnection) new URL(url[0]).openConnection();
                if (con.getResponseCode() == 200)
                    is = new BufferedInputStream(con.getInputStream());
                else
                    con.disconnect();
            } catch (IOException e) {
            }
            return is;
        }

        @Override
        protected void onPostExecute(InputStream is) {
            // The toast needs an attached activity. The viewer call and the spinner hiding below
            // still run when the stream is null.
            if (is == null && getActivity() != null) {
                Toast.makeText(getActivity(), "pdf not found", Toast.LENGTH_SHORT).show();
            }
            webview.a(is).a(0).a(true).a();

            progressBar.setVisibility(View.GONE);

        }
    }

    /**
     * Looks up the like, bookmark, comment and share views in the main layout and attaches their
     * handlers. The ViewLikeAsyncTask started earlier in onCreateView fills txtlike and
     * txtcomment.
     */
    private void likecommentmethod(View v) {

        imglike = (ImageView) v.findViewById(R.id.imglike);
        imgbookmark = (ImageView) v.findViewById(R.id.imgbookmark);
        imgcomment = (ImageView) v.findViewById(R.id.imgcomment);
        imgshare = (ImageView) v.findViewById(R.id.imgshare);
        txtlike = (TextView) v.findViewById(R.id.txtlike);
        txtbookmark = (TextView) v.findViewById(R.id.txtbookmark);
        txtcomment = (TextView) v.findViewById(R.id.txtcomment);

        imgcomment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                showcommentBottomSheetDialog();


            }
        });

        imgshare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Shares a fixed text with the app's store link, not the PDF or its URL.
                Intent i = new Intent(Intent.ACTION_SEND);
                i.setType("text/plain");
                String sAux = "Learnsite-The Study App. \n";
                sAux = sAux + "https://play.google.com/store/apps/details?id=com.symeno" + "\nDownload Now.";
                i.putExtra(Intent.EXTRA_TEXT, sAux);
                startActivity(Intent.createChooser(i, "Share Via"));


            }
        });

        imglike.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap sends the same insert request. The ViewLikeAsyncTask that follows a
                // "true" reply redraws the count and tint from the server's state.
                new AddLikeAsyncTask().execute();
            }
        });

        imgbookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new AddBookmarkAsyncTask().execute();
            }
        });
    }

    /**
     * Reads the like count, comment count and the user's like status for study_id. It updates both
     * the main bar and, when the comment sheet has been built, the bottom sheet's views.
     */
    private class ViewLikeAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name,
                com__id, com_dis, date;
        String comments_count, like_count, like_status;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            WebRequest webreq = new WebRequest();

            HashMap<String, String> data = new HashMap<>();
            data.put("postid", study_id);
            data.put("user_id", sessionManager.getSavedUserId());

            String response2 = webreq.makeWebServiceCall("https://www.learnsite.example/service_app/view_like_unlike.php", 2, data);

            if (response2 != null) {
                try {
                    JSONObject jsonObj = new JSONObject(response2);
                    status = jsonObj.getString("status");
                    msg = jsonObj.optString("msg");

                    JSONArray data2 = jsonObj.getJSONArray("data");

                    // With several entries, the values from the last one win. An empty array
                    // leaves all three null.
                    for (int i = 0; i < data2.length(); i++) {

                        JSONObject jsonObject = data2.getJSONObject(i);
                        like_count = jsonObject.getString("like_count");
                        comments_count = jsonObject.getString("comments_count");
                        like_status = jsonObject.getString("like_status");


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

                // If the data array was empty, the counts are set to null (which shows as empty
                // text), and then like_status.equals throws and is caught, leaving the tint
                // unchanged.
                if (status.equals("success")) {

                    txtlike.setText(like_count);
                    txtcomment.setText(comments_count);
                    // txtbottom_like is null until showcommentBottomSheetDialog has run once;
                    // txtbottom_comment is assigned in the same place.
                    if (txtbottom_like != null) {
                        txtbottom_like.setText(like_count);
                        txtbottom_comment.setText(comments_count);
                    }

                    // "1" tints both like icons with a multiply filter; any other value clears the
                    // tint.
                    if (like_status.equals("1")) {
                        imglike.setColorFilter(Color.parseColor("#5FDDC2"), PorterDuff.Mode.MULTIPLY);
                        if (imgbottom_like != null)
                            imgbottom_like.setColorFilter(Color.parseColor("#5FDDC2"), PorterDuff.Mode.MULTIPLY);
                    } else {
                        imglike.clearColorFilter();
                        if (imgbottom_like != null)
                            imgbottom_like.clearColorFilter();
                    }
                } else {
                    // msg comes from optString, so an absent "msg" key gives an empty alert text.
                    CustomAlertdialog.createDialog(getActivity(), msg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Sends a like request for study_id. Success is a "true" status inside a nested "response"
     * object, and it triggers a count refresh.
     */
    private class AddLikeAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name,
                com__id, com_dis, date;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {


            WebRequest webreq = new WebRequest();

            HashMap<String, String> data = new HashMap<>();

            data.put("post_type", "1");
            data.put("postid", study_id);
            data.put("userid", sessionManager.getSavedUserId());

            String response2 = webreq.makeWebServiceCall("https://www.learnsite.example/service_app/link_unlike_insert.php", 2, data);

            if (response2 != null) {
                try {
                    JSONObject response = new JSONObject(response2);
                    JSONObject jsonobj2 = response.getJSONObject("response");
                    status = jsonobj2.getString("status");
                    msg = jsonobj2.getString("msg");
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
                    CustomAlertdialog.createDialog(getActivity(), msg);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }


    /**
     * Sends a bookmark request for study_id and shows the server's message whatever status comes
     * back.
     */
    private class AddBookmarkAsyncTask extends AsyncTask<String, String, String> {
        String status, msg, com_name,
                com__id, com_dis, date;


        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {


            WebRequest webreq = new WebRequest();

            HashMap<String, String> data = new HashMap<>();

            data.put("post_type", "1");
            data.put("postid", study_id);
            data.put("userid", sessionManager.getSavedUserId());

            String response2 = webreq.makeWebServiceCall("https://www.learnsite.example/service_app/bookmarks_insert.php", 2, data);

            if (response2 != null) {
                try {
                    JSONObject response = new JSONObject(response2);
                    JSONObject jsonobj2 = response.getJSONObject("response");
                    status = jsonobj2.getString("status");
                    msg = jsonobj2.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // Shown through the success-style dialog even when status is not "true". A null
                // response passes a null message.
                CustomAlertdialog.showCustomDialogCorrect(getActivity(), msg);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void downloadAudio() {
        FileUtils.deleteDownloadedFile(getActivity());
    }
}
