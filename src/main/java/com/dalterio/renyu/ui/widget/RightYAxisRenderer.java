/*
 * Places the right-axis values with the left axis's zoneMarks, so both sides share the same marks
 * and both formatters find the same zones.
 */
package com.dalterio.renyu.ui.widget;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * The right axis of the heart-rate chart: the same zone marks as the left one, each labelled on
 * its line (with the zone's heart rate).
 */
public class RightYAxisRenderer extends YAxisRenderer {

    public RightYAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        super(viewPortHandler, yAxis, trans);
    }

    @Override
    protected void computeAxisValues(float min, float max) {
        // drawYLabels is not overridden, so these labels keep the library's default offset.
        LeftYAxisRenderer.zoneMarks(mYAxis, min, max);
    }
}
