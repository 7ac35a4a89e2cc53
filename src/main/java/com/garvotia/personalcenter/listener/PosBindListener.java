package com.garvotia.personalcenter.listener;

import com.garvotia.personalcenter.entity.BindPosReq;

/****************************
 * Interface:查询商户是否绑定pos机的回调类
 */

public interface PosBindListener {
	
	//pos机查询成功之后的回调函数
	public void onBindSuccess(BindPosReq response);
	
	//pos机查询失败之后的回调函数
	public void onBindFailure(String failInfo);
	
}
