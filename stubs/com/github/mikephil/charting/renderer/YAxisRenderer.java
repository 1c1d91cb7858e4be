// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): computes a y axis's labelled values and draws its labels and grid lines.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class YAxisRenderer {
    protected ViewPortHandler mViewPortHandler;
    protected YAxis mYAxis;
    protected Transformer mTrans;
    protected Paint mAxisLabelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected Paint mGridPaint = new Paint();

    public YAxisRenderer(ViewPortHandler viewPortHandler, YAxis yAxis, Transformer trans) {
        mViewPortHandler = viewPortHandler;
        mYAxis = yAxis;
        mTrans = trans;
    }

    public void computeAxis(float yMin, float yMax) {
        computeAxisValues(yMin, yMax);
    }

    /** Round steps: about label-count steps of 1, 2, 5 times a power of ten, within the range. */
    protected void computeAxisValues(float min, float max) {
        // This stub snaps the step to 1, 2, 5 or 10 times a power of ten. The library rounds the
        // raw interval to one significant digit and uses ten times its magnitude above 5. For
        // example, 0 to 100 with 6 labels gives raw 16.7, step 2, interval 20, and entries 0, 20,
        // … 100. A zero or reversed range gives no entries.
        double raw = (max - min) / mYAxis.getLabelCount();
        if (raw <= 0 || Double.isInfinite(raw) || Double.isNaN(raw)) {
            mYAxis.mEntries = new float[0];
            return;
        }
        double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
        double step = Math.ceil(raw / magnitude);
        double interval = (step > 5 ? 10 : step > 2 ? 5 : step > 1 ? 2 : 1) * magnitude;
        double first = Math.ceil(min / interval) * interval;
        int n = (int) Math.floor((max - first) / interval + 1e-6) + 1;
        mYAxis.mEntries = new float[Math.max(n, 0)];
        for (int i = 0; i < mYAxis.mEntries.length; i++) {
            mYAxis.mEntries[i] = (float) (first + i * interval);
        }
    }

    public void renderAxisLabels(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawLabelsEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        boolean left = mYAxis.getAxisDependency() == YAxis.AxisDependency.LEFT;
        boolean inside = mYAxis.getLabelPosition() == YAxis.YAxisLabelPosition.INSIDE_CHART;
        float pad = 4f;
        float x;
        if (left) {
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.LEFT : Paint.Align.RIGHT);
            x = inside ? r.left + pad : r.left - pad;
        } else {
            mAxisLabelPaint.setTextAlign(inside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            x = inside ? r.right - pad : r.right + pad;
        }
        mAxisLabelPaint.setTextSize(mYAxis.getTextSize());
        mAxisLabelPaint.setColor(mYAxis.getTextColor());
        drawYLabels(c, x, positions(), mYAxis.getTextSize() / 3f);
    }

    /** Draws label i at (fixedPosition, positions[2i + 1] + offset). */
    protected void drawYLabels(Canvas c, float fixedPosition, float[] positions, float offset) {
        for (int i = 0; i < mYAxis.mEntries.length; i++) {
            c.drawText(mYAxis.getFormattedLabel(i), fixedPosition, positions[i * 2 + 1] + offset, mAxisLabelPaint);
        }
    }

    public void renderGridLines(Canvas c) {
        if (!mYAxis.isEnabled() || !mYAxis.isDrawGridLinesEnabled()) {
            return;
        }
        RectF r = mViewPortHandler.getContentRect();
        mGridPaint.setColor(mYAxis.getGridColor());
        float[] positions = positions();
        for (int i = 1; i < positions.length; i += 2) {
            c.drawLine(r.left, positions[i], r.right, positions[i], mGridPaint);
        }
    }

    protected float[] positions() {
        float[] positions = new float[mYAxis.mEntries.length * 2];
        for (int i = 0; i < mYAxis.mEntries.length; i++) {
            positions[i * 2 + 1] = mYAxis.mEntries[i];
        }
        mTrans.pointValuesToPixel(positions);
        return positions;
    }
}
