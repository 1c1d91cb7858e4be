/*
 * Reads identity details of the running app and device: the device model from Build, a manifest
 * meta-data string, and the version code and name from the package manager. The version getters
 * use the RenYuApp instance instead of a caller's Context, so that instance must already exist.
 * Every lookup swallows its failure and returns a fallback value.
 */
package com.dalterio.renyu.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Build;

import com.dalterio.renyu.RenYuApp;

public class AppInfo {

    /**
     * 获取设备型号
     * @return 设备型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * Returns "" if the package lookup fails. If the lookup succeeds but the key is absent,
     * Bundle.getString yields null instead.
     */
    public static String getMetaData(Context context,String key) {
        PackageManager pm = context.getPackageManager();
        ApplicationInfo appInfo = null;
        String metaData = "";
        try {
            appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            metaData = appInfo.metaData.getString(key);
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return metaData;
    }

    /**
     * 获取当前客户端版本信息
     */
    public static int getVersionCode() {
        int versionCode = 0;
        try {
            versionCode = RenYuApp.getInstance().getPackageManager().getPackageInfo(RenYuApp.getInstance().getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getVersionName(){
        String verName = null;
        try {
            verName = RenYuApp.getInstance().getPackageManager().getPackageInfo(RenYuApp.getInstance().getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }
}
