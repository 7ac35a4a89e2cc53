package com.cylalix.mpos.api;

import java.util.HashMap;

/**
 * Result callbacks, one per IDeviceApi operation. onReceiveError reports the command, channel and
 * error text of a failure.
 */
public interface IDeviceDelegate {
	
	/**
	 * @param value 是否连接成功
	 * **/
	public void onConnectedDevice(boolean value);
	
		
	/**
	 * @param value 是否断开成功
	 * **/
	public void onDisconnectedDevice(boolean value);
	
	
	/**
	 * 读卡结果
	 * @param cardInfoMap 卡片信息
	 * **/
	public void onReadCard(HashMap cardInfoMap);
		
	/**密码输入结果
	 * @param pinInfoMap 密码结果
	 * **/
	public void onRequestPIN(HashMap pinInfoMap);
	/** 更新主密钥结果
	 */
	public void onUpdateMainKey(boolean value);
	
	/** 获取主密钥签名结果
	 */
	public void onGetMacWithMKIndex(byte[] signMac);
	
	/** 更新工作密钥结果
	 */
	public void onUpdateWorkingKey(boolean[] encrytedPin);
	
	
	/** 获取厂商信息
	 * @param mesage 厂商信息
	 */
	public void onGetCusInfo(String mesage);
	/** 更新厂商信息
	 */
	public void onUpdateCusInfo(boolean value);
	
	
	/** 接收错误时调用
	 * @param error 错误信息
	 */
	public void onReceiveError(String comand, int channel, String error);	
}
