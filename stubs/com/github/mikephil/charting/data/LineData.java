// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): the data of a line chart.
package com.github.mikephil.charting.data;

public class LineData extends ChartData<LineDataSet> {

    public LineData() {
        super(null, null);
    }
}
