// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): the animator handed to renderers; the stand-in does not animate.
package com.github.mikephil.charting.animation;

/**
 * Empty here; MPAndroidChart's ChartAnimator animates chart phases.
 */
public class ChartAnimator {
}
