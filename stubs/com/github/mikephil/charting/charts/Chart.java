// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): a chart, a View that keeps its data and draws it with its renderers; touch, highlighting and animation are not stood in for.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.ChartAnimator;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.renderer.DataRenderer;
import com.github.mikephil.charting.utils.Utils;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<?>> extends View {
    public static final int PAINT_INFO = 7;
    public static final int PAINT_DESCRIPTION = 11;

    protected T mData;
    protected String mDescription = "Description";
    protected String mNoDataText = "No chart data available.";
    protected Paint mInfoPaint;
    protected Paint mDescPaint;
    protected Legend mLegend;
    protected ViewPortHandler mViewPortHandler;
    protected ChartAnimator mAnimator;
    protected DataRenderer mRenderer;
    protected OnChartValueSelectedListener mSelectionListener;

    public Chart(Context context) {
        super(context);
        init();
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /** Makes the chart's parts; subclasses add theirs after calling it. */
    protected void init() {
        mViewPortHandler = new ViewPortHandler();
        mAnimator = new ChartAnimator();
        mLegend = new Legend();
        mInfoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mInfoPaint.setColor(Color.rgb(247, 189, 51));
        mInfoPaint.setTextAlign(Paint.Align.CENTER);
        mInfoPaint.setTextSize(Utils.convertDpToPixel(12f));
        mDescPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mDescPaint.setTextAlign(Paint.Align.RIGHT);
        mDescPaint.setTextSize(Utils.convertDpToPixel(9f));
    }

    public void setData(T data) {
        mData = data;
        invalidate();
    }

    public T getData() {
        return mData;
    }

    public void setDescription(String desc) {
        mDescription = desc;
    }

    /** The text drawn, with the info paint, while there is no data or none of its sets has an entry. */
    public void setNoDataText(String text) {
        mNoDataText = text;
    }

    public Paint getPaint(int which) {
        return which == PAINT_INFO ? mInfoPaint : which == PAINT_DESCRIPTION ? mDescPaint : null;
    }

    public Legend getLegend() {
        return mLegend;
    }

    /**
     * In this stub the listener is only stored and never called, since no touch is handled;
     * MPAndroidChart calls it when a value is selected or the selection is cleared.
     */
    public void setOnChartValueSelectedListener(OnChartValueSelectedListener l) {
        mSelectionListener = l;
    }

    /**
     * Does nothing in this stub, whereas MPAndroidChart turns the chart's touch gestures on or off
     * with it.
     */
    public void setTouchEnabled(boolean enabled) {
    }

    /**
     * Does nothing in this stub, whereas MPAndroidChart turns the highlighting of touched values
     * on or off with it.
     */
    public void setHighlightEnabled(boolean enabled) {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mData == null || mData.getYValCount() <= 0) {
            canvas.drawText(mNoDataText, getWidth() / 2f, getHeight() / 2f, mInfoPaint);
            return;
        }
        drawChart(canvas);
        float pad = Utils.convertDpToPixel(5f);
        canvas.drawText(mDescription, getWidth() - pad, getHeight() - pad, mDescPaint);
    }

    protected abstract void drawChart(Canvas canvas);
}
