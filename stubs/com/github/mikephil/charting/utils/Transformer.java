// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): maps values (x index, y value) to pixels of the content area.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class Transformer {
    protected ViewPortHandler mViewPortHandler;
    private float mXMin, mDeltaX = 1f, mYMin, mDeltaY = 1f;

    public Transformer(ViewPortHandler viewPortHandler) {
        mViewPortHandler = viewPortHandler;
    }

    public void prepareMatrixValuePx(float xChartMin, float deltaX, float deltaY, float yChartMin) {
        mXMin = xChartMin;
        mDeltaX = deltaX == 0 ? 1f : deltaX;
        mDeltaY = deltaY == 0 ? 1f : deltaY;
        mYMin = yChartMin;
    }

    /** Turns the pairs (x, y) of the array into pixels, in place. */
    public void pointValuesToPixel(float[] pts) {
        // This maps linearly into the content rectangle only. The library also applies the view
        // port's zoom and pan matrix and an offset matrix.
        RectF r = mViewPortHandler.getContentRect();
        for (int i = 0; i + 1 < pts.length; i += 2) {
            pts[i] = r.left + (pts[i] - mXMin) / mDeltaX * r.width();
            pts[i + 1] = r.bottom - (pts[i + 1] - mYMin) / mDeltaY * r.height();
        }
    }
}
