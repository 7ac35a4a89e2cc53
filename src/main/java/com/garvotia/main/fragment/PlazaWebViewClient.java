/*
 * Routes link loads in the plaza web view. A kspay: link stores the rest of the URL in the
 * fragment's webVersion. The plaza's own fullUrl stays in this view, and any other URL opens in a
 * new BaseWebView activity.
 */
package com.garvotia.main.fragment;

import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvotia.base.activity.BaseWebView;

class PlazaWebViewClient extends WebViewClient {
	final ApplicationPlazaFragment fragment;
	PlazaWebViewClient(final ApplicationPlazaFragment fragment) {
		this.fragment = fragment;
	}
	/** 加载网页的方法 */
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("kspay:")) {
			fragment.webVersion = url.replaceAll("kspay:", "");
		} else if (fragment.fullUrl.equals(url)) {
			view.loadUrl(url);
		} else {
			Intent intent = new Intent(fragment.getActivity(), BaseWebView.class);
			intent.putExtra("WEBVIEW_BASE_URL", url);
			fragment.startActivity(intent);
		}
		// Returning true in every branch means the web view never loads a link by itself.
		return true;
	}
}
