/*
 * Holds app-wide configuration read from JSON: service and page URLs, version, contact details,
 * branding images, colors and names, each as a plain string. Jackson maps each capitalized JSON
 * key onto its field through @JsonProperty, and the class-level setting skips unknown keys, so a
 * payload with extra fields still deserializes. Fields are public and also have getter and setter
 * pairs; both read and write the same storage.
 */
package com.garvotia.base.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * Keys absent from the JSON leave their field null, so callers must allow null for any entry.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AppConfig implements Serializable {
    //应用服务URL
    @JsonProperty("AqsServiceUrl")
    public String aqsServiceUrl;

    /**
     * Kept as sent; nothing in this class parses or compares it.
     */
    @JsonProperty("VersionNo")
    public String versionNo;

    //更新URL
    @JsonProperty("UpdateUrl")
    public String updateUrl;

    //关于页面Logo
    @JsonProperty("AboutLogoUrl")
    public String aboutLogoUrl;

    /**
     * Stored as text, so leading zeros or symbols in the number are kept.
     */
    @JsonProperty("ServiceMobile")
    public String serviceMobile;

    @JsonProperty("ServiceQQ")
    public String serviceQQ;

    //注册URL
    @JsonProperty("RegisterUrl")
    public String registerUrl;

    /**
     * URLs here are stored verbatim; this class does not validate them.
     */
    @JsonProperty("BugServiceUrl")
    public String bugServiceUrl;

    //修改登陆密码URL
    @JsonProperty("ResetLoginPWDUrl")
    public String resetLoginPWDUrl;

    @JsonProperty("EosServiceUrl")
    public String eosServiceUrl;

    //应用名称
    @JsonProperty("AppName")
    public String appName;

    /**
     * Image addresses are plain strings; nothing here loads or checks them.
     */
    @JsonProperty("LogoUrl")
    public String logoUrl;

    @JsonProperty("AccessoryImageUrl")
    public String accessoryImageUrl;

    /**
     * Color values stay raw strings and are not parsed here.
     */
    @JsonProperty("EffectColor")
    public String effectColor;

    @JsonProperty("ThemeColor")
    public String themeColor;

    @JsonProperty("CorpName")
    public String corpName;

    //提现服务协议URL
    @JsonProperty("WithdrawServiceProtocolUrl")
    public String withdrawServiceProtocolUrl;

    /**
     * Static, so Jackson doesn't treat it as a property; it always returns 1.
     */
    public static long getSerialversionuid() {
        return 1L;
    }

    /**
     * The getters and setters below only read and write the public fields, with no checks, so null
     * or empty values pass through unchanged.
     */
    public String getAboutLogoUrl() {
        return aboutLogoUrl;
    }

    public String getAccessoryImageUrl() {
        return accessoryImageUrl;
    }

    public String getAppName() {
        return appName;
    }

    public String getAqsServiceUrl() {
        return aqsServiceUrl;
    }

    public String getBugServiceUrl() {
        return bugServiceUrl;
    }

    public String getCorpName() {
        return corpName;
    }

    public String getEffectColor() {
        return effectColor;
    }

    public String getEosServiceUrl() {
        return eosServiceUrl;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public String getRegisterUrl() {
        return registerUrl;
    }

    public String getResetLoginPWDUrl() {
        return resetLoginPWDUrl;
    }

    public String getServiceMobile() {
        return serviceMobile;
    }

    public String getServiceQQ() {
        return serviceQQ;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public String getUpdateUrl() {
        return updateUrl;
    }

    public String getVersionNo() {
        return versionNo;
    }

    public String getWithdrawServiceProtocolUrl() {
        return withdrawServiceProtocolUrl;
    }

    public void setAboutLogoUrl(String aboutLogoUrl) {
        this.aboutLogoUrl = aboutLogoUrl;
    }

    public void setAccessoryImageUrl(String accessoryImageUrl) {
        this.accessoryImageUrl = accessoryImageUrl;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAqsServiceUrl(String aqsServiceUrl) {
        this.aqsServiceUrl = aqsServiceUrl;
    }

    public void setBugServiceUrl(String bugServiceUrl) {
        this.bugServiceUrl = bugServiceUrl;
    }

    public void setCorpName(String corpName) {
        this.corpName = corpName;
    }

    public void setEffectColor(String effectColor) {
        this.effectColor = effectColor;
    }

    public void setEosServiceUrl(String eosServiceUrl) {
        this.eosServiceUrl = eosServiceUrl;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setRegisterUrl(String registerUrl) {
        this.registerUrl = registerUrl;
    }

    public void setResetLoginPWDUrl(String resetLoginPWDUrl) {
        this.resetLoginPWDUrl = resetLoginPWDUrl;
    }

    public void setServiceMobile(String serviceMobile) {
        this.serviceMobile = serviceMobile;
    }

    public void setServiceQQ(String serviceQQ) {
        this.serviceQQ = serviceQQ;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setUpdateUrl(String updateUrl) {
        this.updateUrl = updateUrl;
    }

    public void setVersionNo(String versionNo) {
        this.versionNo = versionNo;
    }

    public void setWithdrawServiceProtocolUrl(String withdrawServiceProtocolUrl) {
        this.withdrawServiceProtocolUrl = withdrawServiceProtocolUrl;
    }
}
