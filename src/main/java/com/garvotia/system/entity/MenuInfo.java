/*
 * Models one main-menu entry read from JSON, with unknown keys ignored. MainListMenuAdapter shows
 * MenuName as the row text and loads MenuImageUrl into the row image, and for the entry whose
 * MenuID is "10" it stores MenuUrl in the cached user info.
 */
package com.garvotia.system.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MenuInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * The fields are public as well as exposed through accessors, so other code can assign them
	 * directly and skip the setters.
	 */
	@JsonProperty("MenuContent")
	public String menuContent;
	@JsonProperty("MenuID")
	public String menuID;
	@JsonProperty("MenuImageUrl")
	public String menuImageUrl;
	@JsonProperty("MenuName")
	public String menuName;
	@JsonProperty("MenuUrl")
	public String menuUrl;

	public static long getSerialversionuid() {
		return serialVersionUID;
	}

	public String getMenuContent() {
		return menuContent;
	}

	public String getMenuID() {
		return menuID;
	}

	public String getMenuImageUrl() {
		return menuImageUrl;
	}

	public String getMenuName() {
		return menuName;
	}

	public String getMenuUrl() {
		return menuUrl;
	}

	public void setMenuContent(String menuContent) {
		this.menuContent = menuContent;
	}

	public void setMenuID(String menuID) {
		this.menuID = menuID;
	}

	public void setMenuImageUrl(String menuImageUrl) {
		this.menuImageUrl = menuImageUrl;
	}

	public void setMenuName(String menuName) {
		this.menuName = menuName;
	}

	public void setMenuUrl(String menuUrl) {
		this.menuUrl = menuUrl;
	}

}
