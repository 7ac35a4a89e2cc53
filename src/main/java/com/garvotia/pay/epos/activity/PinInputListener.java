/*
 * Receives the PIN typed into the password dialog and encrypts it on the reader against the swiped
 * card number. It stores the hex PIN block and the reader's sequence number in tradeReq, then
 * calls sign.
 */
package com.garvotia.pay.epos.activity;

import com.garvotia.base.tools.ISOUtil;
import com.garvotia.tools.encrypt.StringUtil;
import com.newland.mtype.module.common.pin.WorkingKey;

class PinInputListener implements
		BasePosInputPassWordDialog.BasePosInputPassWordDialogListener {
	PinInputListener(PayCardActivity activity) {
		this.activity = activity;
	}

	final PayCardActivity activity;

	public void refreshActivity(String pinData) {
		byte[] pinBlock = null;
		// A blank pinData skips encryption and leaves pinBlock null.
		if (!StringUtil.isBlank(pinData)) {
			try {
				pinBlock = this.activity.bluetoothPos.encrypt(
						new WorkingKey(2), pinData,
						this.activity.tradeReq.getPmSwipResult().getCardNo());
			} catch (Exception e) {
				// An encryption failure returns without touching tradeReq or signing, and passes
				// the retry message to startActivityAfterShowDialog.
				activity.startActivityAfterShowDialog("刷卡失败,请重试");
				e.printStackTrace();
				return;
			}
		}
		this.activity.tradeReq.setPinData(ISOUtil.hexString(pinBlock));
		this.activity.tradeReq.setSeqNo(this.activity.bluetoothPos.getSeqNo());
		activity.sign();
	}
}
