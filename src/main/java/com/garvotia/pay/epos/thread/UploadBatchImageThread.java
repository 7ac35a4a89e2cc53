/*
 * Saves each non-null bitmap to a file, uploads it and reports to the handler once: what 1 with
 * the per-index URL array, or what 0 with a message. The loop stops at the first upload that
 * fails. The directory from getKsRootDirectory is deleted after either outcome.
 */
package com.garvotia.pay.epos.thread;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.garvotia.base.entity.BaseEntity;
import com.garvotia.tools.file.FileUtils;
import com.garvotia.tools.http.HttpUtil;
import com.garvotia.tools.json.JacksonMapper;

public class UploadBatchImageThread implements Runnable
{
	private Bitmap[] bitmaps;
	private Handler handler;
	private String url;

	public UploadBatchImageThread(String paramString, Bitmap[] paramArrayOfBitmap, Handler paramHandler)
	{
		this.url = paramString;
		this.bitmaps = paramArrayOfBitmap;
		this.handler = paramHandler;
	}

	public void run()
	{
		try
		{
			// The array has four slots indexed like bitmaps, so skipped nulls leave null gaps. A
			// non-null bitmap at index 4 or later throws, and the catch branch reports it as a
			// failure.
			String[] strUrl = new String[4];
			String str = "";
			boolean isFailed = false;
			
			HttpUtil localHttpUtil = HttpUtil.getInstance();
			Message message = new Message();
			
			for(int i=0;i<bitmaps.length;i++){
				if(bitmaps[i] == null){
					continue;
				}
				String filePath = FileUtils.saveImage(bitmaps[i],100);
				String uploadImage = localHttpUtil.uploadImage(this.url, filePath, null);
				// A Code other than 0000 takes m_sMessage as the failure text and ends the loop;
				// URLs gathered before that point are not sent to the handler.
				if(!JacksonMapper.getResultCode(uploadImage, "Code").equals("0000"))
				{
					str = JacksonMapper.getResultCode(uploadImage, "m_sMessage");
					isFailed = true;
					break;
				}
				BaseEntity baseEntity = JacksonMapper.json2BaseEneity(uploadImage, BaseEntity.class, "java.lang.String");
				strUrl[i] = (String) baseEntity.detail;
			}
			
			if (isFailed)
			{
				message.what = 0;
				message.obj = str;
			}
			else
			{
				message.what = 1;
				message.obj = strUrl;
			}
			
			handler.sendMessage(message);
		}catch(Exception e) {
			Message message = new Message();
			message.what = 0;
			message.obj = e.getMessage();
			e.printStackTrace();
			handler.sendMessage(message);
		}
		FileUtils.deleteFile(FileUtils.getKsRootDirectory());
	}
}
