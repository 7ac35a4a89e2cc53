/*
 * Routes link loads inside a BaseWebView: the kspay:close URL triggers the host's back handling,
 * and every other URL is loaded into the same view.
 */
package com.garvotia.base.activity;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CloseSchemeWebViewClient extends WebViewClient {

    final BaseWebView webView;

    CloseSchemeWebViewClient(BaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean flag = false;
        if (url.equals("kspay:close")) {
            webView.onBackPressed();
        } else {
            view.loadUrl(url);
            flag = true;
        }
        // Returns false only for the close URL and true for each URL loaded above.
        return flag;
    }
}
