/*
 * Shows the user's cached warning message as HTML and clears it when yes is tapped. onCreate
 * URL-decodes the message and loads it into a WebView. yes blanks the message, writes the user
 * object back to the cache as JSON and closes the screen.
 */
package com.garvotia.base.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.garvotia.R;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;

public class NewsRemindActivity extends BaseActivity {
	
	UserInfoFromServer userInfo;
	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_remind);
		
		webView = (WebView) findViewById(R.id.webView);
		userInfo = CacheUtil.getUserInfoFromServer(mContext);
		String s = userInfo.getWarningMessage();
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		String data = StringUtil.decodeURL(s);
		// A null base URL loads the decoded HTML directly as page content, declared as UTF-8.
		webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8",null);
	}

	public void yes(View view) {
		userInfo.setWarningMessage("");
		String json = JacksonMapper.object2json(userInfo);
		// Blanking the field alone would change only this in-memory copy, so the whole object is
		// written back as JSON.
		CacheUtil.setUserInfoFromServer(mContext, json);
		finish();
	}

}
