/*
 * Represents one system notice decoded from JSON, with unknown keys ignored: log date, content,
 * URL, title and status, all stored as strings. MessageListAdapter displays the title and passes
 * LogDate through DateUtil, so LogDate must be in the form that DateUtil.parseFullDate accepts.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SystemNotice implements Serializable{
	private static final long serialVersionUID = 1L;
	@JsonProperty("LogDate")
	private String logDate;
	@JsonProperty("NoticeContent")
	private String noticeContent;
	@JsonProperty("NoticeUrl")
	private String noticeUrl;
	@JsonProperty("NoticeTitle")
	private String noticeTitle;
	/**
	 * Unlike the other keys, this key begins in lower case, and Jackson matches keys
	 * case-sensitively by default, so a payload that sends NoticeStatus leaves this field null.
	 */
	@JsonProperty("noticeStatus")
	private String noticeStatus;
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	public String getLogDate() {
		return logDate;
	}
	public String getNoticeContent() {
		return noticeContent;
	}
	public String getNoticeStatus() {
		return noticeStatus;
	}
	public String getNoticeTitle() {
		return noticeTitle;
	}
	public String getNoticeUrl() {
		return noticeUrl;
	}
	public void setLogDate(String logDate) {
		this.logDate = logDate;
	}
	public void setNoticeContent(String noticeContent) {
		this.noticeContent = noticeContent;
	}
	public void setNoticeStatus(String noticeStatus) {
		this.noticeStatus = noticeStatus;
	}
	public void setNoticeTitle(String noticeTitle) {
		this.noticeTitle = noticeTitle;
	}
	public void setNoticeUrl(String noticeUrl) {
		this.noticeUrl = noticeUrl;
	}

}
