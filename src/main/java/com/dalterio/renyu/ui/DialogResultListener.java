/*
 * Routes a dialog's two buttons back to MainActivity: a positive click runs the activity's
 * confirmHandler, and a negative click reports false through MainActivity.onDialogResult; the
 * dialog argument is not used.
 */
package com.dalterio.renyu.ui;

import android.support.v4.app.DialogFragment;

import com.dalterio.renyu.dialog.DialogButtonListener;

class DialogResultListener implements DialogButtonListener {
    final MainActivity activity;

    DialogResultListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPositiveClick(DialogFragment dialog) {
        this.activity.confirmHandler.onConfirm();
    }

    @Override
    public void onNegativeClick(DialogFragment dialog) {
        MainActivity.onDialogResult(this.activity, false);
    }
}
