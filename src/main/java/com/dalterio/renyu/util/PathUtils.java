/*
 * Takes the text after the last "/" as the file name, e.g. "a/b.apk" gives "b.apk". A path like
 * "a/b/", or one without a slash, is hashed instead.
 */
package com.dalterio.renyu.util;

import android.text.TextUtils;

public class PathUtils {
	
	public static String getFileName(String path){
		String fileName = null;
		int index = path.lastIndexOf("/");
		System.out.println("index:"+index);
		if(index!=-1){
			fileName = path.substring(index+1);
			if(TextUtils.isEmpty(fileName)){
				fileName = HashUtils.hash(path);
			}
		}else{
			fileName = HashUtils.hash(path);
		}
		return fileName;
	}

}
