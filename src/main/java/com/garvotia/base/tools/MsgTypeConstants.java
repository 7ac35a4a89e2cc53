/*
 * Four-digit message type codes kept as strings, for IC card, TMS and trade query requests and
 * their replies; in each request and reply pair the reply is ten higher, as 0800 and 0810, and an
 * int flag for cancelling follows.
 */
package com.garvotia.base.tools;

public class MsgTypeConstants {
	/**IC卡获取AID*/
	public static final String		IC_AID_SEARCH			="0820";
	/**IC卡支付*/
	public static final String		PAY_REQ					="0200";
	/**IC卡支付*/
	public static final String		PAY_RES					="0210";

	/**IC卡签到发送*/
	public static final String		REGISTER_REQ			="0800";
	/**IC卡签到返回*/
	public static final String		REGISTER_RES			="0810";

	/**IC卡余额查询发送*/
	public static final String		BALANCE_REQ				="0220";
	/**IC卡余额查询返回*/
	public static final String		BALANCE_RES				="0230";

	/**TMS更新发送*/
	public static final String		TMS_UPDATE_REQ			="0360";
	/**TMS更新返回*/
	public static final String		TMS_UPDATE_RES			="0370";

	/**交易查询发送*/
	public static final String		TRADE_SEARCH_REQ		="0480";
	/**交易查询返回*/
	public static final String		TRADE_SEARCH_RES		="0490";
	/*
	 * 取消操作
	 */
	public static final int CANCEL_OPERATION=0x40;
}
