// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): the data of a bar chart.
package com.github.mikephil.charting.data;

import java.util.List;

public class BarData extends ChartData<BarDataSet> {

    public BarData(List<String> xVals, List<BarDataSet> dataSets) {
        super(xVals, dataSets);
    }

    /** The space between groups of bars of several sets; with one set, as the app has, there are no groups. */
    public void setGroupSpace(float percent) {
    }
}
