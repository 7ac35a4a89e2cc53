/*
 * Success receives the parsed InputSNRes, and failure receives a message string describing the
 * error.
 */
package com.garvotia.personalcenter.listener;

import com.garvotia.personalcenter.entity.InputSNRes;

/****************************
 * 功能：根据SN查找POS机返回结果自定义接口类
 */

public interface QuerySNListener {
	
	public void onQuerySuccess(InputSNRes inputSNRes);
	
	public void onQueryFailure(String msg);
	
}
