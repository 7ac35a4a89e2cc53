/*
 * Handles the card reader connection result. It restores the button and list, closes the progress
 * dialog, and branches on the String status in msg.obj. On "0" with IC parameters loaded, the
 * cached sign-in state for the device's serial number decides between payment and sign-in. Any
 * other status is shown as a toast.
 */
package com.garvotia.pay.epos.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.tools.CacheUtil;

class ConnectionResultHandler extends Handler {
	ConnectionResultHandler(CardreaderActivity activity) {
		this.activity = activity;
	}

	final CardreaderActivity activity;

	public void handleMessage(Message msg) {
		if (activity.clickedButton != null) {
			this.activity.clickedButton.setClickable(true);
		}

		this.activity.deviceListView.setClickable(true);

		activity.cancleProgressDialog();

		String connetStatus = (String) msg.obj;
		if (connetStatus.equals("0")) {
			//连接成功
			this.activity.showToast("连接成功");

			// Without IC AID and public key data, the user is only told to update parameters and
			// no screen is opened.
			if (!this.activity.bluetoothPos.isIcAidAndPkFinish()) {
				this.activity.showToast("请更新IC卡参数");
			} else {

				// 判断该设备是否已签到
				this.activity.posCatch = CacheUtil.getPosCatchBySn(
						this.activity.mContext, this.activity.bluetoothPos
								.getSn());
				// The cached record is stored on the activity before branching, so later steps can
				// read it.
				if(this.activity.posCatch.isSign()){
					//直接跳到刷卡
					this.activity.navigateToPayCard();
				}else{
					//进入签到
					Intent intent = new Intent(this.activity,SignInActivity.class);
					this.activity.startActivityForResult(intent,
							10);
				}
				
			}
		}else{
			//连接失败
			this.activity.showToast(connetStatus);
		}
	}
}
