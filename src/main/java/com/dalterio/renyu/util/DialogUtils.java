/*
 * Builds ProgressDialogs that carry a message but are not shown yet; callers show them.
 */
package com.dalterio.renyu.util;

import android.app.ProgressDialog;
import android.content.Context;

public class DialogUtils
{
  public static ProgressDialog createLoadingDialog(Context context)
  {
    // The default loading dialog uses a fixed wait message and can be cancelled with back.
    return createProgressDialog(context, "请稍后...");
  }

  public static ProgressDialog createProgressDialog(Context context, String title) {
    return createProgressDialogWithCancel(context, title, true);
  }

  public static ProgressDialog createProgressDialogWithCancel(Context context, String title, boolean isCancelable)
  {
    ProgressDialog result = new ProgressDialog(context);
    result.setMessage(title);
    result.setCancelable(isCancelable);
    // Touches outside never cancel the dialog, even when isCancelable lets back do so.
    result.setCanceledOnTouchOutside(false);
    return result;
  }
}
