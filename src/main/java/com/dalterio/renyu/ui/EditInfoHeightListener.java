/*
 * Reads the activity's presenter field at each pick rather than keeping its own presenter, so the
 * value reaches whichever presenter the activity holds at that moment.
 */
package com.dalterio.renyu.ui;

import com.dalterio.renyu.dialog.NumberPickerDialog;

/**
 * Passes the value picked in the height dialog to the presenter as the height.
 */
class EditInfoHeightListener implements NumberPickerDialog.NumberPickerListener {
    final EditInfoActivity activity;

    EditInfoHeightListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(int value) {
        this.activity.presenter.setHeight(value);
    }
}
