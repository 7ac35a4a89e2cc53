/*
 * Keeps the app's local state in per-topic private SharedPreferences files and in four static
 * lookup maps that are built lazily. Each setter opens an editor on its own file name and commits
 * at once, and the matching getter reads the same file and key, so the file and key strings must
 * stay identical within each pair. Merchant, notice-list and server-login data are stored as JSON
 * encrypted whole with DesEncrypter, while the local login record encrypts only its id, user name
 * and password fields. The bank-name, bank-icon, swipe-message and trade-subtype maps are built on
 * first lookup or all at once by initAllMap, and clearAll empties them without rebuilding them.
 * POS serial records go through a PosCatchDBHelper instead of preferences.
 */
package com.garvotia.base.tools;

import com.garvotia.R;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;

import com.garvotia.base.entity.AppConfig;
import com.garvotia.base.entity.KeyValuePair;
import com.garvotia.base.entity.UserInfo;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.pay.epos.activity.CardreaderActivity;
import com.garvotia.pay.epos.activity.hxpos.HXPosActivity;
import com.garvotia.pay.epos.activity.typos.TYPosConnectActivity;
import com.garvotia.pay.epos.activity.wiseemvpos.EmvPosActivity;
import com.garvotia.pay.epos.activity.wisepad.ConnectBtPosActivity;
import com.garvotia.pay.epos.entity.PosCatch;
import com.garvotia.system.entity.SystemNotice;
import com.garvotia.system.entity.SystemNoticeList;
import com.garvotia.tools.encrypt.DesEncrypter;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.wallet.entity.MerchantInformation;
import com.garvotia.wallet.entity.WalletAccount;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存工具类
 * 
 */
@SuppressLint("DefaultLocale")
public class CacheUtil {
	/**
	 * Trade subtype key to display name, filled from the stored server login data's trade subtype
	 * list; null until the first lookup or initAllMap.
	 */
	private static Map<String, String> tradeSubTypeNames;
	/**
	 * Bank code to bank name, keyed by the twelve-digit codes listed in initBankNameMap.
	 */
	private static Map<String, String> bankNameMap;
	/**
	 * Bank code to icon value, with the same codes as bankNameMap.
	 */
	private static Map<String, Integer> bankIconMap;
	/**
	 * Swipe result code to message text, built by initSwipResultMap.
	 */
	private static Map<String, String> swipResultMessages;
	public static boolean needQueryDealerAll=false;//需要先查询代理商
	public static boolean isQueryNoCard=false;//是否需要判断无卡支付
	/**
	 * Every cache file is opened with MODE_PRIVATE under the given name, and the name alone
	 * selects the file, so the reader and writer of one topic must pass the same string.
	 */
	private static SharedPreferences getPreferences(Context context,
			final String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE);
	}
	/**
	 * 清除缓存集合
	 */
	public static void clearAll() {
		// The maps are emptied but not set to null, so the lazy getters skip rebuilding them
		// afterwards. Until initAllMap or the init methods run again, getBankName echoes the code,
		// getIcon returns the default icon, getSwipResultTypeCode returns its fallback text and
		// getTradeSubTypeNameByKey returns the key.
		if (swipResultMessages != null) {
			swipResultMessages.clear();
		}
		if (bankIconMap != null) {
			bankIconMap.clear();
		}
		if (bankNameMap != null) {
			bankNameMap.clear();
		}
		if (tradeSubTypeNames != null) {
			tradeSubTypeNames.clear();
		}
	}

	/**
	 * 清除账户信息
	 * 
	 * @param context
	 */
	public static void clearMerchantInformation(Context context) {
		final Editor editor = CacheUtil.getPreferences(context,
				"MerchantInformation").edit();
		// Removes every key in the MerchantInformation file; commit writes synchronously, so a
		// getter called next sees the empty file.
		editor.clear();
		editor.commit();
	}


	/**
	 * 清除sn缓存
	 */
	public static void clearPosCatch(Context context){
		// A new helper is created for each call, and updateWhole does the clearing.
		new PosCatchDBHelper(context).updateWhole();
	}

	/**
	 * 清除系统通知信息
	 * 
	 * @param context
	 */
	public static void clearSystemNotices(Context context) {
		final Editor editor = CacheUtil.getPreferences(context,
				"SystemNoticeList").edit();
		// The SystemNoticeList file also holds newSystemNoticeCount, so clearing it removes the
		// list and also resets the unread count to the getter's default of 0.
		editor.clear();
		editor.commit();
	}

	/**
	 * 清除钱包账户
	 * 
	 * @param context
	 */
	public static void clearWalletAccount(Context context) {
		final Editor editor = CacheUtil.getPreferences(context, "walletAccount")
				.edit();
		// After clearing, getWalletAccount falls back to its defaults: false for the password flag
		// and zero for every amount.
		editor.clear();
		editor.commit();
	}

	/**
	 * 将系统消息全部置为已读
	 * 
	 * @param context
	 */
	public static void changeSystemNoticesRead(Context context) {
		// Notices are stored as one encrypted value rather than item by item, so the whole list is
		// read, changed in memory and written back.
		SystemNoticeList noticeList = getSystemNotices(context);
		if (noticeList != null && noticeList.getList() != null) {
			List<SystemNotice> list = noticeList.getList();
			for (int i = 0; i < list.size(); i++) {
				// Every notice is marked READ whatever its previous status. The unread counter
				// newSystemNoticeCount is not touched here and is set separately through
				// setSystemNoticeRenewCount.
				list.get(i).setNoticeStatus("READ");
			}
		}

		setSystemNotices(context, noticeList);
	}

	/**
	 * 从缓存中获取app配置信息
	 * 
	 * @param context
	 *            上下文信息
	 * @return AppConfig
	 * */
	public static AppConfig getAppConfig(Context context) {
		// Reads each field under the key setAppConfig writes. A key that was never written comes
		// back as an empty string, so before any config is saved every field of the result is
		// empty rather than null.
		final SharedPreferences preferences = CacheUtil.getPreferences(context,
				"appConfig");
		AppConfig config = new AppConfig();
		config.setAppName(preferences.getString("AppName", ""));
		config.setAqsServiceUrl(preferences.getString("AqsServiceUrl", ""));
		config.setCorpName(preferences.getString("CorpName", ""));
		config.setEosServiceUrl(preferences.getString("EosServiceUrl", ""));
		config.setRegisterUrl(preferences.getString("RegisterUrl", ""));
		config.setResetLoginPWDUrl(preferences.getString("ResetLoginPWDUrl", ""));
		config.setServiceMobile(preferences.getString("ServiceMobile", ""));
		config.setThemeColor(preferences.getString("ThemeColor", ""));
		config.setUpdateUrl(preferences.getString("UpdateUrl", ""));
		config.setVersionNo(preferences.getString("VersionNo", ""));
		config.setEffectColor(preferences.getString("EffectColor", ""));
		config.setLogoUrl(preferences.getString("LogoUrl", ""));
		config.setAboutLogoUrl(preferences.getString("AboutLogoUrl", ""));
		config.setBugServiceUrl(preferences.getString("BugServiceUrl", ""));
		config.setServiceQQ(preferences.getString("ServiceQQ", ""));
		config.setAccessoryImageUrl(preferences.getString("AccessoryImageUrl", ""));			
		config.setWithdrawServiceProtocolUrl(preferences.getString(
				"WithdrawServiceProtocolUrl", ""));

		return config;
	}

	/**
	 * Returns an empty string for blank input, the mapped name for a known code, or otherwise the
	 * input code itself, untrimmed. The lookup upper-cases and trims the code first, so "
	 * 102100099996 " finds the entry for 102100099996 and yields 工商银行, while "abc" yields "abc"
	 * unchanged.
	 */
	public static String getBankName(String bankCode) {
		String bankName = "";
		if (com.garvotia.tools.encrypt.StringUtil.isBlank(bankCode)) {
			return bankName;
		}else{
			//银行名称列表为空
			if(bankNameMap==null){
				initBankNameMap(); 
			}
			
			if(bankNameMap.get(bankCode.toUpperCase().trim())!=null){
				bankName = bankNameMap.get(bankCode.toUpperCase().trim());
			}else{
				bankName = bankCode;
			}
		}

		return bankName;
	}
	/**
	 * 从缓存中获取绑定状态
	 * 
	 * @param context
	 *            上下文信息
	 * @return boolean true 绑定成功 false 未绑定
	 */
	public static boolean getBindStatus(Context context) {

		final SharedPreferences preferences = CacheUtil.getPreferences(context,
				"bindStatus");
		// Defaults to false, so a device that never called setBindStatus reads as not bound.
		boolean bindStatus = preferences.getBoolean("bindStatus", false);

		return bindStatus;
	}

	/**
	 * Falls back to R.drawable.cuowu for blank or unknown codes. Unlike getBankName it lower-cases
	 * the code before the lookup; all keys are digits, so only the trim affects the match.
	 */
	@SuppressLint("DefaultLocale")
	public static Integer getIcon(Context context,String bankCode) {
		// 默认银行图标
		Integer iconStr = R.drawable.cuowu;
		if(bankIconMap==null){
			initIconMap(context); 
		}
		if (com.garvotia.tools.encrypt.StringUtil.isBlank(bankCode)||bankIconMap.get(bankCode.toLowerCase().trim()) == null) {
			return iconStr;
		}				
		return bankIconMap.get(bankCode.toLowerCase().trim());
	}

	/**
	 * 从缓存中获取账户信息
	 * 
	 * @param context
	 * @return MerchantInformation
	 */
	public static MerchantInformation getMerchantInformation(Context context) {
		// Reverses setMerchantInformation: the stored string is decrypted with DesEncrypter, and
		// the resulting JSON is mapped to MerchantInformation.
		final SharedPreferences preferences = CacheUtil.getPreferences(context,
				"MerchantInformation");
		String merchant = preferences.getString("MerchantInformation", "");
		MerchantInformation merchantInformation = null;

		merchantInformation = JacksonMapper.json2Object(
				DesEncrypter.decrypt(merchant),MerchantInformation.class);

		return merchantInformation;
	}

	/**
	 * 获取产品包的POSClass
	 */
	public static Class<?> getPosActivity(String posModel) {
		// Maps a POS model name to the activity class that connects it: ME30 and ME15 share
		// CardreaderActivity, and the three TY models share TYPosConnectActivity. Matching is
		// exact and case-sensitive, posModel must be non-null, and any other model returns null,
		// so callers must check the result before starting an activity.
		if (posModel.equals("ME30") ||posModel.equals("ME15")) {
			return CardreaderActivity.class;
		} else if (posModel.equals("HX3000")) {
			return HXPosActivity.class;
		}else if (posModel.equals("MI1210")) {
			return EmvPosActivity.class;
		}else if (posModel.equals("TY71241")
				|| posModel.equals("TY71249")
				|| posModel.equals("TY63250")) {
			return TYPosConnectActivity.class;
		}else if (posModel.equals("M368")) {
			return ConnectBtPosActivity.class;
		} 
		return null;
	}

	/**
	 * Creates a new PosCatchDBHelper for each call and returns its record for the given serial
	 * number.
	 */
	public static PosCatch getPosCatchBySn(Context context,String sn){
		return new PosCatchDBHelper(context).select(sn);
	}
	/**
	 * 根据错误编码获取错误信息
	 * 
	 * @param typeCode
	 *            错误编码
	 * @return String 错误信息
	 * */
	public static String getSwipResultTypeCode(String typeCode) {

		// The message table is built on the first call.
		if (swipResultMessages == null) {
			initSwipResultMap();
		}

		// A missing or blank message yields the fallback text with the code appended; for example,
		// code FOO returns 获取错误信息异常FOO, while SUCCESS returns 处理成功.
		if (com.garvotia.tools.encrypt.StringUtil.isBlank(swipResultMessages.get(typeCode))) {
			return "获取错误信息异常" + typeCode;
		}
		return swipResultMessages.get(typeCode);
	}

	/**
	 * 获取系统通知未读数量
	 * 
	 * @param context
	 * @return int
	 */
	public static int getSystemNoticeRenewCount(Context context) {
		final SharedPreferences preferences = CacheUtil.getPreferences(context,
				"SystemNoticeList");
		// Stored in the SystemNoticeList file beside the list itself; reads 0 when never set or
		// after clearSystemNotices.
		int newSystemNoticeCount = preferences.getInt("newSystemNoticeCount", 0);
		return newSystemNoticeCount;
	}

	/**
	 * 获取系统消息
	 * 
	 * @param context
	 * @return SystemNoticeList
	 */
	public static SystemNoticeList getSystemNotices(Context context) {
		final SharedPreferences preferences = CacheUtil.getPreferences(context,
				"SystemNoticeList");
		String value = preferences.getString("SystemNoticeList", "");
		SystemNoticeList systemNoticeList = null;
		// Returns null when nothing is stored; otherwise it decrypts and maps the JSON written by
		// setSystemNotices, so callers such as changeSystemNoticesRead must check for null.
		if (com.garvotia.tools.encrypt.StringUtil.isBlank(value)) {
		} else {
			systemNoticeList = JacksonMapper.json2Object(
					DesEncrypter.decrypt(value), SystemNoticeList.class);
		}

		return systemNoticeList;
	}

	/**
	 * 
	 * 获取交易标识
	 * 
	 * @param context
	 * @return String
	 */
	public static String getTradeOnlyMark(Context context) {
		final SharedPreferences preferences = CacheUtil.getPreferences(context,
				"tradeOnlyMark");
		// Empty string when no mark has been stored.
		return preferences.getString("tradeOnlyMark", "");
	}

	/**
	 * 根据交易子类型查询对应的子类型名称
	 * 
	 * @param key
	 *            String 交易子类型的key值
	 * @return 交易子类型的名称
	 */
	public static String getTradeSubTypeNameByKey(Context context, String key) {
		// The map is built only once, from the stored server login data, so a later
		// setUserInfoFromServer does not refresh it until initAllMap runs. This path needs stored
		// server login data that has a trade subtype list.
		if (tradeSubTypeNames == null) {
			List<KeyValuePair> list = CacheUtil.getUserInfoFromServer(context).getTradeSubTypeList();
			initTradeSubTypeMap(list);
		}

		// Unknown keys are returned unchanged, so a subtype without a name still shows its raw
		// key.
		return tradeSubTypeNames.get(key) != null ? tradeSubTypeNames.get(key)
				: key;
	}

	/**
	 * 从缓存中获取登录账户信息
	 * 
	 * @param context
	 *            上下文信息
	 * @return 登录账户信息
	 * */
	public static UserInfo getUserInfoFromLocal(Context context) {
		final SharedPreferences preferences = CacheUtil.getPreferences(context,
				"userinfo");
		UserInfo userLocalInfo = new UserInfo();
		// Only comid, username and password are decrypted, matching setUserInfoFromLocal, which
		// encrypts just those three; the other fields are stored as given. rememberpassword
		// defaults to false.
		userLocalInfo.setRememberPassword(preferences.getBoolean("rememberpassword",false));
		userLocalInfo.setComId(DesEncrypter.decrypt(preferences.getString("comid", "")));
		userLocalInfo.setUserName(DesEncrypter.decrypt(preferences.getString("username", "")));
		userLocalInfo.setPassword(DesEncrypter.decrypt(preferences.getString("password", "")));	
		userLocalInfo.setDeviceType(preferences.getString("deviceType",""));	
		userLocalInfo.setInvestUrl(preferences.getString("investUrl", ""));
		userLocalInfo.setMobile(preferences.getString("Mobile", ""));

		return userLocalInfo;
	}

	/**
	 * 获取登录信息
	 * 
	 * @param context
	 * @return UserInfoFromServer
	 */
	public static UserInfoFromServer getUserInfoFromServer(Context context) {
		final SharedPreferences preferences = CacheUtil.getPreferences(context,
				"UserInfoFromServer");
		String userInfo = preferences.getString("UserInfoFromServer", "");
		// Decrypts the string saved by setUserInfoFromServer and maps it to UserInfoFromServer.
		// That setter stores whatever string it is given, so the string must be JSON for this
		// class.
		UserInfoFromServer eMSUserInfoEntity =  JacksonMapper.json2Object(
				DesEncrypter.decrypt(userInfo), UserInfoFromServer.class);
		return eMSUserInfoEntity;
	}

	/**
	 * 从缓存中获取钱包账户信息
	 * 
	 * @param context
	 * @return WalletAccount
	 */
	public static WalletAccount getWalletAccount(Context context) {
		final SharedPreferences preferences = CacheUtil.getPreferences(context,
				"walletAccount");
		WalletAccount walletAccount = new WalletAccount();
		// setWalletAccount stores the amounts as BigDecimal.toString text, and they are parsed
		// back with new BigDecimal. The default "0" gives zero balances for an empty cache instead
		// of a parse failure.
		walletAccount.setChangedDeafaultPwd(preferences.getBoolean(
				"ChangedDeafaultPwd", false));
		walletAccount.setT0AvailableAmount(new BigDecimal(preferences.getString(
				"T0AvailableAmount", "0")));
		walletAccount.setT1AvailableAmount(new BigDecimal(preferences.getString(
				"T1AvailableAmount", "0")));
		walletAccount
				.setT0WithdrawAvailableAmount(new BigDecimal(preferences
						.getString("T0WithdrawAvailableAmount", "0")));
		walletAccount.setBasicAvailableAmount(new BigDecimal(preferences
				.getString("BasicAvailableAmount", "0")));

		return walletAccount;
	}

	/**
	 * 初始化交易子类型缓存
	 * 
	 * @param list
	 *            List<KeyValuePair> 交易子类型的key/value值列表
	 */
	private static void initTradeSubTypeMap(List<KeyValuePair> list) {
		// Replaces any previous map; the list must be non-null. If the list has duplicate keys the
		// later pair wins, because HashMap.put overwrites.
		tradeSubTypeNames = new HashMap<String, String>();
		for (int i = 0; i < list.size(); i++) {
			KeyValuePair e = list.get(i);
			tradeSubTypeNames.put(e.getKeyString(), e.getValueString());
		}
	}

	private static void initSwipResultMap() {
		// Keys are the swipe result codes that getSwipResultTypeCode looks up, so adding a code
		// here is enough for its message to appear.
		swipResultMessages = new HashMap<String, String>();
		swipResultMessages.put("DATAFORMAT_ERROR", "读取磁条卡数据格式错误");
		swipResultMessages.put("DATALENGTH_ERROR", "数据域长度错误");
		swipResultMessages.put("LENGTH_ERROR", "长度错误");
		swipResultMessages.put("PARAM_ERROR", "参数错误");
		swipResultMessages.put("READTRACK_TIMEOUT", "读取磁条卡数据超时");
		swipResultMessages.put("SUCCESS", "处理成功");
		swipResultMessages.put("SWIP_FAILED", "读取磁条卡刷卡失败");
		swipResultMessages.put("TYPE_ERROR", "TYPE错误");

	}
	/**
	 * Rebuilds all four maps at once, which also replaces any that clearAll emptied. It reads the
	 * stored server login data for the trade subtypes, so it should run only after
	 * setUserInfoFromServer has stored that data.
	 */
	public static void initAllMap(Context context) {
		initIconMap(context);
		initSwipResultMap();
		initBankNameMap();
		List<KeyValuePair> list = CacheUtil.getUserInfoFromServer(context).getTradeSubTypeList();
		initTradeSubTypeMap(list);
	}
	public static void initBankNameMap(){
		// Holds the same eighteen codes as initIconMap. Nothing ties the two tables together, so a
		// code added to one should also be added to the other.
		bankNameMap = new HashMap<String, String>();
		bankNameMap.put("102100099996", "工商银行");
		bankNameMap.put("105100000017", "建设银行");
		bankNameMap.put("103100000026", "农业银行");
		bankNameMap.put("308584000013", "招商银行");
		bankNameMap.put("306581000003", "广发银行");
		bankNameMap.put("302100011000", "中信银行");
		bankNameMap.put("307584007998", "平安银行");
		bankNameMap.put("305100000013", "民生银行");
		bankNameMap.put("309391000011", "兴业银行");
		bankNameMap.put("301290000007", "交通银行");
		bankNameMap.put("303100000006", "光大银行");
		bankNameMap.put("403100000004", "邮储银行");
		bankNameMap.put("304100040000", "华夏银行");
		bankNameMap.put("310290000013", "浦发银行");
		bankNameMap.put("313290000017", "上海银行");
		bankNameMap.put("313100000013", "北京银行");
		bankNameMap.put("104100000004", "中国银行");
		bankNameMap.put("313192000013", "包商银行");
		
	}
	public static void initIconMap(Context context) {
		// Each icon value is named c followed by its code; getIcon looks entries up by the
		// lower-cased, trimmed code.
		bankIconMap = new HashMap<String, Integer>();
		bankIconMap.put("102100099996", R.drawable.c102100099996);
		bankIconMap.put("105100000017", R.drawable.c105100000017);
		bankIconMap.put("103100000026", R.drawable.c103100000026);
		bankIconMap.put("308584000013", R.drawable.c308584000013);
		bankIconMap.put("306581000003", R.drawable.c306581000003);
		bankIconMap.put("302100011000", R.drawable.c302100011000);
		bankIconMap.put("307584007998", R.drawable.c307584007998);
		bankIconMap.put("305100000013", R.drawable.c305100000013);
		bankIconMap.put("309391000011", R.drawable.c309391000011);
		bankIconMap.put("301290000007", R.drawable.c301290000007);
		bankIconMap.put("303100000006", R.drawable.c303100000006);
		bankIconMap.put("403100000004", R.drawable.c403100000004);
		bankIconMap.put("304100040000", R.drawable.c304100040000);
		bankIconMap.put("310290000013", R.drawable.c310290000013);
		bankIconMap.put("313290000017", R.drawable.c313290000017);
		bankIconMap.put("313100000013", R.drawable.c313100000013);
		bankIconMap.put("104100000004", R.drawable.c104100000004);
		bankIconMap.put("313192000013", R.drawable.c313192000013);
	}

	/**
	 * 新增SN缓存
	 */
	public static void insertPosCatch(Context context, PosCatch posCatch){
		// Delegates the insert to a new PosCatchDBHelper.
		new PosCatchDBHelper(context).insert(posCatch);
	}

	/**
	 * 是否第一次登陆
	 * 
	 * @param context
	 *            上下文信息
	 * @return boolean true 第一次登陆 false 以前登陆过
	 */
	public static boolean isFirstLogin(Context context) {
		final SharedPreferences preferences = CacheUtil.getPreferences(context,
				"isFirstLogin");
		// Defaults to true, so the app counts as a first login until setFirstLogin(false) has been
		// stored.
		boolean isFirstLogin = preferences.getBoolean("firstLogin", true);
		return isFirstLogin;
	}

	/*
	 * 设置app配置信息缓存
	 * 
	 * @param context 上下文信息
	 */
	public static void setAppConfig(Context context, AppConfig config) {
		final Editor editor = CacheUtil.getPreferences(context, "appConfig")
				.edit();
		// Writes every field under the key getAppConfig reads, so a new field must be added to
		// both methods with the same key.
		editor.putString("AppName", config.getAppName());
		editor.putString("AqsServiceUrl", config.getAqsServiceUrl());
		editor.putString("CorpName", config.getCorpName());
		editor.putString("EosServiceUrl", config.getEosServiceUrl());
		editor.putString("RegisterUrl", config.getRegisterUrl());
		editor.putString("ResetLoginPWDUrl", config.getResetLoginPWDUrl());
		editor.putString("ServiceMobile", config.getServiceMobile());
		editor.putString("ThemeColor", config.getThemeColor());
		editor.putString("UpdateUrl", config.getUpdateUrl());
		editor.putString("VersionNo", config.getVersionNo());
		editor.putString("EffectColor", config.getEffectColor());
		editor.putString("LogoUrl", config.getLogoUrl());
		editor.putString("AboutLogoUrl", config.getAboutLogoUrl());
		editor.putString("BugServiceUrl", config.getBugServiceUrl());
		editor.putString("ServiceQQ", config.getServiceQQ());
		editor.putString("AccessoryImageUrl", config.getAccessoryImageUrl());
		editor.putString("WithdrawServiceProtocolUrl",
				config.getWithdrawServiceProtocolUrl());
		// commit blocks until the data is written, so a getAppConfig right after this call sees
		// the new values.
		editor.commit();
	}

	/**
	 * 设置缓存绑定状态
	 * 
	 * @param context
	 *            上下文信息
	 * @param bindStatus 绑定状态
	 */
	public static void setBindStatus(Context context, boolean bindStatus) {
		final Editor editor = CacheUtil.getPreferences(context, "bindStatus")
				.edit();
		editor.putBoolean("bindStatus", bindStatus);
		editor.commit();
	}

	/**
	 * 设置第一次登陆缓存
	 * 
	 * @param context
	 *            上下文信息
	 * @param isFirstLogin 是否第一次登陆
	 */
	public static void setFirstLogin(Context context, boolean isFirstLogin) {
		final Editor editor = CacheUtil.getPreferences(context,
				"isFirstLogin").edit();
		editor.putBoolean("firstLogin", isFirstLogin);
		editor.commit();
	}

	/**
	 * 设置账户信息
	 * 
	 * @param context
	 * @param merchant
	 */
	public static void setMerchantInformation(Context context,
			MerchantInformation merchant) {
		// Serialises the whole object to JSON, which DesEncrypter.encrypt turns into a single
		// stored string; getMerchantInformation reverses both steps.
		String encrytTemp = JacksonMapper.object2json(merchant);
		final Editor editor = CacheUtil
				.getPreferences(context, "MerchantInformation").edit();
		editor.putString("MerchantInformation",
				DesEncrypter.encrypt(encrytTemp));
		editor.commit();
	}

	/**
	 * 更新SN号
	 * */
	public static void setPosCatch(Context context, PosCatch posCatch){
		// Updates an existing record through a new PosCatchDBHelper; new records go through
		// insertPosCatch.
		new PosCatchDBHelper(context).update(posCatch);
	}

	/**
	 * 设置系统通知未读数量
	 * 
	 * @param context
	 * @param newSystemNoticeCount
	 *            int
	 */
	public static void setSystemNoticeRenewCount(Context context,
			int newSystemNoticeCount) {
		final Editor editor = CacheUtil.getPreferences(context,
				"SystemNoticeList").edit();
		// Shares the SystemNoticeList file with the list, so clearSystemNotices also resets this
		// count.
		editor.putInt("newSystemNoticeCount", newSystemNoticeCount);
		editor.commit();
	}

	/**
	 * 设置系统消息缓存
	 * 
	 * @param context
	 * @param systemNoticeList
	 */
	public static void setSystemNotices(Context context,
			SystemNoticeList systemNoticeList) {
		// The whole list, including each notice's read status, is re-encrypted and stored as one
		// value on every call.
		String encrytTemp = JacksonMapper.object2json(systemNoticeList);
		final Editor editor = CacheUtil.getPreferences(context,
				"SystemNoticeList").edit();
		editor.putString("SystemNoticeList",
				DesEncrypter.encrypt(encrytTemp));
		editor.commit();
	}

	/**
	 * 设置交易标识 缓存
	 * 
	 * @param context
	 * @param tradeOnlyMark
	 *            交易标识
	 */
	public static void setTradeOnlyMark(Context context, String tradeOnlyMark) {
		final Editor editor = CacheUtil
				.getPreferences(context, "tradeOnlyMark").edit();
		// Overwrites the previous mark; getTradeOnlyMark returns the latest one.
		editor.putString("tradeOnlyMark", tradeOnlyMark);
		editor.commit();
	}

	/**
	 * 设置登录账户信息
	 * 
	 * @param context
	 *            上下文信息
	 * @param userInfo
	 *            登录账户信息
	 */
	public static void setUserInfoFromLocal(Context context, UserInfo userInfo) {
		final Editor editor = CacheUtil.getPreferences(context, "userinfo")
				.edit();
		editor.putBoolean("rememberpassword", userInfo.isRememberPassword());
		// comid, username and password are encrypted one by one, and the remaining fields are
		// stored as given; getUserInfoFromLocal decrypts exactly these three.
		editor.putString("comid", DesEncrypter.encrypt(userInfo.getComId()));
		editor.putString("username",
				DesEncrypter.encrypt(userInfo.getUserName()));
		editor.putString("password",
				DesEncrypter.encrypt(userInfo.getPassword()));
		editor.putString("deviceType",userInfo.getDeviceType());
		editor.putString("investUrl", userInfo.getInvestUrl());
		editor.putString("Mobile", userInfo.getMobile());
		editor.commit();
	}

	/**
	 * 设置登录信息
	 * 
	 * @param context
	 * @param eMSUserInfoEntity
	 */
	public static void setUserInfoFromServer(Context context,
			String eMSUserInfoEntity) {
		final Editor editor = CacheUtil.getPreferences(context,
				"UserInfoFromServer").edit();
		// Stores the given string encrypted without parsing it; getUserInfoFromServer, and through
		// it the trade subtype map, expect it to be UserInfoFromServer JSON.
		editor.putString("UserInfoFromServer",
				DesEncrypter.encrypt(eMSUserInfoEntity));
		editor.commit();
	}

	/**
	 * 设置账户信息
	 * 
	 * @param context
	 * @param walletAccount
	 */
	public static void setWalletAccount(Context context,
			WalletAccount walletAccount) {
		final Editor editor = CacheUtil.getPreferences(context, "walletAccount")
				.edit();
		editor.putBoolean("ChangedDeafaultPwd",
				walletAccount.isChangedDeafaultPwd());
		// All four amounts must be non-null. Each is written with BigDecimal.toString, so
		// getWalletAccount rebuilds the exact value with its scale: "12.50" comes back as 12.50,
		// not 12.5.
		editor.putString("T0AvailableAmount", walletAccount
				.getT0AvailableAmount().toString());
		editor.putString("T1AvailableAmount", walletAccount
				.getT1AvailableAmount().toString());
		editor.putString("T0WithdrawAvailableAmount", walletAccount
				.getT0WithdrawAvailableAmount().toString());
		editor.putString("BasicAvailableAmount", walletAccount
				.getBasicAvailableAmount().toString());
		editor.commit();
	}

	public static Bitmap bitmap;

}
