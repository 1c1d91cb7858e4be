/*
 * Hands an APK path to whatever activity views the package-archive MIME type, which is the system
 * installer.
 */
package com.dalterio.renyu.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class ApkUtils {

    /**
     * Opens the system installer on the APK file. The context may be the Application, so the
     * installer starts in a new task.
     */
    public static void installApk(Context context, String apkPath) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The intent is matched on the given MIME type, not on the file's extension.
        intent.setDataAndType(Uri.fromFile(new File(apkPath)), "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
