/*
 * Runnable that fetches a drawable for a URL through FileUtils.getBitmapFromLocal and uses it as a
 * TextView's background, resizing the view to the bitmap's pixel size.
 */
package com.garvotia.base.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.garvotia.tools.file.FileUtils;

@SuppressLint("NewApi") public class DownLoadImgThread implements Runnable {

	Context context;
	@SuppressWarnings("deprecation") public DownLoadImgThread(TextView textView,Context context,String url){
		this.textView=textView;
		this.url=url;
		this.context=context;
	}
	private TextView textView;
	private String url;
	@SuppressWarnings("static-access")@Override public void run(){
		Drawable drawable=FileUtils.getBitmapFromLocal(url);
		if(drawable!=null){
			// The cast needs the drawable to be a BitmapDrawable; any other Drawable type throws
			// ClassCastException here.
			Bitmap iBitmap=((BitmapDrawable)drawable).getBitmap();
			int x=iBitmap.getWidth();
			int y=iBitmap.getHeight();
			// Sizes are in pixels from the bitmap, e.g. a 200x80 image makes the view 200 px wide
			// and 80 px high, so the background is drawn unscaled.
			textView.setHeight(iBitmap.getHeight());
			textView.setWidth(iBitmap.getWidth());
			textView.setBackgroundDrawable(drawable);
		}
	}
}
