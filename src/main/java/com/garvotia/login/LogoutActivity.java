/*
 * Offers three actions on the logout screen. logout wraps the cached company id in a BaseRequest
 * and posts it to the Logout endpoint on a worker thread, with a LogoutHandler receiving the
 * reply. signOut tears down the application without any server call, and Cancel only closes this
 * screen.
 */
package com.garvotia.login;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

public class LogoutActivity extends BaseActivity {

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ExitApplication.getInstance().addTradeActivity(this);
		setContentView(R.layout.logout_view);
	}

	/** 注销商户 */
	@SuppressLint("HandlerLeak")
	public void logout(View view){
		LogoutHandler handler = new LogoutHandler(this);
		BaseRequest<String> requst = new BaseRequest<String>(CacheUtil.getUserInfoFromLocal(this).getComId());
		String requstJson = JacksonMapper.object2json(requst);
		// The endpoint is the getAqsServiceUrl base with "/Logout" appended.
		NetWorkPostThread thread = new NetWorkPostThread(
				CacheUtil.getAppConfig(this).getAqsServiceUrl() + "/Logout",
				handler, requstJson);
		ThreadUtil.submit(thread);
	}

	/** 退出登录，不注销 */
	public void signOut(View view){
		this.destroyApplication();
		finish();
	}
	public void Cancel(View view){
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
