/*
 * Shows the argument items as single-choice rows with the argument index checked. A tap dismisses
 * the dialog and reports both the label and its index. Items and index are read from the arguments
 * each time, so they survive a recreation.
 */
package com.dalterio.renyu.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * A single choice of sex; -1 preselects none. A choice dismisses it and tells the listener,
 * which the host sets again after a recreation.
 */
public class SexPickerDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private SexPickerListener listener;

    public static SexPickerDialog newInstance(int index, String[] items) {
        SexPickerDialog dialog = new SexPickerDialog();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putStringArray("items", items);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(SexPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity()).setSingleChoiceItems(getArguments().getStringArray("items"),
                getArguments().getInt("index"), this).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // A tap on a single-choice row does not close an AlertDialog by itself, so this dismisses
        // explicitly.
        dismiss();
        if (listener != null) {
            // which is the row position, so it indexes the same items array.
            listener.onSexSelected(getArguments().getStringArray("items")[which], which);
        }
    }

    public interface SexPickerListener {
        void onSexSelected(String sex, int which);
    }
}
