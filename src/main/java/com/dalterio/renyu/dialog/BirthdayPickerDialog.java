/*
 * Shows a DateWheelView as a title-less dialog, set to the date kept in the fragment arguments,
 * which survive a recreation. The wheel reports back to this fragment as its OnDateSelectListener.
 * A cancel only dismisses; a done dismisses and then passes the date on.
 */
package com.dalterio.renyu.dialog;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dalterio.renyu.ui.widget.DateWheelView;

/**
 * The year, month and day wheels turned to the given date (month 1 to 12); done tells the listener
 * the chosen date, which the host sets again after a recreation.
 */
public class BirthdayPickerDialog extends DialogFragment implements DateWheelView.OnDateSelectListener {
    private BirthdayPickerListener listener;

    public static BirthdayPickerDialog newInstance(int year, int month, int day) {
        BirthdayPickerDialog dialog = new BirthdayPickerDialog();
        Bundle args = new Bundle();
        // The date is kept as one array in year, month, day order, and onCreateView reads it by
        // those positions.
        args.putIntArray("date", new int[]{year, month, day});
        dialog.setArguments(args);
        return dialog;
    }

    public void setListener(BirthdayPickerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle must run before the dialog is created, which is why it is called in onCreate.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DateWheelView view = new DateWheelView(getActivity(), null);
        int[] date = getArguments().getIntArray("date");
        view.setDate(date[0], date[1], date[2]);
        view.setOnDoneSelDateListener(this);
        return view;
    }

    @Override
    public void onCancel() {
        dismiss();
    }

    @Override
    public void onDateSelected(int year, int month, int day) {
        // The dialog closes first, even when no listener is set.
        dismiss();
        if (listener != null) {
            listener.onBirthdaySelected(year, month, day);
        }
    }

    public interface BirthdayPickerListener {
        void onBirthdaySelected(int year, int month, int day);
    }
}
