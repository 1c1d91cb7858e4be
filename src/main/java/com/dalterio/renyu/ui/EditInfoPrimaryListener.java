package com.dalterio.renyu.ui;

import com.dalterio.renyu.dialog.NumberPickerDialog;

/**
 * Passes the value picked in the number dialog to the presenter's primary field.
 */
class EditInfoPrimaryListener implements NumberPickerDialog.NumberPickerListener {
    final EditInfoActivity activity;

    EditInfoPrimaryListener(EditInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(int value) {
        this.activity.presenter.updatePrimaryValue(value);
    }
}
