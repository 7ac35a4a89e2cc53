/*
 * Runs one card payment on a WisePad reader. It reads the trade request and title from the
 * launching intent, binds the shared controller to this activity and starts a swipe-or-insert card
 * check. The controller then drives the flow through the callbacks below. A chip card goes through
 * EMV, where amount, application choice and online data are collected into tradeReq. A magnetic
 * card goes to PIN entry instead. Success launches SignatureActivity with tradeReq; failures store
 * failureMessage and disconnect, and exitTrade, reached from the disconnect callbacks or onError,
 * shows that message or returns home.
 */
package com.garvotia.pay.epos.activity.wisepad;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.bbpos.wisepad.WisePadController;
import com.bbpos.wisepad.WisePadController.CheckCardMode;
import com.bbpos.wisepad.WisePadController.CheckCardResult;
import com.bbpos.wisepad.WisePadController.CurrencyCharacter;
import com.bbpos.wisepad.WisePadController.EmvOption;
import com.bbpos.wisepad.WisePadController.Error;
import com.bbpos.wisepad.WisePadController.PinEntryResult;
import com.bbpos.wisepad.WisePadController.TransactionResult;
import com.bbpos.wisepad.WisePadController.TransactionType;
import com.garvotia.R;
import com.garvotia.base.tools.MBBPosCodeTransformation;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.pay.epos.entity.PmSwipResult;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * @Package com.garvotia.pay.epos.activity.wisepad
 * @ClassName: SwingCardActivity
 * @Description: 刷卡
 */
public class SwingCardActivity extends WisePadBaseActivity {
	/**
	 * Set once in onCreate; when getInstance returns null no card check is started and the user is
	 * sent on with an error dialog.
	 */
	WisePadController controller;
	public Handler swingCardHandler;
	public TradeReq tradeReq;
	/**
	 * Stays blank until a failure path sets it; exitTrade uses blank versus non-blank to choose
	 * between going home and showing this text.
	 */
	String failureMessage;
	String title;
	MessageDialog cancelDialog;
	boolean pinPending = false;
	
	@Override
	@SuppressLint("HandlerLeak")
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		setContentView(R.layout.function_message);
		ExitApplication.getInstance().addTradeActivity(this);
		Bundle bundle=getIntent().getExtras();
		// The launching intent must carry extras holding "tradeReq" and "title"; with no extras
		// bundle at all this line throws.
		this.tradeReq= (TradeReq) bundle.get("tradeReq");
		this.title = bundle.getString("title");
        actionBarTextView = ((ActionBarTextView) findViewById(R.id.action_bar));
        onConfigureActionBar(actionBarTextView);
        // This activity is passed as the listener, which is how the overridden callbacks below
        // receive the reader's results.
        controller = WisePadController.getInstance(this.getApplicationContext(),SwingCardActivity.this);
        
        if(controller==null){
        	startActivityAfterShowDialog("设备sdk调用异常，请重试");
        }else{
        	startCardCheck();
        }
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * 开始刷卡
	 */
	private void startCardCheck(){
		pinPending = false;
		Hashtable<String, Object> optionsMap = new Hashtable<String, Object>();
		optionsMap.put("checkCardTimeout", 90);
		optionsMap.put("checkCardMode", WisePadController.CheckCardMode.SWIPE_OR_INSERT);
		// The outcome arrives asynchronously in onReturnCheckCardResult, or in
		// onReturnCancelCheckCardResult when the check is cancelled.
		controller.checkCard(optionsMap);
	}

	/**
	 * Both back handlers swallow the hardware back key, so a running trade can only be left
	 * through goBack, a failure or a disconnect.
	 */
	@Override
	public void onBackPressed() {}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
        	return true;
        } else {
            return false;
        }
	}
	
	/**
	 * 配置标题栏
	 * 
	 * @param actionBarTextView
	 */
    protected void onConfigureActionBar(ActionBarTextView actionBarTextView) {
        actionBarTextView.setTitle(title);
        actionBarTextView.hideLeftActionButton();
    	actionBarTextView.hideRightActionButton();
    }
	
	/**
	 * 点击"取消"按钮，并弹出对话框
	 * 
	 * @param view
	 */
	public void cancelTradeClick(View view) {
		cancelDialog = new MessageDialog(mContext);
		cancelDialog.setTitle("提示");
		cancelDialog.setMessage("您确定要取消当前交易吗？");
		cancelDialog.setLeftButton("取消", new DismissDialogListener(this));
		cancelDialog.setRightButton("确定", new DisconnectBluetoothListener(this));
	}
	
	/**
	 * 点击返回
	 */
	@Override
	public void goBack(View view) {
		exitTrade();
	}
	
	@Override
	public void onBTv2Disconnected() {
		// The isConnected guard makes repeated disconnect callbacks navigate at most once. It also
		// lets the signature paths, which clear the flag first, disconnect without being sent
		// home.
		if(isConnected){
			exitTrade();
		}
	}

	@Override
	public void onBTv4Disconnected() {
		if(isConnected){
			exitTrade();
		}
	}
	
	/**
	 * With no recorded failure the user goes home; otherwise the message goes to
	 * startActivityAfterShowDialog. Clearing isConnected afterwards turns later disconnect
	 * callbacks into no-ops.
	 */
	private void exitTrade() {
		if (StringUtil.isBlank(failureMessage)) {
			goToHome(mContext);
		} else {
			startActivityAfterShowDialog(failureMessage);
		}
		isConnected = false;
	}

	@Override
	public void onRequestCheckServerConnectivity() {
		// Answers the device's connectivity check with true at once, without testing anything or
		// asking the user.
		controller.sendServerConnectivity(true);
	}
	
	@Override
	public void onRequestFinalConfirm() {
		controller.sendFinalConfirmResult(true);
	}
	
	@Override
	public void onRequestOnlineProcess(String tlv) {
		// Decodes the device's TLV string into a key-to-value table; the IC card result below is
		// filled from named keys in that table.
		Hashtable<String, String> decodeData = WisePadController.decodeTlv(tlv);
		Object[] keys = decodeData.keySet().toArray();
		Arrays.sort(keys);
		
		String formattedText = "\n";
		for (Object key : keys) {
			String value = decodeData.get(key);
			formattedText += key + ": " + value + "\n";
		}
		PmSwipResult pmSwipResult=new PmSwipResult();
		pmSwipResult.setSwipType("ICCARD");
		pmSwipResult.setCardSequenceNumber(decodeData.get("5F34"));
		pmSwipResult.setCardExpirationDate(decodeData.get("5F24"));
		pmSwipResult.setEncRandomNumber(decodeData.get("encTrack2EqRandomNumber"));
		// The same encTrack2EqRandomNumber value is stored both as the encryption random number
		// and as the PIN random number.
		pmSwipResult.setPinRandomNumber(decodeData.get("encTrack2EqRandomNumber"));
		pmSwipResult.setTrk2Str(decodeData.get("encTrack2Eq"));
		pmSwipResult.setCardNo(decodeData.get("maskedPAN"));
		pmSwipResult.setIcData55(decodeData.get("encOnlineMessage"));
		// Only a non-blank onlinePinKsn sets the fixed PinData value; otherwise tradeReq keeps
		// whatever PinData it already had.
		if(!StringUtil.isBlank(decodeData.get("onlinePinKsn"))){
			tradeReq.setPinData("0000000000000000");
		}
		
		// A fixed online result is sent back right away, before tradeReq is updated; the device's
		// final verdict is handled in onReturnTransactionResult.
		controller.sendOnlineProcessResult("8A023030");  

        tradeReq.setPmSwipResult(pmSwipResult);
        tradeReq.setSeqNo(SeqNoTools.getSeqNo(getApplicationContext(), tradeReq.getKsn()));
        
	}
	
	@Override
	public void onRequestPinEntry() {
		pinPending = false;
		super.onRequestPinEntry();
	}
	
	@Override
	public void onRequestSelectApplication(ArrayList<String> applicationList) {
		// Always picks index 0, the first application offered, without showing the list to the
		// user.
		controller.selectApplication(0);
	}
	
	@Override
	public void onRequestSetAmount() {
		CurrencyCharacter[] currencyCharacters = {CurrencyCharacter.YUAN};//货币符号
		
	    // The amount is the string form of tradeMoney, followed by fixed second and currency-code
	    // arguments; the user's confirmation comes back in onReturnAmountConfirmResult.
	    controller.setAmount(tradeReq.getTradeMoney().toString(), "0", "156", TransactionType.PAYMENT,currencyCharacters);
	}
	
	@Override
	public void onReturnAmountConfirmResult(boolean isSuccess) {
		// A declined amount records the cancel message and disconnects; the navigation itself
		// happens later in the disconnect callback through exitTrade.
		if (!isSuccess) {
			failureMessage = "用户取消";
			disconnectBlueTooh();
		}
	}
	
	@Override
	public void onReturnBatchData(String tlv) {
		super.onReturnBatchData(tlv);
		Hashtable<String, String> decodeData = WisePadController.decodeTlv(tlv);
		Object[] keys = decodeData.keySet().toArray();
		Arrays.sort(keys);
		
		String formattedText = "\n";
		for (Object key : keys) {
			String value = decodeData.get(key);
			formattedText += key + ": " + value + "\n";
		}
	}
    
	@Override
	public void onReturnCancelCheckCardResult(boolean isSuccess) {
		// Only a cancel the device reports as successful is treated as a user cancel; a failed
		// cancel leaves the flow as it was.
		if(isSuccess){
			failureMessage = "用户取消";
			disconnectBlueTooh();
		}
	}
	
	@Override
	public void onReturnCheckCardResult(CheckCardResult result, Hashtable<String, String> decodeData) {
		// A chip card starts EMV. The next steps arrive as onRequestSetAmount,
		// onRequestSelectApplication, onRequestOnlineProcess and finally
		// onReturnTransactionResult.
		if (result == CheckCardResult.ICC) {   
			
			Hashtable<String, Object> emvOptionMap = new Hashtable<String, Object>();   
			emvOptionMap.put("pinEntryTimeout", 60);
			emvOptionMap.put("emvOption", EmvOption.START);
			emvOptionMap.put("checkCardMode", CheckCardMode.SWIPE_OR_INSERT);  
			controller.startEmv(emvOptionMap);

		} else if (result == CheckCardResult.MCR) {
			
			String pan = decodeData.get("PAN");
			String buffer = decodeData.get("track3Length");  
	
			String encTrack2 = decodeData.get("encTrack2");    
			
			String encTrack3 = decodeData.get("encTrack3");    
			
			
			String randomNumber = decodeData.get("randomNumber");   
			PmSwipResult pmSwipResult=new PmSwipResult();
			pmSwipResult.setSwipType("MAGCARD");
			pmSwipResult.setTrk2Str(encTrack2);
			pmSwipResult.setCardNo(pan);
			// Track 3 is stored only when track3Length parses to a non-zero number; a missing
			// track3Length makes parseInt throw NumberFormatException.
			if(Integer.parseInt(buffer)!=0){
				pmSwipResult.setTrk3Str(encTrack3);
			}
			pmSwipResult.setEncRandomNumber(randomNumber);
	        tradeReq.setPmSwipResult(pmSwipResult);

			// A magnetic card needs a PIN from the reader; the result comes back in
			// onReturnPinEntryResult.
			startPinEntry();
				
		} else {
			// Any other result, such as no card read, becomes a failure message with the result's
			// name appended, followed by a disconnect.
			failureMessage = "刷卡失败" + result;
			disconnectBlueTooh();
		}
	}
    
	/**
	 * 开始密码输入
	 */
	private void startPinEntry(){
		Hashtable<String, Object> pinEntryMap = new Hashtable<String, Object>();   
		pinEntryMap.put("pinEntryTimeout", 60);
		controller.startPinEntry(pinEntryMap);
	}
    
	@Override
	public void onReturnPinEntryResult(PinEntryResult result, Hashtable<String, String> decodeData) {
		
		// Only magnetic-card results are handled here. Chip cards carry swipe type ICCARD and get
		// PIN handling inside EMV, so for them, or when no swipe result exists, this method does
		// nothing.
		if (tradeReq.getPmSwipResult() != null && tradeReq.getPmSwipResult().getSwipType().equals("MAGCARD")) {
			String encPIN = decodeData.get("epb");
			String randomNumber = decodeData.get("randomNumber");
			if (result == PinEntryResult.ENTERED|| result == PinEntryResult.BYPASS) {
				// BYPASS clears PinData so the trade goes on without a PIN; ENTERED stores the
				// encrypted PIN block and its random number.
				if(result == PinEntryResult.BYPASS){
					tradeReq.setPinData(null);
				}else{
					tradeReq.setPinData(encPIN);
					tradeReq.getPmSwipResult().setPinRandomNumber(randomNumber);
				}
				tradeReq.setSeqNo(SeqNoTools.getSeqNo(getApplicationContext(), tradeReq.getKsn()));
				disconnectBlueTooh();
				// isConnected is cleared after disconnectBlueTooh, which sets it to true when a
				// device is present, so the disconnect callback does not call exitTrade over the
				// signature screen.
				isConnected = false;
				sign();
			} else {
				// Any result other than ENTERED or BYPASS ends the trade with a retry message once
				// the disconnect callback fires.
				failureMessage = "用户取消，请重新操作";
				disconnectBlueTooh();
			}
		} 
	}
	
	@Override
	public void onReturnTransactionResult(TransactionResult result, Hashtable<String, String> decodeData) {
		disconnectBlueTooh();
		// The reader is disconnected in every case. A non-approved result is turned into a
		// readable reason that exitTrade shows after the disconnect; approval clears isConnected
		// and goes to signature.
		if (!result.equals(TransactionResult.APPROVED)) {
			failureMessage = MBBPosCodeTransformation.getCodeBBPOS(result);// 交易失败原因
		} else {
			isConnected = false;
			sign();
		}
	}
	
	@Override
	public void onError(Error error) {
		// The base class only logs. Here the user is also told, any progress dialog is closed and
		// the trade is exited at once, without waiting for a disconnect.
		super.onError(error);
		showToast("系统错误" + error);
		cancleProgressDialog();
		exitTrade();
	}
	
	/**
	 * 签名
	 */
	public void sign(){
		// The signature screen receives the same title and the now-filled tradeReq, including the
		// swipe result, PIN data and sequence number.
		Intent intent=new Intent(SwingCardActivity.this,SignatureActivity.class);
		intent.putExtra("title",title);
		intent.putExtra("tradeReq", tradeReq);
		startActivity(intent);
	}


}
