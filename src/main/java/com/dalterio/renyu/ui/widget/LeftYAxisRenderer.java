/*
 * Replaces the library's y-axis value computation with evenly spaced marks and lifts each label
 * above its line; zoneMarks is static so that the right axis can place identical marks.
 */
package com.dalterio.renyu.ui.widget;

import android.graphics.Canvas;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The left axis of the heart-rate chart: its values are the zone marks, the range cut into
 * label-count equal steps (0 to 178 in six: 29.7, 59.3, ..., 178), where the zones of
 * HeartRateActivity sit; each label (the zone's name) stands just above its mark.
 */
public class LeftYAxisRenderer extends YAxisRenderer {

    public LeftYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        zoneMarks(mYAxis, min, max);
    }

    @Override
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        // The offset from the caller is replaced; a negative offset moves the text up, so a 30 px
        // text size puts each label's baseline 10 px above its mark.
        super.drawYLabels(c, fixedPosition, positions, -mYAxis.getTextSize() / 3f);
    }

    /**
     * Sets the axis values to the end of each of label-count equal steps from min to max.
     */
    static void zoneMarks(YAxis axis, float min, float max) {
        int count = axis.getLabelCount();
        // A fresh array each time; min itself is never an entry, since the first mark is one step
        // above it, and a label count of zero leaves no marks.
        axis.mEntries = new float[count];
        for (int i = 0; i < count; i++) {
            axis.mEntries[i] = min + (max - min) / count * (i + 1);
        }
    }
}
