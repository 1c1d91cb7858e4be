/*
 * Describes one app for push settings: its package, name, icon and a toggle that starts as
 * PUSH_CLOSE.
 */
package com.dalterio.renyu.model;

import android.graphics.drawable.Drawable;

public class PushAppInfo {

    public static final int PUSH_OPEN = 1;
    public static final int PUSH_CLOSE = 2;

    public int toggle = PUSH_CLOSE;

    public String apppackage;
    public String appname;
    public Drawable appicon;

}
