// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): the data of a bubble chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BubbleData extends ChartData<BubbleDataSet> {

    public BubbleData(List<String> xVals, List<BubbleDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** Touch is not stood in for, so no bubble is highlighted. */
    public void setHighlightCircleWidth(float width) {
    }
}
