/*
 * Detects a fast rightward horizontal swipe from the touch events fed to handleTouch. A down event
 * records the start point and starts a VelocityTracker. Each move recomputes the velocity and
 * decides whether the gesture so far counts as a swipe. Up or cancel releases the tracker and
 * fires the listener if the last move qualified. handleTouch returns the current swiping flag so
 * callers can consume the event.
 */
package com.dalterio.renyu.common;

import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;

import com.dalterio.renyu.RenYuApp;

public class SwipeDetector {
    private VelocityTracker velocityTracker = null;
    private float downX;
    private float downY;
    private int touchSlop;
    private boolean swiping;

    private OnSwipeListener listener;

    public SwipeDetector() {
        // Touch slop comes from the application context, so the detector can be built without a
        // view.
        touchSlop = ViewConfiguration.get(RenYuApp.getInstance()).getScaledTouchSlop();
    }

    private void releaseTracker() {
        if (velocityTracker != null) {
            velocityTracker.clear();
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    private boolean isHorizontalSwipe(float curX, float curY) {
        final float xDiff = Math.abs(curX - downX);
        final float yDiff = Math.abs(curY - downY);
        // Besides passing the slop, the horizontal distance must be more than twice the vertical.
        // Moving 50 px across and 20 px down passes; 50 across and 30 down fails.
        return xDiff > yDiff && xDiff > touchSlop && (xDiff - yDiff > yDiff);
    }

    private void trackMovement(MotionEvent event) {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(event);
    }

    public void setListener(OnSwipeListener listener) {
        this.listener = listener;
    }

    public boolean isFling(float xVelocity, float yVelocity, float curX, float curY) {
        // Only a positive x velocity of at least 1000 px/s that outruns the vertical speed counts,
        // so leftward flings are rejected.
        return xVelocity >= 1000f && xVelocity > 0 && xVelocity > Math.abs(yVelocity) && isHorizontalSwipe(curX, curY);
    }

    public boolean handleTouch(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                trackMovement(event);
                downX = event.getX();
                downY = event.getY();
                swiping = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (velocityTracker != null) {
                    velocityTracker.addMovement(event);
                    // 1000 units gives velocities in pixels per second, matching the threshold in
                    // isFling.
                    velocityTracker.computeCurrentVelocity(1000);
                    swiping = isFling(velocityTracker.getXVelocity(), velocityTracker.getYVelocity(), event.getX(), event.getY());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The tracker is recycled before the listener runs. A cancelled gesture still
                // fires onSwipe if the last move qualified.
                releaseTracker();
                if (swiping && listener != null)
                    listener.onSwipe();
                break;
        }
        return swiping;
    }

    public interface OnSwipeListener {
        public void onSwipe();
    }
}
