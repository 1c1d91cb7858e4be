/*
 * A broadcast receiver that acts only on the download action when its APK path names an existing
 * file, handing that path to ApkUtils.installApk; any other broadcast is ignored.
 */
package com.dalterio.renyu.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dalterio.renyu.util.ApkUtils;

import java.io.File;

/**
 * Tapping the download notification: installs the downloaded APK once it is there.
 */
public class AlarmReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String path = intent.getStringExtra("install_apk_path");
        // The file check skips the install when the download is missing or is not a regular file.
        if ("down_app_action".equals(intent.getStringExtra("action")) && path != null && new File(path).isFile()) {
            ApkUtils.installApk(context, path);
        }
    }
}
