/*
 * Reads device and app facts from Android system services, Build fields and /proc: telephony
 * identifiers, Wi-Fi details, the WebView user agent, memory figures, app version, and a random or
 * derived UUID. The methods share no state and can be called in any order. Some return null when
 * the needed system service or connection info is unavailable. The version lookups fall back to 0
 * or null when the package lookup fails. isEmulator and isCheckSystemVersion are string tests over
 * Build fields.
 */
package com.norvetra.loginui.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.MemoryInfo;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.UUID;

/**
 * 读取设备信息的工具类，例如网络，设备ID，手机号。某些信息可以用于唯一标识用户
 */

public class DeviceUtil {

    /**
     * 获取IMEI码
     */
    public static String getDeviceImei(Context context){
        // Null when the telephony service is absent. Reading the device id needs phone-state
        // permission, or the platform throws SecurityException.
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm != null ? tm.getDeviceId() : null;
    }

    /**
     * 获取手机号
     */
    public static String getPhoneNumber(Context context){
        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        return tm.getLine1Number();
    }

    /**
     * 获取mac地址
     */
    public static String getMacAddress(Context context){
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wifi != null) ? wifi.getConnectionInfo() : null;
        // Null when the Wi-Fi service or its connection info is missing.
        return info != null ? info.getMacAddress() : null;
    }

    public static String getUA(Context context){
        // Creates a throwaway WebView only to read its default user agent, then destroys it. A
        // WebView must be created on the UI thread.
        WebView webView = new WebView(context);
        webView.layout(0,0,0,0);
        WebSettings settings = webView.getSettings();
        String userAgent = settings.getUserAgentString();
        webView.destroy();
        return userAgent;
    }

    /**
     * 获取总内存大小
     * */
    public static String getTotalMemory(Context context) {
        String path = "/proc/meminfo";
        String content = null;
        BufferedReader br = null;
        try {
            // The first line of /proc/meminfo reads like "MemTotal: 2048000 kB", so splitting on
            // whitespace puts the size in kB at index 1.
            br = new BufferedReader(new FileReader(path), 8 * 1024);
            content = br.readLine();
            String[] array = content.split("\\s+");
            for (String s : array) {
                DLog.i(content, s + "\t");
            }
            // 换算为B
            long initial_memory = Long.valueOf(array[1]).longValue() * 1024;
            br.close();
            // Example: 2048000 kB becomes 2097152000 bytes before being formatted as a
            // human-readable size.
            return Formatter.formatFileSize(context, initial_memory);
        } catch (IOException e) {
            // A read failure reports the formatted size of zero bytes instead of throwing.
            return Formatter.formatFileSize(context, 0);
        }
    }

    /**
     * 获取可用内存大小
     */
    public static String getAvailMemory(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // Fills mi in place, and availMem is in bytes.
        am.getMemoryInfo(mi);
        return Formatter.formatFileSize(context, mi.availMem);//将获取的内存大小规格化
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        MemoryInfo outInfo = new MemoryInfo();
        mActivityManager.getMemoryInfo(outInfo);
        // The same figure as getAvailMemory, but in kilobytes and truncated; 1536 bytes gives 1.
        return outInfo.availMem / 1024;
    }

    /**
     * 获得系统厂商信息
     * */
    public static String getManufacturerInfo() {
        return Build.MANUFACTURER;
    }

    /**
     * 系统版本
     * */
    public static String getOSVersion(Context context) {
        return android.os.Build.VERSION.RELEASE;
    }

    /**
     *  获得系统wifi信息
     * */
    public static String getWifiName(Context context) {
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = (wifi != null) ? wifi.getConnectionInfo() : null;
        // getSSID usually wraps the network name in double quotes. Null when the service or
        // connection info is missing.
        return info != null ? info.getSSID() : null;
    }


    private static final String MATCHER_RELEASE_KEY = "release-keys";
    private static final String MATCHER_TEST_KEY = "test-keys";
    private static final String MATCHER_SDK = "sdk";

    /**
     * Flags the device when model or product contains "sdk", or when tags or fingerprint contain
     * "test-keys" or lack "release-keys". Matching is case-sensitive, and a build tagged
     * "dev-keys" also counts as an emulator.
     */
    public static boolean isEmulator() {
        String buildModel = Build.MODEL;
        String buildProduct = Build.PRODUCT;
        String buildTags = Build.TAGS;
        String buildFingerprint = Build.FINGERPRINT;
        if (buildModel.contains(MATCHER_SDK) || buildProduct.contains(MATCHER_SDK)
                || // 在linux终端输入 getprop ro.build.tags命令查询
                buildTags.contains(MATCHER_TEST_KEY) || !buildTags.contains(MATCHER_RELEASE_KEY)
                || buildFingerprint.contains(MATCHER_TEST_KEY) || !buildFingerprint.contains(
                MATCHER_RELEASE_KEY)) {
            return true;
        }
        return false;
    }

    public static int getVersionCode(Context context) {// 获取版本号
        int versionCode = 0;
        try {
            // Any failure, including a package lookup exception, leaves the default of 0.
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName = null;
        try {
            // Stays null when the lookup fails.
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return versionName;
    }


    /**
     * Removes the dots from the release string, then compares the number. A single digit must be
     * above 2; a major version of two digits or more, such as "10" or "13", is compatible;
     * otherwise the first two digits must be above 21. For example "7" gives 7 (true) and
     * "8.1.0" gives "810", then 81 (true). A non-numeric prefix counts as 0 and gives false.
     */
    public static boolean isCheckSystemVersion() {
        boolean versionIsCompatible = false;

        // 原来版本
        String version = Build.VERSION.RELEASE;

        if (version == "" || version.length() == 0) {
            return versionIsCompatible;
        }

        // 去掉 “.”
        String must_version = version.replace(".", "");

        if (must_version.length() == 1) {
            int value = 0;
            try {
                value = Integer.valueOf(must_version);
            } catch (NumberFormatException e) {
                value = 0;
            }
            if (value > 2) {// android系统新版本6.x,7..x
                versionIsCompatible = true;
            }
        } else if (version.split("\\.")[0].matches("\\d{2,}")) {// android 10 及以后
            versionIsCompatible = true;
        } else {
            // 取去掉 “.” 后的前两位比较
            String version2 = must_version.substring(0, 2);
            int value2 = 0;
            try {
                value2 = Integer.valueOf(version2);
            } catch (NumberFormatException e) {
                value2 = 0;
            }

            if (value2 > 21) {
                versionIsCompatible = true;
            }
        }
        return versionIsCompatible;
    }

    /**
     * 获得UUID
     * */
    public static String getUUID(){
        // A fresh random UUID on each call, so it does not identify the device across calls.
        return UUID.randomUUID().toString();
    }

    /**
     * 由设备号、SIM卡序列号和ANDROID_ID生成设备UUID
     */
    private String getMyUUID(Context context){
        final TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmDevice, tmSerial, androidId;
        // Prefixing "" turns a null result into the text "null", so the hashing below never sees
        // null.
        tmDevice = "" + tm.getDeviceId();
        tmSerial = "" + tm.getSimSerialNumber();
        androidId = "" + Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);

        // Built only from hash codes, so the same three inputs always give the same UUID. The
        // ANDROID_ID hash forms the high 64 bits; the low 64 bits combine the device id hash,
        // shifted left 32, with the SIM serial hash.
        java.util.UUID deviceUuid = new java.util.UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        String deviceId = deviceUuid.toString();
        DLog.d("debug", "uuid=" + deviceId);
        return deviceId;
    }
}
