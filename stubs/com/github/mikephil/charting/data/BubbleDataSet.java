// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): a series of bubbles.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class BubbleDataSet extends DataSet<BubbleEntry> {

    public BubbleDataSet(List<BubbleEntry> yVals, String label) {
        super(yVals, label);
    }

    public void setColor(int color, int alpha) {
        setColor(Color.argb(alpha, Color.red(color), Color.green(color), Color.blue(color)));
    }

    public float getMaxSize() {
        float max = 0f;
        for (BubbleEntry e : mYVals) {
            max = Math.max(max, e.getSize());
        }
        return max;
    }
}
