// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): its unit helper.
package com.github.mikephil.charting.utils;

import android.content.res.Resources;

public class Utils {
    public static float convertDpToPixel(float dp) {
        return dp * Resources.getSystem().getDisplayMetrics().density;
    }
}
