/*
 * Handles the outcome of saving a cropped bitmap for the crop screen. Both outcomes dismiss the
 * progress indicator. On success, it also sets RESULT_OK with the saved path under "photo_path"
 * and finishes the screen.
 */
package com.dalterio.renyu.photoselector.ui;

import android.app.Activity;
import android.content.Intent;

import com.dalterio.renyu.common.BitmapSaveTask;

class CropCallbackImpl implements BitmapSaveTask.SaveCallback {
    final CropActivity activity;

    CropCallbackImpl(CropActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure() {
        activity.dismissProgress();
    }

    @Override
    public void onSuccess(String savePath) {
        activity.dismissProgress();
        Intent intent = new Intent();
        intent.putExtra("photo_path", savePath);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
