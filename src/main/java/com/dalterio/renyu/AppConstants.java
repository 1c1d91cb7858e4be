/*
 * Holds the shared preferences file name as one app-wide constant.
 */
package com.dalterio.renyu;

public class AppConstants {
    public static final String PREFS_NAME = "renyu_prefs";
}
