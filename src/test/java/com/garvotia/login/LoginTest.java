package com.garvotia.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.garvotia.AppTest;
import com.garvotia.backend.Backend;
import com.garvotia.R;
import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.main.MainActivity;
import com.garvotia.main.adapter.CustomViewPager;
import com.garvotia.personalcenter.account.AccountActivity;

import java.util.Scanner;
import java.util.zip.ZipFile;

import org.junit.Test;

public class LoginTest extends AppTest {

	@Test
	public void loginOpensMainOnReceivables() {
		MainActivity main = login("13800138000");
		CustomViewPager pager = (CustomViewPager) main.findViewById(R.id.viewpager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
	}

	@Test
	public void refusedLoginShowsWhy() {
		LoginActivity login = login("13800138000", "654321");
		assertTrue(shown(login), shown(login).contains("用户名或密码错误"));
		assertNull(shadowOf(login).getNextStartedActivity());
		login = login("13800138000", "");
		assertTrue(shown(login).contains("用户名或密码不能为空"));
	}

	@Test
	public void rememberedPasswordLogsInOnNextStart() {
		login("13800138000");
		follow(start(), MainActivity.class);
	}

	@Test
	public void logoutReturnsToLogin() {
		MainActivity main = login("13800138000");
		main.findViewById(R.id.shop_car_tab).performClick();
		main.findViewById(R.id.c_accountLayout).performClick();
		AccountActivity account = follow(main, AccountActivity.class);
		clickText(account.getWindow().getDecorView(), "退出登录");
		LogoutActivity logout = follow(account, LogoutActivity.class);
		clickText(logout.getWindow().getDecorView(), "退出登录");
		settle();
		follow(logout, LoginActivity.class);
		follow(start(), LoginActivity.class);
	}

	@Test
	public void forgetPasswordOpensResetPage() {
		LoginActivity login = follow(start(), LoginActivity.class);
		login.findViewById(R.id.login_reset_password).performClick();
		BaseWebView web = follow(login, BaseWebView.class);
		assertTrue(shown(web).contains("重置密码"));
		String url = shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
		assertTrue(url, url.startsWith(CacheUtil.getAppConfig(web).getResetLoginPWDUrl() + "&jsdata="));
	}

	@Test
	public void newerVersionOffersUpdateAndInstallsIt() throws Exception {
		Backend.versionNo("2");
		try {
			LoginActivity login = follow(start(), LoginActivity.class);
			assertTrue(press("确定").contains("当前APP有新版本,请确认是否更新?"));
			settle();
			Intent install = shadowOf(login).getNextStartedActivity();
			assertEquals("application/vnd.android.package-archive", install.getType());
			try (ZipFile apk = new ZipFile(install.getData().getPath())) {
				assertEquals("2", new Scanner(apk.getInputStream(apk.getEntry("version.txt"))).next());
			}
		} finally {
			Backend.versionNo("1");
		}
	}
}
