package com.cylalix.audio.manage.model;

public class MobileConfig {
	private String configClass;
	private String targetClass;
	private String mobileConfigClass;

	public String getConfigClass() {
		return configClass;
	}

	public String getTargetClass() {
		return targetClass;
	}

	public String getMobileConfigClass() {
		return mobileConfigClass;
	}
}
