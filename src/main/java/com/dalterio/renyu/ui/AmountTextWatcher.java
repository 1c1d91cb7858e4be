/*
 * Normalises the withdrawal amount field as the user types, writing each correction straight back
 * to the activity's amountEdit and moving the cursor; each setText call runs this watcher again on
 * the corrected text.
 */
package com.dalterio.renyu.ui;

import android.text.Editable;
import android.text.TextWatcher;

class AmountTextWatcher implements TextWatcher {
    final WithDrawCashActivity activity;

    AmountTextWatcher(WithDrawCashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // keep at most two digits after the decimal point
        if (s.toString().contains(".") && (s.length() - 1) - s.toString().indexOf(".") > 2) {
            s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
            this.activity.amountEdit.setText(s);
            this.activity.amountEdit.setSelection(s.length());
        }
        // Matches only a field that is exactly "."; it becomes "0." with the cursor after the dot.
        if (s.toString().trim().substring(0).equals(".")) {
            s = "0" + s;
            this.activity.amountEdit.setText(s);
            this.activity.amountEdit.setSelection(2);
        }
        // A leading zero not followed by a dot is cut back to "0", so "05" becomes "0", while
        // "0.5" is kept.
        if (s.toString().startsWith("0") && s.toString().trim().length() > 1 && !s.toString().substring(1, 2).equals(".")) {
            this.activity.amountEdit.setText(s.subSequence(0, 1));
            this.activity.amountEdit.setSelection(1);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
