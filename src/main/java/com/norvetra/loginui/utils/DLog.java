/*
 * Static helpers that mirror android.util.Log's d, e and i. Each one checks AppConfig.DEBUG on
 * every call and passes the tag through unchanged.
 */
package com.norvetra.loginui.utils;

import android.util.Log;

import com.norvetra.loginui.AppConfig;

/**
 * Log wrapper of the library: quiet unless AppConfig.DEBUG, and a null message is logged as "null".
 */
public class DLog {

    public static void d(String tag, String msg) {
        if (AppConfig.DEBUG)
            Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (AppConfig.DEBUG)
            Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (AppConfig.DEBUG)
            Log.i(tag, String.valueOf(msg));
    }
}
