package com.torvino.ui.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * WebView client for discover pages: the progress bar shows while a page loads and hides once it
 * has finished. Links stay inside the WebView, since a WebViewClient is set.
 */
public class DiscoverWebViewClient extends WebViewClient {

    private ProgressBar mProgressBar;

    public DiscoverWebViewClient(ProgressBar progressBar) {
        this.mProgressBar = progressBar;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
    }
}
