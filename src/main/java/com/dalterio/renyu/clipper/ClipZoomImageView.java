/*
 * Draws the image through one Matrix that gets only uniform scales and translations here, so its x
 * scale is the zoom. onGlobalLayout sets the starting fit once. After that, pinches go through
 * onScale, drags through onTouch and double taps to ZoomDoubleTapListener. Each later change here
 * ends in coverFrame, and frame() is recomputed from the view size each time, so drawing, clamping
 * and clip() agree.
 */
package com.dalterio.renyu.clipper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.dalterio.renyu.util.DensityUtil;

/**
 * Shows an image under a square frame in its middle. The image can be dragged, pinched between
 * initScale (it just covers the frame) and four times that, and double-tapped between initScale and
 * doubleTapScale; it always covers the frame. clip() returns the framed part.
 */
public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Static, so it is shared by every instance, and each layout overwrites it with twice its own
     * initScale.
     */
    static float doubleTapScale = 2f;
    float initScale = 1f;
    /**
     * While true, finger drags are ignored; AutoScaleRunnable clears it when it finishes.
     */
    boolean isAutoScale;

    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector gestureDetector;
    private final Paint paint = new Paint();
    private final int padding;
    private boolean laidOut;
    private int lastPointers;
    private float lastX;
    private float lastY;

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        padding = DensityUtil.dip2px(context, 20);
        scaleDetector = new ScaleGestureDetector(context, this);
        gestureDetector = new GestureDetector(context, new ZoomDoubleTapListener(this));
        setOnTouchListener(this);
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private RectF frame() {
        // Example: a 1080×1920 view with 60 px padding gives a 960 px square at left 60, top 480.
        int side = Math.min(getWidth(), getHeight()) - 2 * padding;
        float left = (getWidth() - side) / 2f;
        float top = (getHeight() - side) / 2f;
        return new RectF(left, top, left + side, top + side);
    }

    public float getScale() {
        float[] values = new float[9];
        matrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Once laid out with an image: scales it to just cover the frame, centred.
     */
    @Override
    public void onGlobalLayout() {
        Drawable d = getDrawable();
        if (laidOut || d == null || getWidth() == 0) {
            return;
        }
        laidOut = true;
        float side = frame().width();
        // The larger ratio makes the shorter image side match the frame: a 1200×800 image and a
        // 600 px frame give max(0.5, 0.75) = 0.75, so the image becomes 900×600.
        initScale = Math.max(side / d.getIntrinsicWidth(), side / d.getIntrinsicHeight());
        doubleTapScale = 2 * initScale;
        // Centring first and then scaling about the view's centre keeps the image centred, and
        // since the frame is centred too, the image covers it.
        matrix.setTranslate((getWidth() - d.getIntrinsicWidth()) / 2f, (getHeight() - d.getIntrinsicHeight()) / 2f);
        matrix.postScale(initScale, initScale, getWidth() / 2f, getHeight() / 2f);
        setImageMatrix(matrix);
    }

    /**
     * Moves the image back so that it covers the frame, and shows the matrix.
     */
    private void coverFrame() {
        RectF image = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
        matrix.mapRect(image);
        RectF frame = frame();
        // Moves the image by the gap on whichever side shows one. With the frame from 60 to 1020,
        // an image from 80 to 1100 moves by −20, and one ending at 1000 moves by +20. At initScale
        // or above the image is never narrower than the frame, so only one side can gap.
        float dx = image.left > frame.left ? frame.left - image.left : Math.max(0, frame.right - image.right);
        float dy = image.top > frame.top ? frame.top - image.top : Math.max(0, frame.bottom - image.bottom);
        matrix.postTranslate(dx, dy);
        setImageMatrix(matrix);
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        // Clamps the would-be scale to [initScale, 4 × initScale] and divides by the current
        // scale. With initScale 0.75, scale 2.9 and a gesture factor of 1.1, the product 3.19
        // clamps to 3.0, and the applied factor is 3.0 / 2.9 ≈ 1.034.
        float factor = Math.max(initScale, Math.min(4 * initScale, scale * detector.getScaleFactor())) / scale;
        matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
        coverFrame();
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * Double taps and pinches go to their detectors; moving the fingers drags the image by the
     * movement of their centre.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (getDrawable() == null || gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);
        int pointers = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < pointers; i++) {
            x += event.getX(i) / pointers;
            y += event.getY(i) / pointers;
        }
        // Adding or lifting a finger makes the centroid jump, so that event only resets the
        // baseline instead of moving the image.
        if (pointers != lastPointers) {
            lastPointers = pointers;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !isAutoScale) {
            matrix.postTranslate(x - lastX, y - lastY);
            coverFrame();
        }
        lastX = x;
        lastY = y;
        if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            lastPointers = 0;
        }
        return true;
    }

    /**
     * Dims the image outside the frame and outlines the frame.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF f = frame();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x99000000);
        canvas.drawRect(0, 0, getWidth(), f.top, paint);
        canvas.drawRect(0, f.bottom, getWidth(), getHeight(), paint);
        canvas.drawRect(0, f.top, f.left, f.bottom, paint);
        canvas.drawRect(f.right, f.top, getWidth(), f.bottom, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.WHITE);
        canvas.drawRect(f, paint);
    }

    /**
     * The part of the image inside the frame, at screen size.
     */
    public Bitmap clip() {
        RectF f = frame();
        Bitmap bitmap = Bitmap.createBitmap((int) f.width(), (int) f.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Shifting by the frame's corner and then applying the view matrix reproduces the
        // on-screen placement, so the bitmap holds the framed pixels.
        canvas.translate(-f.left, -f.top);
        canvas.concat(matrix);
        getDrawable().draw(canvas);
        return bitmap;
    }

    /**
     * Steps the scale towards targetScale around (x, y), one frame at a time, then ends the
     * auto-scale.
     */
    class AutoScaleRunnable implements Runnable {
        private final float targetScale;
        private final float x;
        private final float y;
        private final float step;

        AutoScaleRunnable(float targetScale, float x, float y) {
            this.targetScale = targetScale;
            this.x = x;
            this.y = y;
            // Each frame multiplies the scale by 7% up or down; a target equal to the current
            // scale counts as downward.
            step = getScale() < targetScale ? 1.07f : 0.93f;
        }

        @Override
        public void run() {
            matrix.postScale(step, step, x, y);
            float scale = getScale();
            // Stepping continues every 16 ms until the target is reached or passed, and the image
            // is kept over the frame after each step.
            if (step > 1 ? scale < targetScale : scale > targetScale) {
                coverFrame();
                postDelayed(this, 16);
            } else {
                // The last step lands on or past the target, so this corrects it exactly. From
                // 0.75 towards 1.5, ten steps reach about 1.475 and the eleventh 1.579, then rest
                // ≈ 0.95 lands on 1.5.
                float rest = targetScale / scale;
                matrix.postScale(rest, rest, x, y);
                coverFrame();
                isAutoScale = false;
            }
        }
    }
}
