/*
 * Reads the activity's presenter field at each pick, so the value reaches whichever presenter the
 * activity holds then; it works the same way as the height listener.
 */
package com.dalterio.renyu.ui;

import com.dalterio.renyu.dialog.NumberPickerDialog;

/**
 * Passes the value picked in the weight dialog to the presenter as the weight.
 */
class EditInfoWeightListener implements NumberPickerDialog.NumberPickerListener {
    final EditInfoActivity activity;

    EditInfoWeightListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(int value) {
        this.activity.presenter.setWeight(value);
    }
}
