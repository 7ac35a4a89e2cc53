/*
 * Holds the profile and settings that the server returns for a logged-in user, filled by Jackson
 * from a JSON object whose keys are the PascalCase names given in each @JsonProperty. It carries a
 * session id, several page URLs, withdraw and trade limits, settlement details, a list of trade
 * subtypes and two lists of menu entries. Because each annotation sits on the field, Jackson ties
 * the matching getter and setter to the same renamed property, so writing the object back out
 * emits the server's keys again. It has no logic of its own: every getter and setter reads or
 * writes one field unchanged.
 */
package com.garvotia.base.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garvotia.system.entity.MenuInfo;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Keys in the server's JSON that match no property are skipped instead of making deserialization
 * throw, so an extra key from the server does not break parsing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfoFromServer implements Serializable {

    /**
     * Java serialization compares this id when reading an instance back; data written with 1L can
     * be read only while the value stays 1L.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 会话ID
     */
    @JsonProperty("Sid")
    private String sessionId;
    /**
     * 预警提示信息
     */
    @JsonProperty("WarningMessage")
    private String warningMessage;

    /**
     * Null whenever the response omits SystemNoticeUrl; the same holds for every String and
     * BigDecimal field here.
     */
    @JsonProperty("SystemNoticeUrl")
    private String systemNoticeUrl;

    @JsonProperty("HelpUrl")
    private String helpUrl;

    /**
     * The JSON key is AboutOurUrl while the field and its accessors say aboutUrl; the annotation
     * makes both reading and writing use AboutOurUrl.
     */
    @JsonProperty("AboutOurUrl")
    private String aboutUrl;

    /**
     * Jackson matches property names case-sensitively by default, so the key must arrive spelled
     * exactly ForgetPayPWDUrl to fill this field.
     */
    @JsonProperty("ForgetPayPWDUrl")
    private String forgetPayPwdUrl;

    /**
     * Public, so callers can read it directly as well as through getResetLoginPwdUrl; Jackson
     * still maps it to the ResetLoginPwdUrl key.
     */
    @JsonProperty("ResetLoginPwdUrl")
    public String resetLoginPwdUrl;
    /**
     * 收款单URL
     */
    @JsonProperty("SalesSlipUrl")
    public String salesSlipUrl;

    /**
     * Filled from StatementUrl and reachable only through getStatementUrl and setStatementUrl.
     */
    @JsonProperty("StatementUrl")
    private String statementUrl;

    // 个人资料
    /**
     * 渠道类型
     */
    @JsonProperty("DealerType")
    private String dealerType;

    /**
     * 渠道名称
     */
    @JsonProperty("ComName")
    private String comName;
    /**
     * 渠道的电子账户
     */
    @JsonProperty("ComID")
    private String comId;

    /**
     * Desc密钥
     */
    @JsonProperty("NCMasterKey")
    private String desKey;

    /**
     * 最小提现额度
     */
    @JsonProperty("WithdrawMinLimit")
    public BigDecimal withdrawMinLimit;
    /**
     * 最大提现额度
     */
    @JsonProperty("WithdrawMaxLimit")
    public BigDecimal withdrawMaxLimit;
    /**
     * 提现时间
     */
    @JsonProperty("WithdrawTime")
    public String withdrawTime;
    /**
     * 提现备注
     */
    @JsonProperty("WithdrawRemark")
    public String withdrawRemark;
    /**
     * 调整限额
     */
    @JsonProperty("AuditLimitAmount")
    public BigDecimal auditLimitAmount;
    /**
     * 单笔最大消费/结算额度
     */
    @JsonProperty("TradeLimit")
    public BigDecimal tradeLimit;
    /**
     * 结算账户
     */
    @JsonProperty("SettlementAccount")
    public String settlementAccount;
    /**
     * 结算名称
     */
    @JsonProperty("SettlementName")
    public String settlementName;

    /**
     * 交易子类型
     */
    @JsonProperty("TradeSubType")
    public List<KeyValuePair> tradeSubTypeList;
    /**
     * 二维码地址
     */
    @JsonProperty("ShareQRCodeUrl")
    public String shareQRCodeUrl;
    /**
     * 设备型号
     */
    @JsonProperty("DeviceModel")
    public String deviceModel;

    /**
     * Kept as the raw string from ApplyPiazza; this class interprets none of its values.
     */
    @JsonProperty("ApplyPiazza")
    public String applyPiazza;
    /**
     * 审核状态
     */
    @JsonProperty("CheckStatus")
    public String checkStatus;

    /**
     * A primitive boolean, so it stays false when InFrozenWhiteList is absent, whereas the object
     * fields stay null.
     */
    @JsonProperty("InFrozenWhiteList")
    public boolean inFrozenWhiteList;

    /**
     * 商户状态
     */
    @JsonProperty("Status")
    public String status;

    /**
     * 签名数据
     */
    @JsonProperty("SignData")
    public String signData;
    /**
     * 身份证号
     */
    @JsonProperty("UserIdentityCard")
    public String userIdentityCard;
    /**
     * Private field filled from ForegiftRemark and reachable only through its getter and setter.
     */
    @JsonProperty("ForegiftRemark")
    private String foregiftRemark;

    @JsonProperty("Mobile")
    public String mobile;

    /**
     * Filled from QuestionUrl; like the other URL fields it is stored as plain text with no format
     * check.
     */
    @JsonProperty("QuestionUrl")
    private String questionUrl;
    /**
     * Each element of the BodyMenuList array is deserialized into a MenuInfo; the field is null,
     * not an empty list, when the key is missing.
     */
    @JsonProperty("BodyMenuList")
    public List<MenuInfo> bodyMenuList;
    /**
     * Entries under AdList use the same MenuInfo type as bodyMenuList and are likewise null when
     * the key is absent.
     */
    @JsonProperty("AdList")
    public List<MenuInfo> adList;

    /**
     * Being static, Jackson does not treat this as a bean property, so it never appears in the
     * JSON; it just returns the fixed serialization id.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getAboutUrl() {
        return aboutUrl;
    }

    public List<MenuInfo> getAdList() {
        return adList;
    }

    public String getApplyPiazza() {
        return applyPiazza;
    }

    /**
     * BigDecimal keeps the decimal digits exactly as the JSON number gives them, e.g. 0.10 stays
     * 0.10 rather than a binary double approximation.
     */
    public BigDecimal getAuditLimitAmount() {
        return auditLimitAmount;
    }

    public List<MenuInfo> getBodyMenuList() {
        return bodyMenuList;
    }

    public String getCheckStatus() {
        return checkStatus;
    }

    public String getComId() {
        return comId;
    }

    public String getComName() {
        return comName;
    }

    public String getDealerType() {
        return dealerType;
    }

    public String getDesKey() {
        return desKey;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public String getForegiftRemark() {
        return foregiftRemark;
    }

    public String getForgetPayPwdUrl() {
        return forgetPayPwdUrl;
    }

    public String getHelpUrl() {
        return helpUrl;
    }

    /**
     * Uses the get prefix rather than is for a boolean; Jackson accepts either, so it still maps
     * to InFrozenWhiteList.
     */
    public boolean getInFrozenWhiteList() {
        return inFrozenWhiteList;
    }

    public String getMobile() {
        return mobile;
    }

    public String getQuestionUrl() {
        return questionUrl;
    }

    public String getResetLoginPwdUrl() {
        return resetLoginPwdUrl;
    }

    public String getSalesSlipUrl() {
        return salesSlipUrl;
    }

    /**
     * Returns the id read from Sid, or null until a response containing that key has been parsed
     * into this object.
     */
    public String getSessionId() {
        return sessionId;
    }

    public String getSettlementAccount() {
        return settlementAccount;
    }

    public String getSettlementName() {
        return settlementName;
    }

    public String getShareQRCodeUrl() {
        return shareQRCodeUrl;
    }

    public String getSignData() {
        return signData;
    }

    public String getStatementUrl() {
        return statementUrl;
    }

    public String getStatus() {
        return status;
    }

    public String getSystemNoticeUrl() {
        return systemNoticeUrl;
    }

    public BigDecimal getTradeLimit() {
        return tradeLimit;
    }

    /**
     * Reads tradeRemark, declared at the end of the class and filled from the TradeRemark key.
     */
    public String getTradeRemark() {
        return tradeRemark;
    }

    /**
     * Items come back in the same order as the TradeSubType array, each one a KeyValuePair.
     */
    public List<KeyValuePair> getTradeSubTypeList() {
        return tradeSubTypeList;
    }

    public String getUserIdentityCard() {
        return userIdentityCard;
    }

    public String getWarningMessage() {
        return warningMessage;
    }

    /**
     * The two limits are stored as given and never compared here; either can be null on its own
     * when its key is missing.
     */
    public BigDecimal getWithdrawMaxLimit() {
        return withdrawMaxLimit;
    }

    public BigDecimal getWithdrawMinLimit() {
        return withdrawMinLimit;
    }

    public String getWithdrawRemark() {
        return withdrawRemark;
    }

    public String getWithdrawTime() {
        return withdrawTime;
    }

    public void setAboutUrl(String aboutUrl) {
        this.aboutUrl = aboutUrl;
    }

    public void setAdList(List<MenuInfo> adList) {
        this.adList = adList;
    }

    public void setApplyPiazza(String applyPiazza) {
        this.applyPiazza = applyPiazza;
    }

    public void setAuditLimitAmount(BigDecimal auditLimitAmount) {
        this.auditLimitAmount = auditLimitAmount;
    }

    public void setBodyMenuList(List<MenuInfo> bodyMenuList) {
        this.bodyMenuList = bodyMenuList;
    }

    public void setCheckStatus(String checkStatus) {
        this.checkStatus = checkStatus;
    }

    public void setComId(String comId) {
        this.comId = comId;
    }

    public void setComName(String comName) {
        this.comName = comName;
    }

    public void setDealerType(String dealerType) {
        this.dealerType = dealerType;
    }

    public void setDesKey(String desKey) {
        this.desKey = desKey;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setForegiftRemark(String foregiftRemark) {
        this.foregiftRemark = foregiftRemark;
    }

    public void setForgetPayPwdUrl(String forgetPayPwdUrl) {
        this.forgetPayPwdUrl = forgetPayPwdUrl;
    }

    public void setHelpUrl(String helpUrl) {
        this.helpUrl = helpUrl;
    }

    public void setInFrozenWhiteList(boolean inFrozenWhiteList) {
        this.inFrozenWhiteList = inFrozenWhiteList;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setQuestionUrl(String questionUrl) {
        this.questionUrl = questionUrl;
    }

    public void setResetLoginPwdUrl(String resetLoginPwdUrl) {
        this.resetLoginPwdUrl = resetLoginPwdUrl;
    }

    public void setSalesSlipUrl(String salesSlipUrl) {
        this.salesSlipUrl = salesSlipUrl;
    }

    /**
     * Only replaces the value held by this object; nothing is sent to the server.
     */
    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSettlementAccount(String settlementAccount) {
        this.settlementAccount = settlementAccount;
    }

    public void setSettlementName(String settlementName) {
        this.settlementName = settlementName;
    }

    public void setShareQRCodeUrl(String shareQRCodeUrl) {
        this.shareQRCodeUrl = shareQRCodeUrl;
    }

    public void setSignData(String signData) {
        this.signData = signData;
    }

    public void setStatementUrl(String statementUrl) {
        this.statementUrl = statementUrl;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSystemNoticeUrl(String systemNoticeUrl) {
        this.systemNoticeUrl = systemNoticeUrl;
    }

    public void setTradeLimit(BigDecimal tradeLimit) {
        this.tradeLimit = tradeLimit;
    }

    public void setTradeRemark(String tradeRemark) {
        this.tradeRemark = tradeRemark;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show through
     * getTradeSubTypeList.
     */
    public void setTradeSubTypeList(List<KeyValuePair> tradeSubTypeList) {
        this.tradeSubTypeList = tradeSubTypeList;
    }

    public void setUserIdentityCard(String userIdentityCard) {
        this.userIdentityCard = userIdentityCard;
    }

    public void setWarningMessage(String warningMessage) {
        this.warningMessage = warningMessage;
    }

    public void setWithdrawMaxLimit(BigDecimal withdrawMaxLimit) {
        this.withdrawMaxLimit = withdrawMaxLimit;
    }

    public void setWithdrawMinLimit(BigDecimal withdrawMinLimit) {
        this.withdrawMinLimit = withdrawMinLimit;
    }

    public void setWithdrawRemark(String withdrawRemark) {
        this.withdrawRemark = withdrawRemark;
    }

    public void setWithdrawTime(String withdrawTime) {
        this.withdrawTime = withdrawTime;
    }

    /**
     * 交易备注
     */
    @JsonProperty("TradeRemark")
    public String tradeRemark;

}
