/*
 * Writes debug messages to Logcat only while isDebug is true.
 */
package com.garvotia.tools.log;

import android.util.Log;

public class LogTools {
	private static boolean isDebug = false;
	public static void debug(String msg){
		if(isDebug){
		Log.d("debug", msg);
		}
	}
}
