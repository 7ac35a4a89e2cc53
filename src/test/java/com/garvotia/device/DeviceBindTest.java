package com.garvotia.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.login.LoginActivity;
import com.garvotia.main.MainActivity;
import com.garvotia.pay.epos.activity.wisepad.ConnectBtPosActivity;
import com.garvotia.personalcenter.function.devicemanager.BaseBindPosActivity;
import com.garvotia.personalcenter.function.devicemanager.BindSuccesDialog;
import com.garvotia.personalcenter.function.devicemanager.DeviceListActivity;
import com.garvotia.personalcenter.function.devicemanager.InputSNCodeActivity;
import com.garvotia.zbar.ui.CaptureActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The merchant's readers, binding one by typed or scanned SN. */
public class DeviceBindTest extends AppTest {

	LoginActivity start;

	@Before
	public void config() {
		start = follow(start(), LoginActivity.class);
	}

	static InputSNCodeActivity type(InputSNCodeActivity in, String sn) {
		type(in, R.id.sn_edit_text, sn);
		return in;
	}

	/** Taps "next": the server's answer to the SN in the field decides what follows. */
	static void next(InputSNCodeActivity in) {
		click(in, R.id.action_bar_right_action_gifts);
	}

	static BindSuccesDialog bind(InputSNCodeActivity in, String sn, String model) {
		next(in);
		BaseBindPosActivity bind = follow(in, BaseBindPosActivity.class);
		assertTrue(shown(bind), shown(bind).contains("SN:" + sn) && shown(bind).contains(model + "型"));
		click(bind, R.id.bindButton);
		return follow(bind, BindSuccesDialog.class);
	}

	@Test
	public void bindsTypedSnFromDeviceList() {
		MainActivity main = follow(login(start, "13800138013", "123456"), MainActivity.class);
		main.findViewById(R.id.shop_car_tab).performClick();
		main.findViewById(R.id.c_deviceLayout).performClick();
		DeviceListActivity list = follow(main, DeviceListActivity.class);
		assertTrue(shown(list), shown(list).contains("ME30000000000013"));
		list.findViewById(R.id.add_device_button).performClick();
		BindSuccesDialog ok = bind(type(follow(list, InputSNCodeActivity.class), "ME15000000000001"), "ME15000000000001", "ME15");
		assertTrue(shown(ok).contains("设备SNID：ME15000000000001") && shown(ok).contains("完成"));
		assertTrue(CacheUtil.getUserInfoFromServer(ok).getDeviceModel().contains(",ME15"));
		ok.findViewById(R.id.action_button_text).performClick();
		list = follow(ok, DeviceListActivity.class);
		assertTrue(shown(list), shown(list).contains("ME30000000000013") && shown(list).contains("ME15000000000001"));
	}

	/** A merchant without card and reader puts the card off, is asked for a reader at the keypad, and binds one by scanning its SN. */
	@Test
	public void unboundMerchantBindsScannedSnFromThePrompt() {
		MainActivity main = follow(login(start, "13800138073", "123456"), MainActivity.class);
		assertTrue(press("稍后再说").contains("您需要完成交易提现卡的绑定与认证,才可进行正常的交易操作！"));
		key(main, "1000");
		assertTrue(press("立即绑定").contains("请先绑定刷卡设备!"));
		InputSNCodeActivity in = follow(main, InputSNCodeActivity.class);
		assertEquals("Main", in.getIntent().getStringExtra("JumpLabel"));
		clickText(in.getWindow().getDecorView(), "扫一扫");
		Intent scan = shadowOf(in).getNextStartedActivity();
		assertEquals(CaptureActivity.class.getName(), scan.getComponent().getClassName());
		shadowOf(in).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result", "M368000000000013"));
		assertEquals("M368000000000013", ((EditText) in.findViewById(R.id.sn_edit_text)).getText().toString());
		BindSuccesDialog ok = bind(in, "M368000000000013", "M368");
		ok.findViewById(R.id.action_button_text).performClick();
		assertTrue(ok.isFinishing());
		key(main, "1000");
		assertEquals(ConnectBtPosActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void bindAtRegistrationEndLeadsToLogin() {
		BindSuccesDialog ok = bind(type(fromRegistration("800900000013"), "HX30000000000013"), "HX30000000000013", "HX3000");
		assertTrue(shown(ok).contains("立即登录"));
		ok.findViewById(R.id.action_button_text).performClick();
		MainActivity main = follow(login(follow(ok, LoginActivity.class), "13800138013", "123456"), MainActivity.class);
		assertTrue(CacheUtil.getUserInfoFromServer(main).getDeviceModel().contains("HX3000"));
	}

	@Test
	public void refusesUnknownAndForeignSn() {
		InputSNCodeActivity in = fromRegistration("800900000013");
		next(in);
		assertEquals("SNid不能为空", ShadowToast.getTextOfLatestToast());
		next(type(in, "ME15999999999999"));
		assertEquals("设备不存在，请核对SN号", ShadowToast.getTextOfLatestToast());
		assertEquals("", ((EditText) in.findViewById(R.id.sn_edit_text)).getText().toString());
		assertNull(shadowOf(in).getNextStartedActivity());
		next(type(in, "ME30000000000001"));
		BaseBindPosActivity bind = follow(in, BaseBindPosActivity.class);
		click(bind, R.id.bindButton);
		assertEquals("该设备已被其他商户绑定", ShadowToast.getTextOfLatestToast());
		assertTrue(bind.findViewById(R.id.bindButton).isEnabled());
		assertNull(shadowOf(bind).getNextStartedActivity());
	}
}
