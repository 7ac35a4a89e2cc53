/*
 * Holds a merchant's province, city and area codes and names plus a municipality flag, each bound
 * to a JSON key by Jackson, with unknown keys in input ignored. The accessors read and write the
 * fields directly.
 */
package com.garvotia.wallet.entity;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

/**
 * 商户地址信息
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MerchantAddress implements Serializable {

	/**
	 * Static method returning 1L without touching instance state.
	 */
	public static long getSerialversionuid() {
		return 1L;
	}

	/**
	 * 地区代码
	 */
	@JsonProperty(value = "AreaCode")
	public String areacode;

	/**
	 * 地区名称
	 */
	@JsonProperty(value = "AreaName")
	public String areaname;

	/**
	 * 城市代码
	 */
	@JsonProperty(value = "CityCode")
	public String citycode;

	/**
	 * 城市名称
	 */
	@JsonProperty(value = "CityName")
	public String cityname;

	/**
	 * 是否是直辖市
	 */
	@JsonProperty(value = "Municipality")
	public boolean municipality;

	/**
	 * 省份(直辖市)代码
	 */
	@JsonProperty(value = "ProvinceCode")
	public String provincecode;

	/**
	 * 省份(直辖市)名称
	 */
	@JsonProperty(value = "ProvinceName")
	public String provincename;

	public String getAreacode() {
		return areacode;
	}

	public String getAreaname() {
		return areaname;
	}

	public String getCitycode() {
		return citycode;
	}

	public String getCityname() {
		return cityname;
	}

	public String getProvincecode() {
		return provincecode;
	}

	public String getProvincename() {
		return provincename;
	}

	/**
	 * A boolean is-getter; Jackson names its property municipality, which matches the field. Being
	 * a primitive, the flag is false until set, so JSON lacking Municipality reads as false.
	 */
	public boolean isMunicipality() {
		return municipality;
	}

	public void setAreacode(String areacode) {
		this.areacode = areacode;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setCitycode(String citycode) {
		this.citycode = citycode;
	}

	public void setCityname(String cityname) {
		this.cityname = cityname;
	}

	/**
	 * Takes a primitive boolean, so the flag can never be null.
	 */
	public void setMunicipality(boolean municipality) {
		this.municipality = municipality;
	}

	public void setProvincecode(String provincecode) {
		this.provincecode = provincecode;
	}

	public void setProvincename(String provincename) {
		this.provincename = provincename;
	}

}
