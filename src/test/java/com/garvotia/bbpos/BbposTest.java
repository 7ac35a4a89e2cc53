package com.garvotia.bbpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bbpos.TestCard;
import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.login.LoginActivity;
import com.garvotia.login.RegisterCompleteActivity;
import com.garvotia.login.WelcomeActivity;
import com.garvotia.main.MainActivity;
import com.garvotia.pay.epos.activity.TradeActivity;
import com.garvotia.pay.epos.activity.TradeResultActivity;
import com.garvotia.pay.epos.activity.wiseemvpos.EmvAudioPosSwingCardActivity;
import com.garvotia.pay.epos.activity.wiseemvpos.EmvPosActivity;
import com.garvotia.pay.epos.activity.wisepad.ConnectBtPosActivity;
import com.garvotia.pay.epos.activity.wisepad.SignatureActivity;
import com.garvotia.pay.epos.activity.wisepad.SwingCardActivity;
import com.garvotia.pay.epos.activity.wisepad.WisePadSignInActivity;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.personalcenter.function.devicemanager.BindEquipmentMI1210PosActivity;
import com.garvotia.personalcenter.function.devicemanager.BindSuccesDialog;
import com.garvotia.personalcenter.function.devicemanager.InputSNCodeActivity;

import java.math.BigDecimal;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Scanner;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The BBPOS readers: M368 (Bluetooth) and MI1210 (audio), from connect or bind to the paid sale. */
public class BbposTest extends AppTest {
	static final String CARD = TestCard.track2, EXPIRED = "6226090000000048=20012011234500000";

	@After
	public void card() {
		TestCard.track2 = CARD;
		TestCard.chip = true;
	}

	static void declare(String sn, String comId) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://config.payment.example:8110/DeviceDeclare").openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(("{\"Req\":{\"SNID\":\"" + sn + "\",\"PTDealerID\":\"" + comId + "\"}}").getBytes(StandardCharsets.UTF_8));
		try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
			assertEquals("{\"Code\":\"0000\"}", in.useDelimiter("\\A").next());
		}
	}

	static WelcomeActivity start() {
		WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		CacheUtil.setFirstLogin(welcome, false);
		advance(1000);
		return welcome;
	}

	static MainActivity login(LoginActivity login, String phone) {
		((EditText) login.findViewById(R.id.login_user_name)).setText(phone);
		((EditText) login.findViewById(R.id.login_password)).setText("123456");
		login.findViewById(R.id.login).performClick();
		settle();
		return follow(login, MainActivity.class);
	}

	/** Keys the amount in on the home screen; the merchant's one reader model picks the next screen. */
	static <T extends Activity> T sell(MainActivity main, String amount, Class<T> reader) {
		int[] keys = {R.id.number_zero, R.id.number_one, R.id.number_two, R.id.number_three, R.id.number_four,
				R.id.number_five, R.id.number_six, R.id.number_seven, R.id.number_eight, R.id.number_nine};
		for (char c : amount.toCharArray())
			main.findViewById(keys[c - '0']).performClick();
		main.findViewById(R.id.btn_swip_confirm).performClick();
		return follow(main, reader);
	}

	/** Picks the reader the scan lists and connects it. */
	static ConnectBtPosActivity connect(ConnectBtPosActivity connect) {
		ListView list = (ListView) connect.findViewById(R.id.device_list);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.bt_connect).performClick();
		settle();
		return connect;
	}

	/** The M368 merchant's first sale up to the card screen: scan, connect, keys from the server and sign-in. */
	static SwingCardActivity m368(String amount) throws Exception {
		declare("M368000000000001", "800900000016");
		ConnectBtPosActivity connect = connect(sell(login(follow(start(), LoginActivity.class), "13800138016"), amount, ConnectBtPosActivity.class));
		Intent signIn = shadowOf(connect).peekNextStartedActivity();
		WisePadSignInActivity done = follow(connect, WisePadSignInActivity.class);
		assertTrue(ShadowToast.showedToast("更新TMS完成,重新签到") && ShadowToast.showedToast("签到成功") && done.isFinishing());
		shadowOf(connect).receiveResult(signIn, shadowOf(done).getResultCode(), null);
		settle();
		return follow(connect, SwingCardActivity.class);
	}

	/** The payment tail: signature, location, the trade on the server, and the result screen. */
	static String pay(Activity card) {
		SignatureActivity sign = follow(card, SignatureActivity.class);
		ViewGroup pad = (ViewGroup) sign.findViewById(R.id.container);
		for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP})
			pad.getChildAt(0).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 10 + action * 30, 0));
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(39.9);
		here.setLongitude(116.4);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) sign.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		sign.findViewById(R.id.ok_button).performClick();
		settle();
		return texts(follow(follow(sign, TradeActivity.class), TradeResultActivity.class).getWindow().getDecorView());
	}

	/** Types 123456 in the app's PIN dialog. */
	static void pin() {
		Dialog pin = ShadowDialog.getLatestDialog();
		for (int id : new int[] {R.id.button_digit_1, R.id.button_digit_2, R.id.button_digit_3, R.id.button_digit_4,
				R.id.button_digit_5, R.id.button_digit_6, R.id.button_digit_confirm})
			pin.findViewById(id).performClick();
		settle();
	}

	static String dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		return d.isShowing() ? texts(d.getWindow().getDecorView()) : "";
	}

	@Test
	public void m368ChipSaleIsPaid() throws Exception {
		String shown = pay(m368("1234"));
		assertTrue(shown, shown.contains("622609****0048") && shown.contains("￥12.34"));
	}

	@Test
	public void m368SwipeTakesKeypadPin() throws Exception {
		TestCard.chip = false;
		SignatureActivity sign = follow(m368("5000"), SignatureActivity.class);
		assertEquals("6226090000000048", sign.tradeReq.getPmSwipResult().getCardNo());
		assertEquals(16, sign.tradeReq.getPinData().length());
	}

	/** No card before the timeout, then (signed in already, straight to the card screen) a card the reader declines. */
	@Test
	public void m368NoCardOrDeclinedCardShowsWhy() throws Exception {
		TestCard.track2 = null;
		SwingCardActivity swing = m368("1000");
		advance(90000);
		assertTrue(dialog(), dialog().contains("刷卡失败NO_CARD"));
		ArrayList<View> ok = new ArrayList<>();
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(ok, "确定", View.FIND_VIEWS_WITH_TEXT);
		ok.get(0).performClick();
		TestCard.track2 = EXPIRED;
		follow(connect(sell(follow(swing, MainActivity.class), "1000", ConnectBtPosActivity.class)), SwingCardActivity.class);
		assertTrue(dialog(), dialog().contains("交易被拒绝"));
	}

	@Test
	public void mi1210BoundAtRegistrationSignsInAndSellsWithPin() throws Exception {
		start();
		RegisterCompleteActivity registered = Robolectric.buildActivity(RegisterCompleteActivity.class,
				new Intent().putExtra("merchantnum", "800900000015")).setup().get();
		registered.findViewById(R.id.binding).performClick();
		InputSNCodeActivity in = follow(registered, InputSNCodeActivity.class);
		((EditText) in.findViewById(R.id.sn_edit_text)).setText("MI12100000000001");
		in.findViewById(R.id.action_bar_right_action_gifts).performClick();
		settle();
		BindEquipmentMI1210PosActivity bind = follow(in, BindEquipmentMI1210PosActivity.class);
		assertTrue(texts(bind.getWindow().getDecorView()).contains("点击绑定"));
		bind.findViewById(R.id.bindButton).performClick();
		settle();
		BindSuccesDialog ok = follow(bind, BindSuccesDialog.class);
		assertTrue(texts(ok.getWindow().getDecorView()).contains("MI12100000000001"));
		ok.findViewById(R.id.action_button_text).performClick();
		EmvPosActivity pos = sell(login(follow(ok, LoginActivity.class), "13800138015"), "2000", EmvPosActivity.class);
		pos.findViewById(R.id.pos_status_button).performClick();
		settle();
		assertTrue(ShadowToast.showedToast("签到成功"));
		EmvAudioPosSwingCardActivity card = follow(pos, EmvAudioPosSwingCardActivity.class);
		pin();
		String shown = pay(card);
		assertTrue(shown, shown.contains("622609****0048") && shown.contains("￥20.00"));
	}

	@Test
	public void mi1210NoCardOrDeclinedCardShowsWhy() {
		TradeReq trade = new TradeReq();
		trade.setTradeMoney(new BigDecimal("10.00"));
		Intent intent = new Intent().putExtra("tradeReq", trade).putExtra("ksnString", "MI12100000000001").putExtra("title", "刷卡收款");
		TestCard.track2 = null;
		Robolectric.buildActivity(EmvAudioPosSwingCardActivity.class, intent).setup();
		advance(90000);
		assertTrue(dialog(), dialog().contains("交易异常，请重新下单并刷卡"));
		TestCard.track2 = EXPIRED;
		Robolectric.buildActivity(EmvAudioPosSwingCardActivity.class, intent).setup();
		settle();
		pin();
		assertTrue(dialog(), dialog().contains("交易被拒绝"));
	}
}
