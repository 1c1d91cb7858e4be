/*
 * Builds an AlertDialog around a NumberPicker whose range and starting value come from the
 * arguments, with one formatted label per value. The positive button reads the picker and reports
 * its value; the negative button only closes the dialog.
 */
package com.dalterio.renyu.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.NumberPicker;

import com.dalterio.renyu.R;

/**
 * Picks a whole number from min to max, each shown through format (e.g. "%02dcm"); done tells the
 * listener, which the host sets again after a recreation.
 */
public class NumberPickerDialog extends DialogFragment implements DialogInterface.OnClickListener {
    private NumberPickerListener listener;
    /**
     * Set in onCreateDialog and read in onClick, so it is valid only once the dialog has been
     * built.
     */
    private NumberPicker picker;

    public static NumberPickerDialog newInstance(int value, int max, int min, String format) {
        NumberPickerDialog dialog = new NumberPickerDialog();
        Bundle args = new Bundle();
        // Stored in value, max, min order, the same as the parameters; onCreateDialog reads the
        // values by position.
        args.putIntArray("range", new int[]{value, max, min});
        args.putString("format", format);
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(NumberPickerListener listener) {
        this.listener = listener;
    }

    /**
     * A value outside the range (0 when unset) starts at the nearer end.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] range = getArguments().getIntArray("range");
        picker = (NumberPicker) View.inflate(getActivity(), R.layout.dialog_number_picker, null);
        picker.setMinValue(range[2]);
        picker.setMaxValue(range[1]);
        // One label per value, so this needs max >= min. For example, min 100, max 220 and "%dcm"
        // give 121 labels, "100cm" to "220cm", where label i shows min + i.
        String[] labels = new String[range[1] - range[2] + 1];
        for (int i = 0; i < labels.length; i++) {
            labels[i] = String.format(getArguments().getString("format"), range[2] + i);
        }
        picker.setDisplayedValues(labels);
        picker.setWrapSelectorWheel(false);
        picker.setValue(range[0]);
        return new AlertDialog.Builder(getActivity()).setView(picker).setPositiveButton(R.string.done, this)
                .setNegativeButton(R.string.cancel, null).create();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (listener != null) {
            // getValue returns the number itself, not the label index: 175 rather than 75 in the
            // range above.
            listener.onValueSelected(picker.getValue());
        }
    }

    public interface NumberPickerListener {
        void onValueSelected(int value);
    }
}
