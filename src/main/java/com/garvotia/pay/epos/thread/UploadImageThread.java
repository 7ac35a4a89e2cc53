/*
 * Uploads one file to a URL, with an optional string map passed to uploadImage, and posts the raw
 * response string to the handler under what 291.
 */
package com.garvotia.pay.epos.thread;

import android.os.Handler;
import android.os.Message;

import com.garvotia.tools.http.HttpUtil;
import com.garvotia.tools.log.LogTools;

import java.util.Map;

public class UploadImageThread implements Runnable
{
	private String filePath;
	private Handler handler;
	Map<String, String> map;
	private String url;

	public UploadImageThread(String paramString1, String paramString2, Handler paramHandler)
	{
		this.url = paramString1;
		this.filePath = paramString2;
		this.handler = paramHandler;
		// The three-argument form leaves map null, and uploadImage receives that null.
		this.map = null;
	}

	public UploadImageThread(String paramString1, String paramString2, Handler paramHandler, Map<String, String>paramMap)
	{
		this.url = paramString1;
		this.filePath = paramString2;
		this.handler = paramHandler;
		this.map = paramMap;
	}

	public void run()
	{
		try
		{
			HttpUtil localHttpUtil = HttpUtil.getInstance();
			String str1 = this.url;
			String str2 = this.filePath;
			Map<String,String> localMap = this.map;
			String str3 = localHttpUtil.uploadImage(str1, str2, localMap);
			Message localMessage = new Message();
			// Both paths use what 291, so the handler has to look at obj, which holds the response
			// text here, to tell the outcomes apart.
			localMessage.what = 291;
			localMessage.obj = str3;
			this.handler.sendMessage(localMessage);
		}
		catch (Exception localException)
		{
			// On an exception a log line is written and the handler receives what 291 with a
			// null obj, so the caller is not left waiting.
			StringBuilder localStringBuilder = new StringBuilder("UploadImageThread");
			// String.valueOf gives the text null when the exception has no cause, so the log line
			// then reads UploadImageThreadnull.
			String str = String.valueOf(localException.getCause());
			LogTools.debug(localStringBuilder.append(str).toString());
			localException.printStackTrace();
			Message localMessage = new Message();
			localMessage.what = 291;
			localMessage.obj = null;
			this.handler.sendMessage(localMessage);
		}
	}
}
