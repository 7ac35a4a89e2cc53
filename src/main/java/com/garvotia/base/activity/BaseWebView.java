/*
 * Activity that shows a web page in a ProgressWebView. onCreate reads the action-bar title and the
 * page address from the intent extras under "title" and "WEBVIEW_BASE_URL". initView then sets up
 * the bar and web settings and loads the page with the user's sign data added as a jsdata
 * parameter. The back key steps back through web history unless the page is marked final, in which
 * case the activity closes.
 */
package com.garvotia.base.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebSettings;

import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.ProgressWebView;
import com.garvotia.tools.encrypt.StringUtil;

@SuppressLint("SetJavaScriptEnabled")
public class BaseWebView extends BaseActivity {
	
	String title;
	String url;
	String actionTitle;		
	ProgressWebView webView;	
	
	/**
	 * 返回上一页，或者结束当前页面
	 */
	final void goBackOrExit(){
		
		// Calls super.onBackPressed because this class overrides onBackPressed to call this
		// method; calling its own override would loop.
		if(webView.canGoBack() && !isFinalPage()){
			webView.goBack(); 
		} else {
			super.onBackPressed();
		}
	}
	
	/**
	 * 判断是否是最终页面
	 * @return
	 */
	final boolean isFinalPage(){
		if(StringUtil.isBlank(title)){
			return false;
		} else {
			// True only for this exact literal; a null or blank title gives false.
			return title.equals("Web4App_FinalPage");			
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
	    // LOAD_NO_CACHE makes every load go to the network rather than the cache.
	    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
	    String jsData = "";
	    // When no user info is cached, jsData stays empty and the parameter is sent with no value.
	    if (CacheUtil.getUserInfoFromServer(this) != null){
	    	jsData = CacheUtil.getUserInfoFromServer(this).getSignData();
	    }
	    
	    String realUrl = "";
	    if(url.indexOf("?") > -1 ) {
            // "?jsdata=".replace('?','&') yields "&jsdata=", so page?id=1 becomes
            // page?id=1&jsdata=<sign>, while page with no query becomes page?jsdata=<sign>.
            realUrl = url + "?jsdata=".replace('?','&') + jsData;
        } else {
        	realUrl = url + "?jsdata=" + jsData;
        }
        webView.loadUrl(realUrl);
        webView.setWebViewClient(new CloseSchemeWebViewClient(this)); 
        webView.setWebChromeClient(new TitleWebChromeClient(this));        
	}
	
	@Override
	public void onBackPressed() {
		goBackOrExit();				
	}
	
	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle(actionTitle);
		actionBarTextView.setLeftActionButton(R.drawable.action_bar_go_back,
				new WebViewBackClickListener(this));
		actionBarTextView.hideRightActionButton();
	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);				
		setContentView(R.layout.activity_base_webview);		
		Bundle bundle = getIntent().getExtras();
		// The launching intent must carry extras; without a bundle this line throws.
		actionTitle = bundle.getString("title");
		url = bundle.getString("WEBVIEW_BASE_URL");				
		initView();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();		
	}	
}
