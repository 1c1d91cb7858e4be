/*
 * Closes the photo dialog on its first touch event; onTouch returns false, so the event is not
 * consumed and normal view handling still runs.
 */
package com.dalterio.renyu.ui;

import android.view.MotionEvent;
import android.view.View;

class DismissOnTouchListener implements View.OnTouchListener {
    final ShowPhotoDialog dialog;

    DismissOnTouchListener(ShowPhotoDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        this.dialog.finish();
        return false;
    }
}
