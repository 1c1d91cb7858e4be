/*
 * Bubble chart that swaps in its own series and axis renderers during init. init runs from the
 * chart's constructors, and the replacements are created after super.init() so the view-port
 * handler, animator, axes and transformers they take already exist.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.BubbleChart;

public class CustomBubbleChart extends BubbleChart {
    public CustomBubbleChart(Context context) {
        super(context);
    }

    public CustomBubbleChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomBubbleChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init() {
        super.init();
        // Replaces the renderer that super.init() installed, so bubbles are drawn by this
        // package's BubbleRenderer.
        mRenderer = new BubbleRenderer(this, mAnimator, mViewPortHandler);
        initLeftYAxisRenderer();
        initRightYAxisRenderer();
        initXAxisRenderer();
    }

    private void initLeftYAxisRenderer(){
        setRendererLeftYAxis(new LeftYAxisRenderer(mViewPortHandler, mAxisLeft, mLeftAxisTransformer));
    }

    private void initRightYAxisRenderer(){
        setRendererRightYAxis(new RightYAxisRenderer(mViewPortHandler, mAxisRight, mRightAxisTransformer));
    }

    private void initXAxisRenderer() {
        // The X axis is drawn with the left axis transformer.
        setXAxisRenderer(new CustomXAxisRenderer(mViewPortHandler, mXAxis, mLeftAxisTransformer));
    }
}
