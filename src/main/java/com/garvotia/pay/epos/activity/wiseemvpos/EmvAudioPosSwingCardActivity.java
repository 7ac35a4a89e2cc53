/*
 * Drives a card payment on an audio-jack EMV reader through the reader controller's callbacks.
 * onCreate reads the trade request, title and device serial from the intent and starts a card
 * check. A swiped stripe card fills the trade request and opens pin entry, while an inserted chip
 * card starts the EMV flow, which asks for the amount, pin, final confirmation and online
 * processing before a result comes back. An approved result leads to sign, which assigns a
 * sequence number and opens SignatureActivity. transactionState and finishing decide how
 * unplugging, errors and late callbacks end the trade.
 */
package com.garvotia.pay.epos.activity.wiseemvpos;

import com.garvotia.R;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.bbpos.emvswipe.EmvSwipeController;
import com.bbpos.emvswipe.EmvSwipeController.BatteryStatus;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardMode;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardResult;
import com.bbpos.emvswipe.EmvSwipeController.Error;
import com.bbpos.emvswipe.EmvSwipeController.TransactionResult;
import com.bbpos.emvswipe.EmvSwipeController.TransactionType;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.MBBPosCodeTransformation;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.pay.epos.activity.BasePosInputPassWordDialog;
import com.garvotia.pay.epos.activity.wisepad.SignatureActivity;
import com.garvotia.pay.epos.entity.PmSwipResult;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.log.LogTools;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Hashtable;

public class EmvAudioPosSwingCardActivity extends EmvPadBaseActivity {
	/**
	 * State values compared with transactionState; onCreate sets it to 1, which is neither idle
	 * nor pin entry for onDeviceUnplugged and onError.
	 */
	int stateIdle = 0;
	int statePinEntry = 2;

	int transactionState;
	/**
	 * Set by finish and onDestroy; once true, startCheckCard and onReturnCheckCardResult do
	 * nothing and non-timeout errors no longer end the trade.
	 */
	private boolean finishing = false;
	String title; // 抬头
	TradeReq tradeReq;

	/**
	 * Guards against the reader reporting the same stripe result twice, so pin entry opens only
	 * once.
	 */
	boolean hasCheckedCard;// 是否已读卡
	String ksn;// 设备编号

	/**
	 * Copies the device id and batch number cached for ksn into the trade request, then asks the
	 * reader for a swipe or insert with a checkCardTimeout of 90; the reply arrives in
	 * onReturnCheckCardResult.
	 */
	private void startCheckCard() {
		if (!finishing) {
			// Assumes a cached record exists for this serial, as its getters are called directly.
			PosCatch posCatch = CacheUtil.getPosCatchBySn(this, ksn);
			tradeReq.setDeviceID(posCatch.getDeviceId());
			tradeReq.setBatchNo(posCatch.getBatchNo());
			tradeReq.setKsn(ksn);
			Hashtable<String, Object> cardHashtable = new Hashtable<String, Object>();
			cardHashtable.put("checkCardTimeout", "90");
			cardHashtable.put("checkCardMode", EmvSwipeController.CheckCardMode.SWIPE_OR_INSERT);
			emvSwipeController.checkCard(cardHashtable);
		}
	}

	/**
	 * Stops audio, resets and deletes the controller; an exception from any step is only logged,
	 * so finish still completes.
	 */
	private void releaseController() {
		try {
			emvSwipeController.stopAudio();
			emvSwipeController.resetEmvSwipeController();
			emvSwipeController.deleteEmvSwipeController();
		} catch (Exception e) {
			LogTools.debug("deleteEmvSwipeController " + e.getCause());
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_emv_audio_pos_swing_card);
		ExitApplication.getInstance().addTradeActivity(this);
		Bundle bundle = getIntent().getExtras();
		tradeReq = (TradeReq) bundle.get("tradeReq");
		// 标题
		title = bundle.getString("title");
		ksn = bundle.getString("ksnString");
		initView();
		// 读取卡片。
		startCheckCard();
		hasCheckedCard = false;
		// Value 1 is neither stateIdle nor statePinEntry, so an unplug or error from here on ends
		// the trade with a dialog.
		transactionState = 1;
	}

	/**
	 * Back presses are ignored; the only exit offered is the confirmation dialog of
	 * cancelTradeClick.
	 */
	@Override
	public void onBackPressed() {
	}

	@Override
	public void onReturnCancelCheckCardResult(boolean cancelled) {

	}

	@Override
	public void onDeviceUnplugged() {
		// While a card is read or processed, unplugging shows a dialog and leaves; during pin
		// entry it returns home with a toast; when idle it does nothing.
		if (transactionState != statePinEntry && transactionState != stateIdle) {
			cancleProgressDialog();
			startActivityAfterShowDialog("用户拔出设备,交易已取消");
		} else {
			if (transactionState == statePinEntry) {
				goToHome(mContext);
				showToast("用户拔出设备,交易已取消");
			}
		}
	}

	@Override
	public void onReturnTransactionResult(TransactionResult transactionResult, Hashtable<String, String> decodeData) {
		// Non-approved results are turned into message text by MBBPosCodeTransformation; approved
		// ones go to sign. The overload without decodeData below does the same.
		if (!transactionResult.equals(TransactionResult.APPROVED)) {
			startActivityAfterShowDialog(MBBPosCodeTransformation.getCodeMI1210(transactionResult));
		} else {
			sign(null);
		}
	}

	public void cancelTradeClick(View view) {
		showAlertDialog(mContext, "您确定要取消当前交易吗？");
	}

	@Override
	public void finish() {
		// finishing is set before the controller is released, so callbacks that check it do
		// nothing during teardown.
		finishing = true;
		super.finish();
		releaseController();
	}

	public void initView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.wallteActionBar);
		onConfigureActionBar(actionBarTextView);
	}

	/**
	 * 跳转输入密码
	 */
	public void intentPassWord() {
		PinInputListener listener = new PinInputListener(this);
		new BasePosInputPassWordDialog(mContext, R.style.basePosInputPassWordDialog, listener).show();
	}

	@Override
	public void onBatteryLow(BatteryStatus batteryStatus) {
		super.onBatteryLow(batteryStatus);
		if (batteryStatus == BatteryStatus.LOW) {
			showToast("设备电池低，请充电");
		} else if (batteryStatus == BatteryStatus.CRITICALLY_LOW) {
			showToast("设备电池极低，断电");
		}
	}

	/**
	 * Shows the title from the intent and hides both action buttons.
	 */
	protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
		actionBarTextView.setTitle(title);
		actionBarTextView.hideLeftActionButton();
		actionBarTextView.hideRightActionButton();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finishing = true;
	}

	@Override
	public void onError(Error errorState, String errorMessage) {
		// A timeout ends the transaction; other errors are logged and end it while reading or
		// processing the card.
		if (errorState == Error.TIMEOUT) {
			cancleProgressDialog();
			startActivityAfterShowDialog("操作超时");
			super.onError(errorState, errorMessage);
		} else {
			LogTools.debug("onError" + errorMessage);
			// Once finishing or idle, errors are only logged, so an error after sign or during
			// teardown raises no second dialog.
			if (!finishing && transactionState != stateIdle) {
				cancleProgressDialog();
				startActivityAfterShowDialog("交易异常，请重新下单并刷卡");
			}
		}
	}

	@Override
	public void onRequestCheckServerConnectivity() {
		// Reports the server as reachable without checking.
		emvSwipeController.sendServerConnectivity(true);
	}

	@Override
	public void onRequestFinalConfirm() {
		super.onRequestFinalConfirm();
		// Final confirmation is always given.
		emvSwipeController.sendFinalConfirmResult(true);
	}

	@Override
	public void onRequestOnlineProcess(String encTlv) {
		// Decodes the encrypted online TLV into named fields; the tag keys and encTrack2Eq fields
		// below fill the chip-card result.
		Hashtable<String, String> decodeData = EmvSwipeController.decodeTlv(encTlv);
		Arrays.sort(decodeData.keySet().toArray());

		PmSwipResult pmSwipResult = new PmSwipResult();

		pmSwipResult.setSwipType("ICCARD");

		pmSwipResult.setCardSequenceNumber(decodeData.get("5F34"));
		pmSwipResult.setCardExpirationDate(decodeData.get("5F24"));

		// 加密随机数
		pmSwipResult.setEncRandomNumber(decodeData.get("encTrack2EqRandomNumber"));
		// The same random number is stored as both the encryption and the pin random number.
		pmSwipResult.setPinRandomNumber(decodeData.get("encTrack2EqRandomNumber"));

		pmSwipResult.setTrk2Str(decodeData.get("encTrack2Eq"));

		// The card number kept for the trade is the masked PAN.
		pmSwipResult.setCardNo(decodeData.get("maskedPAN"));

		// icData55
		String onlineMessageTlv = decodeData.get("encOnlineMessage");
		pmSwipResult.setIcData55(onlineMessageTlv);

		// A fixed online result is returned to the reader at once, with no host call here.
		emvSwipeController.sendOnlineProcessResult("8A023030");

		tradeReq.setPmSwipResult(pmSwipResult);
	}

	@Override
	public void onRequestPinEntry() {
		super.onRequestPinEntry();
		cancleProgressDialog();
		intentPassWord();
		// Pin entry state is set once the dialog opens, so unplugging now returns home instead of
		// showing a dialog.
		transactionState = statePinEntry;
	}

	@Override
	public void onRequestSelectApplication(ArrayList<String> appNameList) {
		// Always picks the first application without showing the list.
		emvSwipeController.selectApplication(0);
	}

	@Override
	public void onRequestSetAmount() {
		super.onRequestSetAmount();
		// Passes the trade money as a string, "0" as the second amount and a fixed third argument.
		emvSwipeController.setAmount(tradeReq.getTradeMoney().toString(), "0", "156", TransactionType.PAYMENT);
	}

	public void sign(View view) {
		// A new sequence number is drawn for the device serial each time sign runs.
		tradeReq.setSeqNo(SeqNoTools.getSeqNo(mContext, tradeReq.getKsn()));
		Intent intent = new Intent(mContext, SignatureActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("tradeReq", tradeReq);
		startActivity(intent);
		// 将状态归0。
		transactionState = stateIdle;
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> decodeData) {
		if (!finishing) {
			// Chip cards start the EMV flow with per-step timeouts and the current local time as
			// twelve digits in yyMMddHHmmss form; the progress dialog shown after it is closed in
			// onRequestPinEntry.
			if (checkCardResult == CheckCardResult.ICC) {
				Hashtable<String, Object> optionHashtable = new Hashtable<String, Object>();
				// 设置终端时间
				optionHashtable.put("terminalTime", new SimpleDateFormat("yyMMddHHmmss").format(Calendar.getInstance().getTime()));
				optionHashtable.put("checkCardTimeout", "60");
				optionHashtable.put("setAmountTimeout", "30");
				optionHashtable.put("selectApplicationTimeout", "30");
				optionHashtable.put("finalConfirmTimeout", "30");
				optionHashtable.put("onlineProcessTimeout", "30");
				optionHashtable.put("pinEntryTimeout", "90");
				optionHashtable.put("emvOption", "START");
				optionHashtable.put("checkCardMode", CheckCardMode.INSERT);
				optionHashtable.put("encOnlineMessageTags", new String[] { "9F09" });
				optionHashtable.put("encBatchDataTags", new String[] { "9F09" });
				optionHashtable.put("encReversalDataTags", new String[] { "9F09" });
				emvSwipeController.startEmv(optionHashtable);
				showProgressDialog();
			} else if (checkCardResult == CheckCardResult.MCR) {
				String pan = decodeData.get("PAN");
				// A blank PAN abandons the trade and returns home.
				if (StringUtil.isBlank(pan)) {
					UIUtils.toast(mContext, "数据处理异常,请刷卡重试");
					goToHome(mContext);
				} else {
					String track3Length = decodeData.get("track3Length");
					String encTrack2 = decodeData.get("encTrack2");
					String encTrack3 = decodeData.get("encTrack3");
					String encRandomNumber = decodeData.get("randomNumber");
					PmSwipResult pmSwipResult = new PmSwipResult();
					pmSwipResult.setSwipType("MAGCARD");
					pmSwipResult.setTrk2Str(encTrack2);
					pmSwipResult.setCardNo(pan);
					// track3Length must parse as a number; track 3 is kept only when its length is
					// non-zero.
					if (Integer.parseInt(track3Length) != 0) {
						pmSwipResult.setTrk3Str(encTrack3);
					}
					pmSwipResult.setEncRandomNumber(encRandomNumber);
					tradeReq.setPmSwipResult(pmSwipResult);
					// tradeReq is updated even on a repeat, but pin entry and stopAudio run only
					// for the first result.
					if (hasCheckedCard) {// 重复返回hasCheckCardResult
						LogTools.debug("hasCheckCardResult重复返回");
					} else {
						intentPassWord();// 输入密码
						emvSwipeController.stopAudio();
						hasCheckedCard = true;
						// Stripe cards go idle here, so unplugging during their pin dialog does
						// nothing.
						transactionState = stateIdle;
					}
				}
			} else {
				// Any result other than chip or stripe ends the trade.
				startActivityAfterShowDialog("交易异常，请重新下单并刷卡");
			}
		}
	}

	@Override
	public void onReturnBatchData(String tlv) {
	}

	@Override
	public void onReturnTransactionResult(TransactionResult transactionResult) {
		if (!transactionResult.equals(TransactionResult.APPROVED)) {
			startActivityAfterShowDialog(MBBPosCodeTransformation.getCodeMI1210(transactionResult));
		} else {
			sign(null);
		}
	}
}
