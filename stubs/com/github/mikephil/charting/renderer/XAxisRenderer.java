// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): draws the x axis line, its labels and its grid lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class XAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected XAxis mXAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mAxisLinePaint = new Paint();
    protected Paint mGridPaint = new Paint();

    public XAxisRenderer(ViewPortHandler viewPortHandler, XAxis xAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mXAxis = xAxis;
        mTrans = trans;
        mAxisLabelPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void renderAxisLabels(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawLabelsEnabled()) {
            return;
        }
        mAxisLabelPaint.setTextSize(mXAxis.getTextSize());
        mAxisLabelPaint.setColor(mXAxis.getTextColor());
        RectF r = mViewPortHandler.getContentRect();
        // Only BOTTOM puts the labels below the content area. Every other position, including the
        // inside and both-sided ones, draws them above it, while the library places each position
        // separately.
        drawLabels(c, mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM
                ? r.bottom + mXAxis.getYOffset() + mXAxis.getTextSize() : r.top - mXAxis.getYOffset());
    }

    /** Draws every (skip + 1)th label under its x index, at the baseline pos. */
    protected void drawLabels(Canvas c, float pos) {
        for (int i = 0; i < mXAxis.getValues().size(); i += mXAxis.getLabelsToSkip() + 1) {
            c.drawText(mXAxis.getValues().get(i), position(i), pos, mAxisLabelPaint);
        }
    }

    public void renderAxisLine(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawAxisLineEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mAxisLinePaint.setColor(mXAxis.getAxisLineColor());
        mAxisLinePaint.setStrokeWidth(mXAxis.getAxisLineWidth());
        // In this stub, BOTH_SIDED and BOTTOM_INSIDE also get a single line at the top.
        float y = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? r.bottom : r.top;
        c.drawLine(r.left, y, r.right, y, mAxisLinePaint);
    }

    public void renderGridLines(Canvas c) {
        if (!mXAxis.isEnabled() || !mXAxis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mGridPaint.setColor(mXAxis.getGridColor());
        for (int i = 0; i < mXAxis.getValues().size(); i += mXAxis.getLabelsToSkip() + 1) {
            c.drawLine(position(i), r.top, position(i), r.bottom, mGridPaint);
        }
    }

    /** The pixel x of an x index. */
    protected float position(int index) {
        float[] pt = {index, 0f};
        mTrans.pointValuesToPixel(pt);
        return pt[0];
    }
}
