// Stand-in for MPAndroidChart 2.1.x (com.github.mikephil.charting): a selected value, as handed to a selection listener; the stand-in selects nothing, so it carries nothing.
package com.github.mikephil.charting.utils;

/**
 * This stub's Highlight is empty, unlike the library's, which holds the x index and data-set
 * index.
 */
public class Highlight {
}
