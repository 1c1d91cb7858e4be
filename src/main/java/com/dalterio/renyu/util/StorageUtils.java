/*
 * Builds paths under a cache root, which is the external storage root while it is mounted and the
 * app's internal cache directory otherwise. The same call can therefore yield different paths as
 * the mount state changes. It also writes bitmaps to PNG files.
 */
package com.dalterio.renyu.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class StorageUtils {
	
	public static String getCacheRootPath(Context context) {
		File file = isExternalStorageMounted() ? Environment.getExternalStorageDirectory() : context.getCacheDir();
		return file.getAbsolutePath();
	}
	
	public static String getPicCachePath(Context context, String fileName) {
		StringBuffer picCachePath = new StringBuffer();
		picCachePath.append(getCacheRootPath(context));
		// For example, fileName "a.png" gives <root>/renyu/cache/pic/a.png.
		picCachePath.append("/").append("renyu/cache/pic").append("/").append(fileName);
		return picCachePath.toString();
	}

    public static void ensureParentDir(File file) {
        File parentFile = file.getParentFile();
        if (!parentFile.exists())
            parentFile.mkdirs();
    }

    /**
     * Returns whether external storage is mounted or not.
     */
    public static boolean isExternalStorageMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static boolean saveBitmap(String fileName, Bitmap bitmap)
            throws IOException {
        boolean saved = false;
        if (fileName == null) {
            return saved;
        }

        // Any existing file is deleted and recreated, so its old content is lost even if
        // compression then fails.
        File file = new File(fileName);
        if (file.exists()) {
            file.delete();
        }

        ensureParentDir(file);
        file.createNewFile();

        FileOutputStream fos = new FileOutputStream(fileName);
        // PNG is lossless, so the quality value 100 is ignored. On failure the empty file is
        // deleted before the stream is closed.
        saved = bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
        if (!saved && file.exists()) {
            file.delete();
        }
        fos.flush();
        fos.close();
        return saved;
    }
    
    /**
     * @param context context env.
     * @return path of {@code dirName} under the cache root.
     */
    public static String getAppDirPath(Context context, String dirName) {
        StringBuffer result = new StringBuffer();

        result.append(getCacheRootPath(context));
        // For example, "renyu/app" gives <root>/renyu/app.
        result.append(File.separator).append(dirName);

        return result.toString();
    }

}
