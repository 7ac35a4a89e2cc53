/*
 * Catches exceptions that no thread handles. init stores the context and the previous default
 * handler and installs this object in its place. From then on uncaughtException calls reportCrash,
 * which turns the throwable and its cause chain into one text, posts it as JSON with device and
 * app details to the bug service, starts a CrashUploadThread and writes the text to a file on
 * external storage. The trace passes from reportCrash to saveCrashLog through the stackTrace
 * field, so the file write has to come after the trace is built. After a report the process shuts
 * down unless keepProcessAlive is set; the previous handler is called only for a null throwable.
 */
package com.garvotia.tools.cache;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.garvotia.base.entity.BaseRequest;
import com.garvotia.base.thread.NetWorkPostThread;
import com.garvotia.base.tools.CacheUtil;
import com.garvotia.base.tools.VersionUtil;
import com.garvotia.system.entity.SubmitExceptionReq;
import com.garvotia.tools.json.JacksonMapper;
import com.garvotia.tools.thread.ThreadUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 处理未捕获的异常
 * 
 */
@SuppressLint({ "SimpleDateFormat", "SdCardPath" })
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

	public static final String TAG = "CrashHandler";
	// Created eagerly when the class loads, and the constructor is private, so getInstance always
	// returns this one object.
	private static ExceptionHandler instance = new ExceptionHandler();
	// Captured by init before this object replaces it, so uncaughtException can still pass work on
	// to it.
	private Thread.UncaughtExceptionHandler defaultHandler;

	private Map<String, String> extraInfo = new HashMap<String, String>();
	// Gives file names such as crash-<year-month-day-hour-minute-second>-.txt, with one name per
	// second.
	private DateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
	Context mContext;
	// Starts out false, which makes uncaughtException end the process after a report.
	boolean keepProcessAlive = false;
	// Written by reportCrash and read by saveCrashLog, which only works after reportCrash has
	// filled it.
	String stackTrace;

	private ExceptionHandler() {
	}

	/**
	 * 向服务器提交错误信息并保存到本地文件
	 * 
	 * @param e
	 * @return e 不为空时返回 true，否则返回 false
	 */
	@SuppressLint("HandlerLeak")
	private boolean reportCrash(final Throwable e) {
		if (e != null) {
			// Bound to the main looper. It receives the network result, and its handleMessage
			// ignores that result.
			final ExceptionMessageHandler handler = new ExceptionMessageHandler(ExceptionHandler.this);
			String brand = android.os.Build.BRAND;
			String model = android.os.Build.MODEL;
			String osRelease = Build.VERSION.RELEASE;
			StringWriter sw = new StringWriter();
			PrintWriter pw = new PrintWriter(sw);
			e.printStackTrace(pw);
			// Prints each nested cause in turn into the same writer, so the text holds the whole
			// chain.
			Throwable cause = e.getCause();
			while (cause != null) {
				cause.printStackTrace(pw);
				cause = cause.getCause();
			}
			pw.close();
			stackTrace = sw.toString();
			SubmitExceptionReq submitException = new SubmitExceptionReq();
			// Reads the stored user info, version and app config through mContext, so init must
			// have run before any crash is reported.
			submitException.setpTDealerID(CacheUtil.getUserInfoFromLocal(mContext).getComId());
			submitException.setAppVersion(VersionUtil.getVersionName(mContext));
			String exceptionModel = brand + ":" + model;
			submitException.setModel(exceptionModel);
			submitException.setoSVersion(osRelease);
			submitException.setException(stackTrace);
			BaseRequest<SubmitExceptionReq> baseRequest = new BaseRequest<SubmitExceptionReq>(submitException);
			String jsonRe = JacksonMapper.object2json(baseRequest);
			// The JSON body goes to the configured bug service URL with "/SubmitException" added,
			// and it is sent on a background thread.
			ThreadUtil.submit(new NetWorkPostThread(CacheUtil.getAppConfig(mContext).getBugServiceUrl() + "/SubmitException", handler, jsonRe));
			new CrashUploadThread(this).start();
			// Runs last because it appends the stackTrace field that was set above.
			saveCrashLog(e);
			return true;
		}
		return false;
	}

	/**
	 * 保存错误信息到文件中（SD 卡存在的情况下）
	 * 
	 * @param e
	 * @return 返还文件名字。写入失败返回 null。
	 */
	private String saveCrashLog(Throwable e) {
		StringBuffer sb = new StringBuffer();
		for (Map.Entry<String, String> entry : extraInfo.entrySet()) {
			String key = entry.getKey();
			String value = entry.getValue();
			sb.append(key + "=" + value + "\n");
		}
		sb.append(stackTrace);
		String fileName;
		try {
			// The file name is computed before the storage check, so it is returned even when
			// nothing is written.
			fileName = "crash-" + fileNameFormat.format(new Date()) + "-" + ".txt";
			// The file is written only when external storage is mounted. Otherwise the write is
			// skipped and no error is raised.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				String path = "/sdcard/crash/";
				File dir = new File(path);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				FileOutputStream fos = new FileOutputStream(path + fileName);
				try {
					String log = sb.toString();
					fos.write(log.getBytes());
				} finally {
					// Closes the stream even if the write throws. That exception then reaches the
					// outer catch, and the method returns null.
					fos.close();
				}
			}
			return fileName;
		} catch (Exception ex) {
			Log.e(TAG, "an error occured while writing file...", ex);
		}
		return null;
	}

	/**
	 * 获取 CrashHandler 实例 ,单例模式
	 */
	public static ExceptionHandler getInstance() {
		return instance;
	}

	/**
	 * 初始化
	 * 
	 */
	public void init(Context context) {
		mContext = context;
		// Keeps the previous default handler before replacing it, so delegation in
		// uncaughtException is still possible.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	@Override
	public void uncaughtException(Thread thread, Throwable e) {
		// reportCrash returns false only for a null throwable, and only that case goes to a
		// previous handler. A report, or a null with no previous handler, takes the shutdown
		// branch.
		if (!reportCrash(e) && defaultHandler != null) {
			defaultHandler.uncaughtException(thread, e);
		} else {
			if (!keepProcessAlive) {
				try {
					// Waits one second before teardown. During that time the background submit and
					// upload threads can run.
					Thread.sleep(1000L);
				} catch (InterruptedException e1) {
					Log.e(TAG, "error : ", e1);
				}
				// 清除缓存
				CacheUtil.clearAll();
				// Finishes every registered activity before the process is killed; System.exit
				// runs if killProcess returns.
				ExitApplication.getInstance().exit();
				android.os.Process.killProcess(android.os.Process.myPid());
				System.exit(1);
			}
		}
	}
}
