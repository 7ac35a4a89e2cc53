// Stands in for the BBPOS WisePad SDK controller and the M368 reader behind it (Bluetooth): a reader
// in range that answers each call with the callback the app waits for, posted on the main looper.
// The card it reads is com.bbpos.TestCard.
package com.bbpos.wisepad;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.bbpos.TestCard;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

public class WisePadController {
	public enum BatteryStatus {}
	public enum CheckCardMode { SWIPE_OR_INSERT }
	public enum CheckCardResult { NO_CARD, ICC, MCR }
	public enum ConnectionMode { BLUETOOTH_2, BLUETOOTH_4, AUDIO }
	public enum CurrencyCharacter { YUAN }
	public enum DisplayText {}
	public enum EmvOption { START }
	public enum Error { BTV2_ALREADY_STARTED, BTV4_ALREADY_STARTED }
	public enum PhoneEntryResult {}
	public enum PinEntryResult { ENTERED, BYPASS }
	public enum PrinterResult {}
	public enum StartEmvResult {}
	public enum TerminalSettingStatus {}
	public enum TransactionResult { APPROVED, TERMINATED, DECLINED, CAPK_FAIL, APPLICATION_BLOCKED, ICC_CARD_REMOVED }
	public enum TransactionType { PAYMENT }

	public interface WisePadControllerListener {
		void onAudioDeviceNotFound();
		void onBTv2Connected(BluetoothDevice bluetoothDevice);
		void onBTv2Detected();
		void onBTv2DeviceListRefresh(List<BluetoothDevice> deviceList);
		void onBTv2DeviceNotFound();
		void onBTv2Disconnected();
		void onBTv2ScanStopped();
		void onBTv2ScanTimeout();
		void onBTv4Connected();
		void onBTv4DeviceListRefresh(List<BluetoothDevice> arg0);
		void onBTv4Disconnected();
		void onBTv4ScanStopped();
		void onBTv4ScanTimeout();
		void onBatteryLow(BatteryStatus batteryStatus);
		void onDevicePlugged();
		void onDeviceUnplugged();
		void onError(Error error);
		void onPrinterOperationEnd();
		void onRequestAdviceProcess(String advice);
		void onRequestCheckServerConnectivity();
		void onRequestClearDisplay();
		void onRequestDisplayText(DisplayText displayText);
		void onRequestFinalConfirm();
		void onRequestInsertCard();
		void onRequestOnlineProcess(String tlv);
		void onRequestPinEntry();
		void onRequestPrinterData(int index, boolean isPrintSuccess);
		void onRequestReferProcess(String referralData);
		void onRequestSelectApplication(ArrayList<String> applicationList);
		void onRequestSetAmount();
		void onRequestTerminalTime();
		void onRequestVerifyID(String reason);
		void onReturnAmount(String amount, String currencyCode);
		void onReturnAmount(Hashtable<String, String> decodeData);
		void onReturnAmountConfirmResult(boolean isSuccess);
		void onReturnBatchData(String tlv);
		void onReturnCancelCheckCardResult(boolean isSuccess);
		void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> decodeData);
		void onReturnDeviceInfo(Hashtable<String, String> decodeData);
		void onReturnDisableInputAmountResult(boolean isSuccess);
		void onReturnEmvCardBalance(boolean arg0, String arg1);
		void onReturnEmvCardDataResult(boolean arg0, String arg1);
		void onReturnEmvCardNumber(String arg0);
		void onReturnEmvLoadLog(String[] records);
		void onReturnEmvTransactionLog(String[] arg0);
		void onReturnEnableInputAmountResult(boolean isSuccess);
		void onReturnEncryptDataResult(String encryptedData, String randomNumber);
		void onReturnInjectSessionKeyResult(boolean arg0);
		void onReturnMagStripeCardNumber(CheckCardResult arg0, String arg1);
		void onReturnPhoneNumber(PhoneEntryResult phoneEntryResult, String phone);
		void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> decodeData);
		void onReturnPrinterResult(PrinterResult arg0);
		void onReturnReadTerminalSettingResult(TerminalSettingStatus terminalSettingStatus, String tlv);
		void onReturnReversalData(String tlv);
		void onReturnStartEmvResult(StartEmvResult startEmvResult, String tlv);
		void onReturnTransactionLog(String arg0);
		void onReturnTransactionResult(TransactionResult transactionResult);
		void onReturnTransactionResult(TransactionResult transactionResult, Hashtable<String, String> decodeData);
		void onReturnUpdateTerminalSettingResult(TerminalSettingStatus terminalSettingStatus);
		void onReturnViposBatchExchangeApduResult(Hashtable<Integer, String> arg0);
		void onReturnViposExchangeApduResult(String arg0);
		void onWaitingForCard(CheckCardMode checkCardMode);
	}

	/** The reader's Bluetooth address and csn (its first 16 characters are the serial number). */
	public static String address = "00:11:22:33:68:01", csn = "M3680000000000010001";
	private static WisePadController instance;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private WisePadControllerListener listener;
	private final Runnable timeout2 = () -> listener.onBTv2ScanTimeout(), timeout4 = () -> listener.onBTv4ScanTimeout();
	private ConnectionMode mode;
	private String amount, cashback, currency;
	private boolean approved;

	public static WisePadController getInstance(Context context, WisePadControllerListener listener) {
		if (instance == null)
			instance = new WisePadController();
		instance.listener = listener;
		return instance;
	}

	public static Hashtable<String, String> decodeTlv(String tlv) {
		return TestCard.decode(tlv);
	}

	/** Only the M368 is in range; a Bluetooth 4 scan finds nothing. */
	public void scanBTv2(String[] names, int timeout) {
		BluetoothDevice reader = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
		handler.post(() -> listener.onBTv2DeviceListRefresh(Collections.singletonList(reader)));
		handler.postDelayed(timeout2, timeout * 1000L);
	}

	public void scanBTv4(String[] names, int timeout) {
		handler.postDelayed(timeout4, timeout * 1000L);
	}

	public void stopScanBTv2() {
		handler.removeCallbacks(timeout2);
		handler.post(() -> listener.onBTv2ScanStopped());
	}

	public void stopScanBTv4() {
		handler.removeCallbacks(timeout4);
		handler.post(() -> listener.onBTv4ScanStopped());
	}

	public void startBTv2(BluetoothDevice device) {
		if (mode != null)
			handler.post(() -> listener.onError(Error.BTV2_ALREADY_STARTED));
		else {
			mode = ConnectionMode.BLUETOOTH_2;
			handler.post(() -> listener.onBTv2Connected(device));
		}
	}

	public void connectBTv4(BluetoothDevice device) {
		if (mode != null)
			handler.post(() -> listener.onError(Error.BTV4_ALREADY_STARTED));
		else {
			mode = ConnectionMode.BLUETOOTH_4;
			handler.post(() -> listener.onBTv4Connected());
		}
	}

	public boolean isDevicePresent() {
		return mode != null;
	}

	public ConnectionMode getConnectionMode() {
		return mode;
	}

	/** Dropping the link drops the reader's pending answers. */
	private void disconnect(Runnable callback) {
		handler.removeCallbacksAndMessages(null);
		mode = null;
		handler.post(callback);
	}

	public void stopBTv2() {
		disconnect(() -> listener.onBTv2Disconnected());
	}

	public void disconnectBTv4() {
		disconnect(() -> listener.onBTv4Disconnected());
	}

	public void stopAudio() {
		disconnect(() -> listener.onDeviceUnplugged());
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

	public void startPinEntry(Hashtable<String, Object> data) {
		handler.post(() -> listener.onReturnPinEntryResult(TestCard.pin == null ? PinEntryResult.BYPASS : PinEntryResult.ENTERED, TestCard.pinEntry()));
	}

	public void startEmv(Hashtable<String, Object> data) {
		handler.post(() -> listener.onRequestSetAmount());
	}

	public void setAmount(String amount, String cashback, String currencyCode, TransactionType type, CurrencyCharacter[] currencyCharacters) {
		this.amount = amount;
		this.cashback = cashback;
		currency = currencyCode;
		handler.post(() -> listener.onRequestSelectApplication(new ArrayList<String>(Arrays.asList("PBOC DEBIT"))));
	}

	/** The cardholder then types the PIN on the reader's keypad. */
	public void selectApplication(int index) {
		handler.post(() -> listener.onRequestCheckServerConnectivity());
	}

	public void sendServerConnectivity(boolean online) {
		String tlv = TestCard.generateAc(online, amount, cashback, currency, new SimpleDateFormat("yyMMdd").format(new Date()), TestCard.pin != null, TestCard.pin == null ? null : csn, null);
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
