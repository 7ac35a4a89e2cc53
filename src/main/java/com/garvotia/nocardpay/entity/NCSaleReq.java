/*
 * Request body shared by the NCSale and NCVerifySale calls: NoCardOrderUtil serializes the whole
 * object with Jackson, AES-encrypts that JSON with the cached user's key and wraps it in a
 * BaseRequest. Every field is a String apart from TradeMoney, and each goes out under the JSON
 * name in its @JsonProperty, so the caller decides which fields to fill for each step.
 */
package com.garvotia.nocardpay.entity;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 无卡支付提交请求类
 * 
 */
public class NCSaleReq implements Serializable {
  /**
   * 持卡人姓名
   */
  @JsonProperty("CardByName")
  private String cardByName;
  /**
   * 银行代号
   */
  @JsonProperty("BankID")
  private String bankID;
  /**
   * Sent as CardNO inside the encrypted request body.
   */
  @JsonProperty("CardNO")
  private String cardNO;
  /**
   * Sent as CardType; it is a plain String, so no value check happens before sending.
   */
  @JsonProperty("CardType")
  private String cardType;
  /**
   * 证件类型
   */
  @JsonProperty("CredType")
  private String credType;
  /**
   * 证件号
   */
  @JsonProperty("CredNO")
  private String credNO;
  
  /**
   * 手机号
   */
  @JsonProperty("TradeMobile")
  private String tradeMobile;
  /**
   * 验证码
   */
  @JsonProperty("VerifyCode")
  private String verifyCode;
  /**
   * 交易金额
   */
  @JsonProperty("TradeMoney")
  private BigDecimal tradeMoney;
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
  /**有效期年月*/
  @JsonProperty("ExpireDate")
  private String expireDate;
  /**安全码*/
  @JsonProperty("CVV")
  private String cvv;
  
  
  /**经度*/
  @JsonProperty("Longitude")
  private String longitude;
  /**纬度*/
  @JsonProperty("Latitude")
  private String latitude;
  /**外部商户编号*/
  @JsonProperty("PTDealerID")
  private String pTDealerID;
 
  
  
  /**
   * VerifySaleHandler copies this order number into the NCQueryOrder request when the verify reply
   * carries the timeout code, so it must be set before nCVerifySale is called.
   */
  public String getOrderNO() {
      return this.orderNO;
  }
  public String getOutOrderNO() {
      return this.outOrderNO;
  }
  public String getTradeMobile() {
      return this.tradeMobile;
  }
  
  public String getVerifyCode() {
      return this.verifyCode;
  }
  
  /**
   * BigDecimal holds the decimal amount exactly, and Jackson writes it as a JSON number by
   * default.
   */
  public BigDecimal getTradeMoney() {
      return this.tradeMoney;
  }
  public String getCardByName() {
      return this.cardByName;
  }
  public String getBankID() {
      return this.bankID;
  }
  public String getCardNO() {
      return this.cardNO;
  }
  public String getCardType() {
      return this.cardType;
  }
  public String getCredType() {
      return this.credType;
  }
  public String getCredNO() {
      return this.credNO;
  }
  
  public String getLongitude() {
      return this.longitude;
  }
  public String getLatitude() {
      return this.latitude;
  }
  
  /**
   * The accessor spelled getcVV reads the cvv field, whose JSON name CVV comes from the field
   * annotation.
   */
  public String getcVV() {
      return this.cvv;
  }
  /**
   * Only the caller sets this value; buildRequestBody sets the dealer ID on the outer BaseRequest
   * separately, from the user info cache.
   */
  public String getpTDealerID() {
      return this.pTDealerID;
  }
  /**
   * Stored as a plain String; no format for the year and month is enforced here.
   */
  public String getExpireDate() {
      return this.expireDate;
  }
  public void setExpireDate(String expireDate) {
      this.expireDate = expireDate;
  }
  
  public void setpTDealerID(String pTDealerID) {
      this.pTDealerID = pTDealerID;
  }
  public void setTradeMobile(String tradeMobile) {
      this.tradeMobile = tradeMobile;
  }
  
  public void setVerifyCode(String verifyCode) {
      this.verifyCode = verifyCode;
  }
  
  public void setTradeMoney(BigDecimal tradeMoney) {
      this.tradeMoney = tradeMoney;
  }
  
  
  public void setLatitude(String latitude) {
      this.latitude = latitude;
  }
  public void setLongitude(String longitude) {
      this.longitude = longitude;
  }
  
  public void setcVV(String cvv) {
      this.cvv = cvv;
  }
  public void setCardByName(String cardByName) {
      this.cardByName = cardByName;
  }
  public void setBankID(String bankID) {
      this.bankID = bankID;
  }
  public void setCardNO(String cardNO) {
      this.cardNO = cardNO;
  }
  public void setCardType(String cardType) {
      this.cardType = cardType;
  }
  public void setCredType(String credType) {
      this.credType = credType;
  }
  public void setCredNO(String credNO) {
      this.credNO = credNO;
  }
  public void setOrderNO(String orderNO) {
      this.orderNO = orderNO;
  }
  public void setOutOrderNO(String outOrderNO) {
      this.outOrderNO = outOrderNO;
  }

}
