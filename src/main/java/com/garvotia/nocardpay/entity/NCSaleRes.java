/*
 * Detail part of a sale or verify reply, filled by JacksonMapper from the response JSON when its
 * Code is 0000.
 */
package com.garvotia.nocardpay.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 无卡支付响应类
 * 
 */
public class NCSaleRes implements Serializable {
  /**
   * 订单号
   */
  @JsonProperty("OrderNO")
  private String orderNO;
  /**
   * 外部订单号
   */
  @JsonProperty("OutOrderNO")
  private String outOrderNO;
  /**
   * 状态码
   */
  @JsonProperty("RefCode")
  private String refCode;
  /**
   * 状态message
   */
  @JsonProperty("RefMsg")
  private String refMsg;
  
  
  public String getOrderNO() {
      return this.orderNO;
  }
  public String getOutOrderNO() {
      return this.outOrderNO;
  }
  /**
   * Handlers branch on this value: SaleHandler treats 01 as success, VerifySaleHandler treats 00
   * as success and 03 as processing, and any other value reaches a fail callback as
   * RefMsg[RefCode].
   */
  public String getRefCode() {
      return this.refCode;
  }
  public String getRefMsg() {
      return this.refMsg;
  }
  
  public void setOrderNO(String orderNO) {
      this.orderNO = orderNO;
  }
  public void setOutOrderNO(String outOrderNO) {
      this.outOrderNO = outOrderNO;
  }
  public void setRefCode(String refCode) {
      this.refCode = refCode;
  }
  public void setRefMsg(String refMsg) {
      this.refMsg = refMsg;
  }
  

}
