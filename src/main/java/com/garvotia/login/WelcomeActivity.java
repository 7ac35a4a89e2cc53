/*
 * Start-up screen. After setup it waits one second, then fetches update info, and the result
 * decides the next screen. On success it first checks the system setting that finishes activities
 * as soon as they leave the screen, and asks the user to turn it off if it is on. Otherwise it
 * goes to LoginActivity, to GuideActivity on first launch, or tries an auto-login with the stored
 * credentials. A login result opens MainActivity, or LoginActivity with the failure message.
 */
package com.garvotia.login;
import com.garvotia.R;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.garvotia.base.activity.BaseActivity;
import com.garvotia.base.entity.AppConfig;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.MyImageLoaderConfig;
import com.garvotia.base.tools.VersionUtil;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.login.listener.LoginCallbackListener;
import com.garvotia.login.listener.WelcomeCallbackListener;
import com.garvotia.login.util.BaseLoginUtil;
import com.garvotia.login.util.GetInfoWelcomeUtil;
import com.garvotia.main.MainActivity;
import com.garvotia.system.entity.LoginEntityReq;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.encrypt.StringUtil;

/**
 * <h3>Description</h3>: 欢迎页 ，获取操作系统信息等<br>
 */
@SuppressLint("InlinedApi")
public class WelcomeActivity extends BaseActivity implements
		LoginCallbackListener, WelcomeCallbackListener {

	/** 获取信息工具类 */
	GetInfoWelcomeUtil welcomeInfoUtil;
	/** 登录工具类 */
	BaseLoginUtil loginUtil;
	/** 用户名 */
	String userName;
	/** 密码 */
	String password;
	/**
	 * Tapping the logo retries the update-info request. The logo is made clickable again only in
	 * onWelcomeFailure.
	 */
	ImageView logoView;
	MessageDialog messageDialog;// 提示的信息框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MyImageLoaderConfig.ImageLoaderInit(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);

		ExitApplication.getInstance().addTradeActivity(this);

		logoView = (ImageView) findViewById(R.id.welcome_logo);
		// Both helpers receive this activity as their callback, so results arrive in the onWelcome
		// and onLogin methods below.
		welcomeInfoUtil = GetInfoWelcomeUtil.getInfoExample(mContext, this);
		loginUtil = BaseLoginUtil.getLoginUtilInstantiation(mContext, this); // 登录接口实例化
		// The request is delayed by 1000 ms, so the splash is shown for about a second before
		// start-up continues.
		new Handler().postDelayed(new WelcomeInitRunnable(this), 1000);
		logoView.setOnClickListener(new WelcomeRetryClickListener(this));
		CacheUtil.initIconMap(this);
		CacheUtil.initBankNameMap();

	}

	/**
	 * 自动登录
	 * 
	 * @param ci
	 */
	private void autoLogin(AppConfig ci) {

		// Auto-login runs only when the user chose to remember the password and a non-blank
		// password is stored. Otherwise the login screen opens with an empty message.
		if (CacheUtil.getUserInfoFromLocal(this).isRememberPassword()
				&& !StringUtil.isBlank(CacheUtil.getUserInfoFromLocal(this)
						.getPassword())) {
			// 获取密码
			if (CacheUtil.getUserInfoFromLocal(mContext).rememberPassword
					&& !StringUtil.isBlank(CacheUtil
							.getUserInfoFromLocal(mContext).getPassword())) {
				password = CacheUtil.getUserInfoFromLocal(mContext)
						.getPassword();
				userName = CacheUtil.getUserInfoFromLocal(mContext)
						.getUserName();
			}
			LoginEntityReq loginEntityReq = new LoginEntityReq();
			loginEntityReq.setPassWord(password);
			loginEntityReq.setUserName(userName);
			// A fixed device key and an empty session ID are sent, together with the device brand
			// plus model and the OS release.
			loginEntityReq.setDeviceKey("Android_10000");
			loginEntityReq.setSessionID("");
			loginEntityReq.setMobileModel(Build.BRAND + Build.MODEL);
			loginEntityReq.setSystemVersion(Build.VERSION.RELEASE);
			loginUtil.requestLogin(loginEntityReq);
			// The progress dialog is closed later by onLoginSuccess or goToLoginActivity, when the
			// login callback arrives.
			showProgressDialog();

		} else {
			goToLoginActivity("");
		}
	}

	/**
	 * 跳转到登录页面
	 * 
	 * @param message
	 */
	private void goToLoginActivity(String message) {
		// The message extra carries the login failure text, or an empty string when no login was
		// tried.
		cancleProgressDialog();
		Intent it = new Intent(mContext, LoginActivity.class);
		it.putExtra("message", message);
		startActivity(it);
		// Finishing removes the splash from the back stack, so pressing back does not return to
		// it.
		finish();
	}

	/**
	 * 登录成功，跳转到main
	 */
	@Override
	public void onLoginSuccess() {
		// 跳转到UI主界面
		cancleProgressDialog();
		Intent mainTab = new Intent(mContext, MainActivity.class);
		startActivity(mainTab);
		finish();
	}

	/**
	 * 登录失败
	 */
	@Override
	public void onLoginFailure(String message) {
		goToLoginActivity(message);
	}

	/**
	 * 检查更新信息成功
	 * 
	 * @param ci
	 *            更新信息实体
	 */
	@SuppressLint("NewApi")
	@Override
	public void onWelcomeSuccess(AppConfig ci) {

		try {
			// A value of 1 means the developer option that destroys each activity once it leaves
			// the screen is turned on.
			int alwaysFinishActivities = Settings.Global.getInt(getContentResolver(),
					Settings.Global.ALWAYS_FINISH_ACTIVITIES);
			if (alwaysFinishActivities == 1) {
				messageDialog = new MessageDialog(this);

				messageDialog.setTitle("温馨提示：");
				messageDialog
						.setMessage("为了保障您的正常使用，请您在设置>开发者选项>不保留活动选项，关闭该选项。");

				// Settings opens the developer options. Cancel dismisses the dialog and finishes
				// this activity, so start-up stops there.
				messageDialog.setRightButton("设置",
						new WelcomeDevSettingsClickListener(this));
				messageDialog.setLeftButton("取消",
						new WelcomeExitDialogDismissListener(this));
			} else {
				// 如果api<17层级不符合要求，错误会直接被catch到，跳转到其他页面
				updateInfoActivity(ci);
			}
		} catch (NoClassDefFoundError | Exception e) {
			// Any failure while reading the setting falls through to the normal flow.
			updateInfoActivity(ci);
		}
	}

	/*
	 * 更新检查失败
	 * 
	 * @param result 失败信息
	 */
	@Override
	public void onWelcomeFailure(String result) {
		// Re-enables the logo so a tap can retry. WelcomeRetryClickListener disables it again
		// while the request runs.
		logoView.setClickable(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(result);
		// The dialog cannot be cancelled, so the only way out is OK, which finishes the activity.
		builder.setCancelable(false);
		builder.setPositiveButton("确定", new WelcomeExitDialogClickListener(this));
		// The dialog is skipped when the activity is already finishing, because there is no window
		// left to attach it to.
		if (!isFinishing()) {
			builder.create().show();
		}

	}

	public void updateInfoActivity(AppConfig ci) {
		// 判断是否需要更新程序
		if (VersionUtil.compareVersion(VersionUtil.getVersionCode(mContext),
				ci.getVersionNo())) {
			startActivity(new Intent(mContext, LoginActivity.class));
			finish();
		} else {
			// 判断是否是第一次登陆，引导用户体验功能
			if (CacheUtil.isFirstLogin(this)) {
				startActivity(new Intent(this, GuideActivity.class));
				finish();
				// The first-login flag is cleared after the guide is started, so later launches go
				// straight to auto-login.
				CacheUtil.setFirstLogin(this, false);
			} else {
				autoLogin(ci);
			}
		}

	}
}
