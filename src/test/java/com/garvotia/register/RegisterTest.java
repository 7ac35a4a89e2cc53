package com.garvotia.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.backend.Backend;
import com.garvotia.login.BankListActivity;
import com.garvotia.login.BindCardActivity;
import com.garvotia.login.LoginActivity;
import com.garvotia.login.PassWordActivity;
import com.garvotia.login.RegisterActivity;
import com.garvotia.login.RegisterCompleteActivity;
import com.garvotia.main.MainActivity;
import com.garvotia.media.MediaScanProvider;
import com.garvotia.personalcenter.function.cardmanager.CardManageGetCodeActivity;
import com.garvotia.personalcenter.function.cardmanager.CardManagerActivity;
import com.garvotia.personalcenter.function.dataprove.DataProveActivity;
import com.garvotia.personalcenter.function.devicemanager.InputSNCodeActivity;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Registering a merchant, binding and correcting the withdrawal card, data proof. */
public class RegisterTest extends AppTest {
	static final int[] ALL_SLOTS = {R.id.img_first, R.id.img_second, R.id.img_third, R.id.img_fourth};
	static int phones;

	@Before
	public void config() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(MediaScanProvider.class, MediaStore.AUTHORITY);
		start();
	}

	@Test
	public void registersThroughToDeviceBinding() throws Exception {
		BindCardActivity card = register(newPhone());
		card.findViewById(R.id.TV_register_protocol).performClick();
		assertTrue(shadowOf(card).getNextStartedActivity().getStringExtra("WEBVIEW_BASE_URL").endsWith("/web/protocol"));
		fillCard(card, "6222020200112233446", ALL_SLOTS);
		RegisterCompleteActivity done = follow(card, RegisterCompleteActivity.class);
		assertTrue(text(done, R.id.merchantnum).startsWith("8001"));
		done.findViewById(R.id.binding).performClick();
		Intent sn = shadowOf(done).getNextStartedActivity();
		assertEquals(InputSNCodeActivity.class.getName(), sn.getComponent().getClassName());
		assertEquals("Register", sn.getStringExtra("JumpLabel"));
	}

	@Test
	public void registerRefusesKnownPhoneAndWrongCode() {
		RegisterActivity reg = fillRegister("13800138000", null);
		click(reg, R.id.submit);
		assertEquals("手机号已注册", text(reg, R.id.error));
		String phone = newPhone();
		reg = fillRegister(phone, "x");
		click(reg, R.id.submit);
		assertEquals("验证码错误", text(reg, R.id.error));
	}

	@Test
	public void cardScreenRefusesMissingPhotosAndBadCardNumber() throws Exception {
		BindCardActivity card = register(newPhone());
		fillCard(card, "6222020200112233446");
		assertEquals("请提供页面所需内容", text(card, R.id.TV_bind_error));
		fillCard(card, "6222 0202 0011 2233", ALL_SLOTS);
		assertEquals("结算卡号有误", text(card, R.id.TV_bind_error));
	}

	@Test
	public void bindsCardOnceFromMainPromptAndProvesData() throws Exception {
		String phone = newPhone();
		register(phone);
		MainActivity main = follow(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "abc123"), MainActivity.class);
		press("立即绑定");
		settle();
		BindCardActivity card = follow(main, BindCardActivity.class);
		assertEquals("待完善", text(card, R.id.TV_status));
		assertEquals("李四", text(card, R.id.TV_bind_nameid));
		fillCard(card, "6214830010001234567", ALL_SLOTS);
		press("确定");
		settle();
		main = follow(card, MainActivity.class);
		click(main, R.id.shop_car_tab);
		click(main, R.id.c_proveLayout);
		DataProveActivity prove = follow(main, DataProveActivity.class);
		assertTrue(shown(prove).contains("资料已审核通过\n"));
		assertEquals("621483****4567", text(prove, R.id.cardNumberText));
		assertEquals("建设银行", text(prove, R.id.bankNameText));
		assertEquals(64, bitmap((ImageView) prove.findViewById(R.id.accessoryImage08)).getWidth());
	}

	@Test
	public void correctsCardThroughSmsStep() throws Exception {
		String phone = newPhone();
		fillCard(register(phone), "6222020200112233446", ALL_SLOTS);
		MainActivity main = follow(login(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, "abc123"), MainActivity.class);
		click(main, R.id.shop_car_tab);
		click(main, R.id.c_cardLayout);
		CardManagerActivity cards = follow(main, CardManagerActivity.class);
		assertEquals("622202****3446", text(cards, R.id.card_manager_card_NO));
		click(cards, R.id.action_bar_right_action_gifts);
		popup().findViewById(R.id.card_manager_modify_button).performClick();
		CardManageGetCodeActivity sms = follow(cards, CardManageGetCodeActivity.class);
		click(sms, R.id.get_code_get_code_button);
		type(sms, R.id.get_code_verification_code, "x");
		click(sms, R.id.get_code_enter_button);
		assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
		type(sms, R.id.get_code_verification_code, Backend.lastSmsCode(phone));
		click(sms, R.id.get_code_enter_button);
		BindCardActivity card = follow(sms, BindCardActivity.class);
		fillCard(card, "6228480010009876543", R.id.img_fourth);
		press("确定");
		settle();
		follow(card, MainActivity.class);
		cards = Robolectric.buildActivity(CardManagerActivity.class).setup().get();
		settle();
		assertEquals("622848****6543", text(cards, R.id.card_manager_card_NO));
		assertEquals("农业银行", text(cards, R.id.card_manager_bank_name));
	}

	static String newPhone() {
		return String.format("1370000%04d", ++phones);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** From the login screen's "注册": name, ID card, phone, and the SMS code (the server's, or the one given). */
	static RegisterActivity fillRegister(String phone, String code) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		click(login, R.id.action_bar_right_action_gifts);
		RegisterActivity reg = follow(login, RegisterActivity.class);
		type(reg, R.id.name, "李四");
		type(reg, R.id.id_card, "110101199003071234");
		type(reg, R.id.phone, phone);
		click(reg, R.id.register_btn_get_verification_code);
		type(reg, R.id.code, code != null ? code : Backend.lastSmsCode(phone));
		return reg;
	}

	/** Registers the phone through the SMS step and the passwords; returns the card screen. */
	static BindCardActivity register(String phone) {
		RegisterActivity reg = fillRegister(phone, null);
		click(reg, R.id.submit);
		PassWordActivity pwd = follow(reg, PassWordActivity.class);
		for (int id : new int[] {R.id.loginpwd, R.id.confirmloginpwd, R.id.paypwd, R.id.confirmpaypwd}) {
			type(pwd, id, "abc123");
		}
		click(pwd, R.id.submit);
		return follow(pwd, BindCardActivity.class);
	}

	/** Photos into the slots (the camera app's part played here), the second bank of the list, the card number, submit. */
	static void fillCard(BindCardActivity card, String number, int... slots) throws Exception {
		for (int slot : slots) {
			click(card, slot);
			ShadowActivity.IntentForResult camera = shadowOf(card).getNextStartedActivityForResult();
			assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
			Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", new File(out.getPath()));
			shadowOf(card).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
			settle();
			assertEquals(64, ((BitmapDrawable) ((ImageView) card.findViewById(slot)).getDrawable()).getBitmap().getWidth());
		}
		click(card, R.id.TV_bank_name);
		ShadowActivity.IntentForResult pick = shadowOf(card).getNextStartedActivityForResult();
		BankListActivity banks = Robolectric.buildActivity(BankListActivity.class, pick.intent).setup().get();
		((ListView) banks.findViewById(R.id.listview)).performItemClick(null, 1, 1);
		shadowOf(card).receiveResult(pick.intent, shadowOf(banks).getResultCode(), shadowOf(banks).getResultIntent());
		type(card, R.id.ET_bind_accountid, number);
		settle();
		click(card, R.id.btn_submit);
	}
}
