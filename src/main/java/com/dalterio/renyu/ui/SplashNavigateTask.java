/*
 * Runnable that asks SplashActivity for its navigation target and navigates there, so the target
 * is resolved when the task runs rather than when it is created.
 */
package com.dalterio.renyu.ui;

class SplashNavigateTask implements Runnable {
    final SplashActivity activity;

    SplashNavigateTask(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.navigateTo(this.activity.resolveTarget());
    }
}
