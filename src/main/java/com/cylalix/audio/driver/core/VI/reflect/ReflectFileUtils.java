/*
 * Reaches a file-utility class that lives in another package through static reflective calls. The
 * class is set either by install, which loads it from an installed, same-signed package through
 * ApkClassLoader, or by register, which takes it directly; both mark status ready. Each call looks
 * the method up by name and invokes it, and any failure is printed and swallowed, so nothing
 * happens when no class is set.
 */
package com.cylalix.audio.driver.core.VI.reflect;

import android.content.pm.PackageManager;

import com.cylalix.audio.driver.core.VI.util.Logger;
import com.cylalix.audio.driver.core.VI.util.PcmUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectFileUtils {
    public static final int STATUS_NONE = -1;
    public static final int STATUS_READY = 1;
    private static ApkClassLoader classLoader = null;
    public static Class fileUtilsClass = null;
    /**
     * Stays STATUS_NONE until install succeeds or register is called; nothing here sets it back.
     */
    public static int status = STATUS_NONE;

    public static synchronized Object newInstance(int totalLen, int recvLen) {
        Object fileUtils = null;
        if (fileUtilsClass != null) {
            try {
                Method method = fileUtilsClass.getDeclaredMethod("createInstance", new Class[]{int.class, int.class});
                // The class object is passed as the receiver, which Method.invoke ignores for a
                // static method. Null is returned if no class is set or the call fails.
                fileUtils = method.invoke(fileUtilsClass, totalLen, recvLen);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return fileUtils;
    }

    //get fileUtils instance reflect
    private static synchronized Object fetchInstance() throws IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        Method method = fileUtilsClass.getDeclaredMethod("getInstance");
        return method.invoke(fileUtilsClass);
    }


    public static void saveData(int mode, String fileName) {
        if (fileUtilsClass != null) {
            try {
                Method method = fileUtilsClass.getDeclaredMethod("saveDate",
                        new Class[]{int.class, String.class});
                method.invoke(fileUtilsClass, mode, fileName);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void install(PackageManager packageManager) {
        classLoader = new ApkClassLoader(packageManager);
        try {
            fileUtilsClass =
                    classLoader.loadClass("com.cylalix.dovila.filetool", "com.cylalix.dovila.filetool.FileUtils");
            status = STATUS_READY;
            Logger.debug("FileUtilsReflect","fileUtils installed");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void register(Class fileUtils){
        Logger.debug("FileUtilsReflect","fileUtils registered!");
        fileUtilsClass = fileUtils;
        status = STATUS_READY;
    }

    public static void configureIp(String _ip) {
        if (fileUtilsClass == null) {
            // Unlike the other calls, a missing class is logged here rather than silently ignored.
            Logger.error("FileUtilsReflect", "fileUtilsClass is null!");
        } else {
            try {
                Method method = fileUtilsClass.getDeclaredMethod("setIp", new Class[]{String.class});
                method.invoke(fileUtilsClass, _ip);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static void appendAudio(short[] data) {
        if (fileUtilsClass != null) {
            try {
                // The same array handed to PcmUtil.convert is the one passed to appendDate
                // afterwards.
                PcmUtil.convert(data, 0, data.length);
                Object fileUtils = fetchInstance();
                Method method = fileUtilsClass.getDeclaredMethod("appendDate",
                        new Class[]{short[].class});
                method.invoke(fileUtils, data);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
