// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): a bubble, a value with a size.
package com.github.mikephil.charting.data;

public class BubbleEntry extends Entry {
    private final float mSize;

    public BubbleEntry(int xIndex, float val, float size) {
        super(val, xIndex);
        mSize = size;
    }

    public float getSize() {
        return mSize;
    }
}
