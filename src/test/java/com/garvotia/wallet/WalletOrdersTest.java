package com.garvotia.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garvotia.AppTest;
import com.garvotia.R;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.main.MainActivity;
import com.garvotia.personalcenter.myorder.MyOrderListActivity;
import com.garvotia.personalcenter.wallet.InputPasswordDiolagActivity;
import com.garvotia.personalcenter.wallet.SelectDateActivity;
import com.garvotia.personalcenter.wallet.SwingcardMenuActivity;
import com.garvotia.personalcenter.wallet.WalletActivity;
import com.garvotia.personalcenter.wallet.WithDrawActivity;
import com.garvotia.tools.encrypt.AESUtils;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Orders, wallet, withdrawal and income/expense details of the seed merchant 13800138140. */
public class WalletOrdersTest extends AppTest {

	static final ObjectMapper M = new ObjectMapper();
	static final String COM = "801400000001";
	static final String TODAY = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
	MainActivity main;

	@Before
	public void personalCenter() {
		main = login("13800138140");
		click(main, R.id.shop_car_tab);
	}

	/** Posts the request as the merchant's app would; returns the answer's Detail. */
	static JsonNode detail(String path, Object req) throws Exception {
		Map<String, Object> body = new HashMap<>();
		body.put("Req", req);
		body.put("PTDealerID", COM);
		return M.readTree(post(path, M.writeValueAsString(body))).get("Detail");
	}

	/** A card sale as the reader screens post it, after the terminal's key download and sign-in. */
	static void sale(String amount) throws Exception {
		Map<String, String> r = new HashMap<>();
		r.put("B41", detail("/QueryTmsMasterKey", "ME30000000000140").get("PTDeviceID").asText());
		r.put("B42", COM);
		r.put("B11", "000001");
		r.put("BF01", "0800");
		r.put("B603", "001");
		r.put("B602", detail("/EOSTrade", r).get("B602").asText());
		r.put("BF01", "0200");
		r.put("B04", amount);
		r.put("B02", "6222020200114000017");
		detail("/EOSTrade", r);
	}

	static BigDecimal balance() throws Exception {
		Map<String, String> r = new HashMap<>();
		r.put("PTDealerID", COM);
		r.put("DealerInfoType", "11");
		return detail("/QueryDealerAll", r).get("CurrAvailPrice").decimalValue().setScale(2);
	}

	static void pickDate(SelectDateActivity pick, int field, int day) {
		pick.findViewById(field).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		d.updateDate(2024, 0, day);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
	}

	WalletActivity wallet() {
		main.findViewById(R.id.c_walletLayout).performClick();
		return follow(main, WalletActivity.class);
	}

	/** Types the pay password, confirms, and returns what the result dialog says. */
	static String pay(InputPasswordDiolagActivity pwd, String password) {
		((EditText) pwd.findViewById(R.id.passwordEdit)).setText(password);
		clickText(pwd.getWindow().getDecorView(), "确定");
		settle();
		return dialogText();
	}

	@Test
	public void orderListShowsSaleUnderItsDay() throws Exception {
		sale("88.00");
		main.findViewById(R.id.c_orderLayout).performClick();
		MyOrderListActivity list = follow(main, MyOrderListActivity.class);
		assertTrue(shown(list), shown(list).matches("(?s)我的订单\n今日\n" + TODAY + "\n88.00\n\\d\\d:\\d\\d:\\d\\d\n\\d{6}\n刷卡收款\n0.53\n.*"));
	}

	/** Today's list is asked for, then yesterday's before today's reply is in: only yesterday's is shown. */
	@Test
	public void replyForAnEarlierRangeIsLeftOut() throws Exception {
		sale("88.00");
		main.findViewById(R.id.c_orderLayout).performClick();
		MyOrderListActivity list = follow(main, MyOrderListActivity.class);
		list.todayOnClick(null);
		list.yesterdayOnClick(null);
		settle();
		assertEquals("我的订单\n昨日\n没有更多订单了\n", shown(list));
	}

	@Test
	public void dateRangeWithoutOrdersShowsNoMore() {
		main.findViewById(R.id.c_orderLayout).performClick();
		MyOrderListActivity list = follow(main, MyOrderListActivity.class);
		list.findViewById(R.id.action_bar_right_action_gifts).performClick();
		clickText(popup(), "自定义时间");
		settle();
		SelectDateActivity pick = follow(list, SelectDateActivity.class);
		pickDate(pick, R.id.start_date_layout, 2);
		pickDate(pick, R.id.end_date_layout, 1);
		pick.findViewById(R.id.btn_yes).performClick();
		assertEquals("您选择的日期不正确，请重新选择！", ((TextView) pick.findViewById(R.id.tip_error_text)).getText().toString());
		assertFalse(pick.isFinishing());
		pickDate(pick, R.id.end_date_layout, 3);
		pick.findViewById(R.id.btn_yes).performClick();
		shadowOf(list).receiveResult(new Intent(list, SelectDateActivity.class), shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
		settle();
		assertEquals("我的订单\n自定义\n没有更多订单了\n2024-01-02至2024-01-03\n", shown(list));
	}

	@Test
	public void withdrawalLowersBalance() throws Exception {
		BigDecimal before = balance(), after = before.subtract(new BigDecimal("100"));
		WalletActivity wallet = wallet();
		assertEquals(before.toString(), ((TextView) wallet.findViewById(R.id.avil_price_text)).getText().toString());
		wallet.findViewById(R.id.withdrawButton).performClick();
		WithDrawActivity draw = follow(wallet, WithDrawActivity.class);
		((EditText) draw.findViewById(R.id.withdraw_amount_edit)).setText("100");
		draw.findViewById(R.id.submitButton).performClick();
		InputPasswordDiolagActivity pwd = follow(draw, InputPasswordDiolagActivity.class);
		assertEquals("转出申请成功，请等待银行处理\n确定\n", pay(pwd, "123456"));
		assertEquals(after, balance());
		press("确定");
		settle();
		wallet = follow(pwd, WalletActivity.class);
		assertEquals(after.toString(), ((TextView) wallet.findViewById(R.id.avil_price_text)).getText().toString());
	}

	@Test
	public void withdrawalRefusals() throws Exception {
		BigDecimal before = balance();
		WalletActivity wallet = wallet();
		wallet.findViewById(R.id.withdrawButton).performClick();
		WithDrawActivity draw = follow(wallet, WithDrawActivity.class);
		String over = before.add(BigDecimal.ONE).toString();
		((EditText) draw.findViewById(R.id.withdraw_amount_edit)).setText(over);
		draw.findViewById(R.id.submitButton).performClick();
		assertEquals("提现金额不能大于可转出余额,请重新输入.", ((TextView) draw.findViewById(R.id.tip_error_text)).getText().toString());
		assertNull(shadowOf(draw).getNextStartedActivity());
		((EditText) draw.findViewById(R.id.withdraw_amount_edit)).setText("20");
		draw.findViewById(R.id.submitButton).performClick();
		assertEquals("转出申请失败，支付密码错误\n确定\n", pay(follow(draw, InputPasswordDiolagActivity.class), "654321"));
		// the server holds less than the screen showed (another device withdrew meanwhile)
		InputPasswordDiolagActivity pwd = Robolectric.buildActivity(InputPasswordDiolagActivity.class,
				new Intent(draw, InputPasswordDiolagActivity.class).putExtra("amount", over)).setup().get();
		assertEquals("转出申请失败，可用余额不足\n确定\n", pay(pwd, "123456"));
		assertEquals(before, balance());
	}

	@Test
	public void detailsShowSaleAndWithdrawal() throws Exception {
		WalletActivity wallet = wallet();
		sale("66.00");
		String w = "{\"Amount\":\"20.00\",\"BalanceAccountID\":\"6222020200114000001\",\"TradeType\":\"8\",\"PayPWD\":\"e10adc3949ba59abbe56e057f20f883e\"}";
		detail("/Consume", AESUtils.encrypt(w, CacheUtil.getUserInfoFromServer(wallet).getDesKey()));
		wallet.findViewById(R.id.action_bar_right_action_gifts).performClick();
		SwingcardMenuActivity details = follow(wallet, SwingcardMenuActivity.class);
		assertTrue(shown(details), shown(details).startsWith("收支明细\n今日\n结算账户\n" + TODAY + "\n-20.00\n"));
		details.findViewById(R.id.query_status_linear).performClick();
		clickText(popup(), "待结算账户");
		settle();
		assertTrue(shown(details), shown(details).startsWith("收支明细\n今日\n待结算账户\n" + TODAY + "\n66.00\n"));
		assertFalse(shown(details).contains("-20.00"));
	}
}
