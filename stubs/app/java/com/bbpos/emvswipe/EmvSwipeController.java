// Stands in for the BBPOS EMV swipe SDK controller and the MI1210 reader behind it (audio jack): a
// reader plugged in that answers each call with the callback the app waits for, posted on the main
// looper. The card it reads is com.bbpos.TestCard; the PIN is typed in the app.
package com.bbpos.emvswipe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bbpos.TestCard;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class EmvSwipeController {
	public enum AutoConfigError {}
	public enum BatteryStatus { LOW, CRITICALLY_LOW }
	public enum CheckCardMode { SWIPE_OR_INSERT, INSERT }
	public enum CheckCardResult { NO_CARD, ICC, MCR }
	public enum DisplayText {}
	public enum Error { TIMEOUT }
	public enum NfcDataExchangeStatus {}
	public enum StartEmvResult {}
	public enum TerminalSettingStatus {}
	public enum TransactionResult { APPROVED, TERMINATED, DECLINED, CAPK_FAIL, APPLICATION_BLOCKED, ICC_CARD_REMOVED }
	public enum TransactionType { PAYMENT }

	public interface EmvSwipeControllerListener {
		void onRequestSetAmount();
		void onRequestAdviceProcess(String tlv);
		void onReturnEmvReportList(Hashtable<String, String> emvReportList);
		void onRequestOnlineProcess(String tlv);
		void onReturnDeviceInfo(Hashtable<String, String> decodeData);
		void onReturnEmvLoadLog(String[] tlv);
		void onReturnReversalData(String tlv);
		void onReturnCAPKDetail(CAPK decodeData);
		void onReturnCancelCheckCardResult(boolean isSuccess);
		void onReturnApduResult(boolean arg0, String apduResponse, int apduResponseLength);
		void onError(Error errorState, String errorMessage);
		void onReturnViposBatchExchangeApduResult(Hashtable<Integer, String> data);
		void onBatchDataDetected();
		void onRequestTerminalTime();
		void onDeviceUnplugged();
		void onReturnTransactionResult(TransactionResult transactionResult, Hashtable<String, String> decodeData);
		void onOnlineProcessDataDetected();
		void onReturnTransactionResult(TransactionResult transactionResult);
		void onRequestFinalConfirm();
		void onAutoConfigCompleted(boolean isDefaultAidLoaded, String atr);
		void onReturnApduResultWithPkcs7Padding(boolean arg0, String apduResponse);
		void onReturnNfcDataResult(NfcDataExchangeStatus status, String returnData, int returnDataLength);
		void onReturnReadTerminalSettingResult(TerminalSettingStatus status, String terminalSettingValue);
		void onReturnEmvReport(String emvReportString);
		void onReversalDataDetected();
		void onReturnEmvTransactionLog(String[] tlv);
		void onReturnPowerOffNfcResult(boolean isSuccess);
		void onReturnViposExchangeApduResult(String apduResponse);
		void onReturnEmvCardBalance(boolean isSuccess, String emvCardBalanceString);
		void onReturnKsn(Hashtable<String, String> decodeData);
		void onDevicePlugged();
		void onRequestPinEntry();
		void onReturnEncryptPinResult(Hashtable<String, String> decodeData);
		void onPowerDown();
		void onReturnEmvCardDataResult(boolean isSuccess, String cardData);
		void onReturnUpdateCAPKResult(boolean isSuccess);
		void onReturnPowerOnNfcResult(boolean isSuccess, String AtrString, int atrStringLength);
		void onReturnTransactionLog(String tlv);
		void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> decodeData);
		void onReturnCAPKList(List<CAPK> CAPKList);
		void onReturnUpdateTerminalSettingResult(TerminalSettingStatus status);
		void onReturnPowerOnIccResult(boolean arg0, String atrString, String atrData, int atrDataLength);
		void onReturnPowerOffIccResult(boolean arg0);
		void onWaitingForCard(CheckCardMode checkCardMode);
		void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> decodeData);
		void onReturnEmvCardNumber(String cardNumber);
		void onReturnStartEmvResult(StartEmvResult result, String resultData);
		void onRequestDisplayText(DisplayText displayText);
		void onAutoConfigProgressUpdate(double percentage);
		void onReturnCAPKLocation(String capkLocation);
		void onDeviceHere(boolean isDeviceHere);
		void onRequestVerifyID(String reason);
		void onBatteryLow(BatteryStatus status);
		void onNoDeviceDetected();
		void onAutoConfigError(AutoConfigError autoConfigError);
		void onRequestCheckServerConnectivity();
		void onRequestClearDisplay();
		void onRequestSelectApplication(ArrayList<String> applicationList);
		void onRequestReferProcess(String message);
		void onReturnBatchData(String tlv);
	}

	/** The reader's csn (its first 16 characters are the serial number). */
	public static String csn = "MI121000000000010001";
	private static EmvSwipeController instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private EmvSwipeControllerListener listener;
	private String amount, cashback, currency, date;
	private String[] onlineTags;
	private boolean pinEntered, approved;

	public static EmvSwipeController getInstance(Context context, EmvSwipeControllerListener listener) {
		if (instance == null)
			instance = new EmvSwipeController();
		instance.listener = listener;
		return instance;
	}

	public static Hashtable<String, String> decodeTlv(String tlv) {
		return TestCard.decode(tlv);
	}

	/** The reader is plugged in and powered through the jack. */
	public void startAudio() {
	}

	/** Stopping audio drops the reader's pending answers. */
	public void stopAudio() {
		handler.removeCallbacksAndMessages(null);
	}

	public void resetEmvSwipeController() {
		stopAudio();
	}

	public void deleteEmvSwipeController() {
		stopAudio();
		instance = null;
	}

	public void setDetectDeviceChange(boolean detect) {
		if (detect)
			handler.post(() -> listener.onDevicePlugged());
	}

	public void isDeviceHere() {
		handler.post(() -> listener.onDeviceHere(true));
	}

	public void getDeviceInfo() {
		handler.post(() -> listener.onReturnDeviceInfo(new Hashtable<String, String>(Collections.singletonMap("csn", csn))));
	}

	public void checkCard(Hashtable<String, Object> data) {
		if (TestCard.track2 == null)
			handler.postDelayed(() -> listener.onReturnCheckCardResult(CheckCardResult.NO_CARD, null), 1000L * Integer.parseInt(String.valueOf(data.get("checkCardTimeout"))));
		else
			handler.post(() -> listener.onReturnCheckCardResult(TestCard.chip ? CheckCardResult.ICC : CheckCardResult.MCR, TestCard.chip ? new Hashtable<String, String>() : TestCard.swipe()));
	}

	/** "terminalTime" is yyMMddHHmmss; "encOnlineMessageTags" adds tags to field 55. */
	public void startEmv(Hashtable<String, Object> data) {
		date = String.valueOf(data.get("terminalTime")).substring(0, 6);
		onlineTags = (String[]) data.get("encOnlineMessageTags");
		handler.post(() -> listener.onRequestSetAmount());
	}

	public void setAmount(String amount, String cashback, String currencyCode, TransactionType type) {
		this.amount = amount;
		this.cashback = cashback;
		currency = currencyCode;
		handler.post(() -> listener.onRequestSelectApplication(new ArrayList<String>(Arrays.asList("PBOC DEBIT"))));
	}

	public void selectApplication(int index) {
		handler.post(() -> listener.onRequestPinEntry());
	}

	public void sendPinEntryResult(String pin) {
		pinEntered = true;
		handler.post(() -> listener.onRequestCheckServerConnectivity());
	}

	public void bypassPinEntry() {
		pinEntered = false;
		handler.post(() -> listener.onRequestCheckServerConnectivity());
	}

	public void sendServerConnectivity(boolean online) {
		String tlv = TestCard.generateAc(online, amount, cashback, currency, date, pinEntered, null, onlineTags);
		if (tlv == null)
			handler.post(() -> listener.onReturnTransactionResult(TransactionResult.DECLINED, new Hashtable<String, String>()));
		else
			handler.post(() -> listener.onRequestOnlineProcess(tlv));
	}

	public void sendOnlineProcessResult(String tlv) {
		approved = "3030".equals(TestCard.decode(tlv).get("8A"));
		handler.post(() -> listener.onRequestFinalConfirm());
	}

	public void sendFinalConfirmResult(boolean confirmed) {
		TransactionResult result = !confirmed ? TransactionResult.TERMINATED : approved ? TransactionResult.APPROVED : TransactionResult.DECLINED;
		handler.post(() -> listener.onReturnTransactionResult(result, new Hashtable<String, String>()));
	}
}
