/*
 * Displays a discovery item's web page. The Datum passed in the arguments under "discoveritem" has
 * its URL loaded into a WebView with JavaScript enabled, and DiscoverWebViewClient is given the
 * progress bar. The view is inflated and set up only once, then reused on later calls to
 * onCreateView.
 */
package com.torvino.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.torvino.R;
import com.torvino.Response.Datum;
import com.torvino.ui.widget.DiscoverWebViewClient;

/**
 * Details of discovery item.
 */
@Deprecated
public class DiscoveryListItemDetails extends IODBaseFragment {
    private Datum mDatum;
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        this.mDatum = bundle.getParcelable("discoveritem");
        if (this.mView == null) {
            this.mView = inflater.inflate(R.layout.fragment_discovery_webview, container, false);
            initLayout(this.mView);
        }
        return this.mView;
    }

    @Override
    protected void initLayout(View view) {
        // Without a Datum, the layout stays empty and nothing is loaded.
        if (mDatum != null) {
            WebView webView;
            ProgressBar progressBar;
            webView = (WebView) view.findViewById(R.id.Webview);
            progressBar = (ProgressBar) view.findViewById(R.id.progressBar);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new DiscoverWebViewClient(progressBar));
            webView.loadUrl(mDatum.getUrl());
        }
    }
}
