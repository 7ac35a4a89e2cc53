/*
 * Runs the login screen. On creation it compares the installed version with the cached app config.
 * If an upgrade is due it builds an upgrade prompt; otherwise it fills the name and password
 * fields from locally cached user info. The login button sends a request with an MD5 hash of the
 * password and device details to a BaseLoginUtil, which answers through onLoginSuccess or
 * onLoginFailure. The upgrade path runs a download on a worker thread via getFileFromServer, and
 * installApk hands the file to the system installer.
 */
package com.garvotia.login;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.activity.BaseWebView;
import com.garvotia.base.entity.AppConfig;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.MD5Util;
import com.garvotia.base.tools.TextChangedListenerUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.tools.VersionUtil;
import com.garvotia.base.view.ActionBar;
import com.garvotia.base.view.ClearEditText;
import com.garvotia.base.view.CustomColorsButton;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.login.listener.LoginCallbackListener;
import com.garvotia.login.util.BaseLoginUtil;
import com.garvotia.main.MainActivity;
import com.garvotia.system.entity.LoginEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;
import com.garvotia.tools.file.FileUtils;
import com.garvotia.tools.http.HttpUtil;
import com.garvotia.tools.thread.ThreadUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;

@SuppressLint("HandlerLeak")
public class LoginActivity extends BaseActivity implements LoginCallbackListener {
	MessageDialog updateDialog; // app 版本更新提示框
	/**
	 * Download address copied from the app config only when an upgrade is needed; startDownload
	 * passes it to the download task.
	 */
	String updateUrl;
	boolean isFirstShow = true;
	BaseLoginUtil loginUtil;
	int pendingState = 0;
	TextView errorView;
	ClearEditText userNameEdit;
	ClearEditText passwordEdit;
	CustomColorsButton loginButton;
	TextView forgetPasswordView;
	TextView serviceMobileView;
	String userName;
	String password;
	String message;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_view);
		// Adds this screen to the shared ExitApplication list, the same list
		// RegisterCompleteActivity empties with clearTradeActivity.
		ExitApplication.getInstance().addTradeActivity(this);
		initView();
		// Created after initView; the util reports results back through this activity's
		// LoginCallbackListener methods.
		loginUtil = BaseLoginUtil.getLoginUtilInstantiation(mContext, this);
	}

	/**
	 * 初始化VIEW控件
	 */
	public void initView() {
		// 配置ActionBar
		mActionBar = (ActionBar) this.findViewById(R.id.action_bar_linear);
		onConfigureActionBar(mActionBar);
		userNameEdit = (ClearEditText) this.findViewById(R.id.login_user_name);
		passwordEdit = (ClearEditText) this.findViewById(R.id.login_password);
		errorView = (TextView) this.findViewById(R.id.error);
		forgetPasswordView = (TextView) this
				.findViewById(R.id.login_reset_password);
		serviceMobileView = (TextView) this
				.findViewById(R.id.login_service_mobile);
		loginButton = (CustomColorsButton) this.findViewById(R.id.login);
		forgetPasswordView.setText("忘记密码?");
		// When compareVersion returns true, only the upgrade dialog is prepared: the field setup,
		// saved credentials and text watchers in the else branch are skipped.
		String CurrentVersionNo = VersionUtil.getVersionCode(mContext);
		AppConfig config = CacheUtil.getAppConfig(mContext);

		// 判断app是否需要更新
		if(VersionUtil.compareVersion(CurrentVersionNo, config.getVersionNo())){
    		updateUrl = config.getUpdateUrl();
    		showUpdateDialog();
    	}else{
    		userNameEdit.requestFocus();
    		
    		// Phone input type on the user name field, so the keyboard opened on the next lines
    		// shows a number pad.
    		userNameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
    		InputMethodManager imm=(InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
    		// Toggles the soft keyboard so it opens while the name field has focus.
    		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    		
    		// The saved password is restored, and a "message" extra from the launching intent is
    		// shown, only when the cached user info has remember-password set.
    		if(CacheUtil.getUserInfoFromLocal(this).isRememberPassword()){
    			passwordEdit.setText(CacheUtil.getUserInfoFromLocal(this).getPassword());
    			Bundle bundle = getIntent().getExtras();
    			if (bundle != null) {
    				message = bundle.getString("message");
        			if(!StringUtil.isEmpty(message)){
        				errorView.setVisibility(View.VISIBLE);
        				errorView.setText(message);
        			}
    			}
    		}
    		serviceMobileView.setText(config.getServiceMobile());
    		// The cached user name is restored whether or not the password is remembered.
    		userNameEdit.setText(CacheUtil.getUserInfoFromLocal(this).getUserName());
    		// Moves the cursor to the end of a restored name; for example, an 11-character name
    		// leaves the selection at position 11.
    		if (!StringUtil.isEmpty(userNameEdit.getText().toString())) {
				Editable etext = userNameEdit.getText();
    			int position = etext.length();
    			Selection.setSelection(etext, position);
    		}
			LoginUserNameTextWatcher userNameWatcher = new LoginUserNameTextWatcher(this);
			LoginPasswordTextWatcher passwordWatcher = new LoginPasswordTextWatcher(this);
			passwordEdit.addTextChangedListener(passwordWatcher);
			userNameEdit.addTextChangedListener(userNameWatcher);
			// The helper is given the login button and both fields, so text changes in either
			// field can drive the button.
			TextChangedListenerUtil textChangedListenerUtil = new TextChangedListenerUtil(loginButton);
			textChangedListenerUtil.addEditText(passwordEdit);
			textChangedListenerUtil.addEditText(userNameEdit);
    	}
	}

	protected void onConfigureActionBar(ActionBar actionBar) {
		actionBar.hideActionBarTitle();
		actionBar.hideLeftActionButton();
		actionBar.hideRightActionButtonImage();
		// The right action button becomes the registration entry and opens RegisterActivity
		// through its listener.
		actionBar.setRightActionButton("注册",
		new LoginRegistrationClickListener(this));
		
	}

	/** 忘记密码 */
	public void forgetPassWord(View view) {
		Intent intent = new Intent(this, BaseWebView.class);
		// Opens the reset-password page from the app config in the shared web view, titled with
		// the reset_pwd string.
		intent.putExtra("WEBVIEW_BASE_URL", CacheUtil.getAppConfig(mContext).getResetLoginPWDUrl());
		intent.putExtra("title", getString(R.string.reset_pwd));
		startActivity(intent);
	}

	/** 注册商户 */
	public void registrationUserName(View view) {
		Intent intent = new Intent(this, RegisterActivity.class);
		startActivity(intent);
	}

	/**
	 * 版本更新的提示框
	 */
	private void showUpdateDialog() {
		updateDialog = new MessageDialog(mContext);
		updateDialog.setTitle("版本升级");
		updateDialog.setMessage("当前APP有新版本,请确认是否更新?");
		updateDialog.setLeftButton("取消",new LoginExitDialogClickListener(this));
		updateDialog.setRightButton("确定",new LoginClickListener(this));
	}

	/**
	 * 下载新版本
	 */
	final void startDownload(){
		// Shows a horizontal progress dialog that back presses and outside touches cannot dismiss,
		// then hands it and updateUrl to a download task on the ThreadUtil pool.
		final ProgressDialog pd;    //进度条对话框
        pd = new ProgressDialog(this);
        pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        pd.setMessage("正在下载更新~~！！");
        pd.setCancelable(false);// 必须一直下载完成
        pd.setCanceledOnTouchOutside(false);
        pd.show();
        
        ThreadUtil.submit(new LoginApkDownloadRunnable(this, updateUrl, pd));
	}

	/**
	 * Marks the next login as a first login in the cache, then starts the system package installer
	 * on the file URI.
	 */
	protected void installApk(File file) {
		Intent intent = new Intent();
		//执行动作
		intent.setAction(Intent.ACTION_VIEW);
		//执行的数据类型
		intent.setDataAndType(Uri.fromFile(file),"application/vnd.android.package-archive");
		CacheUtil.setFirstLogin(this, true);
		startActivity(intent);
	}

	/**
	 * 下载文件
	 * @param url 下载路径
	 *
	 * @return File
	 */
	public static File getFileFromServer(String url, ProgressDialog pd){
		// Returns null when the status is not 200 or the request fails before the file object
		// exists; if writing fails later, the partly written file is still returned.
		File file = null;
		HttpUtil httpUtil = HttpUtil.getInstance();
		HttpGet httpGet = new HttpGet(url);
		try {
			HttpResponse response = httpUtil.getHttpClient().execute(httpGet);
			if(response.getStatusLine().getStatusCode() == 200){
				HttpEntity entity = response.getEntity();
				// The progress maximum is the reported byte count; for example, 5,242,880 bytes
				// gives a maximum of 5242880, so setProgress below can count raw bytes.
				pd.setMax(Integer.parseInt(String.valueOf(entity.getContentLength()))); // 设置进度条的总长度
				InputStream is = entity.getContent();
				FileOutputStream fileOutputStream = null;
				try {
				// The file name is the decimal form of the app_name resource id, not the text of
				// that string.
				file = new File(FileUtils.getDirectory(), String.valueOf(R.string.app_name));
				fileOutputStream = new FileOutputStream(file);
				BufferedInputStream bfis = new BufferedInputStream(is); 
				byte[] buf = new byte[1024];
				int ch;
				int count = 0;
                // Copies in 1024-byte chunks; count holds the running total of bytes read, so
                // after three full reads the progress is 3072.
                while ((ch = bfis.read(buf)) != -1) {
                    fileOutputStream.write(buf, 0, ch);   
                    count += ch;     
                    pd.setProgress(count);    
                }
                fileOutputStream.close();
                bfis.close();
                is.close();
				} finally {
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
				}
			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {  
	        // Aborts the request on every path, success or failure, so the connection is released.
	        httpGet.abort();  
	    }
		return file;
	}

	/** 登陆按钮 */
	public void loginBtn(View view) {
		// Hides the keyboard, then reads both fields; empty input shows an error and sends
		// nothing.
		UIUtils.hideInputMethod(view);
		userName = userNameEdit.getText().toString();
		password = passwordEdit.getText().toString();
		
		if(StringUtil.isEmpty(userName) || StringUtil.isEmpty(password)){
			errorView.setVisibility(View.VISIBLE);
			errorView.setText("用户名或密码不能为空");
		}else{
			LoginEntityReq req = new LoginEntityReq();
			// Only the MD5 hash of the password is sent. The session id is empty, and the mobile
			// model joins brand and model with no separator.
			req.setPassWord(MD5Util.getMD5Str(password));
			req.setUserName(userName);
			req.setDeviceKey("Android_10000");
			req.setSessionID("");
			req.setMobileModel(Build.BRAND + Build.MODEL);
			req.setSystemVersion(Build.VERSION.RELEASE);
			// The progress dialog is shown right after the request is handed off; both login
			// callbacks cancel it.
			loginUtil.requestLogin(req);
			showProgressDialog();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onLoginSuccess() {
		// Finishes this screen after opening MainActivity, so Back from the main screen does not
		// return here.
		cancleProgressDialog();
		Intent intent = new Intent(mContext, MainActivity.class);
		startActivity(intent);
		finish();
	}

	@Override
	public void onLoginFailure(String error) {
		cancleProgressDialog();
		errorView.setVisibility(View.VISIBLE);
		errorView.setText(error);
	}

	@Override
	public void onBackPressed() {
		// Back tears down the whole application through destroyApplication instead of just closing
		// this screen.
		this.destroyApplication();
		finish();
	}
}
