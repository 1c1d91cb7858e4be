/*
 * Hooks that a two-button dialog calls; the dialog is passed in so a listener can tell which one
 * called.
 */
package com.dalterio.renyu.dialog;

import android.support.v4.app.DialogFragment;

/**
 * Told which of a dialog's two buttons was tapped.
 */
public interface DialogButtonListener {
    void onPositiveClick(DialogFragment dialog);

    void onNegativeClick(DialogFragment dialog);
}
