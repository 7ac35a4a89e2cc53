/*
 * Runnable that fetches a drawable for a URL through FileUtils.getBitmapFromLocal and shows it in
 * the given ImageView; when no drawable comes back, the view keeps its current image.
 */
package com.garvotia.base.thread;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.garvotia.tools.file.FileUtils;

@SuppressLint("NewApi")
public class DownLoadAdImgThread implements Runnable {

	Context context;

	@SuppressWarnings("deprecation")
	public DownLoadAdImgThread(ImageView imageView, Context context, String url) {
		this.imageView = imageView;
		this.url = url;
		this.context = context;
	}

	private ImageView imageView;
	private String url;

	@SuppressWarnings("static-access")
	@Override
	public void run() {
		// Android views may be changed only on the thread that created them, so run must execute
		// on the UI thread or setImageDrawable can throw.
		Drawable drawable = FileUtils.getBitmapFromLocal(url);
		if (drawable != null) {
			imageView.setImageDrawable(drawable);
		}
	}

}
