// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): the x axis, one label per x index.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

public class XAxis extends AxisBase {
    /**
     * Only TOP and BOTTOM exist in this stub; MPAndroidChart also has BOTH_SIDED, TOP_INSIDE and
     * BOTTOM_INSIDE.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    protected List<String> mValues = new ArrayList<>();
    protected int mLabelsToSkip;
    protected XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition pos) {
        mPosition = pos;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }

    /** Draws one label, then leaves out the next count ones. */
    public void setLabelsToSkip(int count) {
        mLabelsToSkip = Math.max(count, 0);
    }

    public int getLabelsToSkip() {
        return mLabelsToSkip;
    }

    public void setValues(List<String> values) {
        mValues = values;
    }

    public List<String> getValues() {
        return mValues;
    }
}
