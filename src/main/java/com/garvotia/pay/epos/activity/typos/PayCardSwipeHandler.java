/*
 * Turns a card-reader reply into card data on the pay-card activity and moves the payment on. A
 * message with what 0 carries a map of reader fields: a new PmSwipResult is built on the activity,
 * filled for a stripe or chip card, and attached to the activity's trade request. The handler then
 * either stores the pin from the map and calls sign, or opens pin entry; any other message shows
 * its object's text.
 */
package com.garvotia.pay.epos.activity.typos;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.StringUtil;
import com.garvotia.pay.epos.entity.PmSwipResult;

import java.util.HashMap;

/**
 * 刷卡返回消息
 * 
 */
class PayCardSwipeHandler extends Handler {
     final TYPosPayCardActivity payCardActivity;
     
     PayCardSwipeHandler(TYPosPayCardActivity activity) {
          this.payCardActivity = activity;
     }
     
	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0) {
			HashMap<String, Object> result = (HashMap<String, Object>) msg.obj;
			payCardActivity.pmSwipResult = new PmSwipResult();
			// The presence of icData chooses the card kind; on the stripe path expiryDate and
			// encTrack3Ex must be present, since toString is called on each value.
			if (result.get("icData") == null) {// 判断磁条卡/IC卡
				payCardActivity.pmSwipResult.setSwipType("MAGCARD");// 磁条卡
				payCardActivity.pmSwipResult.setCardExpirationDate(result.get("expiryDate").toString());
				
				String trk3Str = result.get("encTrack3Ex").toString();
				payCardActivity.pmSwipResult.setTrk3Str(StringUtil.replaceTrackF(trk3Str));
			} else {
				payCardActivity.pmSwipResult.setIcData55(result.get("icData").toString());
				payCardActivity.pmSwipResult.setCardSequenceNumber(result.get("cardSeqNum").toString());
				payCardActivity.pmSwipResult.setSwipType("ICCARD");// IC卡
			}
			payCardActivity.pmSwipResult.setCardNo(result.get("cardNumber").toString());
			
			String trk2Str = result.get("encTrack2Ex").toString();
			payCardActivity.pmSwipResult.setTrk2Str(StringUtil.replaceTrackF(trk2Str));
			payCardActivity.tradeReq.setPmSwipResult(payCardActivity.pmSwipResult);

			// 获得密码
			if (result.get("deviceType").toString().equals("0")) {
				String pin = result.get("pin").toString();
				// An all-F pin is stored as null pin data.
				if (pin.equals("FFFFFFFFFFFFFFFF")) {
					payCardActivity.tradeReq.setPinData(null);
				} else {
					payCardActivity.tradeReq.setPinData(pin);
				}
				payCardActivity.sign();
			} else
				// 输入密码
				payCardActivity.intentPassWord();
		} else {
			// 刷卡失败
			payCardActivity.startActivityAfterShowDialog(msg.obj.toString());
		}
	}
}
