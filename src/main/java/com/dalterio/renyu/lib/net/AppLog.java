/*
 * Wraps android.util.Log behind three levels that all feed into write, which turns tag and message
 * into strings.
 */
package com.dalterio.renyu.lib.net;

import android.util.Log;

/**
 * The app's log: debug and info lines only while DEBUG is on, errors always. A null tag or
 * message is logged as "null", and logging never throws into the caller.
 */
public class AppLog {
    /**
     * A compile-time constant, so with false the compiler drops the debug and info calls.
     */
    private static final boolean DEBUG = true;

    public static void debug(String tag, String msg) {
        if (DEBUG) {
            write(Log.DEBUG, tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (DEBUG) {
            write(Log.INFO, tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        write(Log.ERROR, tag, msg);
    }

    /**
     * Catches only RuntimeException, which is what Log throws where it is not available.
     */
    private static void write(int priority, String tag, String msg) {
        try {
            Log.println(priority, String.valueOf(tag), String.valueOf(msg));
        } catch (RuntimeException e) {
            // No log available (e.g. a plain JVM): the line is dropped.
        }
    }
}
