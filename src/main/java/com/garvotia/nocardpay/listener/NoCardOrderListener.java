package com.garvotia.nocardpay.listener;

import com.garvotia.nocardpay.entity.NCQueryOrderRes;
import com.garvotia.nocardpay.entity.NCSaleRes;

/**
 * 回调接口 提交无卡支付回调
 * 
 */

public interface NoCardOrderListener {
  /**订单信息提交成功*/
  public void onOrderSuccess(NCSaleRes ncSaleRes);
  /**订单提交失败|错误*/
  public void onOrderFail(String msg);
  /**验证信息成功*/
  public void onNCVerifySaleSuccess();
  /**提交验证失败*/
  public void onNCVerifySaleFail(String msg);
  /**提交处理中*/
  public void onNCVerifySaleTreatment(String msg);
  /**超时查单成功*/
  public void onTimeOutSuccess(NCQueryOrderRes qures);
}
