// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): draws bubbles as filled circles.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.BubbleChart;
import com.github.mikephil.charting.data.BubbleDataSet;
import com.github.mikephil.charting.data.BubbleEntry;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class BubbleChartRenderer extends DataRenderer {
    protected BubbleChart mChart;

    public BubbleChartRenderer(BubbleChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
        mRenderPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void drawData(Canvas c) {
        for (BubbleDataSet set : mChart.getData().getDataSets()) {
            // the reference diameter is one x slot, or the height when that is less
            float reference = Math.min(mViewPortHandler.getContentRect().width() / Math.max(mChart.getData().getXValCount(), 1),
                    mViewPortHandler.getContentRect().height());
            mRenderPaint.setColor(set.getColor(0));
            for (BubbleEntry e : set.getYVals()) {
                float[] pt = {e.getXIndex(), e.getVal()};
                // Points are placed with no animation phase here, whereas MPAndroidChart's bubble
                // renderer scales them by the animator's phases.
                mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
                c.drawCircle(pt[0], pt[1], getShapeSize(e.getSize(), set.getMaxSize(), reference) / 2f, mRenderPaint);
            }
        }
    }

    /** A bubble's diameter: its area goes with its size, the largest one as wide as the reference. */
    protected float getShapeSize(float entrySize, float maxSize, float reference) {
        float factor = maxSize == 0f ? 1f : (float) Math.sqrt(entrySize / maxSize);
        return reference * factor;
    }

    @Override
    public void drawValues(Canvas c) {
        for (BubbleDataSet set : mChart.getData().getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setColor(set.getValueTextColor());
            mValuePaint.setTextSize(set.getValueTextSize());
            for (BubbleEntry e : set.getYVals()) {
                float[] pt = {e.getXIndex(), e.getVal()};
                mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pt);
                c.drawText(set.getFormattedValue(e.getSize()), pt[0], pt[1] + set.getValueTextSize() / 3f, mValuePaint);
            }
        }
    }
}
