/*
 * Serializable holder of one phone model's Bluetooth settings, filled by XmlUtil from asset XML
 * with every value kept as a raw string. Lists of it are handed to ConfigUtils for caching under
 * "mobileConfigs".
 */
package com.cylalix.bluetooth.manage.util;

import java.io.Serializable;

/**
 * 参数配置文件javabean
 */
public class BtConfigBean implements Serializable {

	/**
	 * Fields stay null when the matching tag is missing from that model's mobile element.
	 */
	private String connType;
	public String deviceType;
	public String factory; // 厂商
	public String model; // 手机型号

	public String getConnType() {
		return connType;
	}

	public String getDeviceType() {
		return deviceType;
	}

	public String getFactory() {
		return factory;
	}

	public String getModel() {
		return model;
	}

	public void setConnType(String connType) {
		this.connType = connType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	public void setModel(String model) {
		this.model = model;
	}

	@Override
	public String toString() {
		return "BtConfigBean [connType=" + connType + ", deviceType="
				+ deviceType + ", factory=" + factory + ", model=" + model
				+ "]";
	}

}
