package com.garvotia.hxpos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;

import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.pay.epos.activity.BasePosInputPassWordDialog;
import com.garvotia.pay.epos.activity.hxpos.HXPosActivity;
import com.garvotia.pay.epos.activity.hxpos.HXPosSwipeCardActivity;
import com.garvotia.pay.epos.activity.wisepad.SignatureActivity;
import com.garvotia.readers.hx.HxReader;
import com.garvotia.readers.hx.ShadowHxAudioTrack;

import java.util.ArrayList;
import java.util.List;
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
		HXPosSwipeCardActivity swipe = signIn();
		assertNotNull(reader.tmk);
		assertNotNull(reader.workKey);
		assertEquals("签到成功", ShadowToast.getTextOfLatestToast());

		reader.swipe();
		until(() -> ShadowDialog.getLatestDialog() instanceof BasePosInputPassWordDialog);
		pin();
		SignatureActivity sign = follow(swipe, SignatureActivity.class);
		assertEquals(reader.track2, sign.tradeReq.getPmSwipResult().getTrk2Str());
		assertEquals(128, Base64.decode(sign.tradeReq.getPinData(), 0).length);

		String shown = shown(result(sign(sign)));
		assertTrue(shown, shown.contains("622202****0000") && shown.contains("￥12.34"));
		String orders = post("/QueryOrder", "{\"Req\":{\"PTDealerID\":\"" + DEALER + "\"}}");
		assertTrue(orders, orders.contains("\"TradeMoney\":\"12.34\""));
	}

	@Test
	public void unplugDuringSwipeCancelsTheSale() throws Exception {
		signIn();
		reader.unplug();
		until(() -> dialogText().contains("用户拔出设备,交易已取消"));
	}

	@Test
	public void refusalsAreShown() throws Exception {
		HXPosActivity pos = pos();
		pos.findViewById(R.id.hx_pos_btn_status).performClick();
		assertTrue(shown(pos).contains("您的设备未正确连接手机"));

		reader.sn = "HX39999999999999";
		reader.battery = "3600";
		reader.plug();
		until(() -> shown(pos).contains("已插入"));
		pos.findViewById(R.id.hx_pos_btn_status).performClick();
		until(() -> ShadowToast.showedToast("更新TMS失败,请重新签到设备不存在，请核对SN号2001"));
		assertTrue(ShadowToast.showedToast("电量不足"));
		reader.unplug();
		until(() -> dialogText().contains("用户拔出POS机，交易取消"));
	}

	/** Plugs the merchant's reader in and lets it sign in; returns the swipe screen. */
	HXPosSwipeCardActivity signIn() throws Exception {
		HXPosActivity pos = pos();
		reader.sn = SN;
		reader.plug();
		until(() -> shown(pos).contains("已插入"));
		pos.findViewById(R.id.hx_pos_btn_status).performClick();
		until(() -> shadowOf(pos).peekNextStartedActivity() != null);
		return open(pos, HXPosSwipeCardActivity.class);
	}

	/** Logs in and keys 12.34 in on the home screen; returns the reader screen. */
	HXPosActivity pos() {
		return open(key(login(PHONE), "1234"), HXPosActivity.class);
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
}
