/*
 * Back handler for an InteractiveWebView: it first hides the soft keyboard for the clicked view,
 * then calls the web view's goBack.
 */
package com.garvotia.base.activity;

import android.view.View;

import com.garvotia.base.tools.UIUtils;

class InteractiveBackClickListener implements View.OnClickListener {

    final InteractiveWebView webView;

    InteractiveBackClickListener(InteractiveWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onClick(View v) {

        UIUtils.hideInputMethod(v);

        webView.goBack();
    }

}
