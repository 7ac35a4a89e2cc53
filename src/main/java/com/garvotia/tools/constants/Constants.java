/*
 * Holds three string result codes as shared constants.
 */
package com.garvotia.tools.constants;

public class Constants {
	public final static String TIME_OUT_CODE = "408";// 超时
	public final static String HTTP_STATUS_ERROR = "407";// 状态码异常
	public final static String HTTP_CON_ERROR = "409";// 网络连接错误或者JSON解析异常
}
