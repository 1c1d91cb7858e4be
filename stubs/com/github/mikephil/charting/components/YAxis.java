// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): a y axis, its range and the values it labels.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.utils.ValueFormatter;

public class YAxis extends AxisBase {
    public enum AxisDependency {
        LEFT, RIGHT
    }

    public enum YAxisLabelPosition {
        OUTSIDE_CHART, INSIDE_CHART
    }

    /** The values labelled, as the axis renderer computes them. */
    public float[] mEntries = new float[0];
    protected int mLabelCount = 6;
    protected float mCustomAxisMin = Float.NaN;
    protected float mCustomAxisMax = Float.NaN;
    protected boolean mStartAtZero = true;
    protected ValueFormatter mValueFormatter;
    protected YAxisLabelPosition mPosition = YAxisLabelPosition.OUTSIDE_CHART;
    private final AxisDependency mAxisDependency;

    public YAxis(AxisDependency dependency) {
        mAxisDependency = dependency;
    }

    public AxisDependency getAxisDependency() {
        return mAxisDependency;
    }

    public int getLabelCount() {
        return mLabelCount;
    }

    /** With start at zero and no minimum set, the axis begins at 0 rather than at the data's least value. */
    public void setStartAtZero(boolean startAtZero) {
        mStartAtZero = startAtZero;
    }

    public boolean isStartAtZeroEnabled() {
        return mStartAtZero;
    }

    public void setAxisMinValue(float min) {
        mCustomAxisMin = min;
    }

    public float getAxisMinValue() {
        return mCustomAxisMin;
    }

    public void setAxisMaxValue(float max) {
        mCustomAxisMax = max;
    }

    public float getAxisMaxValue() {
        return mCustomAxisMax;
    }

    public void setValueFormatter(ValueFormatter f) {
        mValueFormatter = f;
    }

    public void setPosition(YAxisLabelPosition pos) {
        mPosition = pos;
    }

    public YAxisLabelPosition getLabelPosition() {
        return mPosition;
    }

    /** The label of entry i: the formatter's text, or the value with at most one decimal. */
    public String getFormattedLabel(int index) {
        float value = mEntries[index];
        if (mValueFormatter != null) {
            return mValueFormatter.getFormattedValue(value);
        }
        return value == Math.round(value) ? String.valueOf(Math.round(value)) : String.format("%.1f", value);
    }
}
