// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): the chart's content area, inside its offsets.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

public class ViewPortHandler {
    protected final RectF mContentRect = new RectF();

    /**
     * This stub takes the chart size as arguments, while the library's takes only the four offsets
     * and uses the size set by setChartDimens.
     */
    public void restrainViewPort(float left, float top, float right, float bottom, float width, float height) {
        mContentRect.set(left, top, width - right, height - bottom);
    }

    public RectF getContentRect() {
        return mContentRect;
    }
}
