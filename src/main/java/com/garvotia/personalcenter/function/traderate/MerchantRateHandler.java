/*
 * Main-thread handler for the merchant rate reply. It always closes the progress dialog first. On
 * result code "0000" it parses the JSON into a MerchantInformation and fills the rate texts; on
 * any other code it shows the reply's m_sMessage as a toast.
 */
package com.garvotia.personalcenter.function.traderate;

import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.wallet.entity.MerchantInformation;

class MerchantRateHandler extends Handler {
	
	final TradeRateActivity rateActivity;
	MerchantRateHandler(TradeRateActivity activity){
		super();
		this.rateActivity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		rateActivity.cancleProgressDialog();
		String result = (String) msg.obj;
		String mStrCode = JacksonMapper.getResultCode(result, "Code");
		if (mStrCode.equals("0000")) {
			BaseEntity entity = JacksonMapper
					.json2BaseEneity(result, BaseEntity.class,
							"com.garvotia.wallet.entity.MerchantInformation");
			
			MerchantInformation info = (MerchantInformation) entity.detail;

			if (info != null) {
				// Each line joins a percent rate and a per-transaction fee. For example, rate 0.6
				// and fee 3 give "0.6%+3元/笔".
				rateActivity.bcRateText.setText(info.getBcPtRate() + "%"+"+"+info.getBcAddPoundage()+"元/笔");
				rateActivity.ncRateText.setText(info.getNcPtRate() + "%"+"+"+info.getNcAddPoundage()+"元/笔");
				rateActivity.zeroFeeText.setText("0元/笔");
			}
			
		} else {
			String mStrMessge = JacksonMapper.getResultCode(result,"m_sMessage");
			rateActivity.showToast(mStrMessge);
		}
	}

}
