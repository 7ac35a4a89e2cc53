package com.cylalix.mpos.api;

import java.util.HashMap;

public interface IDeviceApi {
	/**
	 * Sets the IDeviceDelegate whose callbacks match the operations below: connect, disconnect,
	 * readCard, requestPin, key updates and vendor info.
	 */
	void setDelegate(IDeviceDelegate delegate);
	
	/**
	 * 初始化设备
	 * **/
	boolean initDevice(String providerName);
	
	/**连接设备
	 * **/
	boolean connectDevice(String deviceName);
	
	boolean isConnected();
	
	/**
	 * 断开设备
	 * **/
	boolean disconnectDevice();
	
	/**
	 * 获取终端设备csn
	 * @return csn
	 * **/
	String getDeviceCSN();
	
	/**
	 * 获取设备sn
	 * @return 返回DEVICE SN 
	 * **/
	String getDeviceSN();
	
	/**
	 * 获取版本号！
	 * @return 版本号
	 * **/
	String getVersion();
	
	/**
	 * 刷卡
	 * **/
	HashMap readCard(String type, String value, byte timeOut, boolean isBlocked, int tag);
	
	/**
	 * 密码
	 * **/
	HashMap requestPin(String pan);
	
	/**
	 * MAC 计算
	 * @return Mac
	 * **/
	byte[] getMacWithMKIndex(int mkIndex, byte[] data);
	
	/**
	 * 交易确认
	 * @return 是否确认成功
	 * **/
	boolean confirmTransaction();
	
	boolean confirmTradeResponse(byte[] tradeCodeB);
	
	void cancel();
	
	/**
	 * 获取厂商信息
	 * @param index 厂商信息索引
	 * @return 厂商信息
	 * **/
	String getCusInfo(int index);
	/**
	 * 更新厂商信息
	 * @param index 索引
	 * @param info 厂商信息
	 * 
	 * **/
	boolean updateCusInfo(int index, String info);

	/**
	 * 终端下载主密钥
	 */
	boolean updateMainKey(byte[] key);

	/**
	 * 设备下载工作密钥
	 */
	boolean[] updateWorkingKey(byte[] tpk, byte[] wmk, byte[] pinKsn);
}
