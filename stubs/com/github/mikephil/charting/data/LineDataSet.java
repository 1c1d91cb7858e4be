// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): a line through its entries, a circle on each.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.utils.Utils;

import java.util.List;

public class LineDataSet extends DataSet<Entry> {
    private float mLineWidth = Utils.convertDpToPixel(1f);
    private float mCircleSize = Utils.convertDpToPixel(8f);
    private boolean mDrawCubic;

    public LineDataSet(List<Entry> yVals, String label) {
        super(yVals, label);
    }

    /** The width in dp. */
    public void setLineWidth(float width) {
        mLineWidth = Utils.convertDpToPixel(width);
    }

    public float getLineWidth() {
        return mLineWidth;
    }

    /** The circles' diameter in dp. */
    public void setCircleSize(float size) {
        mCircleSize = Utils.convertDpToPixel(size);
    }

    public float getCircleSize() {
        return mCircleSize;
    }

    /** A cubic line is drawn with curves between the points instead of straight segments. */
    public void setDrawCubic(boolean enabled) {
        mDrawCubic = enabled;
    }

    public boolean isDrawCubicEnabled() {
        return mDrawCubic;
    }
}
