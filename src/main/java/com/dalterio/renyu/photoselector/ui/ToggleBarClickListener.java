/*
 * Slides the preview screen's bottom bar away or back on each tap, and flips activity.barHidden to
 * record which way it moved.
 */
package com.dalterio.renyu.photoselector.ui;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

class ToggleBarClickListener implements View.OnClickListener {
    final BasePhotoPreviewActivity activity;

    ToggleBarClickListener(BasePhotoPreviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        ObjectAnimator animator;
        // Hiding animates the bar's y from its layout top to that top minus its height, linearly
        // over 150 ms. Example: top 1700 and height 120 moves it to 1580. Showing runs the same
        // path backwards.
        if (!activity.barHidden) {
            animator = ObjectAnimator
                    .ofFloat(activity.bottomBar, "y", new float[]{activity.bottomBar.getTop(),
                            activity.bottomBar.getTop() - activity.bottomBar.getHeight()})
                    .setDuration(150);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            // The flag changes as soon as the animation starts rather than when it ends, so the
            // next tap always reverses direction.
            activity.barHidden = true;
        } else {
            animator = ObjectAnimator.ofFloat(activity.bottomBar, "y",
                    new float[]{
                            activity.bottomBar.getTop() - activity.bottomBar.getHeight(),
                            activity.bottomBar.getTop()}).setDuration(150);
            animator.setInterpolator(new LinearInterpolator());
            animator.start();
            activity.barHidden = false;
        }
    }
}
