package com.garvotia.plaza;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.main.MainActivity;
import com.garvotia.setting.SettingTest;

import org.junit.Test;

public class PlazaTest extends AppTest {

	@Test
	public void plazaLoadsServerPageAndOpensLinks() throws Exception {
		MainActivity main = login("13800138182");
		main.findViewById(R.id.mine_tab).performClick();
		advance(500);
		WebView web = (WebView) SettingTest.page(main, 0).findViewById(R.id.c_webView);
		UserInfoFromServer user = CacheUtil.getUserInfoFromServer(main);
		String url = user.getApplyPiazza() + "?jsdata=" + user.getSignData();
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		String page = page(url);
		assertTrue(page, page.contains("<title>应用广场</title>") && page.contains("楚十文具"));
		WebViewClient links = shadowOf(web).getWebViewClient();
		assertTrue(links.shouldOverrideUrlLoading(web, "kspay:1.0"));
		main.findViewById(R.id.mine_tab).performClick();
		assertEquals("javascript:checkWebVersion('1.0')", shadowOf(web).getLastLoadedUrl());
		assertTrue(links.shouldOverrideUrlLoading(web, url));
		assertNull(shadowOf(main).getNextStartedActivity());
		String base = user.getApplyPiazza().replace("plaza", "");
		links.shouldOverrideUrlLoading(web, base + "guide");
		BaseWebView guide = follow(main, BaseWebView.class);
		WebView view = (WebView) guide.findViewById(R.id.webView);
		assertEquals(base + "guide?jsdata=" + user.getSignData(), shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "kspay:close");
		assertTrue(guide.isFinishing());
		links.shouldOverrideUrlLoading(web, base + "invest");
		BaseWebView invest = follow(main, BaseWebView.class);
		view = (WebView) invest.findViewById(R.id.webView);
		shadowOf(view).setCanGoBack(true);
		invest.onBackPressed();
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		shadowOf(view).getWebChromeClient().onReceivedTitle(view, "Web4App_FinalPage");
		assertEquals("完成\n", shown(invest));
		invest.onBackPressed();
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertTrue(invest.isFinishing());
	}
}
