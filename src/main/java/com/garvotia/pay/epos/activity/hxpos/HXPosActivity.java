/*
 * Takes an audio card reader through device identification and key setup before the card swipe. A
 * tap on the swipe button sends a serial-number read and starts a 30-second countdown through
 * ProgressTimerTask and ReadInfoTimeoutHandler, and the SDK answers through onRecvData. The
 * serial-number reply looks up the cached PosCatch for that reader. From there it either queries
 * the TMS service, whose response handler fills tmsRes, or signs in, or opens
 * HXPosSwipeCardActivity when the reader is already signed in. The later replies for the
 * master-key save and the work-key update read tmsRes, cache the device and sign in. releaseDevice
 * sets tradeFinished so that any late reply is only logged.
 */
package com.garvotia.pay.epos.activity.hxpos;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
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
import com.garvotia.pay.epos.entity.TmsRes;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.pay.epos.thread.HXPosUpdateEncKeyThread;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.log.LogTools;
import com.garvotia.tools.thread.ThreadUtil;
import com.syberex.sdk.HXPos;
import com.syberex.sdk.Util;
import com.syberex.sdk.listener.OnStartRecordFail;
import com.syberex.sdk.listener.OnWarnAndHint;
import com.syberex.sdk.listener.PosEvent;

import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class HXPosActivity extends BaseActivity implements PosEvent {
	/**
	 * Created only when a TMS query is sent, and receives the response to that query.
	 */
	Handler tmsHandler;
	TextView moneyText;
	TextView errorText;
	CustomColorsButton statusButton;// 设备状态
	PosCatch posCatch;
	int retryCount = 0;
	TmsReq tmsReq;
	TradeReq tradeReq;
	String title;
	String snNo;// 设备的SN号
	/**
	 * Filled by TmsResponseHandler and read by the master-key and work-key replies in onRecvData,
	 * so those replies rely on the TMS query having completed first.
	 */
	TmsRes tmsRes;
	private Timer timer;
	private TimerTask timerTask;
	/**
	 * Countdown left, in milliseconds, set in swipCardClick and reduced by ReadInfoTimeoutHandler
	 * on each tick.
	 */
	long time;
	boolean busy = false;
	private boolean isConnected = false;// 初始化，用于记录刷卡器是否插入
	/**
	 * Once true, onRecvData ignores replies apart from logging them, so callbacks after release or
	 * after the hand-off to the swipe screen change nothing.
	 */
	boolean tradeFinished = false;

	/**
	 * At one tick per 1000 ms, 30000 gives the reader 30 ticks to answer the serial-number read.
	 */
	private long timeoutMillis = 30000;

	/**
	 * 释放音频刷卡设备
	 */
	private void releaseDevice() {
		// Set before the device is closed so that a reply delivered during release is dropped by
		// onRecvData.
		tradeFinished = true;
		cleanTimerTask();
		// 取消防劫持监听
		HXPos.getObj().unHookMicPlugDetect();
		// 释放外设
		HXPos.getObj().close();
		cancleProgressDialog();
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle(title);
		// This button is the way to leave the screen, because onKeyDown consumes the hardware back
		// key.
		actionBar.setLeftActionButton(R.drawable.actionbar_back_normal, new BackClickListener(this));
		actionBar.hideRightActionButton();

	}

	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_pos);
		ExitApplication.getInstance().addTradeActivity(this);
		// The screen stays on while this window is shown, so the phone does not sleep during the
		// read.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		Bundle bundle = getIntent().getExtras();
		// The caller must supply the tradeReq and title extras; initView reads the trade money
		// straight away.
		tradeReq = (TradeReq) bundle.get("tradeReq");// 从Bundle中获取交易信息
		title = bundle.getString("title");
		initView();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * 释放设备
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer, the mic-plug hook and the SDK session are released whenever this screen is
		// destroyed.
		releaseDevice();
	}

	/**
	 * 禁用返回键
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returning true consumes the hardware back key, so the action-bar button is the only
			// way out.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void OnLogInfo(String msg) {

	}

	@Override
	public void OnPosConnect(boolean connect) {
		if (connect) {
			statusButton.setText("已插入");
			statusButton.setTextColor(Color.WHITE);
			errorText.setVisibility(View.INVISIBLE);
			// Recorded so that a later disconnect can be told apart from a reader that was never
			// inserted, and so that swipCardClick lets the read start.
			isConnected = true;
		} else {
			// 此时isConnect=false
			// 如果此时isConnected=true,表示刷卡器被拔出
			// 如果isConnected=false,表示刷卡器未插入
			if (isConnected) {
				// When the reader is removed while connected, the dialog and the countdown are
				// stopped before the cancellation dialog opens.
				this.cancleProgressDialog();

				// 禁用超时机制
				cleanTimerTask();
				// 刷卡器被拔出
				startActivityAfterShowDialog("用户拔出POS机，交易取消");
			} else {
				statusButton.setText("请插入音频刷卡器");// 未插入刷卡前的提示
			}
		}
	}

	/**
	 * 初始化控件、刷卡器等
	 */
	public void initView() {
		errorText = (TextView) findViewById(R.id.hx_pos_txt_hint);
		moneyText = (TextView) findViewById(R.id.hx_pos_txt_money);
		statusButton = (CustomColorsButton) findViewById(R.id.hx_pos_btn_status);
		actionBarTextView = (ActionBarTextView) findViewById(R.id.actionbarTextView);
		onConfigureActionBar(actionBarTextView);

		moneyText.setText("￥   " + tradeReq.getTradeMoney().toString());
		// A null from init only shows the unsupported-phone hint; setup still goes on to Start and
		// onStart.
		if (HXPos.init(this, 0) == null) {
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("该手机不支持音频刷卡器");
		}
		HXPos.debug = false;
		// fskSendEvt and evt_startRecordFail are static on HXPos, so HXPosSwipeCardActivity
		// overwrites them in its own onCreate, and whichever screen assigned them last receives
		// these callbacks.
		HXPos.fskSendEvt = warnHintListener;// proc to do when a data packet
											// sent over
		HXPos.evt_startRecordFail = recordFailListener;// proc to do when failed
														// to start recording
		HXPos.getObj().Start(0);
		HXPos.getObj().onStart(this);
	}

	/**
	 * 刷卡器解析返回数据的回调方法，读取SN号或等特定命令返回数据的处理在这里
	 */
	@Override
	public void onRecvData(int rst, byte[] data) {
		// Any reply, even one that failed to decode, first closes the dialog and stops the
		// 30-second countdown.
		this.cancleProgressDialog();
		cleanTimerTask();
		if (tradeFinished) {
			LogTools.debug("onRecvData数据异常");
		} else {
			if (rst != 0) {
				this.showToast("刷卡器返回数据解码失败");
			} else {
				HXPos.PosData obj = HXPos.getObj().Parse(data);
				if (obj != null) {
					if (obj.batLeft != null) {
						// batLeft is parsed as a number and compared with 3700; below that a
						// low-battery toast shows and the dialog closes, but the reply is still
						// handled.
						int bat = Integer.parseInt(Util.BytesToString(obj.batLeft));
						if (bat < 3700) {
							showToast("电量不足");
							cancleProgressDialog();
						}
					}

					switch (obj.cmdType) {// 返回命令的数据类型
					case HXPos.CMD_SAVE_TMK_IN_CPU:
						if (obj.result == 0) {
							showToast("更新主密钥成功");
							// 更新主密钥成功后打开更新密钥线程
							ThreadUtil.submit(new HXPosUpdateEncKeyThread(tmsRes.getEncKey() + tmsRes.getEncKey() + tmsRes.getEncKeyMac()));
						} else {
							showToast("更新主密钥失败");
						}
						break;
					case HXPos.CMD_UPDATE_KEY:
						if (obj.result == 0) {
							// 更新工作密钥成功后，缓存刷卡器的信息
							posCatch = new PosCatch();
							posCatch.setDeviceId(tmsRes.getDeviceID());
							posCatch.setSnId(snNo);
							// The insert has to come before signHandle, which reloads the record
							// by snNo and sends its device ID, so the ID just received from TMS is
							// used.
							CacheUtil.insertPosCatch(mContext, posCatch);
							signHandle();
							showToast("更新工作密钥成功");
						} else {
							showToast("更新工作密钥失败");

						}
						break;
					case HXPos.CMD_READ_NO:// 获取设备SN号的命令类型
						snNo = Util.BytesToString(obj.userPDNo);
						// The serial number travels on tradeReq as ksn, and HXPosSwipeCardActivity
						// uses it to find the same cached record.
						tradeReq.setKsn(snNo);
						posCatch = CacheUtil.getPosCatchBySn(mContext, snNo);// 检查该SN号的设备是否签到过
						// 如果该刷卡器信息为默认信息，用默认信息向服务器更新TMS，生成新的数据
						if (posCatch.getDeviceId().equals("12345678")) {
							// 根据TMS返回的消息更新刷卡器的主密钥
							tmsHandler = new TmsResponseHandler(HXPosActivity.this);
							tmsReq = new TmsReq();
							tmsReq.setSnid(snNo);
							String requestData = JacksonMapper.object2json(tmsReq);
							// The serial number is posted as JSON, and TmsResponseHandler parses
							// the reply.
							ThreadUtil.submit(new NetWorkPostThread(CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/QueryTmsMasterKey", tmsHandler, requestData));
						} else {
							// 判断是否已签到过，如已签到进入刷卡界面
							if (posCatch.isSign()) {
								Intent intent = new Intent(mContext, HXPosSwipeCardActivity.class);
								intent.putExtra("tradeReq", tradeReq);
								intent.putExtra("title", title);
								startActivity(intent);
								// After the hand-off, later replies are ignored here; this
								// activity is not finished.
								tradeFinished = true;
							} else {
								signHandle();
							}
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * 刷卡器签到方法
	 */
	@SuppressLint("HandlerLeak")
	public void signHandle() {
		this.showProgressDialog();

		Handler signHandler = new PosSignInHandler(this);
		RegisterReq req = new RegisterReq();
		// In ISO 8583, message type 0800 is a network-management request, used here for sign-in.
		req.setMsgType("0800");
		// The sequence number comes from SeqNoTools, keyed by the reader's serial number.
		req.setSeqNo(SeqNoTools.getSeqNo(mContext, snNo));
		// Reads the record from the cache rather than from the posCatch field, so the device ID
		// reflects the latest insert.
		PosCatch posCatch = CacheUtil.getPosCatchBySn(this.mContext, snNo);
		req.setDeviceID(posCatch.getDeviceId());
		req.setDealerID(CacheUtil.getUserInfoFromLocal(this).getComId());
		String requestData = ISO8583Util.signinReqPack(req);
		// A blank pack stops the sign-in: the toast shows and the activity finishes without
		// posting anything.
		if (StringUtil.isBlank(requestData)) {
			UIUtils.toast(mContext, "签到失败,请求数据异常，请联系系统管理员");
			finish();
			return;
		}
		// PosSignInHandler receives the response from EOSTrade.
		ThreadUtil.submit(new NetWorkPostThread(CacheUtil.getAppConfig(mContext).getEosServiceUrl() + "/EOSTrade", signHandler, requestData));
	}

	/**
	 * 点击刷卡方法
	 * 
	 * @param view
	 */
	public void swipCardClick(View view) {
		// 判断刷卡器是否未on状态
		if (!isConnected) {
			// 刷卡器未插入
			errorText.setVisibility(View.VISIBLE);
			errorText.setText("您的设备未正确连接手机");
		} else {
			this.showProgressDialog();
			// Reset to 30000 on every tap, so a repeated attempt gets the full countdown.
			time = timeoutMillis;
			timer = new Timer();
			timerTask = new ProgressTimerTask(this);
			// Ticks start at once and repeat every 1000 ms, so the first tick already takes 1000
			// off the time left.
			timer.schedule(timerTask, 0, 1000);
			// The reply returns through onRecvData as CMD_READ_NO.
			HXPos.getObj().SendReadNo();
		}
	}

	/**
	 * Cancels and clears both the task and the timer, so a second call does nothing and
	 * swipCardClick can create a fresh Timer.
	 */
	final void cleanTimerTask() {
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	/**
	 * 读取SN时的倒计时handler
	 */
	Handler handler = new ReadInfoTimeoutHandler(this);

	/**
	 * Field initializers run when the activity is constructed, so this listener, the next one and
	 * the countdown handler exist before onCreate passes them to HXPos.
	 */
	OnStartRecordFail recordFailListener = new RecordFailListener(this);

	OnWarnAndHint warnHintListener = new WarnHintListener(this);

}
