package com.garvotia.personalcenter.listener;

/****************************
 * Interface:提现回调函数类
 */

public interface WithDrawListener {
	
	/** 提现成功 */  
	public void WithDrawSuccess(String mStrMessge);
    
	/** 提现失败 */  
	public void WithDrawFailure(String msg);
	
	/** 提现返回超时*/  
	public void WithDrawTimeOut();
	
}
