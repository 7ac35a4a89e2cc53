package com.garvotia.base.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.garvotia.base.activity.BaseActivity;

public class BitmapUtil {

	// decodes the file, halving the size until the longer side fits in 1280 px
	public static Bitmap getBitmapFromFile(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int sample = 1;
		while (Math.max(opts.outWidth, opts.outHeight) / sample > 1280) {
			sample *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inSampleSize = sample;
		return BitmapFactory.decodeFile(path, opts);
	}

	public static int dip2px(Context context, int dip) {
		return BaseActivity.dip2px(context, dip);
	}
}
