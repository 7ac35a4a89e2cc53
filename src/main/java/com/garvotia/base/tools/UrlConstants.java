/*
 * Collects service path segments that callers append to a configured base URL, such as the EOS
 * service URL plus URL_QueryDealerPoundage, along with one complete configuration URL, a debug
 * flag, a config user string and a query-string prefix. Several paths appear under more than one
 * name.
 */
package com.garvotia.base.tools;

public class UrlConstants {
	/**
	 * Because this is a constant false, branches that test it never run.
	 */
	public static final boolean isDebug = false;
	public static final String URL_LOGIN = "/LOGIN/";
	public static final String APP_CONFIG_USER = "Android_10000";
	/**
	 * This is the only entry that is a complete URL with host and port rather than a path segment.
	 */
	public static final String URL_QueryAppConfig = "http://config.example:8110/QueryAppConfig";
	public static final String URL_HeartBeat = "/HeartBeat";
	public static final String URL_QueryCardValidity4 = "/QueryCardValidity4";
	public static final String URL_QueryForegiftAccountInfo = "/QueryForegiftAccountInfo";
	public static final String URL_EOS_URI_TMS = "/QueryTmsMasterKey";
	public static final String URL_EOS_URI_SetSignPicNew = "/SetSignPicNew";
	public static final String URL_EOS_URI_TRADE = "/EOSTrade";
	public static final String URL_QueryTradeInfo = "/QueryTradeInfo";

	/**
	 * Unlike the other paths, this one has no leading slash.
	 */
	public static final String URI_AppLogin = "AppLogin";
	public static final String URI_DealerIsExist = "/DealerIsExist";
	public static final String URI_CreateDealerAttch = "/CreateDealerAttch";
	public static final String URI_QuerySystemNotice = "/QuerySystemNotice";
	public static final String URI_GetCardBin = "/GetCardBin";
	public static final String Url_UpdateDealerLinkPhone = "/UpdateDealerLinkPhone";
	/**
	 * The path differs from the constant's name; the server sees the path.
	 */
	public static final String URI_QueryDanger = "/QueryCardRule";
	public static final String URI_Logout = "/Logout";
	public static final String URL_GetVerifyCode = "/GetVerifyCode";
	public static final String URL_CheckVerifyCode = "/CheckVerifyCode";
	public static final String URL_CreateDealer = "/CreateDealer";
	public static final String URI_SetPic = "/SetPic";
	public static final String URI_UpdateDealer = "/UpdateDealer";
	
	public static final String URL_DeviceDeclare = "/DeviceDeclare";
	
	public static final String URL_QueryCard = "/QueryCard";
	public static final String URL_DeleteCard = "/DeleteCard";
	public static final String URL_AddCard = "/AddCard";
	public static final String URL_QueryDevice = "/QueryDeviceBySN";
	public static final String URL_QUERY_ACT_INFOTAS = "/QueryDealerAll";
	public static final String URL_QUERY_ACT_INFO_P2P = "/QueryActInfoP2P";
	public static final String URL_SubmitException = "/SubmitException";
	public static final String URL_QUERY_ACT_INFOVAS = "/QueryActInfoVAS";
	public static final String URL_UPDATEBCTRADEINFO = "/UpdateBCTradeInfo";
	public static final String URL_QueryDealerPoundage = "/QueryDealerPoundage";
	public static final String URL_QueryOrderTransaction = "/QueryOrder";
	public static final String URL_QueryDealerAttch = "/QueryDealerAttch";

	/**
	 * These three paths are repeated by URL_NO_CARD_ORDER, URL_NO_CARD_QUERY_ORDER and
	 * URL_NO_CARD_VERIFY_CODE_PAY below, so either name reaches the same endpoint.
	 */
	public static final String URL_NCSale = "/NCSale";
	public static final String URL_NCQueryOrder = "/NCQueryOrder";
	public static final String URL_NCVerifySale = "/NCVerifySale";

	public static final String URL_NO_CARD_GET_VERIFY_CODE = "/NCGetVerifyCode";
	public static final String URL_NO_CARD_ORDER = "/NCSale";
	public static final String URL_NO_CARD_QUERY_ORDER = "/NCQueryOrder";
	public static final String URL_NO_CARD_VERIFY_CODE_PAY = "/NCVerifySale";


	/**
	 * Same path as URI_SetPic.
	 */
	public final static String URL_EOS_URI_UPLOADIMG = "/SetPic";

	public final static String URL_EOS_URI_EDIT_CARD_LIST = "/EditCardList";

	public final static String URL_EOS_URI_QUERY_CARD_LIST = "/QueryCardList";
	
	public final static String URL_QUERYDEVICELIST = "/QueryDeviceList";

	public final static String URL_EOS_URI_DEDETE_CARD_LIST = "/DedeteCardList";

	public final static String URL_EOS_URI_CHANGE_PAY_PWD = "/ChangePayPwd";

	public final static String URL_EOS_URI_CONSUME = "/Consume";

	/**
	 * Same path as URL_QueryTradeInfo.
	 */
	public final static String URL_EOS_URI_QUERYTRADEINFO = "/QueryTradeInfo";

	public final static String URL_EOS_GetRomoteTradeUrl = "/GetRomoteTradeUrl";

	public final static String URL_EOS_URI_REMOTE_RECEIVE = "/SendSMSRomoteTradeUrl";
	
	/**
	 * Prefix for passing data as the jsdata query parameter; the value appended after it is not
	 * encoded here.
	 */
	public static final String PARAM_JSDATA = "?jsdata=";
}
