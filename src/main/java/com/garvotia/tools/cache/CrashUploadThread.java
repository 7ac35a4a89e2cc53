package com.garvotia.tools.cache;

import android.os.Build;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.VersionUtil;
import com.garvotia.system.entity.SubmitExceptionReq;
import com.garvotia.tools.http.HttpUtil;
import com.garvotia.tools.json.JacksonMapper;

// posts the crash report to BugServiceUrl + "/SubmitException" on its own thread
class CrashUploadThread extends Thread {
	final ExceptionHandler owner;

	CrashUploadThread(ExceptionHandler owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		SubmitExceptionReq req = new SubmitExceptionReq();
		req.setpTDealerID(CacheUtil.getUserInfoFromLocal(owner.mContext).getComId());
		req.setAppVersion(VersionUtil.getVersionName(owner.mContext));
		req.setModel(Build.BRAND + ":" + Build.MODEL);
		req.setoSVersion(Build.VERSION.RELEASE);
		req.setException(owner.stackTrace);
		HttpUtil.getInstance().postJson(CacheUtil.getAppConfig(owner.mContext).getBugServiceUrl() + "/SubmitException",
				JacksonMapper.object2json(new BaseRequest<SubmitExceptionReq>(req)));
	}
}
