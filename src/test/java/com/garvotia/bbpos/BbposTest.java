package com.garvotia.bbpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.bbpos.TestCard;
import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.login.LoginActivity;
import com.garvotia.main.MainActivity;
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

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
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
		assertEquals("{\"Code\":\"0000\"}", post("/DeviceDeclare", "{\"Req\":{\"SNID\":\"" + sn + "\",\"PTDealerID\":\"" + comId + "\"}}"));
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
		ConnectBtPosActivity connect = connect(follow(key(login("13800138016"), amount), ConnectBtPosActivity.class));
		Intent signIn = shadowOf(connect).peekNextStartedActivity();
		WisePadSignInActivity done = follow(connect, WisePadSignInActivity.class);
		assertTrue(ShadowToast.showedToast("更新TMS完成,重新签到") && ShadowToast.showedToast("签到成功") && done.isFinishing());
		shadowOf(connect).receiveResult(signIn, shadowOf(done).getResultCode(), null);
		settle();
		return follow(connect, SwingCardActivity.class);
	}

	@Test
	public void m368ChipSaleIsPaid() throws Exception {
		SignatureActivity sign = follow(m368("1234"), SignatureActivity.class);
		assertEquals("0156", TestCard.decode(sign.tradeReq.getPmSwipResult().getIcData55()).get("5F2A"));
		String shown = shown(result(sign(sign)));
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
		assertTrue(dialogText(), dialogText().contains("刷卡失败NO_CARD"));
		press("确定");
		TestCard.track2 = EXPIRED;
		follow(connect(follow(key(follow(swing, MainActivity.class), "1000"), ConnectBtPosActivity.class)), SwingCardActivity.class);
		assertTrue(dialogText(), dialogText().contains("交易被拒绝"));
	}

	@Test
	public void mi1210BoundAtRegistrationSignsInAndSellsWithPin() throws Exception {
		start();
		InputSNCodeActivity in = fromRegistration("800900000015");
		type(in, R.id.sn_edit_text, "MI12100000000001");
		click(in, R.id.action_bar_right_action_gifts);
		BindEquipmentMI1210PosActivity bind = follow(in, BindEquipmentMI1210PosActivity.class);
		assertTrue(shown(bind).contains("点击绑定"));
		click(bind, R.id.bindButton);
		BindSuccesDialog ok = follow(bind, BindSuccesDialog.class);
		assertTrue(shown(ok).contains("MI12100000000001"));
		ok.findViewById(R.id.action_button_text).performClick();
		MainActivity main = follow(login(follow(ok, LoginActivity.class), "13800138015", "123456"), MainActivity.class);
		EmvPosActivity pos = follow(key(main, "2000"), EmvPosActivity.class);
		click(pos, R.id.pos_status_button);
		assertTrue(ShadowToast.showedToast("签到成功"));
		EmvAudioPosSwingCardActivity card = follow(pos, EmvAudioPosSwingCardActivity.class);
		pin();
		SignatureActivity sign = follow(card, SignatureActivity.class);
		assertEquals("0156", TestCard.decode(sign.tradeReq.getPmSwipResult().getIcData55()).get("5F2A"));
		String shown = shown(result(sign(sign)));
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
		assertTrue(dialogText(), dialogText().contains("交易异常，请重新下单并刷卡"));
		TestCard.track2 = EXPIRED;
		Robolectric.buildActivity(EmvAudioPosSwingCardActivity.class, intent).setup();
		settle();
		pin();
		assertTrue(dialogText(), dialogText().contains("交易被拒绝"));
	}
}
