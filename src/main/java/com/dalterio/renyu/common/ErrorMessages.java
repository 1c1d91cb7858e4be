/*
 * Picks a user-facing message for a network error: the error's own message if it is non-empty,
 * otherwise a string resource chosen by the error's type. Timeouts, and HTTP errors that carry a
 * response, map to the server-down text. HTTP errors without a response map to the generic error.
 * Offline errors map to the no-internet text, and anything else to the unknown-error text.
 */
package com.dalterio.renyu.common;

import android.text.TextUtils;

import com.dalterio.renyu.R;
import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.lib.net.TimeoutError;
import com.dalterio.renyu.lib.net.NetworkError;
import com.dalterio.renyu.lib.net.NoConnectionError;
import com.dalterio.renyu.lib.net.ServerError;

public class ErrorMessages {

    private static int resolveErrorRes(Exception e) {
        // The checks run in order, and the first match wins.
        if (e instanceof TimeoutError) {
            return R.string.generic_server_down;
        } else if (isHttpError(e)) {
            return serverDownOrError(e);
        } else if (isOfflineError(e)) {
            return R.string.no_internet;
        }
        return R.string.unknow_error;
    }

    public static String getErrorMessage(com.dalterio.renyu.lib.net.NetError error) {
        String msg = error.message;
        if (TextUtils.isEmpty(msg)) {
            int msgResId = resolveErrorRes(error);
            // Resources are read from the application instance, so no Activity context is needed.
            msg = RenYuApp.getInstance().getString(msgResId);
        }
        return msg;
    }

    private static boolean isOfflineError(Object e) {
        return e instanceof NetworkError || e instanceof NoConnectionError;
    }

    private static boolean isHttpError(Object e) {
        return e instanceof ServerError || e instanceof com.dalterio.renyu.lib.net.AuthFailureError;
    }

    private static int serverDownOrError(Object e) {
        return (((com.dalterio.renyu.lib.net.NetError) e).networkResponse != null ? R.string.generic_server_down : R.string.generic_error);
    }
}
