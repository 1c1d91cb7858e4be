/*
 * Adapts the swipe detector's callback to the base activity by forwarding every detected swipe to
 * BaseActivity.handleSwipe.
 */
package com.dalterio.renyu.ui;

import com.dalterio.renyu.common.SwipeDetector;

class BaseActivityCallback implements SwipeDetector.OnSwipeListener {
    final BaseActivity activity;

    BaseActivityCallback(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSwipe() {
        this.activity.handleSwipe();
    }
}
