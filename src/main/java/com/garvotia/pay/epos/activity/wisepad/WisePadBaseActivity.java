/*
 * Base activity that implements every WisePadControllerListener callback, all of them empty except
 * onError, which logs. Subclasses override only the callbacks they need. It also holds the shared
 * isConnected flag and helpers to connect and disconnect a reader by connection mode.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.bbpos.wisepad.WisePadController;
import com.bbpos.wisepad.WisePadController.BatteryStatus;
import com.bbpos.wisepad.WisePadController.CheckCardMode;
import com.bbpos.wisepad.WisePadController.CheckCardResult;
import com.bbpos.wisepad.WisePadController.ConnectionMode;
import com.bbpos.wisepad.WisePadController.DisplayText;
import com.bbpos.wisepad.WisePadController.Error;
import com.bbpos.wisepad.WisePadController.PhoneEntryResult;
import com.bbpos.wisepad.WisePadController.PinEntryResult;
import com.bbpos.wisepad.WisePadController.PrinterResult;
import com.bbpos.wisepad.WisePadController.StartEmvResult;
import com.bbpos.wisepad.WisePadController.TerminalSettingStatus;
import com.bbpos.wisepad.WisePadController.TransactionResult;
import com.bbpos.wisepad.WisePadController.WisePadControllerListener;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.log.LogTools;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * @Package com.garvotia.pay.epos.activity.wisepad
 * @ClassName: WisePadBaseActivity
 * @Description: WisePadBaseActivity基类
 */
public class WisePadBaseActivity extends BaseActivity implements WisePadControllerListener {
	/**
	 * Starts true. Subclasses read it in their disconnect callbacks to decide whether to exit, and
	 * clear it when they move on themselves. disconnectBlueTooh sets it true whenever a device is
	 * present.
	 */
	public boolean isConnected=true;
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onAudioDeviceNotFound() {
	}
	
	@Override
	public void onBTv2Connected(BluetoothDevice bluetoothDevice) {
	}
	
	@Override
	public void onBTv2Detected() {
	}
	
	@Override
	public void onBTv2DeviceListRefresh(List<BluetoothDevice> deviceList) {
	}
	
	@Override
	public void onBTv2DeviceNotFound() {
	}
	
	@Override
	public void onBTv2Disconnected() {
	}
	
	@Override
	public void onBTv2ScanStopped() {
	}
	
	@Override
	public void onBTv2ScanTimeout() {
	}
	
	@Override
	public void onBTv4Connected() {
	}
	
	@Override
	public void onBTv4DeviceListRefresh(List<BluetoothDevice> arg0) {
	}
	
	@Override
	public void onBTv4Disconnected() {
	}
	
	@Override
	public void onBTv4ScanStopped() {
	}
	
	@Override
	public void onBTv4ScanTimeout() {
	}
	
	@Override
	public void onBatteryLow(BatteryStatus batteryStatus) {
	}
	
	@Override
	public void onDevicePlugged() {
	}
	
	@Override
	public void onDeviceUnplugged() {
	}
	
	@Override
	public void onError(Error error) {
		// Only logs; subclasses call this and then do their own handling.
		LogTools.debug("onError" + error.toString());
	}
	
	@Override
	public void onPrinterOperationEnd() {
		
	}
	
	@Override
	public void onRequestAdviceProcess(String advice) {
	}
	
	@Override
	public void onRequestCheckServerConnectivity() {
	}
	
	@Override
	public void onRequestClearDisplay() {
	}

	@Override
	public void onRequestDisplayText(DisplayText displayText) {
	}
	
	@Override
	public void onRequestFinalConfirm() {
	}

	/**
	 * Deprecated callbacks are still implemented because this concrete class must provide every
	 * method of the listener interface.
	 */
	@Override
	@Deprecated
	public void onRequestInsertCard() {
	}
	
	@Override
	public void onRequestOnlineProcess(String tlv) {
	}
	
	@Override
	public void onRequestPinEntry() {
	}
	
	@Override
	public void onRequestPrinterData(int index, boolean isPrintSuccess) {
		
	}
	
	@Override
	public void onRequestReferProcess(String referralData) {
	}
	
	@Override
	public void onRequestSelectApplication(ArrayList<String> applicationList) {
	}
	
	@Override
	public void onRequestSetAmount() {
	}
	
	@Override
	public void onRequestTerminalTime() {
	}

	@Override
	public void onRequestVerifyID(String reason) {
	}
	
	@Override
	@Deprecated
	public void onReturnAmount(String amount, String currencyCode) {
	}

	@Override
	public void onReturnAmount(Hashtable<String, String> decodeData) {
	}

	@Override
	public void onReturnAmountConfirmResult(boolean isSuccess) {
	}
	
	@Override
	public void onReturnBatchData(String tlv) {
	}
	
	@Override
	public void onReturnCancelCheckCardResult(boolean isSuccess) {
	}
	
	@Override
	public void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> decodeData) {
	}
	
	@Override
	public void onReturnDeviceInfo(Hashtable<String, String> decodeData) {
	}

	@Override
	public void onReturnDisableInputAmountResult(boolean isSuccess) {
	}
	
	@Override
	public void onReturnEmvCardBalance(boolean arg0, String arg1) {
		
	}
	
	@Override
	public void onReturnEmvCardDataResult(boolean arg0, String arg1) {
		
	}
	
	@Override
	public void onReturnEmvCardNumber(String arg0) {
		
	}
	
	@Override
	public void onReturnEmvLoadLog(String[] records) {
		
	}
	
	@Override
	public void onReturnEmvTransactionLog(String[] arg0) {
		
	}
	
	@Override
	public void onReturnEnableInputAmountResult(boolean isSuccess) {
	}
	
	@Override
	public void onReturnEncryptDataResult(String encryptedData,
			String randomNumber) {
		
	}
	
	@Override
	public void onReturnInjectSessionKeyResult(boolean arg0) {
		
	}

	@Override
	public void onReturnMagStripeCardNumber(CheckCardResult arg0, String arg1) {
		
	}
	
	@Override
	public void onReturnPhoneNumber(
			PhoneEntryResult phoneEntryResult, String phone) {
		
	}
	
	@Override
	public void onReturnPinEntryResult(PinEntryResult pinEntryResult, Hashtable<String, String> decodeData) {
	}
	
	@Override
	public void onReturnPrinterResult(PrinterResult arg0) {
		
	}
	
	@Override
	public void onReturnReadTerminalSettingResult(
			TerminalSettingStatus terminalSettingStatus, String tlv) {
		
	}
	
	@Override
	public void onReturnReversalData(String tlv) {
	}
	
	@Override
	public void onReturnStartEmvResult(StartEmvResult startEmvResult, String tlv) {
	}
	
	@Override
	public void onReturnTransactionLog(String arg0) {
		
	}
	
	@Override
	@Deprecated
	public void onReturnTransactionResult(TransactionResult transactionResult) {
	}
	
	@Override
	public void onReturnTransactionResult(TransactionResult transactionResult,
			Hashtable<String, String> decodeData) {
	}
	
	@Override
	public void onReturnUpdateTerminalSettingResult(
			TerminalSettingStatus terminalSettingStatus) {
		
	}
	
	@Override
	public void onReturnViposBatchExchangeApduResult(
			Hashtable<Integer, String> arg0) {
		
	}
	
	@Override
	public void onReturnViposExchangeApduResult(String arg0) {
		
	}
	
	@Override
	public void onWaitingForCard(CheckCardMode checkCardMode) {
	}
	
	/**
	 * 连接POS
	 * @param connectionMode
	 */
	public void connectBlueTooh(String connectionMode,BluetoothDevice bluetoothDevice,Context context,WisePadControllerListener listener){
		// The controller is bound to the given context and listener, which need not be this
		// activity.
		WisePadController controller = WisePadController.getInstance(context,listener);
		// A blank mode defaults to "Bluetooth4". Any other non-blank value goes to startBTv2:
		// "Bluetooth4" calls connectBTv4, while "Bluetooth2" or any other text calls startBTv2.
		if(StringUtil.isBlank(connectionMode)){   
			connectionMode="Bluetooth4";
		}
		if(connectionMode.equals("Bluetooth4")){   
			controller.connectBTv4(bluetoothDevice);   
		}else{
			controller.startBTv2(bluetoothDevice);
		}
		
	}
	
	/**
	 * 断开POS
	 */
	public void disconnectBlueTooh() {
		// Passes this activity as both context and listener, so disconnect callbacks are routed
		// here.
		WisePadController controller = WisePadController.getInstance(this, this);

		// With no device present nothing is stopped and isConnected is left unchanged.
		if (controller.isDevicePresent()) {
			ConnectionMode connectionMode = controller.getConnectionMode();
			// The stop call matches the current connection mode; for any other mode nothing is
			// stopped, but isConnected is still set.
			if(connectionMode == ConnectionMode.BLUETOOTH_2) {
				controller.stopBTv2();
			} else if(connectionMode == ConnectionMode.BLUETOOTH_4) {                        
				controller.disconnectBTv4();
			} else if(connectionMode == ConnectionMode.AUDIO) {
				controller.stopAudio();
			}
			isConnected = true;
		}
	}
}
