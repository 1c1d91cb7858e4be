// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): a chart on an x axis of labels and two y axes, each drawn by its renderer.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.renderer.XAxisRenderer;
import com.github.mikephil.charting.renderer.YAxisRenderer;
import com.github.mikephil.charting.utils.Transformer;
import com.github.mikephil.charting.utils.Utils;

/** Fields are set in init(), which the constructor of Chart calls, so none has an initializer here. */
public abstract class BarLineChartBase<T extends ChartData<?>> extends Chart<T> {
    protected YAxis mAxisLeft;
    protected YAxis mAxisRight;
    protected XAxis mXAxis;
    protected Transformer mLeftAxisTransformer;
    protected Transformer mRightAxisTransformer;
    protected YAxisRenderer mAxisRendererLeft;
    protected YAxisRenderer mAxisRendererRight;
    protected XAxisRenderer mXAxisRenderer;
    protected boolean mDrawGridBackground;
    protected Paint mGridBackgroundPaint;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        mAxisLeft = new YAxis(YAxis.AxisDependency.LEFT);
        mAxisRight = new YAxis(YAxis.AxisDependency.RIGHT);
        mXAxis = new XAxis();
        mLeftAxisTransformer = new Transformer(mViewPortHandler);
        mRightAxisTransformer = new Transformer(mViewPortHandler);
        mAxisRendererLeft = new YAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer);
        mAxisRendererRight = new YAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer);
        mXAxisRenderer = new XAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer);
        mDrawGridBackground = true;
        mGridBackgroundPaint = new Paint();
        mGridBackgroundPaint.setColor(Color.rgb(240, 240, 240));
    }

    public YAxis getAxisLeft() {
        return mAxisLeft;
    }

    public YAxis getAxisRight() {
        return mAxisRight;
    }

    public XAxis getXAxis() {
        return mXAxis;
    }

    public Transformer getTransformer(YAxis.AxisDependency which) {
        return which == YAxis.AxisDependency.LEFT ? mLeftAxisTransformer : mRightAxisTransformer;
    }

    public void setRendererLeftYAxis(YAxisRenderer renderer) {
        mAxisRendererLeft = renderer;
    }

    public void setRendererRightYAxis(YAxisRenderer renderer) {
        mAxisRendererRight = renderer;
    }

    public void setXAxisRenderer(XAxisRenderer renderer) {
        mXAxisRenderer = renderer;
    }

    public void setDrawGridBackground(boolean enabled) {
        mDrawGridBackground = enabled;
    }

    /**
     * Ignored here; in MPAndroidChart this turns dragging the chart by touch on or off.
     */
    public void setDragEnabled(boolean enabled) {
    }

    /**
     * Ignored here; in MPAndroidChart this turns zooming by gesture on or off for both axes.
     */
    public void setScaleEnabled(boolean enabled) {
    }

    /**
     * Ignored here; in MPAndroidChart this makes a pinch scale both axes together instead of each
     * on its own.
     */
    public void setPinchZoom(boolean enabled) {
    }

    @Override
    protected void drawChart(Canvas c) {
        mXAxis.setValues(mData.getXVals());
        float pad = Utils.convertDpToPixel(10f);
        boolean xLabels = mXAxis.isEnabled() && mXAxis.isDrawLabelsEnabled();
        boolean bottom = mXAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
        float xSpace = xLabels ? mXAxis.getTextSize() + mXAxis.getYOffset() : 0f;
        mViewPortHandler.restrainViewPort(pad + outside(mAxisLeft), pad * 2.5f + (bottom ? 0f : xSpace),
                pad + outside(mAxisRight), pad + (bottom ? xSpace : 0f), getWidth(), getHeight());
        prepare(mLeftAxisTransformer, mAxisLeft, mAxisRendererLeft);
        prepare(mRightAxisTransformer, mAxisRight, mAxisRendererRight);
        if (mDrawGridBackground) {
            c.drawRect(mViewPortHandler.getContentRect(), mGridBackgroundPaint);
        }
        mXAxisRenderer.renderGridLines(c);
        mAxisRendererLeft.renderGridLines(c);
        mAxisRendererRight.renderGridLines(c);
        mRenderer.drawData(c);
        mXAxisRenderer.renderAxisLine(c);
        mXAxisRenderer.renderAxisLabels(c);
        mAxisRendererLeft.renderAxisLabels(c);
        mAxisRendererRight.renderAxisLabels(c);
        mRenderer.drawValues(c);
    }

    /** Room for an axis's labels outside the content: none when they are inside or not drawn. */
    private float outside(YAxis axis) {
        boolean drawn = axis.isEnabled() && axis.isDrawLabelsEnabled();
        return drawn && axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART ? axis.getTextSize() * 3f : 0f;
    }

    /** The axis range (its set bounds, else the data's with room above) onto the transformer, and the axis's values. */
    private void prepare(Transformer t, YAxis axis, YAxisRenderer renderer) {
        float dataMin = mData.getYMin(), dataMax = mData.getYMax();
        float min = !Float.isNaN(axis.getAxisMinValue()) ? axis.getAxisMinValue()
                : axis.isStartAtZeroEnabled() ? Math.min(0f, dataMin) : dataMin;
        float max = !Float.isNaN(axis.getAxisMaxValue()) ? axis.getAxisMaxValue() : dataMax + (dataMax - min) * 0.15f;
        if (max <= min) {
            max = min + 1f;
        }
        t.prepareMatrixValuePx(-0.5f, mData.getXValCount(), max - min, min);
        renderer.computeAxis(min, max);
    }
}
