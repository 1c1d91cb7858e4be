/*
 * Builds a ProgressDialog and returns it without showing it, so the caller must call show() and
 * later dismiss it.
 */
package com.norvetra.loginui.utils;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils {

    public static ProgressDialog createProgressDialog(Context context, String msg, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage(msg);
        dialog.setCancelable(cancelable);
        // Touches outside the dialog never dismiss it, even when cancelable is true; only the back
        // key follows that flag.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
