// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting), which no registry here serves: the text of a value.
package com.github.mikephil.charting.utils;

public interface ValueFormatter {
    String getFormattedValue(float value);
}
