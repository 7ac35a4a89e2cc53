/*
 * Chrome client that stores each reported title on the BaseWebView and shows it in the action bar;
 * on the final page it shows 完成 and hides the left button.
 */
package com.garvotia.base.activity;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class TitleWebChromeClient extends WebChromeClient {

    final BaseWebView webView;

    TitleWebChromeClient(BaseWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        // The title is stored before the final-page check, so it is kept even when the bar shows
        // 完成.
        webView.title = title;
        super.onReceivedTitle(view, title);
        if (webView.isFinalPage()) {
            webView.actionBarTextView.setTitle("完成");
            webView.actionBarTextView.hideLeftActionButton();
        } else {
            webView.actionBarTextView.setTitle(title);
        }

    }

}
