/*
 * Replaces the library's x-label drawing with a loop that clamps each label's centre so that its
 * whole measured width stays between the left and right edges of the content rectangle.
 */
package com.dalterio.renyu.ui.widget;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws the x labels kept inside the content area, so that the first and the last one are not cut
 * at the chart's edges.
 */
public class CustomXAxisRenderer extends XAxisRenderer {

    public CustomXAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        super(viewPortHandler, xAxis, trans);
    }

    @Override
    protected void drawLabels(Canvas c, float pos) {
        RectF r = mViewPortHandler.getContentRect();
        // Stepping by labels-to-skip plus one draws every (skip+1)-th label: with skip 2, labels
        // 0, 3, 6 and so on.
        for (int i = 0; i < mXAxis.getValues().size(); i += mXAxis.getLabelsToSkip() + 1) {
            String label = mXAxis.getValues().get(i);
            float half = mAxisLabelPaint.measureText(label) / 2f;
            // With left 40 and a 60 px label (half 30), a position of 50 becomes 70; a label wider
            // than the rectangle ends at left + half, because max is applied last.
            float x = Math.max(r.left + half, Math.min(r.right - half, position(i)));
            c.drawText(label, x, pos, mAxisLabelPaint);
        }
    }
}
