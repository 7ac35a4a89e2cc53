/*
 * Chrome client that copies each page title the WebView reports into the InteractiveWebView's
 * title field, after the default handling runs.
 */
package com.garvotia.base.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class InteractiveChromeClient extends WebChromeClient {

    final InteractiveWebView webView;

    InteractiveChromeClient(InteractiveWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        webView.title = title;
    }
}
