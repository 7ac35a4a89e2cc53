package com.garvotia.personalcenter.listener;

/****************************
 * Interface:连接TYPos机的回调类
 */

public interface TYPosConnectListener {
	
	//TYPos连接成功后的回调函数
	public void onConnectSuccess();
	
	//TYPos连接失败后的回调函数
	public void onConnectFailure(String failMsg);
	
}
