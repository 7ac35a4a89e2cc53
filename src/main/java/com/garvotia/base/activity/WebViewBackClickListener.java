/*
 * Click handler that hands back navigation to the BaseWebView's goBackOrExit.
 */
package com.garvotia.base.activity;

import android.view.View;

class WebViewBackClickListener implements View.OnClickListener {

    final BaseWebView webView;

    WebViewBackClickListener(BaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {

        webView.goBackOrExit();
    }
}
