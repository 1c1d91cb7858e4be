// Stand-in for the IM SDK (io.rong.*): its logger.
package io.rong.common;

import android.util.Log;

/** Logs under the caller's class name, with the method that logs. */
public class RLog {
    public static void d(Object caller, String method, String message) {
        Log.d(tag(caller), method + ": " + message);
    }

    public static void e(Object caller, String method, String message) {
        Log.e(tag(caller), method + ": " + message);
    }

    private static String tag(Object caller) {
        return caller instanceof Class ? ((Class<?>) caller).getSimpleName() : caller.getClass().getSimpleName();
    }
}
