package com.garvotia.base.tools;

import android.content.Context;
import android.content.pm.PackageInfo;

public class VersionUtil {

	private static PackageInfo packageInfo(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (Exception e) {
			return new PackageInfo();
		}
	}

	public static String getVersionCode(Context context) {
		return String.valueOf(packageInfo(context).versionCode);
	}

	public static String getVersionName(Context context) {
		return packageInfo(context).versionName;
	}

	// true when the server version is newer than the current one ("1.2" < "1.10", "9" < "10")
	public static boolean compareVersion(String current, String server) {
		if (server == null || server.trim().length() == 0) {
			return false;
		}
		String[] c = (current == null ? "" : current).trim().split("\\.");
		String[] s = server.trim().split("\\.");
		for (int i = 0; i < Math.max(c.length, s.length); i++) {
			long a = i < c.length && c[i].matches("\\d+") ? Long.parseLong(c[i]) : 0;
			long b = i < s.length && s[i].matches("\\d+") ? Long.parseLong(s[i]) : 0;
			if (a != b) {
				return b > a;
			}
		}
		return false;
	}
}
