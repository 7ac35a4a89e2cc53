/*
 * Reads the default display's metrics into a fresh DisplayMetrics and returns its width or height
 * in raw pixels, not density-independent units; the density that is read alongside is not
 * returned.
 */
package com.garvotia.base.tools;

import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenTools {
	public static int getScreenWidth(WindowManager wm) {
		 DisplayMetrics dm = new DisplayMetrics();
         wm.getDefaultDisplay().getMetrics(dm);
	     int screenWidth = dm.widthPixels;
	     float density = dm.density;
	     return screenWidth;
	}
	public static int getScreenHight(WindowManager wm) {
		 DisplayMetrics dm = new DisplayMetrics();
         wm.getDefaultDisplay().getMetrics(dm);
	     int screenHeight = dm.heightPixels;
	     float density = dm.density;
	     return screenHeight;
	}
}
