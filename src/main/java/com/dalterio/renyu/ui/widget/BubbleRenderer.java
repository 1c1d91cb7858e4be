/*
 * Turns a bubble entry's size straight into its drawn diameter by overriding the library's size
 * scaling, so bubbles of equal size look equal however large the others are.
 */
package com.dalterio.renyu.ui.widget;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.renderer.BubbleChartRenderer;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Draws each bubble with its own size as the diameter in pixels, rather than scaled against the
 * largest one: the heart-rate chart gives every bubble a fixed size already turned into pixels.
 */
public class BubbleRenderer extends BubbleChartRenderer {

    public BubbleRenderer(BubbleChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(chart, animator, viewPortHandler);
    }

    @Override
    protected float getShapeSize(float entrySize, float maxSize, float reference) {
        // maxSize and reference are ignored, so an entry of size 24 is drawn 24 px across.
        return entrySize;
    }
}
