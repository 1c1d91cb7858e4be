/*
 * Click listener that finishes MyPhotoActivity, whatever view was clicked.
 */
package com.dalterio.renyu.ui;

import android.view.View;

class FinishOnClickListener implements View.OnClickListener {
    final MyPhotoActivity activity;

    FinishOnClickListener(MyPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
