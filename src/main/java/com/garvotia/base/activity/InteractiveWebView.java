/*
 * Web page activity like BaseWebView but with its own clients and back rule. onCreate reads the
 * title and address from the intent extras, and initView sets up the action bar and JavaScript,
 * adds the user's sign data as jsdata and loads the page. Back steps through web history. When
 * there is no history, or the page is the final one, the activity finishes, and from the final
 * page it first returns home.
 */
package com.garvotia.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.ProgressWebView;

@SuppressLint("SetJavaScriptEnabled")
public class InteractiveWebView extends BaseActivity {

	String title;
	String url;
	String actionTitle;
	ProgressWebView webView;

	/**
	 * 判断是否是最终页面
	 * @return
	 */
	private boolean isFinalPage(){
		if(title==null){
			return false;
		} else {
			return title.equals("Web4App_FinalPage");
		}
	}

	/**
	 * 返回上一页，或者结束当前页面
	 */
	public void goBack(){
		// With history on an ordinary page this just steps back; on the final page, or with no
		// history, the activity closes.
		if(webView.canGoBack() && !isFinalPage()){
			webView.goBack();
		} else {
			if (isFinalPage()){
				// From the final page, MainActivity is started and trade activities are cleared
				// before this activity finishes.
				goToHome(this);
			}
			finish();
		}
	}

	/**
	 * 界面逻辑初始化
	 */
	public void initView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.actionBar);
		onConfigureActionBar(actionBarTextView);
		webView = (ProgressWebView) findViewById(R.id.webView);
		webView.setHorizontalScrollBarEnabled(false);
		webView.setVerticalScrollBarEnabled(false);
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setDefaultTextEncodingName("GBK");
		actionBarTextView.setTitle(actionTitle);

		String realUrl = "";
		if(url.indexOf("?") > -1 ) {
            // Unlike BaseWebView, there is no null check here, so cached user info is required;
            // the query handling matches, turning page?id=1 into page?id=1&jsdata=<sign>.
            realUrl = url + "?jsdata=".replace('?','&') + CacheUtil.getUserInfoFromServer(this).getSignData();
        } else {
        	realUrl = url + "?jsdata=" + CacheUtil.getUserInfoFromServer(this).getSignData();
        }
        webView.loadUrl(realUrl);
        webView.setWebViewClient(new InteractiveWebViewClient(this));
        webView.setWebChromeClient(new InteractiveChromeClient(this));
	}

	@Override
	public void onBackPressed() {
		goBack();
	}

	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setLeftActionButton(R.drawable.action_bar_go_back, new InteractiveBackClickListener(this));
		actionBarTextView.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_base_webview);
		Bundle bundle = getIntent().getExtras();
		actionTitle = bundle.getString("title");
		url = bundle.getString("WEBVIEW_BASE_URL");
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
