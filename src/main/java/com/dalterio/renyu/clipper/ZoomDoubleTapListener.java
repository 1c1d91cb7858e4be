/*
 * Turns a double tap on the zoomable image into an animated zoom. Below the double-tap scale it
 * zooms in to that scale around the tap point; otherwise it zooms back out to the initial scale.
 */
package com.dalterio.renyu.clipper;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ZoomDoubleTapListener extends GestureDetector.SimpleOnGestureListener {
    final ClipZoomImageView imageView;

    ZoomDoubleTapListener(ClipZoomImageView imageView) {
        this.imageView = imageView;
    }

    @Override
    public boolean onDoubleTap(MotionEvent event)
    {
        // While an auto-scale is under way, the tap is consumed without starting another
        // animation.
        if (imageView.isAutoScale)
        {
            return true;
        } else
        {
            float x = event.getX();
            float y = event.getY();
            if (imageView.getScale() < ClipZoomImageView.doubleTapScale)
            {
                // The runnable is posted after 16 ms, about one frame. The flag is set so that
                // taps during the animation are ignored.
                imageView.postDelayed(imageView.new AutoScaleRunnable(ClipZoomImageView.doubleTapScale, x, y), 16L);
                imageView.isAutoScale = true;
            } else
            {
                imageView.postDelayed(imageView.new AutoScaleRunnable(imageView.initScale, x, y), 16L);
                imageView.isAutoScale = true;
            }
            return true;
        }
    }
}
