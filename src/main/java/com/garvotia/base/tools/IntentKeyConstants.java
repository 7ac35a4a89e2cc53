/*
 * Holds string constants: the keys under which screens pass values to the next Activity through
 * Intent extras, and text used for web view pages.
 */
package com.garvotia.base.tools;

/**
 * Intent key Constants
 * 
 */
public class IntentKeyConstants {
	// the params of send to next Activity
	public static final String MOBILE_NO = "mobileNo"; // 用户手机号
	
	public static final String M_SMESSAGE = "m_sMessage";
	public static final String REMARK_EDITTEXT = "remarkEditText";

	public static final String NEW_PASSWORD = "newPassword"; // 新密码
	public static final String OLD_PASSWORD = "oldPassword"; // 旧密码
	public static final String IS_CHANGE_PAY_PWD = "isChangePayPwd"; // 是否更改支付密码
	public static final String TRANS_MONEY = "transMoney"; // 转账金额
	public static final String TRANS_MOBILE = "transMobile"; // 转账输入手机号
	public static final String WALLET_PARAM_DATA = "WalletParamData"; //主页钱包二维码名片（序列化的对象）
	
	/**
	 * webview相关
	 */
	public static final String WEBVIEW_BASE_TITLE = "title";
	/**
	 * The stored key text is identical to the constant's name, unlike the camelCase keys above.
	 */
	public static final String WEBVIEW_BASE_URL = "WEBVIEW_BASE_URL"; //webview的URL
	/**
	 * From this line down, the values are Chinese display text rather than key names.
	 */
	public static final String WEBVIEW_ABOUT_TITLE = "关于示例应用";
	public static final String WEBVIEW_SYSTEM_NOTIFICATION_TITLE = "系统通知";
	public static final String WEBVIEW_SYSTEM_AD_TITLE = "广告";
	public static final String WEBVIEW_QUESTION_FEEDBACK_TITLE = "问题反馈";
	public static final String WEBVIEW_STATEMENT_TITLE = "免责条款";
}
