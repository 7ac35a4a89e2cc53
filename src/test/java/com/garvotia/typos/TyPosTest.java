package com.garvotia.typos;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ListView;

import com.cylalix.bluetoothsdk.connect.CommThread;
import com.cylalix.bluetoothsdk.util.Protocols;
import com.cylalix.mpos.api.util.HexUtils;
import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.main.MainActivity;
import com.garvotia.pay.epos.activity.typos.TYPosConnectActivity;
import com.garvotia.pay.epos.bluetooth.TyDevice;
import com.garvotia.personalcenter.function.devicemanager.BindEquipmentTYPosActivity;
import com.garvotia.personalcenter.function.devicemanager.BindSuccesDialog;
import com.garvotia.personalcenter.function.devicemanager.DeviceListActivity;
import com.garvotia.personalcenter.function.devicemanager.InputSNCodeActivity;
import com.garvotia.readers.FakeTyReader;
import com.garvotia.readers.FakeTyReader.Ask;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The TY Bluetooth readers, bound, connected with the server's keys up to sign-in, and disconnected. */
@Config(shadows = FakeTyReader.class)
public class TyPosTest extends AppTest {
	static final String MAC = "74:F8:DB:10:00:01", OWN = "7124900000000001";

	/** A DeviceApi of the test's own; made again after the test, its init drops a link left up (the SDK keeps it in statics). */
	@Before
	@After
	public void newDeviceApi() throws Exception {
		Field f = TyDevice.class.getDeclaredField("deviceApi");
		f.setAccessible(true);
		f.set(null, null);
		TyDevice.getInstance(RuntimeEnvironment.getApplication());
	}

	/** Lets the workers run on the paused clock (each disconnect waits one second of it) until done. */
	static void until(BooleanSupplier done) {
		for (long end = System.currentTimeMillis() + 20000; !done.getAsBoolean() && System.currentTimeMillis() < end;) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			LockSupport.parkNanos(5000000);
		}
		assertTrue(done.getAsBoolean());
	}

	static boolean connected(Activity a) {
		return TyDevice.getInstance(a).isConnected();
	}

	/** The reader shows up in the screen's search, and the user taps its connect button. */
	static void pick(Activity screen, int listId, String sn, Ask... asks) throws Exception {
		FakeTyReader.start(MAC, "TYKSPAY-01", "TY71249", sn);
		FakeTyReader.found();
		settle();
		FakeTyReader.expect(asks);
		ListView list = (ListView) screen.findViewById(listId);
		shadowOf(list).populateItems();
		list.getChildAt(0).findViewById(R.id.bt_connect).performClick();
	}

	/** The merchant with the bound TY71249 keys an amount in; returns the reader screen. */
	static TYPosConnectActivity sell() {
		return follow(key(login("13800138100"), "1000"), TYPosConnectActivity.class);
	}

	/** A merchant without readers opens "my devices": the SN screen, then the bind screen for the typed SN's model. */
	static BindEquipmentTYPosActivity bindScreen(MainActivity main, String typed) {
		main.findViewById(R.id.shop_car_tab).performClick();
		main.findViewById(R.id.c_deviceLayout).performClick();
		InputSNCodeActivity in = follow(main, InputSNCodeActivity.class);
		type(in, R.id.sn_edit_text, typed);
		click(in, R.id.action_bar_right_action_gifts);
		return follow(in, BindEquipmentTYPosActivity.class);
	}

	@Test
	public void bindsTheReaderFoundNearbyThenConnectsToIt() throws Exception {
		MainActivity main = login("13800138101");
		BindEquipmentTYPosActivity bind = bindScreen(main, "7124100000000001");
		assertTrue(shown(bind).contains("SN:7124100000000001"));
		pick(bind, R.id.device_list, "7124100000000001", Ask.SN);
		until(() -> shadowOf(bind).peekNextStartedActivity() != null && !connected(bind));
		BindSuccesDialog ok = follow(bind, BindSuccesDialog.class);
		assertTrue(shown(ok).contains("设备型号：TY71241\n设备SNID：7124100000000001"));
		assertTrue(CacheUtil.getUserInfoFromServer(ok).getDeviceModel().contains("TY71241"));
		ok.findViewById(R.id.action_button_text).performClick();
		assertTrue(shown(follow(ok, DeviceListActivity.class)).contains("7124100000000001"));
		TYPosConnectActivity pos = follow(key(main, "1000"), TYPosConnectActivity.class);
		pick(pos, R.id.device_listView, "7124100000000001", Ask.SN, Ask.SEQ_NO, Ask.TERMINAL_ID);
		until(() -> FakeTyReader.keysLoaded == 4);
		assertTrue(ShadowToast.showedToast("连接成功"));
		leaveLastRound();
	}

	/** The server's keys and terminal id reach the reader; sign-in reads the id back through DeviceApi's blank literal, cut short, so the server asks for keys again, round after round. */
	@Test
	public void connectLoadsServerKeysThenSignInAsksForThemAgain() throws Exception {
		TYPosConnectActivity pos = sell();
		pick(pos, R.id.device_listView, OWN, Ask.SN, Ask.SEQ_NO, Ask.TERMINAL_ID);
		until(() -> FakeTyReader.keysLoaded == 4);
		assertTrue(ShadowToast.showedToast("连接成功") && ShadowToast.showedToast("更新TMS完成,重新签到"));
		String terminal = CacheUtil.getPosCatchBySn(pos, OWN).getDeviceId();
		assertArrayEquals(HexUtils.hexStringToBytes(terminal), FakeTyReader.cusInfo.get(1));
		assertArrayEquals(new byte[] {0, 0, 1}, FakeTyReader.cusInfo.get(0));
		assertFalse(CacheUtil.getPosCatchBySn(pos, OWN).isSign());
		assertNull(shadowOf(pos).peekNextStartedActivity());
		leaveLastRound();
	}

	/** Waits for the worker's last message and leaves it unhandled: it would start the next sign-in round. */
	static void leaveLastRound() {
		for (long end = System.currentTimeMillis() + 5000; shadowOf(Looper.getMainLooper()).isIdle() && System.currentTimeMillis() < end;)
			LockSupport.parkNanos(5000000);
	}

	@Test
	public void readerWithoutSnIsDisconnectedOnConfirm() throws Exception {
		TYPosConnectActivity pos = sell();
		pick(pos, R.id.device_listView, OWN);
		until(() -> connected(pos) && dialogText().contains("获取设备SN失败,请重试!"));
		press("确定");
		until(() -> !connected(pos));
		assertEquals("", dialogText());
	}

	/** The reader's confirm before the disconnect gets no answer: the link is dropped all the same. */
	@Test
	public void readerSilentOnConfirmIsStillDisconnected() throws Exception {
		TYPosConnectActivity pos = sell();
		pick(pos, R.id.device_listView, OWN);
		until(() -> connected(pos) && dialogText().contains("获取设备SN失败,请重试!"));
		FakeTyReader.expect(Ask.NOTHING);
		press("确定");
		until(() -> !connected(pos));
	}

	/** A reader the server does not know is refused with the server's message: not bound, and no keys. */
	@Test
	public void unknownReaderIsNotBound() throws Exception {
		BindEquipmentTYPosActivity bind = bindScreen(login("13800138102"), "6325000000000001");
		pick(bind, R.id.device_list, "7124199999999999", Ask.SN);
		until(() -> ShadowToast.showedToast("设备不存在，请核对SN号") && !connected(bind));
		assertNull(shadowOf(bind).peekNextStartedActivity());
	}

	@Test
	public void unknownReaderGetsNoKeys() throws Exception {
		TYPosConnectActivity pos = sell();
		pick(pos, R.id.device_listView, "7124199999999999", Ask.SN);
		until(() -> ShadowToast.showedToast("更新TMS失败,请重新签到设备不存在，请核对SN号2001") && !connected(pos));
		assertEquals(0, FakeTyReader.keysLoaded);
	}

	@Test
	public void cardOnNoticeBeforeAReplyIsSkipped() {
		CommThread.ccidCache.clear();
		CommThread.ccidCache.add(new byte[] {0x50, 0x02});
		CommThread.ccidCache.add(new byte[] {0x01, 0x02, (byte) 0x90, 0x00});
		byte[] reply = new byte[300];
		assertEquals(4, Protocols.getNextCCID(reply));
		assertArrayEquals(new byte[] {0x01, 0x02, (byte) 0x90, 0x00}, Arrays.copyOf(reply, 4));
	}
}
