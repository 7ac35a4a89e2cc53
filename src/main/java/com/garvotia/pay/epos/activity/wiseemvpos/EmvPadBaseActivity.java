/*
 * A base activity that binds a card-reader controller to itself as the listener and gives the
 * listener callbacks empty bodies. Subclasses override only the events they need, and events left
 * unhandled here are dropped. The controller is created and its audio started in onCreate, so a
 * subclass must call super.onCreate before it touches emvSwipeController.
 */
package com.garvotia.pay.epos.activity.wiseemvpos;

import android.os.Bundle;

import com.bbpos.emvswipe.CAPK;
import com.bbpos.emvswipe.EmvSwipeController;
import com.bbpos.emvswipe.EmvSwipeController.AutoConfigError;
import com.bbpos.emvswipe.EmvSwipeController.BatteryStatus;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardMode;
import com.bbpos.emvswipe.EmvSwipeController.CheckCardResult;
import com.bbpos.emvswipe.EmvSwipeController.EmvSwipeControllerListener;
import com.bbpos.emvswipe.EmvSwipeController.Error;
import com.bbpos.emvswipe.EmvSwipeController.NfcDataExchangeStatus;
import com.bbpos.emvswipe.EmvSwipeController.StartEmvResult;
import com.bbpos.emvswipe.EmvSwipeController.TerminalSettingStatus;
import com.bbpos.emvswipe.EmvSwipeController.TransactionResult;
import com.garvotia.base.activity.BaseActivity;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

public class EmvPadBaseActivity extends BaseActivity implements EmvSwipeControllerListener {
	/**
	 * Shared with subclasses. It is null until onCreate runs.
	 */
	protected EmvSwipeController emvSwipeController;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Passes this activity as the listener, so reader events are dispatched to the methods
		// below or to their overrides.
		emvSwipeController = EmvSwipeController.getInstance(EmvPadBaseActivity.this, this);
		// Starts the audio channel used by the controller. EmvPosActivity.releaseDevice stops it
		// again with stopAudio.
		emvSwipeController.startAudio();
		// Turns on device-change detection. EmvPosActivity overrides the plug and unplug callbacks
		// to track whether a reader is connected.
		emvSwipeController.setDetectDeviceChange(true);
	}

	/**
	 * Every body here is empty. EmvPosActivity overrides onDeviceHere, onDevicePlugged,
	 * onDeviceUnplugged, onNoDeviceDetected, onReturnDeviceInfo and onBatteryLow.
	 */
	@Override
	public void onRequestSetAmount() {
	}

	@Override
	public void onRequestAdviceProcess(String tlv) {
	}

	@Override
	public void onReturnEmvReportList(Hashtable<String, String> emvReportList) {
	}

	@Override
	public void onRequestOnlineProcess(String tlv) {
	}

	/**
	 * EmvPosActivity overrides this without calling super and reads the reader's csn from the
	 * table. Code added here would not run for that screen.
	 */
	@Override
	public void onReturnDeviceInfo(Hashtable<String, String> decodeData) {
	}

	@Override
	public void onReturnEmvLoadLog(String[] tlv) {
	}

	@Override
	public void onReturnReversalData(String tlv) {
	}

	@Override
	public void onReturnCAPKDetail(CAPK decodeData) {
	}

	@Override
	public void onReturnCancelCheckCardResult(boolean isSuccess) {
	}

	@Override
	public void onReturnApduResult(boolean arg0, String apduResponse, int apduResponseLength) {
	}

	@Override
	public void onError(Error errorState, String errorMessage) {
	}

	public void onError(Error errorState) {
	}

	@Override
	public void onReturnViposBatchExchangeApduResult(Hashtable<Integer, String> data) {
	}

	@Override
	public void onBatchDataDetected() {
	}

	@Override
	public void onRequestTerminalTime() {
	}

	/**
	 * Overridden in EmvPosActivity without a super call, so code added here is skipped for that
	 * screen.
	 */
	@Override
	public void onDeviceUnplugged() {

	}

	@Override
	public void onReturnTransactionResult(TransactionResult transactionResult, Hashtable<String, String> decodeData) {
	}

	@Override
	public void onOnlineProcessDataDetected() {
	}

	@Override
	public void onReturnTransactionResult(TransactionResult transactionResult) {
	}

	@Override
	public void onRequestFinalConfirm() {
	}

	@Override
	public void onAutoConfigCompleted(boolean isDefaultAidLoaded, String atr) {
	}

	@Override
	public void onReturnApduResultWithPkcs7Padding(boolean arg0, String apduResponse) {
	}

	@Override
	public void onReturnNfcDataResult(NfcDataExchangeStatus status, String returnData, int returnDataLength) {
	}

	@Override
	public void onReturnReadTerminalSettingResult(TerminalSettingStatus status, String terminalSettingValue) {
	}

	@Override
	public void onReturnEmvReport(String emvReportString) {
	}

	@Override
	public void onReversalDataDetected() {
	}

	@Override
	public void onReturnEmvTransactionLog(String[] tlv) {
	}

	@Override
	public void onReturnPowerOffNfcResult(boolean isSuccess) {
	}

	@Override
	public void onReturnViposExchangeApduResult(String apduResponse) {
	}

	@Override
	public void onReturnEmvCardBalance(boolean isSuccess, String emvCardBalanceString) {
	}

	@Override
	public void onReturnKsn(Hashtable<String, String> decodeData) {
	}

	/**
	 * EmvPosActivity replaces this without calling super.
	 */
	@Override
	public void onDevicePlugged() {
	}

	@Override
	public void onRequestPinEntry() {
	}

	@Override
	public void onReturnEncryptPinResult(Hashtable<String, String> decodeData) {
	}

	@Override
	public void onPowerDown() {

	}

	@Override
	public void onReturnEmvCardDataResult(boolean isSuccess, String cardData) {
	}

	@Override
	public void onReturnUpdateCAPKResult(boolean isSuccess) {
	}

	@Override
	public void onReturnPowerOnNfcResult(boolean isSuccess, String AtrString, int atrStringLength) {
	}

	@Override
	public void onReturnTransactionLog(String tlv) {
	}

	@Override
	public void onReturnEncryptDataResult(boolean isSuccess, Hashtable<String, String> decodeData) {
	}

	@Override
	public void onReturnCAPKList(List<CAPK> CAPKList) {
	}

	@Override
	public void onReturnUpdateTerminalSettingResult(TerminalSettingStatus status) {
	}

	@Override
	public void onReturnPowerOnIccResult(boolean arg0, String atrString, String atrData, int atrDataLength) {
	}

	@Override
	public void onReturnPowerOffIccResult(boolean arg0) {
	}

	@Override
	public void onWaitingForCard(CheckCardMode checkCardMode) {
	}

	@Override
	public void onReturnCheckCardResult(CheckCardResult checkCardResult, Hashtable<String, String> decodeData) {
	}

	@Override
	public void onReturnEmvCardNumber(String cardNumber) {
	}

	@Override
	public void onReturnStartEmvResult(StartEmvResult result, String resultData) {
	}

	@Override
	public void onRequestDisplayText(EmvSwipeController.DisplayText displayText) {
	}

	@Override
	public void onAutoConfigProgressUpdate(double percentage) {
	}

	@Override
	public void onReturnCAPKLocation(String capkLocation) {
	}
	
	/**
	 * EmvPosActivity's override calls this first. Anything added here runs before its connection
	 * flag is set.
	 */
	@Override
	public void onDeviceHere(boolean isDeviceHere) {
	}

	@Override
	public void onRequestVerifyID(String reason) {
	}

	/**
	 * Called through super by EmvPosActivity before its low-battery toast is shown.
	 */
	@Override
	public void onBatteryLow(BatteryStatus status) {
	}

	/**
	 * Replaced without a super call in EmvPosActivity, which only updates the status button.
	 */
	@Override
	public void onNoDeviceDetected() {
	}

	@Override
	public void onAutoConfigError(AutoConfigError autoConfigError) {
	}

	@Override
	public void onRequestCheckServerConnectivity() {
	}

	@Override
	public void onRequestClearDisplay() {
	}

	@Override
	public void onRequestSelectApplication(final ArrayList<String> applicationList) {
	}

	@Override
	public void onRequestReferProcess(String message) {
	}

	@Override
	public void onReturnBatchData(String tlv) {
	}
}
