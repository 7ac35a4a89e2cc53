/*
 * Carries the detail part of a successful order query reply; JacksonMapper fills it from the
 * response JSON by the names in @JsonProperty, and QueryOrderHandler hands it to the listener.
 */
package com.garvotia.nocardpay.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 无卡支付查单响应类
 * 
 */
public class NCQueryOrderRes implements Serializable {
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
   * QueryOrderHandler passes this object to onTimeOutSuccess without reading RefCode, so judging
   * the order state is left to the listener.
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
