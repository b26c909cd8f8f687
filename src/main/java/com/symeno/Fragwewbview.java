package com.symeno;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * The privacy policy page, shown in a web view inside the main screen.
 */
public class Fragwewbview extends Fragment {
    private static final String PRIVACY_POLICY_URL = "https://www.learnhub.example/privacy_policy.php";

    SessionManager sessionManager;
    WebView webview;
    ProgressBar progressBar;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview_page, container, false);
        sessionManager = new SessionManager(getActivity());
        ((MainActivity) getActivity()).imgback.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).imgone.setVisibility(View.GONE);
        ((MainActivity) getActivity()).imgtwo.setVisibility(View.GONE);
        if (sessionManager.getSavedLanguage().equals("Hindi")) {
            ((MainActivity) getActivity()).titletv.setText("प्राइवसी पालिसी");
        } else {
            ((MainActivity) getActivity()).titletv.setText("Privacy Policy");
        }

        progressBar = (ProgressBar) view.findViewById(R.id.webview_progress);
        webview = (WebView) view.findViewById(R.id.webview_page);
        webview.getSettings().setJavaScriptEnabled(true);
        webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressBar.setVisibility(View.GONE);
            }
        });
        if (Utils.isInternetConnected(getActivity())) {
            webview.loadUrl(PRIVACY_POLICY_URL);
        } else {
            progressBar.setVisibility(View.GONE);
            CustomAlertdialog.createDialog(getActivity(), getString(R.string.no_internet));
        }
        return view;
    }
}
