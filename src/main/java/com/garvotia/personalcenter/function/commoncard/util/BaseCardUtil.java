/*
 * Sends add, query and delete card requests for the cached user. Each request first creates a
 * fresh result handler. It then serialises the BaseCardReq, AES-encrypts it with the user's key
 * and wraps it with the company ID. Finally it posts it on a worker thread to the configured
 * service URL plus an operation path. Context and listener are static and are replaced on every
 * getBaseCardUtilInstantiation call, so results reach whichever listener was registered last. That
 * method must run before any request, because requests read the context.
 */
package com.garvotia.personalcenter.function.commoncard.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.entity.UserInfoFromServer;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.personalcenter.function.commoncard.entity.BaseCardReq;
import com.garvotia.personalcenter.function.listener.BaseCardListener;
import com.garvotia.tools.encrypt.AESUtils;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

/**
 * @Description: 基本卡操作工具类（储蓄卡和贷记卡）
 */
public class BaseCardUtil {
	private static BaseCardUtil instance;
	static BaseCardListener listener;
	static Context context;
	/**
	 * 添加卡结果返回
	 */
	private static Handler addCardHandler;
	/**
	 * 查询卡结果返回
	 */
	private static Handler queryCardHandler;
	/**
	 * 删除卡结果返回
	 */
	private static Handler deleteCardHandler;
	
	private BaseCardUtil() {
	}
	
	/**
	 * Creates the single instance only once, but overwrites the shared context and listener on
	 * every call, even when the instance already exists.
	 */
	public static BaseCardUtil getBaseCardUtilInstantiation(Context context, BaseCardListener listener) {
		if (instance == null) {
			instance = new BaseCardUtil();
		}
		BaseCardUtil.listener = listener;
		BaseCardUtil.context = context;
		return instance;
	}
	/**
	 * 构造加密请求实体
	 * @param req
	 * @return 请求字符串
	 */
	private String buildEncryptedRequest(BaseCardReq req){
		// Only the encrypted card JSON goes into the BaseRequest body. The company ID is set on
		// the wrapper outside the encryption, and the whole wrapper is then serialised again.
		String object2json = JacksonMapper.object2json(req);
		UserInfoFromServer userInfoFromServer = CacheUtil.getUserInfoFromServer(context);
		String encrypt = AESUtils.encrypt(object2json, userInfoFromServer.getDesKey());
		BaseRequest baseRequest = new BaseRequest<String>(encrypt);
		baseRequest.setpTDealerID(userInfoFromServer.getComId());
		String json = JacksonMapper.object2json(baseRequest);
		return json;
	}
	/**
	 * 删除确认
	 * 
	 * @param req
	 *            删除对应的请求信息
	 */
	@SuppressLint("HandlerLeak")
	public void deleteCard(BaseCardReq req) {
		// The handler is built on the calling thread, so this call must come from a thread with a
		// Looper, normally the main thread.
		deleteCardHandler = new DeleteCardHandler(this);
		String reqString = buildEncryptedRequest(req);
		NetWorkPostThread thread1 = new NetWorkPostThread(CacheUtil.getAppConfig(context).getEosServiceUrl() + "/DeleteCard", deleteCardHandler, reqString);
		ThreadUtil.submit(thread1);
	}
	/**
	 * 查询卡列表
	 * 
	 * @param req
	 *            查询所需请求信息
	 */
	@SuppressLint("HandlerLeak")
	public void queryCard(BaseCardReq req) {
		queryCardHandler = new QueryCardHandler(this);
		String reqString = buildEncryptedRequest(req);
		NetWorkPostThread thread2 = new NetWorkPostThread(CacheUtil.getAppConfig(context).getEosServiceUrl() + "/QueryCard", queryCardHandler, reqString);
		ThreadUtil.submit(thread2);
	}
	/**
	 * 添加卡
	 * 
	 * @param req
	 *            添加卡所需信息
	 */
	@SuppressLint("HandlerLeak")
	public void requestAddCard(BaseCardReq req) {
		addCardHandler = new AddCardHandler(this);
		String reqString = buildEncryptedRequest(req);
		NetWorkPostThread thread = new NetWorkPostThread(CacheUtil.getAppConfig(context).getEosServiceUrl() + "/AddCard", addCardHandler, reqString);
		ThreadUtil.submit(thread);
	}

}
