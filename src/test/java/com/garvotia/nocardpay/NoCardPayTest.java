package com.garvotia.nocardpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Spinner;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.backend.Backend;
import com.garvotia.main.MainActivity;
import com.garvotia.nocardpay.activity.NewCardInputInformationActivity;
import com.garvotia.nocardpay.activity.NoCardInputCVVActivity;
import com.garvotia.nocardpay.activity.NoCardInputMoneyActivity;
import com.garvotia.nocardpay.activity.NoCardInputVCActivity;
import com.garvotia.nocardpay.activity.NoCardTradFailActivity;
import com.garvotia.nocardpay.activity.NoCardTradSuccessActivity;
import com.garvotia.personalcenter.function.commoncard.AddCard_InputCardNumberActivity;
import com.garvotia.personalcenter.function.commoncard.AddCard_Input_InformationActivity;
import com.garvotia.personalcenter.function.commoncard.CommonCardManagementActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** No-card payment on the receivables tab and the saved cards of the personal center, seed merchant 13800138120. */
public class NoCardPayTest extends AppTest {

	MainActivity main;
	ListView noCards;

	@Before
	public void receivables() {
		main = login("13800138120");
		noCards = (ListView) main.findViewById(R.id.no_card_list_view);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.2304);
		here.setLongitude(121.4737);
		shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
	}

	/** The list row showing this text, after laying the list out. */
	static int row(ListView list, String text) {
		shadowOf(list).populateItems();
		for (int i = 0; i < list.getChildCount(); i++)
			if (texts(list.getChildAt(i)).contains(text)) return i;
		return -1;
	}

	/** In manage mode, the row's delete icon opens its swipe menu, whose "删除" is tapped. */
	static void delete(ListView list, String text, int icon) {
		ViewGroup row = (ViewGroup) list.getChildAt(row(list, text));
		assertEquals(View.VISIBLE, row.findViewById(icon).getVisibility());
		row.findViewById(icon).performClick();
		((ViewGroup) row.getChildAt(1)).getChildAt(0).performClick();
		settle();
	}

	<T extends Activity> T amount(String yuan, Class<T> next) {
		NoCardInputMoneyActivity money = follow(main, NoCardInputMoneyActivity.class);
		type(money, R.id.amount_input, yuan);
		clickText(money.getWindow().getDecorView(), "确定");
		return follow(money, next);
	}

	/** Asks for the code (NCSale texts it to the card's phone), types it (or a wrong one) and confirms. */
	static void verify(NoCardInputVCActivity vc, String phone, boolean wrong) {
		click(vc, R.id.identifyingCode);
		String code = Backend.lastSmsCode(phone);
		type(vc, R.id.input_VerificationCode, wrong ? String.format("%04d", (Integer.parseInt(code) + 1) % 10000) : code);
		click(vc, R.id.nextStepButton);
	}

	CommonCardManagementActivity commonCards() {
		main.findViewById(R.id.shop_car_tab).performClick();
		click(main, R.id.c_commonCardLayout);
		return follow(main, CommonCardManagementActivity.class);
	}

	/** Saved cards' add entry and "own card" in its popup. */
	AddCard_InputCardNumberActivity addCard() {
		CommonCardManagementActivity cards = commonCards();
		click(cards, R.id.addCardLayout);
		clickText(popup(), "本人银行卡");
		return follow(cards, AddCard_InputCardNumberActivity.class);
	}

	/** The card number looked up, then the holder's phone typed on the next screen. */
	static AddCard_Input_InformationActivity holder(AddCard_InputCardNumberActivity number, String card, String phone) {
		type(number, R.id.cardNumberEdit, card);
		click(number, R.id.nextButton);
		AddCard_Input_InformationActivity info = follow(number, AddCard_Input_InformationActivity.class);
		type(info, R.id.mobileEdit, phone);
		return info;
	}

	@Test
	public void savedCardPaysAndTheOrderIsOnTheServer() throws Exception {
		shadowOf(noCards).performItemClick(row(noCards, "622202****0019"));
		NoCardInputVCActivity vc = amount("123", NoCardInputVCActivity.class);
		verify(vc, "13800138121", false);
		assertTrue(shown(follow(vc, NoCardTradSuccessActivity.class)).contains("622202****0019(工商银行)\n￥   123"));
		JsonNode order = new ObjectMapper().readTree(post("/QueryOrder", "{\"Req\":{\"PTDealerID\":\"801200000001\"}}")).at("/Detail/List/0");
		assertEquals("02 123.00 00", order.get("BusinessType").asText() + " " + order.get("TradeMoney").asText() + " " + order.get("Status").asText());
	}

	@Test
	public void newCreditCardAsksForCvvAndIsKeptAfterPaying() {
		click(main, R.id.no_card_lyt_add);
		NewCardInputInformationActivity card = amount("50", NewCardInputInformationActivity.class);
		type(card, R.id.et_bankcardno, "6258090012000003");
		type(card, R.id.et_idcard, "110101198805050012");
		type(card, R.id.et_phone, "13800138123");
		click(card, R.id.next_step_button);
		NoCardInputCVVActivity cvv = follow(card, NoCardInputCVVActivity.class);
		((Spinner) cvv.findViewById(R.id.year_spinner)).setSelection(3);
		((Spinner) cvv.findViewById(R.id.month_spinner)).setSelection(3);
		type(cvv, R.id.et_cvv, "321");
		click(cvv, R.id.next_step_button);
		NoCardInputVCActivity vc = follow(cvv, NoCardInputVCActivity.class);
		verify(vc, "13800138123", false);
		follow(vc, NoCardTradSuccessActivity.class);
		new Instrumentation().callActivityOnPause(main);
		new Instrumentation().callActivityOnResume(main); // back on the receivables tab
		settle();
		assertTrue(row(noCards, "625809****0003") >= 0);
	}

	@Test
	public void wrongCodeFailsWithTheServersMessage() {
		shadowOf(noCards).performItemClick(row(noCards, "622202****0019"));
		NoCardInputMoneyActivity money = follow(main, NoCardInputMoneyActivity.class);
		type(money, R.id.amount_input, "9");
		clickText(money.getWindow().getDecorView(), "确定");
		assertEquals("金额不能小于10元，请重新输入.", ShadowToast.getTextOfLatestToast());
		type(money, R.id.amount_input, "20001");
		clickText(money.getWindow().getDecorView(), "确定");
		assertEquals("金额最大20000.00,请重新输入.", ShadowToast.getTextOfLatestToast());
		type(money, R.id.amount_input, "88");
		clickText(money.getWindow().getDecorView(), "确定");
		NoCardInputVCActivity vc = follow(money, NoCardInputVCActivity.class);
		type(vc, R.id.input_VerificationCode, "1234");
		click(vc, R.id.nextStepButton);
		assertTrue(shown(vc).contains("请获取验证码"));
		verify(vc, "13800138121", true);
		assertTrue(shown(follow(vc, NoCardTradFailActivity.class)).contains("验证码错误[02]"));
	}

	@Test
	public void deleteSavedCardOnNoCardView() {
		click(main, R.id.no_card_btn_manage);
		delete(noCards, "621700****0009", R.id.delectImageView);
		assertEquals(-1, row(noCards, "621700****0009"));
		assertEquals(-1, row((ListView) follow(start(), MainActivity.class).findViewById(R.id.no_card_list_view), "621700****0009"));
	}

	@Test
	public void addCommonCardWithItsCode() {
		AddCard_Input_InformationActivity info = holder(addCard(), "6222020200112000019", "13800138122");
		click(info, R.id.timerButton);
		type(info, R.id.codeEdit, Backend.lastSmsCode("13800138122"));
		click(info, R.id.nextButton);
		assertTrue(press("确定").contains("银行卡验证成功"));
		assertTrue(info.isFinishing());
		assertTrue(row((ListView) commonCards().findViewById(R.id.cardListView), "622202****0019") >= 0);
	}

	@Test
	public void deleteCommonCard() {
		CommonCardManagementActivity cards = commonCards();
		click(cards, R.id.addButton);
		delete((ListView) cards.findViewById(R.id.cardListView), "622202****0035", R.id.card_delete);
		assertEquals(-1, row((ListView) cards.findViewById(R.id.cardListView), "622202****0035"));
		assertEquals(-1, row((ListView) commonCards().findViewById(R.id.cardListView), "622202****0035"));
	}

	@Test
	public void addCardRefusals() {
		AddCard_InputCardNumberActivity number = addCard();
		type(number, R.id.cardNumberEdit, "622202");
		click(number, R.id.nextButton);
		assertTrue(shown(number).contains("银行卡号输入有误,请重新输入"));
		String[][] refused = {{"9999990000000000", "无法识别该卡，请核对卡号"}, {"6013820012000000000", "暂不支持此卡,请换卡重试!"}};
		for (String[] r : refused) {
			type(number, R.id.cardNumberEdit, r[0]);
			click(number, R.id.nextButton);
			assertTrue(dialogText().contains(r[1]));
		}
		AddCard_Input_InformationActivity info = holder(number, "6217000010012000009", "13800138124");
		type(info, R.id.codeEdit, "1234");
		click(info, R.id.nextButton);
		assertTrue(shown(info).contains("请先获取验证码"));
		click(info, R.id.timerButton);
		type(info, R.id.codeEdit, "x" + Backend.lastSmsCode("13800138124"));
		click(info, R.id.nextButton);
		assertTrue(shown(info).contains("验证码错误"));
	}
}
