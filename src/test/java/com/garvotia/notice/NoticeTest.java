package com.garvotia.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.base.activity.NewsRemindActivity;
import com.garvotia.base.service.PostDelayeService;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.main.MainActivity;
import com.garvotia.setting.SettingTest;
import com.garvotia.system.activity.MessageDetailActivity;
import com.garvotia.system.activity.MessageListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

public class NoticeTest extends AppTest {

	@Test
	public void fetchedNoticesRaiseBadgePopUpOnceAndShowInList() throws Exception {
		MainActivity main = login("13800138180");
		Intent service = shadowOf(main.getApplication()).getNextStartedService();
		assertEquals(PostDelayeService.class.getName(), service.getComponent().getClassName());
		ServiceController<PostDelayeService> fetch = Robolectric.buildService(PostDelayeService.class, service).create();
		for (int i = 0; i < 400 && CacheUtil.getSystemNoticeRenewCount(main) == 0; i++) {
			Thread.sleep(25);
		}
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertEquals("消息提醒\n本周日凌晨2点至4点系统维护，期间暂停收款。\n下一条\n", dialogText());
		press("下一条");
		assertEquals("消息提醒\n无卡支付附加手续费调整为1元/笔。\n关闭\n", dialogText());
		press("关闭");
		assertEquals("", dialogText());
		View center = SettingTest.center(main);
		assertTrue(texts(center.findViewById(R.id.c_actionBar)).contains("2\n"));
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertEquals("", dialogText());
		center = SettingTest.center(main);
		center.findViewById(R.id.action_bar_right_action_gifts).performClick();
		MessageListActivity list = follow(main, MessageListActivity.class);
		assertEquals(0, CacheUtil.getSystemNoticeRenewCount(list));
		ListView items = (ListView) list.findViewById(R.id.messageList);
		shadowOf(items).populateItems();
		assertEquals(2, items.getCount());
		assertTrue(texts(items), texts(items).contains("费率调整"));
		items.performItemClick(items.getChildAt(1), 1, 1);
		MessageDetailActivity detail = follow(list, MessageDetailActivity.class);
		assertEquals("消息\n费率调整\n2024-02-01 10:30:00\n无卡支付附加手续费调整为1元/笔。\n", shown(detail));
		list.findViewById(R.id.action_bar_right_action_gifts).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals(0, items.getCount());
		assertNull(CacheUtil.getSystemNotices(list));
		fetch.destroy();
	}

	@Test
	public void warningMessageOpensNewsRemindUntilAcknowledged() {
		MainActivity main = login("13800138181");
		NewsRemindActivity remind = follow(main, NewsRemindActivity.class);
		String html = shadowOf((WebView) remind.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data;
		assertEquals("<h3>风险提示</h3><p>您的账户存在异常交易</p>", html);
		clickText(remind.getWindow().getDecorView(), "我知道了");
		assertTrue(remind.isFinishing());
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		assertNull(shadowOf(main).getNextStartedActivity());
	}
}
