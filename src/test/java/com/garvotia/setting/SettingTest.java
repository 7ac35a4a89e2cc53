package com.garvotia.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.backend.Backend;
import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.PosCatchDBHelper;
import com.garvotia.main.MainActivity;
import com.garvotia.main.QuestionFeedbackWebActivity;
import com.garvotia.main.adapter.GuideFragmentAdapter;
import com.garvotia.main.adapter.CustomViewPager;
import com.garvotia.media.MediaScanProvider;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.personalcenter.setting.*;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTest {

	/** The view of the main screen's tab i (0 plaza, 1 receivables, 2 personal center). */
	public static View page(MainActivity main, int i) {
		return ((GuideFragmentAdapter) ((CustomViewPager) main.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
	}

	/** Opens the personal center tab; returns its view. */
	public static View center(MainActivity main) {
		click(main, R.id.shop_car_tab);
		return page(main, 2);
	}

	static MainActivity main() {
		return login("13800138182");
	}

	static SettingActivity settings() {
		MainActivity main = main();
		center(main).findViewById(R.id.action_bar_left_action).performClick();
		return follow(main, SettingActivity.class);
	}

	static <T extends Activity> T open(Activity from, String label, Class<T> cls) {
		clickText(from.getWindow().getDecorView(), label);
		return follow(from, cls);
	}

	static String loaded(Activity web, String title) {
		assertTrue(shown(web).startsWith(title + "\n"));
		return shadowOf((WebView) web.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	static int image(Activity a, int id) {
		return shadowOf(a.findViewById(id).getBackground()).getCreatedFromResId();
	}

	/** Submits the page's form as the web engine does: its action and hidden fields, the text typed in, the chosen file. */
	static String submit(String pageUrl, String text, File photo) throws Exception {
		String boundary = "----form" + System.nanoTime();
		Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\" enctype=\"multipart/form-data\">(.*?)</form>").matcher(page(pageUrl));
		assertTrue(form.find());
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		Matcher input = Pattern.compile("<(?:input|textarea) (?:type=\"(\\w+)\" )?name=\"(\\w+)\"(?: value=\"([^\"]*)\")?").matcher(form.group(2));
		while (input.find()) {
			boolean file = "file".equals(input.group(1));
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + input.group(2) + "\""
					+ (file ? "; filename=\"" + photo.getName() + "\"\r\nContent-Type: image/jpeg" : "") + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			body.write(file ? Files.readAllBytes(photo.toPath()) : (input.group(3) != null ? input.group(3) : text).getBytes(StandardCharsets.UTF_8));
			body.write("\r\n".getBytes(StandardCharsets.UTF_8));
		}
		body.write(("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		return post(new URL(new URL(pageUrl), form.group(1)), "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	@Test
	public void clearCacheResetsReaderSignIn() {
		SettingActivity set = settings();
		PosCatchDBHelper db = new PosCatchDBHelper(set);
		PosCatch pos = new PosCatch();
		pos.setSnId("ME30000000000182");
		pos.setDeviceId("00000182");
		db.insert(pos);
		pos.setBatchNo("000200");
		pos.setSerialNo("15");
		pos.setSign(true);
		db.update(pos);
		clickText(set.getWindow().getDecorView(), "清除缓存");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		settle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(db.select("ME30000000000182").isSign());
		clickText(set.getWindow().getDecorView(), "清除缓存");
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		settle();
		assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
		pos = db.select("ME30000000000182");
		assertFalse(pos.isSign());
		assertEquals("12345678", pos.getDeviceId());
		assertEquals("000200", pos.getBatchNo());
	}

	@Test
	public void aboutShowsVersionAndServerLogo() throws Exception {
		AboutSettingActivity about = open(settings(), "关于", AboutSettingActivity.class);
		assertEquals("1.0", ((TextView) about.findViewById(R.id.ver)).getText().toString());
		assertEquals(96, bitmap((ImageView) about.findViewById(R.id.logo)).getWidth());
	}

	@Test
	public void appTestChecksServerNetworkAndLocation() {
		AppTestSettingActivity test = open(settings(), "应用诊断", AppTestSettingActivity.class);
		clickText(test.getWindow().getDecorView(), "服务器测试");
		settle();
		assertTrue(dialogText().contains("服务器连接测试正常！"));
		clickText(test.getWindow().getDecorView(), "联网测试");
		assertTrue(dialogText().contains("联网测试正常！"));
		clickText(test.getWindow().getDecorView(), "定位测试");
		settle();
		assertTrue(dialogText().contains("位置信息诊断异常！"));
		LocationManager lm = (LocationManager) test.getSystemService(Context.LOCATION_SERVICE);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9);
		fix.setLongitude(116.4);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(fix);
		clickText(test.getWindow().getDecorView(), "定位测试");
		settle();
		assertTrue(dialogText().contains("位置信息诊断正常！"));
	}

	@Test
	public void shareProvisionsAndSwitchesOpenTheirScreens() {
		SettingActivity set = settings();
		UserInfoFromServer user = CacheUtil.getUserInfoFromServer(set);
		String jsdata = "?jsdata=" + user.getSignData();
		assertEquals(user.getShareQRCodeUrl() + jsdata, loaded(open(set, "App分享", BaseWebView.class), "App分享"));
		ProvisionsSettingActivity terms = open(set, "各类条款", ProvisionsSettingActivity.class);
		assertEquals(user.getAboutUrl() + jsdata, loaded(open(terms, "公司简介", BaseWebView.class), "关于示例支付服务有限公司"));
		assertEquals(user.getStatementUrl() + jsdata, loaded(open(terms, "免责条款", BaseWebView.class), "免责条款"));
		PushMessageSettingActivity push = open(set, "消息推送", PushMessageSettingActivity.class);
		int before = image(push, R.id.switchView);
		push.findViewById(R.id.switchView).performClick();
		int after = image(push, R.id.switchView);
		assertTrue(before != after);
		assertEquals(after, image(Robolectric.setupActivity(PushMessageSettingActivity.class), R.id.switchView));
		DownloadAppSettingActivity download = open(set, "自动下载安装包", DownloadAppSettingActivity.class);
		before = image(download, R.id.second_switch);
		download.findViewById(R.id.second_switch).performClick();
		assertTrue(before != image(download, R.id.second_switch));
	}

	@Test
	public void morePopupOffersQqAndFeedbackWithPhoto() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
		MainActivity main = main();
		center(main).findViewById(R.id.c_moreLayout).performClick();
		View popup = popup();
		popup.findViewById(R.id.lin_serviceQQ).performClick();
		assertEquals("请先安装手机QQ", ShadowToast.getTextOfLatestToast());
		PackageInfo qq = new PackageInfo();
		qq.packageName = "com.tencent.mobileqq";
		shadowOf(main.getPackageManager()).installPackage(qq);
		popup.findViewById(R.id.lin_serviceQQ).performClick();
		assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=800008110&version=1", shadowOf(main).getNextStartedActivity().getDataString());
		popup.findViewById(R.id.lin_custom_phone).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		popup.findViewById(R.id.lin_contact_us).performClick();
		QuestionFeedbackWebActivity web = follow(main, QuestionFeedbackWebActivity.class);
		UserInfoFromServer user = CacheUtil.getUserInfoFromServer(web);
		assertEquals(user.getQuestionUrl() + "?jsdata=" + user.getSignData(), loaded(web, "问题反馈"));
		// the page's file input asks the chrome client for a photo: from the camera, then from the gallery
		QuestionFeedbackWebActivity.WebChromeClient chrome = (QuestionFeedbackWebActivity.WebChromeClient) shadowOf(
				(WebView) web.findViewById(R.id.webView)).getWebChromeClient();
		final Uri[] chosen = new Uri[1];
		ValueCallback<Uri> page = new ValueCallback<Uri>() {
			@Override
			public void onReceiveValue(Uri value) {
				chosen[0] = value;
			}
		};
		chrome.openFileChooser(page, "image/*", "");
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult camera = shadowOf(web).getNextStartedActivityForResult();
		Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
		shadowOf(web).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
		assertEquals(out, chosen[0]);
		assertTrue(new File(chosen[0].getPath()).length() > 0);
		assertTrue(submit(loaded(web, "问题反馈"), "扫码后无响应", new File(chosen[0].getPath())).contains("提交成功"));
		JsonNode got = Backend.feedback().get(Backend.feedback().size() - 1);
		assertEquals("801800000003", got.path("PTDealerID").asText());
		assertEquals("扫码后无响应", got.path("Content").asText());
		assertEquals(64, ImageIO.read(new URL("http://config.payment.example:8110/files/" + got.path("Photo").asText())).getWidth());
		chrome.openFileChooser(page);
		((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
		ShadowActivity.IntentForResult gallery = shadowOf(web).getNextStartedActivityForResult();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(web).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertEquals(picked, chosen[0]);
		shadowOf((WebView) web.findViewById(R.id.webView)).getWebViewClient().shouldOverrideUrlLoading((WebView) web.findViewById(R.id.webView), "kspay:close");
		assertTrue(web.isFinishing());
	}
}
