/*
 * Shows the user's app plaza web page in a ProgressWebView. onCreateView inflates the layout only
 * once and reuses it, but calls initView on every view creation. initView configures the WebView,
 * builds the page URL from cached user info plus signature data, and loads it after a 500 ms
 * delay. onDestroyView blanks the page, and refresh calls the page's checkWebVersion script with
 * webVersion.
 */
package com.garvotia.main.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.ProgressWebView;

public class ApplicationPlazaFragment extends Fragment {

	ActionBarTextView actionBar;
	ProgressWebView webView;
	View rootView;
	String url, fullUrl, webVersion = "0";

	public ApplicationPlazaFragment() {
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void initView(View rootView) {
		actionBar = (ActionBarTextView) rootView.findViewById(R.id.c_actionBar);
		onConfigureActionBar(actionBar);
		webView = (ProgressWebView) rootView.findViewById(R.id.c_webView);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings webSettings = webView.getSettings();
		// set some properties of WebSettings
		webSettings.setJavaScriptEnabled(true);// 设置使用够执行JS脚本
		webSettings.setDefaultTextEncodingName("GBK");// 设置编码格式
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		this.url = CacheUtil.getUserInfoFromServer(getActivity()).getApplyPiazza();
		// A URL that already has a query gets the parameter joined with & instead of ?. For
		// example, a.html?x=1 becomes a.html?x=1&jsdata= followed by the sign data, while a.html
		// becomes a.html?jsdata= followed by the sign data.
		if (this.url.indexOf("?") > -1) {
			this.fullUrl = this.url + "?jsdata=".replace('?', '&')
					+ CacheUtil.getUserInfoFromServer(getActivity()).getSignData();

		} else {
			this.fullUrl = this.url + "?jsdata="
					+ CacheUtil.getUserInfoFromServer(getActivity()).getSignData();
		}
		// The load is posted through a Handler on the current thread's looper, and PlazaUrlLoader
		// receives this fragment. It therefore runs 500 ms later, after initView has returned.
		new Handler().postDelayed(new PlazaUrlLoader(this), 500);

		// The client is set after the load is posted, but because the post is delayed it is
		// already in place when loading starts.
		webView.setWebViewClient(new PlazaWebViewClient(this));
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle("应用广场");
		actionBar.hideLeftActionButton();
		actionBar.hideRightActionButton();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (rootView == null) {
			rootView = View.inflate(getActivity(), R.layout.fragment_application_plaza, null);
		}
		initView(rootView);
		return rootView;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		try {
			// Loading an empty HTML document replaces the current page when the view goes away;
			// any exception thrown here, for example from a null webView, is ignored.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
		}catch (Exception e){
		}
	}

	public void refresh(){
		try {
			// Calls checkWebVersion in the loaded page with webVersion wrapped in single quotes;
			// any exception from the call is ignored.
			webView.loadUrl("javascript:checkWebVersion('" + webVersion + "')");
		}catch (Exception e){
		}
	}
}
