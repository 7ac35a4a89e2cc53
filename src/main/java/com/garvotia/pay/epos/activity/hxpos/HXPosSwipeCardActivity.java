/*
 * Runs the card-swipe step after HXPosActivity has identified the reader and signed it in.
 * onCreate loads the cached PosCatch by the trade's ksn, installs this screen's listeners on HXPos
 * and sends the swipe command with the trade amount. Replies arrive in onRecvData. A result of
 * 0x01 sets fallbackAllowed, and 0x64 starts a 15-second countdown. A result of 0 that comes after
 * fallbackAllowed was set fills a PmSwipResult onto tradeReq and opens the PIN dialog, and other
 * results end the trade with a message. swipeDone and tradeFinished decide what releaseDevice
 * unhooks and whether later replies are ignored.
 */
package com.garvotia.pay.epos.activity.hxpos;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.garvotia.R;
import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.SeqNoTools;
import com.garvotia.base.tools.StringUtil;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.pay.epos.activity.BasePosInputPassWordDialog;
import com.garvotia.pay.epos.activity.wisepad.SignatureActivity;
import com.garvotia.pay.epos.entity.PmSwipResult;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.pay.epos.entity.TradeReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.log.LogTools;
import com.syberex.sdk.HXPos;
import com.syberex.sdk.Util;
import com.syberex.sdk.listener.OnStartRecordFail;
import com.syberex.sdk.listener.OnWarnAndHint;
import com.syberex.sdk.listener.PosEvent;

import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class HXPosSwipeCardActivity extends BaseActivity implements PosEvent {
	TradeReq tradeReq;
	String title;
	PosCatch posCatch;
	long time;
	private Timer timer;
	private TimerTask timerTask;
	PmSwipResult pmSwipResult;
	/**
	 * Once true, onRecvData only logs; it is set on release, after the PIN hand-off and after a
	 * failed result.
	 */
	private boolean tradeFinished = false;// 判断交易是否完成
	/**
	 * Set only by a 0x01 result; a result of 0 is accepted only after that.
	 */
	private boolean fallbackAllowed = false;// 判断ic卡故障是是否允许降级
	/**
	 * At one tick per 1000 ms, 15000 gives 15 ticks after an IC card is reported.
	 */
	private long timeoutMillis = 15000;
	/**
	 * Set once the card data is read; releaseDevice then skips unHookMicPlugDetect, because
	 * onRecvData has already called it.
	 */
	private boolean swipeDone = false;// 判断是否刷卡已经完成，此时返回也不禁用防劫持

	/**
	 * 释放音频刷卡设备
	 */
	private void releaseDevice() {
		tradeFinished = true;
		// 取消防劫持监听
		if (!swipeDone) {
			HXPos.getObj().unHookMicPlugDetect();
		}
		// 释放外设
		HXPos.getObj().close();
		cleanTimerTask();
		cancleProgressDialog();
	}

	protected void onConfigureActionBar(ActionBarTextView actionBar) {
		actionBar.setTitle(title);
		// Both action buttons are hidden and onBackPressed does nothing, so the screen is left
		// through the swipe flow or through cancelTradeClick.
		actionBar.hideLeftActionButton();
		actionBar.hideRightActionButton();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_hx_swipe_card);
		ExitApplication.getInstance().addTradeActivity(this);
		Bundle bundle = getIntent().getExtras();
		tradeReq = (TradeReq) bundle.get("tradeReq");// 从Bundle中获取交易信息
		title = bundle.getString("title");
		// Uses the ksn that HXPosActivity stored from the serial-number read; swingCard copies the
		// device ID and batch number from this record.
		posCatch = CacheUtil.getPosCatchBySn(mContext, tradeReq.getKsn());
		initView();
		// Reassigns the static HXPos listeners, so from now on the callbacks reach this screen
		// instead of HXPosActivity.
		HXPos.fskSendEvt = warnHintListener;// proc to do when a data packet
		// sent over
		HXPos.evt_startRecordFail = recordFailListener;
		HXPos.getObj().onStart(this);
		// 开始刷卡
		swingCard(posCatch);
	}

	@Override
	public void onBackPressed() {
		return;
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
		releaseDevice();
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
		// Unlike HXPosActivity, any disconnect here cancels the trade.
		if (!connect) {
			cleanTimerTask();
			// 刷卡器被拔出
			startActivityAfterShowDialog("用户拔出设备,交易已取消");
		}
	}

	/**
	 * 初始化控件、刷卡器等
	 */
	public void initView() {
		actionBarTextView = (ActionBarTextView) findViewById(R.id.actionbarTextView);
		onConfigureActionBar(actionBarTextView);
	}

	/**
	 * 刷卡器解析返回数据的回调方法，读取SN号或等特定命令返回数据的处理在这里
	 */
	@Override
	public void onRecvData(int rst, byte[] data) {
		// No timer cleanup happens here; the countdown is stopped only in the CMD_SWIPECARD case.
		if (tradeFinished) {
			LogTools.debug("onRecvData数据异常");
		} else {
			if (rst != 0) {
				showToast("刷卡器解码失败,请重试");
			} else {
				HXPos.PosData obj = HXPos.getObj().Parse(data);
				if (obj != null) {
					if (obj.batLeft != null) {
						int bat = Integer.parseInt(Util.BytesToString(obj.batLeft));
						// Below 3700 only a toast shows, and the reply is still handled.
						if (bat < 3700) {
							showToast("电量不足");
						}
					}
					switch (obj.cmdType) {// 返回命令的数据类型
					case HXPos.CMD_SWIPECARD:
						// Any swipe reply stops the IC-card countdown before its result is
						// examined.
						cleanTimerTask();
						// 如果不为0则没有成功，则返回
						if (obj.result == 0) {
							// A result of 0 goes on only if an earlier 0x01 reply set
							// fallbackAllowed; otherwise the data-error dialog shows.
							if (fallbackAllowed) {// 密码输入之前，先执行降级逻辑
								pmSwipResult = new PmSwipResult();
								// A cardType of hex 02 is stored as a magnetic card, 01 as an IC
								// card with field 55 and the card sequence number, and any other
								// value ends with a dialog and a return.
								if (Util.B2Hex(obj.cardType).equals("02")) {
									pmSwipResult.setSwipType("MAGCARD");
								} else if (Util.B2Hex(obj.cardType).equals("01")) {
									pmSwipResult.setSwipType("ICCARD");
									// 获取类型的是否为插卡
									if (obj.field55 != null) {
										pmSwipResult.setIcData55(Util.B2Hex(obj.field55));
									}
									if (obj.t5f34 != null) {
										// 帐号序列号
										pmSwipResult.setCardSequenceNumber(Util.B2Hex(obj.t5f34));
									}
								} else {
									startActivityAfterShowDialog("不允许降级交易,请正确操作");
									return;
								}
								if (obj.cd3 != null) {
									// cd3 is converted to hex from offset 1 for length minus 1
									// bytes and passed through replaceTrackF before it is stored
									// as track 3.
									String field58 = Util.BinToHex(obj.cd3, 1, obj.cd3.length - 1);

									pmSwipResult.setTrk3Str(StringUtil.replaceTrackF(field58));
								}
								// 获取卡号
								pmSwipResult.setCardNo(Util.BytesToString(obj.cardMingWen));

								// Track 2 goes through the same conversion as track 3.
								String field35 = Util.BinToHex(obj.cd2, 1, obj.cd2.length - 1);
								pmSwipResult.setTrk2Str(StringUtil.replaceTrackF(field35));
								// 获取过期时间
								pmSwipResult.setCardExpirationDate(Util.BytesToString(obj.cardValidDate));
								// 获取卡号
								pmSwipResult.setCardNo(Util.BytesToString(obj.cardMingWen));
								tradeReq.setPmSwipResult(pmSwipResult);
								// Once tradeReq carries the swipe result, the PIN dialog opens,
								// and PinInputListener handles what comes next.
								intentPassWord();
								HXPos.getObj().unHookMicPlugDetect();
								// 标位变为刷卡已经完毕，注册也不能进行防劫持检测
								swipeDone = true;
								// After the card data has gone to the PIN step, later replies are
								// ignored.
								tradeFinished = true;
							} else {
								startActivityAfterShowDialog("刷卡器数据异常,请重试");
							}
						} else if (obj.result == 0x01) {
							// 降级标志位
							fallbackAllowed = true;
							// The flag lets a later result of 0 pass the check above.
							return;
						} else if (obj.result == 0x64) {
							// 提示晃动插入IC卡
							time = timeoutMillis;
							timer = new Timer();
							timerTask = new CountdownTask(this);
							timer.schedule(timerTask, 0, 1000);
							showToast("IC卡已插入");
						} else {
							String ms = "刷卡失败";
							if (obj.result == 0x17) {
								ms = "IC卡已拔出,交易终止";
							} else if (obj.result == 0x16) {
								ms = "磁条卡读取失败,请重试";
							} else if (obj.result == 0x23) {
								ms = "IC卡读取失败,请重试";
							} else if (obj.result == 5) {
								ms = "刷卡超时,请重新操作";
							} else {
								// An unlisted code is appended to the text, so a result of 9 gives
								// "刷卡失败9".
								ms += obj.result;
							}

							startActivityAfterShowDialog(ms);
							// After any failure message the trade is finished, and later replies
							// are only logged.
							tradeFinished = true;
						}
						break;
					}
				}
			}
		}
	}

	/**
	 * 刷卡方法
	 * 
	 * @param posCatch
	 */
	public void swingCard(PosCatch posCatch) {
		tradeReq.setDeviceID(posCatch.getDeviceId());
		tradeReq.setBatchNo(posCatch.getBatchNo());
		// The amount is the trade money times 100 as a decimal string: a money value of 12 gives
		// "1200", and because the money's scale carries over, 12.34 gives "1234.00".
		byte[] amount = tradeReq.getTradeMoney().multiply(new BigDecimal("100")).toString().getBytes();
		byte feeCfg = 0x01;
		String fmt = "22";
		// The reply returns through onRecvData as CMD_SWIPECARD.
		HXPos.getObj().SendSwipeCard2((byte) 0x5a, HXPos.makeKeyIndex(0, 0, 0), null, true, true, false, amount, feeCfg, fmt);
	}

	/**
	 * Field initializers run at construction, so these listeners and the handler exist before
	 * onCreate assigns them to HXPos.
	 */
	OnWarnAndHint warnHintListener = new WarnHintListener2(this);
	OnStartRecordFail recordFailListener = new RecordFailListener2(this);
	Handler handler = new SwipeTimeoutHandler(this);
	/**
	 * Cancels and clears both the task and the timer, so a second call does nothing and a new
	 * countdown can start cleanly.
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

	public void intentPassWord() {
		PinInputListener listener = new PinInputListener(this);
		// PinInputListener receives the result from the PIN dialog.
		new BasePosInputPassWordDialog(mContext, R.style.basePosInputPassWordDialog, listener).show();
		return;
	}

	// 取消交易
	public void cancelTradeClick(View view) {
		showAlertDialog(mContext, "您确定要取消当前交易吗？");
	}

	public void sign(View view) {
		// A fresh sequence number keyed by ksn is set before tradeReq goes to SignatureActivity.
		tradeReq.setSeqNo(SeqNoTools.getSeqNo(mContext, tradeReq.getKsn()));
		Intent intent = new Intent(mContext, SignatureActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("tradeReq", tradeReq);
		startActivity(intent);
	}

}
