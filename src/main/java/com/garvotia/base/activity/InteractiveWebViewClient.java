/*
 * Keeps navigation inside the WebView: each requested URL is loaded into the same view and
 * reported as handled by returning true.
 */
package com.garvotia.base.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class InteractiveWebViewClient extends WebViewClient {

    final InteractiveWebView webView;

    InteractiveWebViewClient(InteractiveWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

}
