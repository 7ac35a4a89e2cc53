/*
 * Gathers constants shared across the app as keys, status values and type codes: connection
 * results, URL keys, transaction request and response keys, signature keys, order states, merchant
 * types, POS device type names, callback result codes and user audit states. All fields are public
 * static final, so anything that stores, sends or compares these values depends on the exact text
 * or number given here, and changing a value changes what matches.
 */
package com.garvotia.base.tools;

public class KeyConstants {
	/**
	 * The connection failure codes are strings while the success code below is the int 0, so a
	 * result compared with equals against one kind can't match the other kind.
	 */
	public static final String	KEY_CONNECTION_TIMEOUT		= "408";														// 超时
	public static final String	KEY_CONNECTION_FAILED		= "407";
	public static final int		KEY_CONNECTION_SUCCESS		= 0;
	/** 微信基地址，支付基地址 支付宝基地址、查询订单 */
	public static final String	KEY_URL_BASE				= "base";
	/** 支付 */
	public static final String	KEY_URL_POS					= "pos";									// 微信地址
	/** 微信添加商户 */
	public static final String	KEY_URL_URT_VERIFYSALE		= "verifysale";
	/** 微信扫码支付 */
	public static final String	KEY_URL_URT_CONSUME			= "consume";
	/** 微信轮询订单 */
	public static final String	KEY_URL_URT_QUERY			= "query";
	/** 动态码支付 */
	public static final String	KEY_URL_URT_GETCODE			= "getcode";

	/**
	 * The value consumeReq does not follow the constant's name; string matches must use the value,
	 * not the name.
	 */
	public static final String	KEY_DEFULT_BANKCARD			= "consumeReq";

	/**
	 * Unlike the neighbouring keys, the value repeats the constant's own name.
	 */
	public static final String	KEY_DEFULT_BANKCARD_LIST	= "KEY_DEFULT_BANKCARD_LIST";

	// 安卓回传给应用平台
	public static final String	KEY_RemoteReceive			= "remoteReceive";
	// 应用平台交易发起请求（待签到）
	public static final String	KEY_TRADEREQ				= "tradeReq";
	// //tradeRes 安卓需要通过json传输以下字段：
	// clientSeq=流水号;settleDate=清算日期;acqInsId=受理机构;cardType=卡类型;cardNo=卡
	// 号;terminalBatSeq=终端流水号;terminalBatNo=终端批次号;retRef=系统参考号;term=终端号;merc=商户号;
	// 商户号;backCode=返回码;cardTmp=卡全磁道;cardTmpLen=卡全磁道长度;
	public static final String	KEY_TRADERES				= "tradeRes";

	/**
	 * The signature travels under two keys, one for its string form and one for its bytes, so both
	 * can be carried together without overwriting each other.
	 */
	public static final String	KEY_INTENT_SIGNIMG			= "SIGNIMG_VALUE";						// 签名字符串的
	public static final String	KEY_INTENT_BYTE				= "SIGNIMG_BYTE";;						// 签名字节

	/** 系统参考号 */
	public static final String	KEY_TIMEOUT_ORDERNO			= "timeoutorderno";
	/** 系统交易标签 */
	public static final String	KEY_TIMEOUT_SIGN			= "timeoutordersign";
	/** 交易卡号 */
	public static final String	KEY_CARDNO					= "cardno";

	/** ======================交易结果===================== */
	/** 交易结果定义 */
	/* 订单状态：INIT：初始 SUCCESS：成功 CANCELED：失败 */

	public static final String	KEY_ORDER_STATUS_INIT		= "INIT";
	public static final String	KEY_ORDER_STATUS_SUCCESS	= "SUCCESS";
	public static final String	KEY_ORDER_STATUS_CANCELED	= "CANCELED";
	/**
	 * Not covered by the status note above; matches need the exact text UNKNOW as spelled here.
	 */
	public static final String	KEY_ORDER_STATUS_UNKNOW		= "UNKNOW";

	/** 专业版商户 */
	public static final String	USER_TYPE_15				= "15";
	/** 普通版商户 */
	public static final String	USER_TYPE_11				= "11";

	/** POS打印类型 宏成或 蓝牙 */
	public static final String	INTENT_KEY_POS_TYPE			= "postype";
	/**
	 * Two int constants, 0 and 1, sharing the CusInfo prefix; the only property shown here is that
	 * they differ.
	 */
	public static final int		KEY_CusInfo_SEQ				= 0;
	public static final int		KEY_CusInfo_Device			= 1;

	/** 招行蓝牙刷卡器 */
	/** 摇卡类型为-借记卡 */
	public static final String	KEY_CARDTYPE_DebitCard		= "1";
	/** 摇卡类型为-请刷卡 */
	public static final String	KEY_CARDTYPE_fail			= "4";
	
	
	/** POS打印机类型 NEWLAND 新大陆*/
	public static final String	POS_TYPE_NEWLAND			= "NEWLAND";
	/** POS打印机类型 HX3000 艾体威尔_HX3000 打印*/
	public static final String	POS_TYPE_HX3000				= "HX3000";
	
	/** POS打印机类型 ME30 市面上大多是使用ME30 打印*/
	public static final String	POS_TYPE_ME30				= "ME30";
	/** POS打印机类型 ME31 ME31*/
	public static final String	POS_TYPE_ME31				= "ME31";
	
	/** POS打印机类型 MI1210 */
	public static final String	POS_TYPE_MI1210				= "MI1210";
	/** POS打印机类型 TY71241 */
	public static final String	POS_TYPE_TY71241			= "TY71241";
	/** POS打印机类型 TY71249 */
	public static final String	POS_TYPE_TY71249			= "TY71249";
	/** POS打印机类型 TY63250 */
	public static final String	POS_TYPE_TY63250			= "TY63250";
	/** POS打印机类型TY */
	public static final String	KEY_TY_BLNAME				= "TYKSPAY";
	
	/** POS打印机类型 威MI1504 */
	public static final String	POS_TYPE_ME15				= "ME15";
	/** POS打印机类型 威M368 */
	public static final String	POS_TYPE_M368				= "M368";
	
	/** POS打印机类型 TAKEPAY*/
	public static final String	POS_TYPE_TAKEPAY			= "TAKEPAY";
	
	/*** 交易码  交易成功*/
	public static final String	TRANSACTION_SUCCESS			= "success";
	
	/**iscaniot网络请求回调 msg key变量Message*/
	public static final String		RES_KEY_MESSAGE				="m_sMessage";
	/**回调信息code*/
	public static final String		RES_KEY_CODE				="Code";
	/**回调信息上传成功*/
	public static final int		RESULT_CODE_POS_ORDER_SEARCH		=	12;
	/**
	 * Sits next to 12 above; neither value clashes with the values 10 and 11 used below.
	 */
	public static final int		RESULT_CODE_POS_ORDER_SEARCH_CON	=	13;
	
	/**IC卡签名回调*/
	public static final int		RESULT_CODE_SINGIN					=	10;
	/**订单查询回调*/
	public static final int		RESULT_CODE_ORDER_SEARCH			=	11;
	/**TMS回调信息*/
	public static final int		RESULT_CODE_TMS						=	11;
	/**用户状态正常审核通过 */
	public static final String	USER_CHECK_STATUS_NORMAL			=	"0";
	/**用户状态等待审核 */
	public static final String	USER_CHECK_STATUS_WAIT_AUDIT		=	"1";
	/**用户状态审核失败 */
	public static final String	USER_CHECK_STATUS_AUDIT_FAIL		=	"2";
	

	/**用户状态正常审核通过 */
	public static final String	USERSTATUS_NORMAL					=	"0";
	/**用户状态等待审核 */
	public static final String	USERSTATUS_WAIT_AUDIT				=	"1";
	/**用户状态审核失败 */
	public static final String	USERSTATUS_AUDIT_FAIL				=	"2";
}
