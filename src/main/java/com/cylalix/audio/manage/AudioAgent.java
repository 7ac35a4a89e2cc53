/*
 * Drives an audio communication SDK whose classes are named at runtime in a MobileConfig, so every
 * operation is a reflective call. The constructor resolves a config class, a target class and a
 * mobile-config class, then creates a mobile-config object and fills it from the given config
 * through BeanUtil.copyProperties. doConfig calls the config class with that filled object, and
 * the other operations forward to a same-named method on the target class through
 * ReflectUtils.callMethod. The timeout is set back to 3000 after every doConfig and transCommand.
 */
package com.cylalix.audio.manage;

import android.content.Context;
import android.util.Log;

import com.cylalix.audio.manage.model.MobileConfig;
import com.cylalix.audio.manage.util.BeanUtil;
import com.cylalix.audio.manage.util.ReflectUtils;

public class AudioAgent {
	private Class<?> configClass = null;
	private Class<?> targetClass = null;
	private Class<?> mobileConfigClass = null;

	private Object mobileConfigInstance = null;

	public AudioAgent(MobileConfig config) {
		try {
			configClass = Class.forName(config.getConfigClass());
			targetClass = Class.forName(config.getTargetClass());
			mobileConfigClass = Class.forName(config.getMobileConfigClass());
			mobileConfigInstance = Class
					.forName(config.getMobileConfigClass()).newInstance();
			BeanUtil.copyProperties(mobileConfigInstance, config);
			Thread.sleep(100);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
			// A missing class aborts construction with an IllegalStateException. Instantiation or
			// access failures are only printed and can leave mobileConfigInstance null.
			throw new IllegalStateException(e);
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InterruptedException e) {
			e.printStackTrace();
		}

	}

	public void changeBaudrate(int baudrate) {
		// Parameter types are passed separately from the Object[] because the array can only hold
		// boxed values such as Integer, while the declared type here is int.
		ReflectUtils.<Void> callMethod("changeBaudrate", targetClass,
				new Object[] { baudrate }, int.class);
	}

	public void changeSampleRate(int sampleRate) {
		ReflectUtils.<Void> callMethod("changeSampleRate", targetClass,
				new Object[] { sampleRate }, int.class);
	}

	public boolean disConnect(Context context) {
		Log.d("AudioAgent", "call initDovilaSDK");
		// Ignores context and returns true whatever uninitAudio does.
		uninitAudio();
		return true;
	}

	public boolean doConfig() {
		try {
			Object configResult = ReflectUtils.<Object> callMethod("doConfig",
					configClass, new Object[] { mobileConfigInstance },
					mobileConfigClass);
			// The result is read through its string form, so Integer 1 or the string 1 both count
			// as success. A non-numeric result throws NumberFormatException, which is caught below
			// and yields false.
			if (configResult != null && Integer.valueOf(String.valueOf(configResult)) == 1) {
				Log.d("AudioAgent", "参数配置成功");
				Log.d("AudioAgent", "参数:" + mobileConfigInstance.toString());
				return true;
			} else {
				Log.d("AudioAgent", "参数配置失败");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on success and failure alike, so the target timeout is 3000 after every
			// doConfig.
			this.setTimeOut(3000);
		}
		return false;
	}

	public boolean handleHeadSet(Context context, boolean isWiredMicOn) {
		// The Boolean result is unboxed on return, so a null result would throw
		// NullPointerException.
		return ReflectUtils.<Boolean> callMethod("handleHeadSet", targetClass,
				new Object[] { context, isWiredMicOn }, Context.class,
				boolean.class);
	}

	public void initAudio() {
		ReflectUtils.<Void> callMethod("initAudio", targetClass, new Object[] {});
	}

	public void initDovilaSDK() {
		Log.d("AudioAgent", "call initDovilaSDK");
		ReflectUtils
				.<Void> callMethod("initDovilaSDK", targetClass, new Object[] {});
	}

	public void initSDK(int sampleRate, int refFrequency) {
		Log.d("AudioAgent", "call initDovilaSDK");
		ReflectUtils.<Void> callMethod("initSDK", targetClass, new Object[] {
				sampleRate, refFrequency }, int.class, int.class);
	}

	public void registerFileUtils(Class<?> fileUtilsClass) {
		ReflectUtils.<Void> callMethod("registerFileUtils", targetClass,
				new Object[] { fileUtilsClass }, Class.class);
	}

	public void resetParams() {
		// Defaults are pre and end lengths of 100 and a minimum amplitude of 3000.
		setPreLength(100);
		setEndLength(100);
		setMinAvailableAmplitude(3000);
	}

	public void setAutoCheck(boolean value) {
		ReflectUtils.<Void> callMethod("setAutoCheck", targetClass,
				new Object[] { value }, boolean.class);
	}

	public void setCmdPrefix(boolean value) {
		ReflectUtils.<Void> callMethod("setCmdPrefix", targetClass,
				new Object[] { value }, boolean.class);
	}

	public void setEnableAmpDecode(boolean _enableAmpDecode) {
		// Only this method and setMaxAmpDecodeTime catch exceptions; the other forwarders let them
		// reach the caller.
		try {
			ReflectUtils.<Void> callMethod("setEnableAmpDecode", targetClass,
					new Object[] { _enableAmpDecode }, boolean.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setEndLength(int value) {
		ReflectUtils.<Void> callMethod("setEndLength", targetClass,
				new Object[] { value }, int.class);
	}

	public void setFileSaveMode(int mode) {
		ReflectUtils.<Void> callMethod("setFileSaveMode", targetClass,
				new Object[] { mode }, int.class);
	}

	public void setMaxAmpDecodeTime(long interval) {
		try {
			ReflectUtils.<Void> callMethod("setMaxAmpDecodeTime", targetClass,
					new Object[] { interval }, long.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void setMinAvailableAmplitude(int value) {
		ReflectUtils.<Void> callMethod("setMinAvailableAmplitude", targetClass,
				new Object[] { value }, int.class);
	}

	public void setPlayDelay(int delay) {
		ReflectUtils.<Void> callMethod("setPlayDelay", targetClass,
				new Object[] { delay }, int.class);
	}

	public void setPreLength(int value) {
		ReflectUtils.<Void> callMethod("setPreLength", targetClass,
				new Object[] { value }, int.class);
	}

	public void setTimeOut(int value) {
		ReflectUtils.<Void> callMethod("setTimeOut", targetClass,
				new Object[] { value }, int.class);
	}

	/**
	 * 通讯，出错时返回 -3
	 * 
	 * @param command
	 * @param commandLength
	 * @param rspBuffer
	 * @param timeOutMillis
	 *            本次通讯使用的超时时间，结束后恢复为 3000
	 * @return
	 */
	public synchronized int transCommand(byte[] command, int commandLength,
			byte[] rspBuffer, long timeOutMillis) {
		// Synchronized so that concurrent calls on one agent cannot interleave their temporary
		// timeout with another call's reset to 3000.
		Log.d("AudioAgent", "call transCommand");
		// Narrowed to int, so only values up to Integer.MAX_VALUE keep their meaning.
		int slavetimeMillis = (int) timeOutMillis;
		try {
			this.setTimeOut(slavetimeMillis);
			// The Integer result is unboxed inside the try, so a null result also ends in the -3
			// path.
			return ReflectUtils.<Integer> callMethod(
					"transCommand", targetClass, new Object[] {
							command, commandLength, rspBuffer },
					byte[].class, int.class, byte[].class);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			this.setTimeOut(3000);
		}
		return -3;
	}

	public void uninitAudio() {
		ReflectUtils.<Void> callMethod("uninitAudio", targetClass,
				new Object[] {});
	}
}
