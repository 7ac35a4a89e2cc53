package com.garvotia.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.backend.Backend;
import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.main.MainActivity;
import com.garvotia.password.PassWordManagementActivity;
import com.garvotia.personalcenter.account.*;
import com.garvotia.personalcenter.function.traderate.TradeRateActivity;
import com.garvotia.setting.SettingTest;

import org.junit.Test;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowDialog;

public class AccountTest extends AppTest {

	/** Logs in and opens the personal center. */
	static MainActivity center(String phone) {
		MainActivity main = login(phone);
		click(main, R.id.shop_car_tab);
		return main;
	}

	@Test
	public void personalCenterShowsTheMerchantOnTheFirstTap() {
		CacheUtil.needQueryDealerAll = false; // as in a new process
		View center = SettingTest.center(login("13800138182"));
		assertEquals("楚十文具", ((TextView) center.findViewById(R.id.c_corp_name)).getText().toString());
		assertTrue(((TextView) center.findViewById(R.id.c_available_price)).getText().toString().matches("\\d+\\.\\d{2}"));
	}

	/** Account -> the old number -> the screen that sends a code to it, with the code asked for. */
	static OldPhoneCodeActivity oldCode(MainActivity main) {
		main.findViewById(R.id.c_accountLayout).performClick();
		AccountActivity account = follow(main, AccountActivity.class);
		clickText(account.getWindow().getDecorView(), "更换手机号");
		OldPhoneNumberActivity number = follow(account, OldPhoneNumberActivity.class);
		clickText(number.getWindow().getDecorView(), "更换手机号");
		OldPhoneCodeActivity code = follow(number, OldPhoneCodeActivity.class);
		click(code, R.id.verification_code_button);
		return code;
	}

	@Test
	public void changesPhoneWithBothCodesThenLogsInWithIt() {
		OldPhoneCodeActivity code = oldCode(center("13800138172"));
		type(code, R.id.inputVerificationCode, Backend.lastSmsCode("13800138172"));
		click(code, R.id.sure_button);
		NewPhoneNumberActivity phone = follow(code, NewPhoneNumberActivity.class);
		type(phone, R.id.new_phonenumber_number, "13800138173");
		click(phone, R.id.verification_code_button);
		Uri inbox = Uri.parse("content://sms/inbox");
		final String sms = "验证码" + Backend.lastSmsCode("13800138173") + "，30分钟内有效";
		shadowOf(phone.getContentResolver()).setCursor(inbox, new BaseCursor() { // the inbox: one unread message from the code sender
			@Override
			public int getCount() {
				return 1;
			}

			@Override
			public boolean moveToNext() {
				return true;
			}

			@Override
			public int getColumnIndex(String column) {
				return 3;
			}

			@Override
			public String getString(int column) {
				return sms;
			}
		});
		phone.getContentResolver().notifyChange(inbox, null);
		settle();
		assertEquals(Backend.lastSmsCode("13800138173"), ((EditText) phone.findViewById(R.id.new_phonenumber_code)).getText().toString());
		click(phone, R.id.sure_button);
		assertTrue(dialogText().contains("修改成功"));
		ShadowDialog.getLatestDialog().findViewById(R.id.tvComplete).performClick();
		assertTrue(shown(follow(phone, AccountActivity.class)).contains("\n13800138173\n"));
		login("13800138173");
	}

	@Test
	public void wrongCodeOrTakenNumberIsRefused() {
		OldPhoneCodeActivity code = oldCode(center("13800138174"));
		String right = Backend.lastSmsCode("13800138174");
		type(code, R.id.inputVerificationCode, right.equals("0000") ? "1111" : "0000");
		click(code, R.id.sure_button);
		assertTrue(shown(code).contains("验证码错误"));
		assertNull(shadowOf(code).getNextStartedActivity());
		type(code, R.id.inputVerificationCode, right);
		click(code, R.id.sure_button);
		NewPhoneNumberActivity phone = follow(code, NewPhoneNumberActivity.class);
		type(phone, R.id.new_phonenumber_number, "1380013817");
		click(phone, R.id.verification_code_button);
		assertTrue(shown(phone).contains("请填写正确的手机号"));
		type(phone, R.id.new_phonenumber_number, "13800138170");
		click(phone, R.id.verification_code_button);
		right = Backend.lastSmsCode("13800138170");
		type(phone, R.id.new_phonenumber_code, right.equals("0000") ? "1111" : "0000");
		click(phone, R.id.sure_button);
		assertTrue(shown(phone).contains("验证码错误"));
		type(phone, R.id.new_phonenumber_code, right);
		click(phone, R.id.sure_button);
		assertTrue(shown(phone).contains("该手机号已注册"));
	}

	@Test
	public void passwordAndHelpPagesOpenWithMerchantsJsdata() throws Exception {
		MainActivity main = center("13800138170");
		UserInfoFromServer user = CacheUtil.getUserInfoFromServer(main);
		click(main, R.id.c_passwordLayout);
		PassWordManagementActivity pwd = follow(main, PassWordManagementActivity.class);
		click(pwd, R.id.setting_item_login_pwd);
		BaseWebView web = follow(pwd, BaseWebView.class);
		assertTrue(shown(web).contains("修改登录密码"));
		assertEquals(user.getResetLoginPwdUrl() + "&jsdata=" + user.getSignData(), shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl());
		click(pwd, R.id.setting_item_pay_pwd);
		assertNull(shadowOf(pwd).getNextStartedActivity());
		click(main, R.id.c_passwordLayout);
		pwd = follow(main, PassWordManagementActivity.class);
		click(pwd, R.id.setting_item_pay_pwd);
		String url = shadowOf((WebView) follow(pwd, BaseWebView.class).findViewById(R.id.webView)).getLastLoadedUrl();
		assertEquals(user.getForgetPayPwdUrl() + "&jsdata=" + user.getSignData(), url);
		assertTrue(page(url).contains("找回支付密码"));
		click(main, R.id.c_helpLayout);
		web = follow(main, BaseWebView.class);
		assertTrue(shown(web).contains("帮助说明"));
		assertTrue(page(shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl()).contains("801700000001"));
	}

	@Test
	public void tradeRateShowsMerchantsRates() {
		MainActivity main = center("13800138170");
		click(main, R.id.c_tradeRateLayout);
		assertTrue(shown(follow(main, TradeRateActivity.class)).contains("0.55%+2.00元/笔\n0.78%+1.00元/笔\n0元/笔"));
	}

	@Test
	public void depositRowShowsPriceAndSignedDevices() {
		MainActivity main = center("13800138170");
		ViewGroup deposit = (ViewGroup) ((ViewGroup) main.findViewById(R.id.c_lineEntry)).getChildAt(2);
		assertEquals("机具押金\n299.00\n", texts(deposit));
		deposit.findViewById(R.id.lin_statItme).performClick();
		DeviceDepositActivity dep = follow(main, DeviceDepositActivity.class);
		shadowOf((ListView) dep.findViewById(R.id.deviceListView)).populateItems();
		assertTrue(shown(dep), shown(dep).contains("299.00\n设备押金在绑定满90天后退还\nME30000000000170\nME30\n2024-05-17"));
	}
}
