/*
 * Loads a class from another installed package's APK, but only when that package is signed with
 * the same certificate as the calling app.
 */
package com.cylalix.audio.driver.core.VI.reflect;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Process;

import dalvik.system.PathClassLoader;

public class ApkClassLoader {

	private PackageManager packageManager = null;
	
	public ApkClassLoader(PackageManager _packageManager){
		packageManager = _packageManager;
	}
	
	public Class loadClass(String packageName,String className) throws PackageManager.NameNotFoundException, ClassNotFoundException{
		ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
		// A signature mismatch is reported as ClassNotFoundException, so callers handle it like a
		// missing class.
		if (packageManager.checkSignatures(Process.myUid(), info.uid) != PackageManager.SIGNATURE_MATCH)
			throw new ClassNotFoundException(className);
		String path = info.sourceDir;
		// A new loader is built on each call and parented to the system loader, so the class
		// resolves against platform classes and its own APK.
		ClassLoader loader = new PathClassLoader(path, ClassLoader.getSystemClassLoader());
		return Class.forName(className, true, loader);
	}
}
