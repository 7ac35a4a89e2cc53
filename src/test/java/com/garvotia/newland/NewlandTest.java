package com.garvotia.newland;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.pay.epos.activity.BluetoothListActivity;
import com.garvotia.pay.epos.activity.CardreaderActivity;
import com.garvotia.pay.epos.activity.PayCardActivity;
import com.garvotia.pay.epos.activity.SetICCardActivity;
import com.garvotia.pay.epos.activity.SignInActivity;
import com.garvotia.pay.epos.activity.wisepad.SignatureActivity;
import com.garvotia.pay.epos.bluetooth.BluetoothService;
import com.newland.me.ME3xDevice;
import com.newland.mtype.DeviceType;
import com.newland.mtype.ModuleType;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowToast;

/** The ME30/ME15 Bluetooth reader: connect, IC parameters, sign-in, swipe and IC sales (each test its own reader SN). */
public class NewlandTest extends AppTest {
	public static final String PHONE = "13800138081", DEALER = "800800000001";

	/** Puts the stand-in's card, model and faults back as they were. */
	@After
	public void reader() {
		ME3xDevice.card = ModuleType.COMMON_SWIPER;
		ME3xDevice.model = DeviceType.ME31;
		ME3xDevice.error = null;
		ME3xDevice.badKeys = false;
		ME3xDevice.track2 = "6222021000000000017=30122011234500000";
	}

	@Test
	public void connectSignInAndDownloadIcParameters() {
		ME3xDevice.sn = "ME30000000000084";
		CardreaderActivity reader = follow(key(login(PHONE), "5000"), CardreaderActivity.class);
		reader.findViewById(R.id.action_bar_right_action_gifts).performClick();
		BluetoothListActivity list = follow(reader, BluetoothListActivity.class);
		connect(list, R.id.bluetoothList);
		assertEquals("设备连接成功", ShadowToast.getTextOfLatestToast());
		SetICCardActivity ic = follow(list, SetICCardActivity.class);
		ic.findViewById(R.id.ic_aid_btn).performClick();
		assertEquals("下载参数失败  请先签到更新tms", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 2; i++) {
			ic.findViewById(R.id.registration_btn).performClick();
			SignInActivity signIn = follow(ic, SignInActivity.class);
			shadowOf(ic).receiveResult(signIn.getIntent(), shadowOf(signIn).getResultCode(), null);
		}
		assertTrue(ShadowToast.showedToast("更新TMS完成,请重新签到") && ShadowToast.showedToast("签到成功~！"));
		click(ic, R.id.ic_aid_btn);
		click(ic, R.id.ic_public_key_btn);
		assertTrue(ShadowToast.showedToast("增加参数true") && ShadowToast.showedToast("增加密钥true"));
		assertEquals("下载结束", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, ic.findViewById(R.id.ic_aid_btn).getVisibility());
		assertEquals(View.GONE, ic.findViewById(R.id.ic_public_key_btn).getVisibility());
	}

	@Test
	public void signInThenSwipeSaleIsPaidAndRecorded() throws Exception {
		PayCardActivity pay = payCard("ME30000000000081", "12000");
		assertTrue(ShadowToast.showedToast("更新TMS完成,请重新签到"));
		assertEquals("000001", pay.tradeReq.getBatchNo());
		SignatureActivity sign = follow(pay, SignatureActivity.class);
		assertEquals("6222021000000000017D30122011234500000", sign.tradeReq.getPmSwipResult().getTrk2Str());
		assertEquals(16, sign.tradeReq.getPinData().length());
		String shown = shown(result(sign(sign)));
		assertTrue(shown, shown.contains("622202****0017") && shown.contains("￥120.00"));
		assertTrue(post("/QueryOrder", "{\"Req\":{\"PTDealerID\":\"" + DEALER + "\"}}").contains("\"TradeMoney\":\"120.00\""));
	}

	@Test
	public void me15IcSaleTakesThePinOnThePhone() throws Exception {
		ME3xDevice.model = DeviceType.ME15;
		ME3xDevice.card = ModuleType.COMMON_ICCARD;
		PayCardActivity pay = payCard("ME15000000000082", "13800138082", "8800");
		pin();
		SignatureActivity sign = follow(pay, SignatureActivity.class);
		assertEquals("ICCARD", sign.tradeReq.getPmSwipResult().getSwipType());
		assertTrue(sign.tradeReq.getPmSwipResult().getIcData55().contains("9F2608"));
		assertEquals(16, sign.tradeReq.getPinData().length());
		assertTrue(shown(result(sign(sign))).contains("￥88.00"));
		assertTrue(post("/QueryOrder", "{\"Req\":{\"PTDealerID\":\"800800000002\"}}").contains("\"TradeMoney\":\"88.00\""));
	}

	@Test
	public void readerErrorIsShown() {
		ME3xDevice.card = null;
		ME3xDevice.error = new IllegalStateException("读卡超时");
		PayCardActivity pay = payCard("ME30000000000082", "3000");
		assertTrue(dialogText().contains("刷卡失败"));
		assertNull(shadowOf(pay).getNextStartedActivity());
	}

	@Test
	public void keysWithWrongCheckValuesAreRefused() {
		ME3xDevice.sn = "ME30000000000083";
		ME3xDevice.badKeys = true;
		CardreaderActivity reader = follow(key(login(PHONE), "3000"), CardreaderActivity.class);
		connect(reader, R.id.device_list);
		SignInActivity signIn = follow(reader, SignInActivity.class);
		assertEquals("更新主密钥校验失败更新工作密钥校验失败", ShadowToast.getTextOfLatestToast());
		assertNotEquals(10, shadowOf(signIn).getResultCode());
	}

	@Test
	public void caKeyWithAHexIndexLoads() {
		ME3xDevice.sn = "ME30000000000090";
		connect(follow(key(login(PHONE), "5000"), CardreaderActivity.class), R.id.device_list);
		String modulus = new String(new char[256]).replace('\0', 'A');
		assertTrue(BluetoothService.getBluetoothPos().addIcCardPK("9F0605A000000333" + "9F22010B" + "DF050420301231" + "DF060101" + "DF070101"
				+ "DF028180" + modulus + "DF0403010001" + "DF0314" + "0000000000000000000000000000000000000000"));
	}

	@Test
	public void phoneWithoutBluetoothIsToldSo() {
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		try {
			Robolectric.buildActivity(BluetoothListActivity.class).setup().pause().stop().destroy();
			assertEquals("设备未找到蓝牙硬件或驱动存在,请更换设备后重试", ShadowToast.getTextOfLatestToast());
		} finally {
			ShadowBluetoothAdapter.setIsBluetoothSupported(true);
		}
	}

	@Test
	public void cardAndPhoneNumbersAreMaskedInTheMiddle() {
		assertEquals("620000****0017", SeqNoTools.getCardString("6200000000000017"));
		assertEquals("138****3888", SeqNoTools.getPhoneNumberString("13813813888"));
	}

	/** Plays the host: discovery finds the reader, and the user taps its connect button. */
	static void connect(Activity screen, int listId) {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55");
		shadowOf(device).setName("C-ME30 4455");
		screen.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, device));
		settle();
		ListView list = (ListView) screen.findViewById(listId);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.bt_connect).performClick();
		settle();
	}

	public static PayCardActivity payCard(String sn, String digits) {
		return payCard(sn, PHONE, digits);
	}

	/** A new reader: keypad, connect, sign-in that first loads the TMS keys, sign-in again; returns the card screen after the reader read the card. */
	public static PayCardActivity payCard(String sn, String phone, String digits) {
		ME3xDevice.sn = sn;
		CardreaderActivity reader = follow(key(login(phone), digits), CardreaderActivity.class);
		for (int i = 0; i < 2; i++) {
			connect(reader, R.id.device_list);
			SignInActivity signIn = follow(reader, SignInActivity.class);
			shadowOf(reader).receiveResult(signIn.getIntent(), shadowOf(signIn).getResultCode(), null);
		}
		return follow(reader, PayCardActivity.class);
	}
}
