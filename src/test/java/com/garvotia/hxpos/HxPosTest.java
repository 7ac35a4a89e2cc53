package com.garvotia.hxpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.login.LoginActivity;
import com.garvotia.login.WelcomeActivity;
import com.garvotia.main.MainActivity;
import com.garvotia.pay.epos.activity.BasePosInputPassWordDialog;
import com.garvotia.pay.epos.activity.TradeActivity;
import com.garvotia.pay.epos.activity.TradeResultActivity;
import com.garvotia.pay.epos.activity.hxpos.HXPosActivity;
import com.garvotia.pay.epos.activity.hxpos.HXPosSwipeCardActivity;
import com.garvotia.pay.epos.activity.wisepad.SignatureActivity;
import com.garvotia.readers.hx.HxReader;
import com.garvotia.readers.hx.ShadowHxAudioTrack;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The HX3000 audio-jack reader: plug, keys from the server, sign-in, swipe, PIN, and the payment tail. */
@Config(shadows = ShadowHxAudioTrack.class)
public class HxPosTest extends AppTest {
	// Seeded merchant and the HX3000 bound to it.
	static final String PHONE = "13800138110", DEALER = "801100000001", SN = "HX30000000000110";
	final List<ActivityController<?>> opened = new ArrayList<>();
	HxReader reader = HxReader.install();

	@After
	public void destroy() {
		for (ActivityController<?> c : opened) {
			c.destroy();
		}
	}

	@Test
	public void swipeSaleWithPinIsPaidAndRecorded() throws Exception {
		reader.sn = SN;
		HXPosSwipeCardActivity swipe = signIn();
		assertNotNull(reader.tmk);
		assertNotNull(reader.workKey);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

		reader.swipe();
		until(() -> ShadowDialog.getLatestDialog() instanceof BasePosInputPassWordDialog);
		Dialog pin = ShadowDialog.getLatestDialog();
		for (int id : new int[] {R.id.button_digit_1, R.id.button_digit_2, R.id.button_digit_3, R.id.button_digit_4,
				R.id.button_digit_5, R.id.button_digit_6, R.id.button_digit_confirm}) {
			pin.findViewById(id).performClick();
		}
		SignatureActivity sign = follow(swipe, SignatureActivity.class);
		assertEquals(reader.track2, sign.tradeReq.getPmSwipResult().getTrk2Str());
		assertEquals(128, Base64.decode(sign.tradeReq.getPinData(), 0).length);

		ViewGroup pad = (ViewGroup) sign.findViewById(R.id.container);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
			pad.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 10 + action * 30, 0));
		}
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) sign.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		sign.findViewById(R.id.ok_button).performClick();
		settle();
		Activity result = follow(follow(sign, TradeActivity.class), TradeResultActivity.class);
		String shown = texts(result.getWindow().getDecorView());
		assertTrue(shown, shown.contains("622202****0000") && shown.contains("￥12.34"));
		String orders = post("/QueryOrder", "{\"Req\":{\"PTDealerID\":\"" + DEALER + "\"}}");
		assertTrue(orders, orders.contains("\"TradeMoney\":\"12.34\""));
	}

	@Test
	public void unplugDuringSwipeCancelsTheSale() throws Exception {
		reader.sn = SN;
		signIn();
		reader.unplug();
		until(() -> dialogShows("用户拔出设备,交易已取消"));
	}

	@Test
	public void refusalsAreShown() throws Exception {
		HXPosActivity pos = start();
		pos.findViewById(R.id.hx_pos_btn_status).performClick();
		assertTrue(texts(pos.getWindow().getDecorView()).contains("您的设备未正确连接手机"));

		reader.sn = "HX39999999999999";
		reader.battery = "3600";
		reader.plug();
		until(() -> texts(pos.getWindow().getDecorView()).contains("已插入"));
		pos.findViewById(R.id.hx_pos_btn_status).performClick();
		until(() -> ShadowToast.showedToast("更新TMS失败,请重新签到设备不存在，请核对SN号2001"));
		assertTrue(ShadowToast.showedToast("电量不足"));
		reader.unplug();
		until(() -> dialogShows("用户拔出POS机，交易取消"));
	}

	static boolean dialogShows(String message) {
		Dialog d = ShadowDialog.getLatestDialog();
		return d != null && d.isShowing() && texts(d.getWindow().getDecorView()).contains(message);
	}

	/** Plugs the reader in and lets it sign in; returns the swipe screen. */
	HXPosSwipeCardActivity signIn() throws Exception {
		HXPosActivity pos = start();
		reader.plug();
		until(() -> texts(pos.getWindow().getDecorView()).contains("已插入"));
		pos.findViewById(R.id.hx_pos_btn_status).performClick();
		until(() -> shadowOf(pos).peekNextStartedActivity() != null);
		return open(pos, HXPosSwipeCardActivity.class);
	}

	/** Logs in and keys 12.34 in on the home screen; returns the reader screen. */
	HXPosActivity start() throws InterruptedException {
		Activity main = login();
		for (int id : new int[] {R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four, R.id.btn_swip_confirm}) {
			main.findViewById(id).performClick();
		}
		return open(main, HXPosActivity.class);
	}

	Activity login() throws InterruptedException {
		Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		CacheUtil.setFirstLogin(welcome, false);
		advance(1000);
		until(() -> shadowOf(welcome).peekNextStartedActivity() != null);
		LoginActivity login = follow(welcome, LoginActivity.class);
		((EditText) login.findViewById(R.id.login_user_name)).setText(PHONE);
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		until(() -> shadowOf(login).peekNextStartedActivity() != null);
		return follow(login, MainActivity.class);
	}

	/** Starts the screen the app asked for and keeps it, to destroy it (and release the reader) at the end. */
	<T extends Activity> T open(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(cls, intent).setup();
		opened.add(c);
		settle();
		return c.get();
	}

	/** The SDK's threads run on real time: lets them run, idling the main looper, until done (at most 20 s). */
	static void until(BooleanSupplier done) throws InterruptedException {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
		settle();
		assertTrue(done.getAsBoolean());
	}

	static String post(String path, String json) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://config.payment.example:8110" + path).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			return in.useDelimiter("\\A").next();
		}
	}
}
