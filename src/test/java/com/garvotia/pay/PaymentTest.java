package com.garvotia.pay;

import static com.garvotia.newland.NewlandTest.payCard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.backend.Backend;
import com.garvotia.base.activity.TradingFailureActivity;
import com.garvotia.main.MainActivity;
import com.garvotia.main.PayTheWayActivity;
import com.garvotia.media.MediaScanProvider;
import com.garvotia.newland.NewlandTest;
import com.garvotia.pay.epos.activity.BasePosInputPassWordDialog;
import com.garvotia.pay.epos.activity.CardreaderActivity;
import com.garvotia.pay.epos.activity.TakePictureActivity;
import com.garvotia.pay.epos.activity.TradeActivity;
import com.garvotia.pay.epos.activity.TradeVerifivtionActivity;
import com.garvotia.pay.epos.activity.wisepad.SignatureActivity;
import com.newland.me.ME3xDevice;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Amount entry, reader choice and the payment tail every reader shares (driven through the ME30 stand-in). */
public class PaymentTest extends AppTest {

	@Test
	public void keypadChecksTheAmountAndOpensTheOneBoundReader() {
		MainActivity main = login(NewlandTest.PHONE);
		TextView amount = (TextView) main.findViewById(R.id.v_swip_text_money);
		for (int id : new int[] { R.id.number_zero, R.id.number_one, R.id.number_two, R.id.number_three })
			main.findViewById(id).performClick();
		assertEquals("1.23", amount.getText().toString());
		main.findViewById(R.id.number_point).performClick();
		assertEquals("0.12", amount.getText().toString());
		main.findViewById(R.id.number_delete).performClick();
		assertEquals("0.00", amount.getText().toString());
		key(main, "2000001");
		assertEquals("金额最大20000.00,请重新输入.", ShadowToast.getTextOfLatestToast());
		assertEquals("0.00", amount.getText().toString());
		key(main, "999");
		assertEquals("金额不能小于10元，请重新输入.", ShadowToast.getTextOfLatestToast());
		CardreaderActivity reader = follow(key(main, "1000"), CardreaderActivity.class);
		assertEquals("￥10.00", ((TextView) reader.findViewById(R.id.trade_money)).getText().toString());
	}

	@Test
	public void severalBoundModelsAreOfferedToChooseFrom() {
		PayTheWayActivity way = follow(key(login("13800138072"), "5000"), PayTheWayActivity.class);
		ListView list = (ListView) way.findViewById(R.id.pos_listView);
		shadowOf(list).populateItems();
		assertEquals("ME30\nME15\n", texts(list));
		shadowOf(list).performItemClick(1);
		CardreaderActivity reader = follow(way, CardreaderActivity.class);
		assertEquals("￥50.00", ((TextView) reader.findViewById(R.id.trade_money)).getText().toString());
	}

	@Test
	public void flaggedCardIsVerifiedBeforeTheSale() throws Exception {
		SignatureActivity signature = follow(payCard("ME30000000000085", "600000"), SignatureActivity.class);
		TradeVerifivtionActivity verify = follow(sign(signature), TradeVerifivtionActivity.class);
		type(verify, R.id.et_cert_name, "陈一");
		type(verify, R.id.et_cert_no, "110101199001011234");
		type(verify, R.id.et_mobile, "13800138085");
		click(verify, R.id.btn_get_code);
		type(verify, R.id.et_code, Backend.lastSmsCode("13800138085"));
		click(verify, R.id.ok_button);
		assertTrue(shown(result(verify)).contains("￥6000.00"));
	}

	@Test
	public void cardPhotoIsTakenAndSentWithTheSale() throws Exception {
		SignatureActivity signature = follow(payCard("ME30000000000086", "300000"), SignatureActivity.class);
		TakePictureActivity photo = follow(sign(signature), TakePictureActivity.class);
		Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		photo.findViewById(R.id.signImage).performClick();
		Intent camera = shadowOf(photo).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
		shadowOf(photo).receiveResult(camera, Activity.RESULT_OK, null);
		click(photo, R.id.sign_ok_btn);
		result(photo);
		String orders = post("/QueryOrder", "{\"Req\":{\"PTDealerID\":\"" + NewlandTest.DEALER + "\"}}");
		assertTrue(orders, orders.matches("(?s).*\"CardImgPath\":\"upload/[^\"]+\"[^}]*\"TradeMoney\":\"3000.00\".*"));
	}

	@Test
	public void refusedSaleShowsTheServersMessage() {
		ME3xDevice.track2 = "6222021000000000018=30122011234500000";
		SignatureActivity signature = follow(payCard("ME30000000000087", "1500"), SignatureActivity.class);
		ME3xDevice.track2 = "6222021000000000017=30122011234500000";
		TradingFailureActivity failure = follow(follow(sign(signature), TradeActivity.class), TradingFailureActivity.class);
		assertEquals("[A010]无效卡号", ((TextView) failure.findViewById(R.id.ks_error_message)).getText().toString());
	}

	@Test
	public void pinPadDeleteTakesBackOneDigit() {
		String[] entered = new String[1];
		BasePosInputPassWordDialog pad = new BasePosInputPassWordDialog(Robolectric.setupActivity(Activity.class), 0, pin -> entered[0] = pin);
		pad.show();
		for (int id : new int[] { R.id.button_digit_1, R.id.button_digit_2, R.id.button_digit_3, R.id.button_digit_delete, R.id.button_digit_4,
				R.id.button_digit_5, R.id.button_digit_6, R.id.button_digit_7, R.id.button_digit_confirm })
			pad.findViewById(id).performClick();
		assertEquals("124567", entered[0]);
	}

	@Test
	public void saleWithoutALocationFixIsRefusedAfterOneWithIt() throws Exception {
		SignatureActivity first = follow(payCard("ME30000000000088", "1000"), SignatureActivity.class);
		Intent again = new Intent(first.getIntent());
		result(sign(first));
		SignatureActivity signature = Robolectric.buildActivity(SignatureActivity.class, again).setup().get();
		LocationManager locations = (LocationManager) signature.getSystemService(Context.LOCATION_SERVICE);
		for (String provider : locations.getAllProviders())
			shadowOf(locations).setLastKnownLocation(provider, null);
		View pad = ((ViewGroup) signature.findViewById(R.id.container)).getChildAt(0);
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP })
			pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10 + action * 20, 10 + action * 30, 0));
		click(signature, R.id.ok_button);
		assertTrue(dialogText(), dialogText().contains("获取不到定位信息,请确认是否开启定位服务"));
		assertNull(shadowOf(signature).getNextStartedActivity());
	}
}
