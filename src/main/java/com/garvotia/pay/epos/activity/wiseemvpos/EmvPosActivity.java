/*
 * A screen that shows the trade amount and tracks whether the card reader is connected. When the
 * swipe button is pressed, it reads the reader's device info under a countdown that defaults to
 * 30000 ms. TickTask posts a message every second to CountdownHandler, which decrements time and
 * aborts on timeout. The returned serial picks the next step from the local device cache: a fixed
 * device ID triggers a TMS query (TmsResultHandler), a signed-in device goes straight to the
 * swipe-card screen, and any other device sends a sign-in (SignInResultHandler). releaseDevice
 * marks the screen closed, so later swipe taps are ignored.
 */
package com.garvotia.pay.epos.activity.wiseemvpos;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.bbpos.emvswipe.EmvSwipeController.BatteryStatus;
import com.garvotia.R;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.ISO8583Util;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.RegisterReq;
import com.garvotia.pay.epos.entity.TmsReq;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

import java.util.Hashtable;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak") public class EmvPosActivity extends EmvPadBaseActivity {
	TextView			amountText;

	TradeReq			tradeReq;
	String				title;
	TextView			errorText;
	CustomColorsButton	statusButton;
	String				ksn;
	TmsReq				tmsReq;
	// 倒计时定时器定义
	private Timer		countdownTimer;
	private TimerTask	countdownTask;
	/**
	 * The remaining read time in ms. Each swipe click sets it to timeoutMillis, and
	 * CountdownHandler decrements it.
	 */
	long				time;
	/**
	 * Created while the activity is constructed on the main thread, so TickTask's messages from
	 * the timer thread are handled on the main thread.
	 */
	Handler				handler	= new CountdownHandler(this);
	int                  retryCount=0;
	/**
	 * Set to true by onDeviceHere and onDevicePlugged and never cleared in this class. It gates
	 * swipe reads and decides whether an unplug cancels the trade.
	 */
	private boolean isConnected=false;
	int maxRetries = 3;
	private long timeoutMillis = 30 * 1000;//读卡时间限制，默认为30秒
	private boolean isClosed=false;//判断设备是否关闭
	/**
	 * 停止所有计时器任务
	 */
	final void stopTimers() {
		if (countdownTask != null) {
			countdownTask.cancel();
			countdownTask = null;
		}
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
	}
	
	/**
	 * Sets isClosed before any teardown, so the swipe button stays disabled even if a controller
	 * call throws. The value false keeps the controller and is used when handing off to the
	 * swipe-card screen; true also deletes it.
	 */
	final void releaseDevice(boolean releaseDevice) {
		isClosed=true;
		// If any call throws, the remaining teardown steps are skipped and the exception is only
		// logged.
		try {
			this.cancleProgressDialog();
			emvSwipeController.stopAudio();
			emvSwipeController.resetEmvSwipeController();
			if(releaseDevice){
				emvSwipeController.deleteEmvSwipeController();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Must run after tradeReq and title are read from the intent, because the amount text and the
	 * action-bar title come from them.
	 */
	public void initView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.actionbar);
		this.onConfigureActionBar(actionBarTextView);
		amountText = (TextView) findViewById(R.id.motify_amount);
		errorText = (TextView) findViewById(R.id.pos_error_detail);
		amountText.setText("￥" + tradeReq.getTradeMoney().toString());
		statusButton = (CustomColorsButton) findViewById(R.id.pos_status_button);
	}

	/**
	 * Because this is empty, the only way out is the action-bar back button, whose
	 * BackClickListener releases the reader first.
	 */
	@Override public void onBackPressed() {
		//屏蔽返回按钮
	}
	
	@Override public void onBatteryLow(BatteryStatus status) {
		super.onBatteryLow(status);
		if (status == BatteryStatus.LOW) {
			this.showToast("设备电池低，请充电");
		} else if (status == BatteryStatus.CRITICALLY_LOW) {
			this.showToast("设备电池极低，断电");
		}
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle(title);
		actionBar.setLeftActionButton(R.drawable.com_back_btn, new BackClickListener(this));
		actionBar.hideRightActionButton();
	}

	@Override protected void onCreate(Bundle savedInstanceState) {
		// super creates the controller and starts audio; the isDeviceHere query at the end of
		// onCreate depends on that.
		super.onCreate(savedInstanceState);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.wiseemv_activity_emvpos);
		ExitApplication.getInstance().addTradeActivity(this);
		Bundle bundle = this.getIntent().getExtras();
		// tradeReq must be present, because initView formats its trade money.
		tradeReq = (TradeReq) bundle.get("tradeReq");
		title = bundle.getString("title");

		initView();
		//进入页面时先检查设备是否已插入
		emvSwipeController.isDeviceHere();
	}

	@Override public void onDeviceHere(boolean isDeviceHere) {
		super.onDeviceHere(isDeviceHere);
		// A false result changes nothing here, and the status text stays as it was until a plug
		// event or onNoDeviceDetected arrives.
		if(isDeviceHere){
			statusButton.setText("已插入");
			errorText.setVisibility(View.INVISIBLE);
			isConnected=true;
		}
	}
	@Override public void onDevicePlugged() {
		statusButton.setText("已插入");
		errorText.setVisibility(View.INVISIBLE);
		isConnected=true;
	}

	@Override public void onDeviceUnplugged() {
		// An unplug before any connection was seen is ignored. After a connection, the unplug
		// deletes the controller and stops any running countdown.
		if(isConnected){
			this.releaseDevice(true);
			this.startActivityAfterShowDialog("用户拔出POS，交易取消");
			this.stopTimers();
		}
	}

	@Override public void onNoDeviceDetected() {
			statusButton.setText("请插入音频刷卡器");
	}

	@Override public void onReturnDeviceInfo(Hashtable<String, String> decodeData) {
		this.cancleProgressDialog();
		// The countdown is cleared first, so the timeout cannot fire during the network step that
		// follows.
		this.stopTimers();
		if(StringUtil.isBlank(decodeData.get("csn"))){
			this.showToast("刷卡器异常，请重新启动或更新固件");
		}else{
			// The first 16 characters of csn become ksn, the key for the device cache and for
			// every later request from this flow.
			ksn = decodeData.get("csn").substring(0, 16);
			// 查询当前设备的缓存信息
			PosCatch catchInfo = CacheUtil.getPosCatchBySn(mContext, ksn);
			
			// A cached device ID equal to this fixed value sends a TMS query. TmsResultHandler
			// stores the returned ID and then calls signHandle.
			if(catchInfo.getDeviceId().equals("12345678")){
				TmsResultHandler tmsService = new TmsResultHandler(this);
				tmsReq = new TmsReq();
				tmsReq.setSnid(ksn);
				String tmsString = JacksonMapper.object2json(tmsReq);
				String postUrl = CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/QueryTmsMasterKey";
				ThreadUtil.submit(new NetWorkPostThread(postUrl, tmsService, tmsString));
			}else{
				if(catchInfo.isSign()){
					// The device is already signed in, so the trade, serial and title are handed
					// to the swipe screen, and the reader is released without deleting its
					// controller.
					Intent audioIntent = new Intent(mContext,EmvAudioPosSwingCardActivity.class);
					audioIntent.putExtra("tradeReq", tradeReq);
					audioIntent.putExtra("ksnString",ksn);
					audioIntent.putExtra("title", title);
					this.startActivity(audioIntent);
					this.releaseDevice(false);
				}else{
					signHandle();
				}
			}
		}

	}
	/**
	 * Builds a sign-in request with message type 0800 from the serial, a sequence number, the
	 * cached device ID and the user's company ID. It packs the request with ISO8583Util and posts
	 * it to /EOSTrade; SignInResultHandler handles the reply. It reads ksn, so onReturnDeviceInfo
	 * must have set ksn first.
	 */
	@SuppressLint("HandlerLeak") public void signHandle(){
		SignInResultHandler handler = new SignInResultHandler(this);
		RegisterReq signInReq = new RegisterReq();
		signInReq.setMsgType("0800");
		signInReq.setSeqNo(SeqNoTools.getSeqNo(mContext, ksn));
		signInReq.setDeviceID(CacheUtil.getPosCatchBySn(mContext, ksn).getDeviceId());
		signInReq.setDealerID(CacheUtil.getUserInfoFromLocal(this).getComId());
		String signCode = ISO8583Util.signinReqPack(signInReq);
		// A blank packed request ends the activity instead of being posted.
		if (StringUtil.isBlank(signCode)) {
			UIUtils.toast(mContext, "签到失败,请求数据异常，请联系系统管理员");
			this.finish();
			return;
		}
		String postUrl = CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/EOSTrade";
		ThreadUtil.submit(new NetWorkPostThread(postUrl, handler, signCode));
	}
	
	public void swipCardClick(View v){
		// Taps are ignored once the reader has been released.
		if(!isClosed){
			if(!isConnected){
				errorText.setVisibility(View.VISIBLE);
				errorText.setText("您的设备未正确连接手机");
			}else{
				this.showProgressDialog();
				time = timeoutMillis;
				countdownTimer = new Timer();
				countdownTask = new TickTask(this);
				// Because the delay is 0, the first tick arrives at once. Starting from 30000 ms,
				// time reaches 0 on the 30th tick, about 29 s after the click.
				countdownTimer.schedule(countdownTask, 0, 1000);
				// The reply arrives in onReturnDeviceInfo, which stops this countdown.
				emvSwipeController.getDeviceInfo();
			}
		}
		
	}
}
