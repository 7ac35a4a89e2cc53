/*
 * Stores and loads Java-serialized objects as files in the app's private "BT_SDK_CONFIGS"
 * directory, each under a name the caller picks. cacheConfig replaces any existing file with a new
 * serialization, readConfig turns it back into an object, and clearCache deletes it; all three
 * build the file path from getDirPath. Errors are printed and not thrown.
 */
package com.cylalix.bluetooth.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class ConfigUtils {
	
	public static final String MOBILECONFIGS = "mobileConfigs";
	
	/**
	 * A null configs value or a null or empty name does nothing; configs must be Serializable,
	 * since otherwise writeObject throws an IOException that is only printed.
	 */
	public static void cacheConfig(Context context, Object configs, String name) {
		if (configs == null || name == null || name.equals("")) {
			return;
		}
		File file = new File(getDirPath(context) + "/" + name);
		if (file.exists()) {
			file.delete();
		}
		ObjectOutputStream oos = null;
		FileOutputStream fos = null;
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);
			oos = new ObjectOutputStream(fos);
			oos.writeObject(configs);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				// Closing the object stream closes the file stream under it too; the file stream
				// is closed by itself only when the object stream was never created.
				if (oos != null) {
					oos.close();
				} else if (fos != null) {
					fos.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void clearCache(Context context, String name) {
		if (name == null || name.equals("")) {
			return;
		}
		File file = new File(getDirPath(context) + "/" + name);
		if (file.exists()) {
			file.delete();
		}
	}
	
	public static String getDirPath(Context context) {
		String uriPath = null;
		// Context.getDir creates the directory when it is missing, so this normally yields its
		// path; null comes back only when no directory exists there.
		File f = context.getDir("BT_SDK_CONFIGS", Context.MODE_PRIVATE);
		if(null != f && f.exists() && f.isDirectory()) {
			uriPath = f.getPath();
		}
		return uriPath;
	}
	
	public static boolean isCheckedDir(Context context) {
		boolean result = false;
		File f = context.getDir("BT_SDK_CONFIGS", Context.MODE_PRIVATE);
		if(null != f && f.exists() && f.isDirectory()) {
			result = true;
		}
		return result;
	}

	/**
	 * Returns the deserialized object, or null for a null or empty name, a missing file, an I/O
	 * error or a class that cannot be found.
	 */
	public static Object readConfig(Context context, String name) {
		if (name == null || name.equals("")) {
			return null;
		}
		File file = new File(getDirPath(context) + "/" + name);
		if (file.exists()) {
			System.out.println("发现本地配置");
			ObjectInputStream ois = null;
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				ois = new ObjectInputStream(fis);
				Object obj = ois.readObject();
				if(obj != null) {
					return obj;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			} finally {
				try {
					if (ois != null) {
						ois.close();
					} else if (fis != null) {
						fis.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		} else {
			System.out.println("本地配置文件不存在");
		}
		return null;
	}

}
