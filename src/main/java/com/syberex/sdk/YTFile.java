/*
 * Creates a directory path, returning true only when it did not exist before and mkdirs succeeded.
 */
package com.syberex.sdk;

import java.io.File;

public class YTFile {
	/**
	 *  创建目录
	 * @param destDirName  目录路径
	 * @return 创建成功返回true，否则返回false。
	 */
	public static boolean createDir(String destDirName) {
		boolean retbool=false;
	    File dir = new File(destDirName);
	    // An existing directory counts as failure and returns false.
	    if (dir.exists()) {
	    	  System.out.println("\u521b\u5efa\u76ee\u5f55" + destDirName + "\u5931\u8d25\uff0c\u76ee\u6807\u76ee\u5f55\u5df2\u7ecf\u5b58\u5728");	  
	    } else {
		      // The appended separator only changes the printed name, because dir was already
		      // built from the original path.
		      if (!destDirName.endsWith(File.separator)) {
		    	  destDirName = destDirName + File.separator;
		      }
		      if (dir.mkdirs()) {
		    	  System.out.println("\u521b\u5efa\u76ee\u5f55" + destDirName + "\u6210\u529f\uff01");
		    	  retbool = true;
		      } else {
		    	  System.out.println("\u521b\u5efa\u76ee\u5f55" + destDirName + "\u5931\u8d25\uff01");
		      }
	    }
	    return retbool;
	}
}
