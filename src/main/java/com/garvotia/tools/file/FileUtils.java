package com.garvotia.tools.file;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.garvotia.base.tools.MD5Util;
import com.garvotia.tools.http.HttpUtil;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

// the app's files live in <external storage>/garvotia; photos and signatures in its "ks" folder
public class FileUtils {

	public static File getDirectory() {
		File dir = new File(Environment.getExternalStorageDirectory(), "garvotia");
		dir.mkdirs();
		return dir;
	}

	public static File getKsRootDirectory() {
		File dir = new File(getDirectory(), "ks");
		dir.mkdirs();
		return dir;
	}

	// the file in the ks folder, created if missing; null when it cannot be created
	public static File createKsFile(String name) {
		File file = new File(getKsRootDirectory(), name);
		try {
			file.createNewFile();
			return file;
		} catch (IOException e) {
			return null;
		}
	}

	public static void deleteFile(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteFile(child);
			}
		}
		file.delete();
	}

	// saves a JPEG in the ks folder and returns its path, or "" on failure
	public static String saveImage(Bitmap bitmap, int quality) {
		try {
			File file = createKsFile(System.nanoTime() + ".jpg");
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
			out.close();
			return file.getPath();
		} catch (Exception e) {
			return "";
		}
	}

	// the image at url, from a local copy kept under the MD5 of the url, downloaded when missing
	public static Drawable getBitmapFromLocal(String url) {
		File file = new File(getDirectory(), MD5Util.getMD5Str(url));
		if (!file.exists()) {
			Bitmap bitmap = HttpUtil.getInstance().getBitmapFromServer(url);
			if (bitmap == null) {
				return null;
			}
			try {
				FileOutputStream out = new FileOutputStream(file);
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.close();
			} catch (IOException e) {
				return null;
			}
		}
		return Drawable.createFromPath(file.getPath());
	}

	public static String loadFile(String name) {
		File file = new File(getDirectory(), name);
		try {
			byte[] data = new byte[(int) file.length()];
			DataInputStream in = new DataInputStream(new FileInputStream(file));
			in.readFully(data);
			in.close();
			return new String(data, "UTF-8");
		} catch (IOException e) {
			return "";
		}
	}

	public static void saveFile(String name, String content) {
		try {
			FileOutputStream out = new FileOutputStream(new File(getDirectory(), name));
			try {
				out.write(content.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
