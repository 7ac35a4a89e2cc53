/*
 * Abstract base for the app's activities. onCreate caches the connectivity manager, resources,
 * input-method manager and this activity as mContext, and hides the title bar, so subclasses must
 * call super.onCreate before using those fields or the network checks. A shared finished flag, set
 * by finish and onDestroy, stops showProgressDialog and startActivityAfterShowDialog from acting
 * on a closing activity. A single lazily created loading dialog is shown and cancelled through a
 * pair of methods. Message dialogs are built with listeners that dismiss them or start another
 * activity, and other helpers handle a double-press exit, app shutdown, navigation and hiding the
 * soft keyboard.
 */
package com.garvotia.base.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.garvotia.base.service.PostDelayeService;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.UIUtils;
import com.garvotia.base.view.ActionBar;
import com.garvotia.base.view.ActionBarTextView;
import com.garvotia.base.view.LoadingDialog;
import com.garvotia.base.view.MessageDialog;
import com.garvotia.main.MainActivity;
import com.garvotia.tools.cache.ExitApplication;
import com.garvotia.tools.thread.ThreadUtil;

import java.util.List;

/**
 * 所有Activity的基类
 * 
 */
@SuppressLint({ "Registered", "NewApi" })
public abstract class BaseActivity extends FragmentActivity {

	protected static final String TAG = "BaseActivity";
	// Set to false in onCreate and to true by finish and onDestroy; the dialog methods check it so
	// they do nothing once the activity is closing.
	private boolean finished;
	// Points at this activity after onCreate, but showMessageDialog overwrites it with the context
	// it is given, and later calls such as startActivity(Class) then use that value.
	public Context mContext;
	public InputMethodManager manager;
	// Fetched in onCreate and fetched again by isOnline; isMobileConn and isWifiConn read it
	// without fetching, so they depend on onCreate having run.
	ConnectivityManager connectivityManager = null;
	public Resources res = null;
	MessageDialog messageDialog;
	// Time in milliseconds of the last back press that showed the exit hint; it starts at 0, so
	// the first press always shows the hint.
	long lastBackPressTime = 0;
	protected  ActionBarTextView actionBarTextView;
	protected ActionBar mActionBar;
	protected boolean clickable = true;

	/**
	 * Activity生命周期方法
	 */
	@SuppressLint("InlinedApi")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		connectivityManager = (ConnectivityManager) 
				this.getSystemService(Context.CONNECTIVITY_SERVICE);
		res = this.getResources();
		// A window feature must be requested before content is added, which holds because
		// subclasses call setContentView after super.onCreate.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 无标题栏
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
		mContext = this;
		//获得输入法的管理对象
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		finished = false;	
	}
	
	/**
	 * 关闭进度框
	 */
	@SuppressLint("NewApi")
	public void cancleProgressDialog() {
		try {
			// The isFinishing check keeps the cancel from running on a window being torn down; any
			// exception is printed and swallowed.
			if (!isFinishing() && loadingDialog != null && loadingDialog.isShowing()) {
				// Cancelability is restored because showProgressDialog turns it off each time it
				// shows this same reused instance.
				loadingDialog.setCancelable(true);
				loadingDialog.cancel();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 关闭退出
	 */
	public void destroyApplication(){
		// stop service
		Intent intent = new Intent(getApplicationContext(),PostDelayeService.class);
		// Shutdown order: stop the background service, clear cached data, shut down the thread
		// utility, then hand over to ExitApplication's exit.
		getApplicationContext().stopService(intent);
		CacheUtil.clearAll();
		ThreadUtil.shutDown();
		ExitApplication.getInstance().exit();
	}


	protected void dismissWaitingDialog() {
	}

	public void exit() {
		// With a 2000 ms window, a press at 10000 after none (stored 0) shows the hint and stores
		// 10000; a press at 11500 differs by 1500, so the app shuts down.
		if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
			showToast("再按一次退出程序.");
			lastBackPressTime = System.currentTimeMillis();
		} else {
			destroyApplication();
			// After the app-wide shutdown, the normal back handling still runs for this activity.
			super.onBackPressed();
		}
	}

	@Override
	public void finish() {
		finished = true;
		super.finish();
	}
	
	public void goBack(View view){
		UIUtils.hideInputMethod(view);
		Context context = view.getContext();
		// Finishes the activity that owns the view, falling back to this one when the view's
		// context is not an Activity, such as a wrapped context.
		Activity activity = context instanceof Activity ? (Activity)context : this;
		activity.finish();
	}

	/**
	 * 跳到首页
	 * 
	 * @param context
	 */
	public void goToHome(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		startActivity(intent);
		// The intent is launched from this activity; the given context only builds the component.
		// Trade activities are cleared right after launch.
		ExitApplication.getInstance().clearTradeActivity();
	}

	/**
	 * 判断程序是否在前台运行
	 * 
	 * @return
	 */
	public boolean isAppOnForeground() {
		ActivityManager activityManager = (ActivityManager) getApplicationContext()
				.getSystemService(Context.ACTIVITY_SERVICE);
		String packageName = getApplicationContext().getPackageName();
		List<RunningAppProcessInfo> appProcesses = activityManager
				.getRunningAppProcesses();
		// getRunningAppProcesses may return null, which is treated as not in the foreground.
		if (appProcesses == null)
			return false;
		// Only a process whose name equals the package name exactly and whose importance is
		// IMPORTANCE_FOREGROUND counts, so a separately named process of the app does not match.
		for (RunningAppProcessInfo appProcess : appProcesses) {
			// The name of the process that this object is associated with.
			if (appProcess.processName.equals(packageName)
					&& appProcess.importance == RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
				return true;
			}
		}
		return false;
	}

	public boolean isMobileConn() {   
		NetworkInfo mobileInfo = this.connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_MOBILE);
		return mobileInfo != null && mobileInfo.isConnected();   
	}   

	public boolean isOnline() {
		// Checks whichever network is active, of any type; no active network means offline.
		connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);    
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo(); 
		if (networkInfo != null && networkInfo.isConnected()) { 
			return true;
		}else{
			return false;
		}
	}

	public boolean isWifiConn() {   
		NetworkInfo wifiInfo = this.connectivityManager.getNetworkInfo(
				ConnectivityManager.TYPE_WIFI);
		return wifiInfo != null && wifiInfo.isConnected();   
	}

	/**
	 * 当startActivityForResult返回的时候调用
	 * 
	 * @see #startActivityForResult(Intent, int)
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	/**
	 * Activity生命周期方法
	 */
	@Override
	protected void onDestroy() {
		// Empty here, so subclasses can override it; it runs before the platform teardown.
		dismissWaitingDialog();
		super.onDestroy();
		finished = true;
	}

	/**
	 * ActionBar左按钮点击监听事件
	 */
	protected void onLeftBackClick(){
		BaseActivity.this.finish();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	/**
	 * 重写TouchEvent监听事件，用来屏蔽非软键盘区的点击
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Activity.onTouchEvent only receives touches that no view consumed, so tapping outside
		// input views hides the keyboard; the event is still passed on afterwards.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// 隐藏软键盘
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				manager.hideSoftInputFromWindow(getCurrentFocus()
						.getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}

	public static int dip2px(Context context, float paramFloat)
	{
		// Converts dp to pixels and rounds by adding 0.5 before truncation: 10 dp at density 2.0
		// gives (int)20.5 = 20, and 3 dp at density 1.5 gives (int)5.0 = 5.
		return (int)(0.5F + paramFloat * context.getResources().getDisplayMetrics().density);
	}

	public void showAlertDialog(Context context,String message) {
		// Without an explicit target, the confirm button leads to MainActivity.
		showMessageDialog(context,message,MainActivity.class);
	}
	public void showAlertDialog(Context context,String message, Class<?> cls) {
		showMessageDialog(context,message, cls);
	}

	/**
	 * 显示进度框
	 */
	@SuppressLint("NewApi")
	public void showProgressDialog() {
		// Creates one LoadingDialog on first use and reuses it after that. It is shown
		// non-cancelable, so the back key does not dismiss it, and cancleProgressDialog is what
		// closes it.
		if (!finished) {
			try {
				if (loadingDialog == null) {
					loadingDialog = new LoadingDialog(this, "请求数据中,请稍后");
					loadingDialog.setCancelable(false);
					loadingDialog.show();
				}else{		
					if (!loadingDialog.isShowing()) {
						loadingDialog.setCancelable(false);
						loadingDialog.show();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void showToast(String message) {
		UIUtils.toast(this, message);
	}

	public void startActivity(Class<?> cls) {
		Intent intent = new Intent(mContext, cls);
		startActivity(intent);
	}

	protected void startActivity(Class<?> paramClass,
			Bundle paramBundle) {
		Intent localIntent = new Intent(this, paramClass);
		if (paramBundle != null) {
			localIntent.putExtras(paramBundle);
		}
		startActivity(localIntent);
	}

	// Builds a titled dialog with only a right confirm button, whose listener gets this activity;
	// any failure while building is silently ignored.
	public void startActivityAfterShowDialog(String message) {
		if (!finished) {
			try {
				messageDialog = new MessageDialog(mContext);
				messageDialog.setTitle("提示");
				messageDialog.setMessage(message);
				messageDialog.setHideLeftButton();
				messageDialog.setRightButton("确定", new DialogGoMainClickListener(this));
			} catch (Exception e) {				
			}
		}				
	}	

	// Starts the target first, then clears the trade activities tracked by ExitApplication.
	public void startActivityAndClearTradeActivity(Class<?> cls) {
		Intent intent = new Intent(BaseActivity.this, cls);
		startActivity(intent);
		ExitApplication.getInstance().clearTradeActivity();
	}
		
	/**
	 * 显示消息提示框
	 */
	private void showMessageDialog(Context context,String str, Class<?> cls) {
		// Overwrites the shared mContext, so the dialog is built on the caller's context.
		mContext = context;
		try {
			messageDialog = new MessageDialog(this.mContext);
			messageDialog.setTitle("提示");
			messageDialog.setMessage(str);
			// The left button is a cancel with a dismiss listener, and the right button starts cls
			// through its listener.
			messageDialog.setLeftButton("取消", new DialogDismissClickListener(this));
			messageDialog.setRightButton("确定", new DialogStartActivityClickListener(this,cls));
		} catch (Exception localException) {
		}
	}
	
	// 加载对话框
	LoadingDialog loadingDialog;
	
}
