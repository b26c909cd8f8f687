/*
 * Shows an online test page in a WebView for the test id and user id kept in SessionManager, with
 * like, comment and bookmark controls under it. onCreateView sets the toolbar title and session
 * fields, builds the test URL from a Base64 form of the user id, configures the WebView and its
 * clients, then starts ViewLikeAsyncTask to fill the counters. The like and bookmark tasks call
 * the web service off the main thread and update the shared view fields in onPostExecute. A
 * successful like starts a fresh ViewLikeAsyncTask, so the counts shown always come from the
 * server.
 */
package com.symeno;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_testseries_webview extends Fragment {
	ProgressBar prgs;
	String url;
	TextView txtpractice;
	TextView txtheader;
	Button reload;
	WebView myWebView;
	LinearLayout webviewlayout;
	RelativeLayout main_layout, splash;
	private Handler mhErrorLayoutHide = null;
	private boolean mbErrorOccured = false;
	private boolean mbReloadPressed = false;
	String murl;
	Bundle b1, b2;
	Boolean showProgressOnSplashScreen = false;
SessionManager sessionManager;
	/**
	 * Returns true when at least one network of type WIFI or MOBILE is connected; networks of any
	 * other type are not counted.
	 */
	private boolean haveNetworkConnection() {
		boolean haveConnectedWifi = false;
		boolean haveConnectedMobile = false;
		ConnectivityManager cm = (ConnectivityManager) getActivity()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected())
					haveConnectedWifi = true;
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected())
					haveConnectedMobile = true;
		}
		return haveConnectedWifi || haveConnectedMobile;

	}
	String id;
	Dialog dialogFlush;
	String video;
	String encoded_id;
	String lati;
	String longi;
	String filename;
	Double longitude, lat;
	String imei;

	 @Override
	    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
	        View view = inflater.inflate(R.layout.activity_testwebview, null);
	        sessionManager = new SessionManager(getActivity());

	        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	        ((MainActivity) getContext()).imgback.setVisibility(View.VISIBLE);
	        ((MainActivity)getContext()).imgone.setVisibility(View.GONE);
	        ((MainActivity)getContext()).imgtwo.setVisibility(View.GONE);


	        // Arguments are optional; without them the title and the session's detail-page and
	        // resume fields keep their earlier values.
	        Bundle extraBundle = getArguments();
	        if(extraBundle != null) {
	            // The "n/a" fallback is used only when the key is absent; the value may hold HTML,
	            // which Html.fromHtml turns into styled text for the title.
	            String filename = extraBundle.getString("viewfilename", "n/a");
	            ((MainActivity)getContext()).titletv.setText(Html.fromHtml(filename));
	            sessionManager.setSavedDetailpageName(filename);
	            sessionManager.setSavedResumeDuration(sessionManager.getSavedTestId());
	            sessionManager.setSavedResumeCategory("test_series");
	        }

	        try {
	            // Worked example: a user id of "42" encodes to "NDI=\n", which becomes "NDI=" once
	            // the last character is removed. UTF-8 is a charset every Java platform must
	            // support, so the catch is not reached for a non-null id.
	            byte[] data = sessionManager.getSavedUserId().getBytes("UTF-8");
	            String newbase64 = Base64.encodeToString(data, Base64.DEFAULT);
	            // drop the trailing line break that Base64.DEFAULT appends
	            StringBuffer buffer = new StringBuffer(newbase64);
	            buffer.deleteCharAt(buffer.length()-1);
	            encoded_id = buffer.toString();
	        } catch (UnsupportedEncodingException e) {
	            e.printStackTrace();
	        }
	        // The encoded user id follows the "-encid-" marker and the raw test id is the last
	        // path segment, e.g. ".../-encid-NDI=/7" for test id 7.
	        url = "https://www.learnportal.example/apponline-test/param1/param2/param3/param4/-encid-" + encoded_id + "/" + sessionManager.getSavedTestId();
	        myWebView = (WebView) view.findViewById(R.id.webView1);
	        webviewlayout = (LinearLayout) view.findViewById(R.id.webViewlayout);
	        prgs=(ProgressBar)view.findViewById(R.id.progressBar);
	        splash=(RelativeLayout)view.findViewById(R.id.splash);
	        System.out.println("url=============       "+url);

	        myWebView.loadUrl(url);
	        // The counts are requested only when Utils reports a connection; otherwise a
	        // no-internet dialog appears and the counters keep their layout values.
	        if (Utils.isInternetConnected(getActivity())) {
	            new ViewLikeAsyncTask().execute();
	        } else {
	            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
	        }
	        // With multiple windows enabled, window.open and target="_blank" links reach
	        // MyWebChromeclient.onCreateWindow instead of loading in place.
	        myWebView.getSettings().setSupportMultipleWindows(true);
	        myWebView.setWebChromeClient(new MyWebChromeclient());
	        myWebView.setFocusable(true);
	        myWebView.setFocusableInTouchMode(true);
	        myWebView.getSettings().setJavaScriptEnabled(true);
	        myWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
	        // LOAD_NO_CACHE makes the WebView ignore its HTTP cache and fetch from the network;
	        // DOM storage and the database path let the page's scripts keep local data.
	        myWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
	        myWebView.getSettings().setDomStorageEnabled(true);
	        myWebView.getSettings().setAppCacheEnabled(true);
	        myWebView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
	        myWebView.getSettings().setDatabaseEnabled(true);
	        myWebView.getSettings().setDatabasePath(getActivity().getFilesDir().getPath() + "/" + getActivity().getPackageName() + "/databases/");

	        if (Build.VERSION.SDK_INT >= 19) {
	            myWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
	        }
	        else {
	            myWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
	        }
	        myWebView.setOnKeyListener(new View.OnKeyListener(){

	            @Override
	            public boolean onKey(View v, int keyCode, KeyEvent event) {
	                // Back is consumed only on key-down and only while the WebView has history;
	                // returning false lets the activity receive the event.
	                if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
	                    if(myWebView.canGoBack()) {
	                        myWebView.goBack();
	                        return true;
	                    }
	                }
	                return false;
	            }

	        });
	        myWebView.getSettings().setSupportMultipleWindows(true);
	        myWebView.setWebViewClient(new WebViewClient() {


	            @Override
	            public void onLoadResource(WebView view, String url) {
	                super.onLoadResource(view, url);

	            }

	            @Override
	            public void onPageFinished(WebView view, String url) {
	                super.onPageFinished(view, url);
	                // Runs for every finished load, including the error page. The splash is hidden
	                // on the first finish and this code never shows it again; murl records the URL
	                // the WebView reports after any redirects.
	                if(prgs.getVisibility()==View.VISIBLE){
	                    prgs.setVisibility(View.GONE);
	                }
	                murl = view.getUrl();
	                if(splash.getVisibility()==View.VISIBLE){
	                    splash.setVisibility(View.GONE);
	                }
	            }

	            @Override
	            public void onPageStarted(WebView view, String url, Bitmap favicon) {
	                super.onPageStarted(view, url, favicon);
	                // The progress bar reappears at the start of each navigation and is hidden
	                // again in onPageFinished.
	                if(prgs.getVisibility()==View.GONE){
	                    prgs.setVisibility(View.VISIBLE);
	                }

	            }

	            @Override
	            public void onReceivedError(WebView view, int errorCode,
	                                        String description, String failingUrl) {
	                super.onReceivedError(view, errorCode, description, failingUrl);

	                // The failing page is replaced with the bundled error.html asset.
	                view.loadUrl("file:///android_asset/error.html");

	            }

	            @Override
	            public boolean shouldOverrideUrlLoading(WebView view, String url) {
	                view.loadUrl(url);

	                return false;
	            }




	        });
	        // Webview housekeeping ends
	        if(haveNetworkConnection()){
	            myWebView.loadUrl(url);
	        }
	        // The like, bookmark and comment views are bound here, before any task's onPostExecute
	        // can run, because those callbacks are posted to the main thread and run only after
	        // onCreateView returns.
	        likecommentmethod(view);

	        return view;
	    }


	/**
	 * Answers the page's new-window requests. A child WebView is added inside the current one and
	 * handed back through the WebViewTransport in resultMsg; sendToTarget lets the page's request
	 * continue in that child. Its client turns each URL into an ACTION_VIEW intent and returns
	 * true so the child does not load it. onCreateWindow returns true to report that a window was
	 * created.
	 */
	public class MyWebChromeclient extends WebChromeClient {

		@Override
		public boolean onCreateWindow(WebView view, boolean isDialog,
				boolean isUserGesture, Message resultMsg) {

			WebView newWebView = new WebView(getActivity());
			view.addView(newWebView);
			WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
			transport.setWebView(newWebView);
			resultMsg.sendToTarget();

			// links from popup windows open in an external app
			newWebView.setWebViewClient(new WebViewClient() {
				@Override
				public boolean shouldOverrideUrlLoading(WebView view, String url) {
					Intent intent = new Intent(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);
					return true;
				}
			});
			return true;
		}

	}
	ImageView imglike;
	ImageView imgbookmark;
	ImageView imgcomment;
	TextView txtlike;
	TextView txtbookmark;
	TextView txtcomment;



	/**
	 * Binds the six views kept in the fields above and wires the three buttons. The comment screen
	 * and the like and bookmark requests all receive the saved test id as the post id, together
	 * with post_type "3".
	 */
	private void likecommentmethod(View view) {
		imglike = (ImageView)view.findViewById(R.id.imglike);
		imgbookmark = (ImageView)view.findViewById(R.id.imgbookmark);
		imgcomment=(ImageView)view.findViewById(R.id.imgcomment);
		txtlike=(TextView)view.findViewById(R.id.txtlike);
		txtbookmark=(TextView)view.findViewById(R.id.txtbookmark);
		txtcomment=(TextView)view.findViewById(R.id.txtcomment);


		imgcomment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getActivity(), ViewCommentActivity.class);
				i.putExtra("post_id", sessionManager.getSavedTestId());
				i.putExtra("post_type", "3");
				startActivity(i);
			}
		});
		imglike.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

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
	 * Reads the like count, the comment count and the user's own like state for the saved test.
	 * doInBackground stores the results in fields, and onPostExecute reads them on the main
	 * thread.
	 */
	private class ViewLikeAsyncTask extends AsyncTask<String, String, String> {
		String status;
		String com_name;
		String date;
		String com__id;
		String com_dis;
		String like_status;
		String comments_count;
		String like_count;
		String msg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			WebRequest webreq = new WebRequest();
			HashMap<String, String> hashMap = new HashMap<String, String>();


			hashMap.put("postid", sessionManager.getSavedTestId());
			hashMap.put("user_id", sessionManager.getSavedUserId());

			String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/view_like_unlike.php", 2, hashMap);
			if (response != null) {
				try {
					JSONObject jsonObj = new JSONObject(response);

					status = jsonObj.getString("status");
					JSONArray jsonArr = jsonObj.getJSONArray("data");
					// If "data" holds several entries, each one overwrites the fields, so the last
					// entry is the one shown; an empty array leaves them null.
					for (int i = 0; i < jsonArr.length(); i++) {
						JSONObject jsonObject = jsonArr.getJSONObject(i);
						like_count = jsonObject.getString("like_count");
						comments_count = jsonObject.getString("comments_count");
						like_status = jsonObject.getString("like_status");

					}


				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}


			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			// When the request fails or "status" is missing, status stays null and the
			// NullPointerException from equals is caught here, so the views are left as they were.
			try {
				if (status.equals("success")) {
					txtlike.setText(like_count);

					txtcomment.setText(comments_count);

					if (like_status.equals("1")) {

						// A like_status of "1" tints the like icon with a fixed colour in MULTIPLY
						// mode; any other value removes the tint.
						imglike.setColorFilter(Color.parseColor("#5FDDC2"), PorterDuff.Mode.MULTIPLY);

					} else {
						imglike.clearColorFilter();

					}

				} else {
					CustomAlertdialog.createDialog(getActivity(), msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
	/**
	 * Sends a like for the saved test; the reply must be a "response" object that holds "status"
	 * and "msg".
	 */
	private class AddLikeAsyncTask extends AsyncTask<String, String, String> {
		String status;
		String com_name;
		String date;
		String com__id;
		String com_dis;
		String msg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			WebRequest webreq = new WebRequest();
			HashMap<String, String> hashMap = new HashMap<String, String>();

			hashMap.put("post_type", "3");
			hashMap.put("postid", sessionManager.getSavedTestId());
			hashMap.put("userid", sessionManager.getSavedUserId());

			String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/link_unlike_insert.php", 2, hashMap);
			if (response != null) {
				try {
					JSONObject jsonObj = new JSONObject(response);
					JSONObject jsonObject = jsonObj.getJSONObject("response");
					status = jsonObject.getString("status");
					msg = jsonObject.getString("msg");


				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}


			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				// Here success is the string "true", not "success" as in ViewLikeAsyncTask. On
				// success the counts are read again from the server instead of being changed
				// locally.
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
	 * Sends the bookmark request and shows the returned msg with showCustomDialogCorrect, whatever
	 * the status. When no msg arrives, because the request failed or the JSON was bad, nothing is
	 * shown.
	 */
	private class AddBookmarkAsyncTask extends AsyncTask<String, String, String> {
		String status;
		String com_name;
		String date;
		String com__id;
		String com_dis;
		String msg;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected String doInBackground(String... params) {
			WebRequest webreq = new WebRequest();
			HashMap<String, String> hashMap = new HashMap<String, String>();

			hashMap.put("post_type", "3");
			hashMap.put("postid", sessionManager.getSavedTestId());
			hashMap.put("userid", sessionManager.getSavedUserId());

			String response = webreq.makeWebServiceCall("https://www.learnportal.example/service_app/bookmarks_insert.php", 2, hashMap);
			if (response != null) {
				try {
					JSONObject jsonObj = new JSONObject(response);
					JSONObject jsonObject = jsonObj.getJSONObject("response");
					status = jsonObject.getString("status");
					msg = jsonObject.getString("msg");


				} catch (JSONException ex) {
					ex.printStackTrace();
				}
			}


			return null;
		}

		@Override
		protected void onPostExecute(String result) {

			try {
				if (msg != null) {
					CustomAlertdialog.showCustomDialogCorrect(getActivity(),msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}
	}
