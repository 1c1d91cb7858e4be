/*
 * Container whose children are all overlaid at the same position and size.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class CustomChart extends ViewGroup {
    public CustomChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomChart(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // every child fills the whole chart area, in this view's own coordinates
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // r - l and b - t give this view's width and height: with l=10 and r=310, each child
            // is 300 pixels wide.
            child.layout(0, 0, r - l, b - t);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
