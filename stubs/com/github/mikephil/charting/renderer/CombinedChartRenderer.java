// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): draws bars (stacked values in the set's colours), then lines with a circle on each point.
package com.github.mikephil.charting.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.charts.CombinedChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.ViewPortHandler;

public class CombinedChartRenderer extends DataRenderer {
    protected CombinedChart mChart;

    public CombinedChartRenderer(CombinedChart chart, ChartAnimator animator, ViewPortHandler viewPortHandler) {
        super(animator, viewPortHandler);
        mChart = chart;
    }

    @Override
    public void drawData(Canvas c) {
        mRenderPaint.setStyle(Paint.Style.FILL);
        if (mChart.getData().getBarData() != null) {
            for (BarDataSet set : mChart.getData().getBarData().getDataSets()) {
                Transformer t = mChart.getTransformer(set.getAxisDependency());
                float half = (1f - set.getBarSpace()) / 2f;
                for (BarEntry e : set.getYVals()) {
                    float[] vals = e.getVals() != null ? e.getVals() : new float[]{e.getVal()};
                    float bottom = 0f;
                    for (int i = 0; i < vals.length; i++) {
                        float[] pts = {e.getXIndex() - half, bottom + vals[i], e.getXIndex() + half, bottom};
                        t.pointValuesToPixel(pts);
                        mRenderPaint.setColor(set.getColor(i));
                        c.drawRect(new RectF(pts[0], pts[1], pts[2], pts[3]), mRenderPaint);
                        bottom += vals[i];
                    }
                }
            }
        }
        if (mChart.getData().getLineData() != null) {
            for (LineDataSet set : mChart.getData().getLineData().getDataSets()) {
                float[] pts = points(set);
                Path path = new Path();
                for (int i = 0; i < pts.length; i += 2) {
                    if (i == 0) {
                        path.moveTo(pts[0], pts[1]);
                    } else if (set.isDrawCubicEnabled()) {
                        float dx = (pts[i] - pts[i - 2]) / 2f;
                        path.cubicTo(pts[i - 2] + dx, pts[i - 1], pts[i] - dx, pts[i + 1], pts[i], pts[i + 1]);
                    } else {
                        path.lineTo(pts[i], pts[i + 1]);
                    }
                }
                mRenderPaint.setColor(set.getColor(0));
                mRenderPaint.setStyle(Paint.Style.STROKE);
                mRenderPaint.setStrokeWidth(set.getLineWidth());
                c.drawPath(path, mRenderPaint);
                mRenderPaint.setStyle(Paint.Style.FILL);
                for (int i = 0; i < pts.length; i += 2) {
                    // Circles are filled with the line's colour and have no hole here, whereas
                    // MPAndroidChart draws them in the set's circle colours with a hole by
                    // default.
                    c.drawCircle(pts[i], pts[i + 1], set.getCircleSize() / 2f, mRenderPaint);
                }
            }
        }
    }

    /** Each value's text above its point, on a tag of the set's colour so that it reads on any background. */
    @Override
    public void drawValues(Canvas c) {
        for (DataSet<? extends Entry> set : mChart.getData().getDataSets()) {
            if (!set.isDrawValuesEnabled()) {
                continue;
            }
            mValuePaint.setTextSize(set.getValueTextSize());
            float[] pts = points(set);
            for (int i = 0; i < set.getYVals().size(); i++) {
                String text = set.getFormattedValue(set.getYVals().get(i).getVal());
                float x = pts[i * 2], y = pts[i * 2 + 1] - set.getValueTextSize();
                float w = mValuePaint.measureText(text) / 2f + 4f;
                mRenderPaint.setColor(set.getColor(0));
                // MPAndroidChart draws the value text alone; the rounded tag behind it is drawn
                // only in this stub.
                c.drawRoundRect(new RectF(x - w, y - set.getValueTextSize(), x + w, y + set.getValueTextSize() / 3f), 4f, 4f, mRenderPaint);
                mValuePaint.setColor(set.getValueTextColor());
                c.drawText(text, x, y, mValuePaint);
            }
        }
    }

    private float[] points(DataSet<? extends Entry> set) {
        float[] pts = new float[set.getYVals().size() * 2];
        for (int i = 0; i < set.getYVals().size(); i++) {
            pts[i * 2] = set.getYVals().get(i).getXIndex();
            pts[i * 2 + 1] = set.getYVals().get(i).getVal();
        }
        mChart.getTransformer(set.getAxisDependency()).pointValuesToPixel(pts);
        return pts;
    }
}
