/*
 * Converts dp to pixels using the display density.
 */
package com.dalterio.renyu.util;

import android.content.Context;

public class DensityUtil {

    /**
     * dp to whole pixels at the screen's density, rounded.
     */
    public static int dip2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds the result: 3 dp at density 1.5 is 4.5, which gives
        // 5.
        return (int) (dp * density + 0.5f);
    }
}
