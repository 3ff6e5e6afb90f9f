/*
 * Loads the URL of the "discoveritem" Datum passed in the intent into a WebView with JavaScript
 * turned on. A DiscoverWebViewClient holding the layout's progress bar handles page loading.
 */
package com.torvino.ui.activity;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.torvino.R;
import com.torvino.Response.Datum;
import com.torvino.ui.widget.DiscoverWebViewClient;

public class WebViewActivity extends IODBaseActivity {

    private static final String TAG = "WebViewActivity";
    private Datum mDatum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_discovery_webview);
        // Read in onCreate before initLayout runs, because initLayout needs the Datum to get the
        // URL.
        mDatum = getIntent().getExtras().getParcelable("discoveritem");
        initLayout();
    }

    @Override
    protected void initLayout() {
        // With no Datum the layout is shown without loading any page.
        if(mDatum!=null) {
            WebView webView = (WebView) findViewById(R.id.Webview);
            ProgressBar mProgressBar = (ProgressBar) findViewById(R.id.progressBar);
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            // The client is given the progress bar, so it can show page-load progress in the view.
            webView.setWebViewClient(new DiscoverWebViewClient(mProgressBar));
            webView.loadUrl(mDatum.getUrl());
        }
    }

    @Override
    protected void onTaskComplete() {

    }

    @Override
    public void updateUi(boolean success, int reqType, Object data) {

    }

    @Override
    public void getData(int action) {

    }
}
