/*
 * A FrameLayout that puts a wrap-content ProgressBar in its centre as soon as it is built, whether
 * from code or from XML.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * A container that shows a centred spinner while a list waits for its data.
 */
public class WaitingLayout extends FrameLayout {

    public WaitingLayout(Context context) {
        this(context, null);
    }

    public WaitingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Added in the constructor, so children inflated from XML come later and are drawn over
        // the spinner.
        addView(new ProgressBar(context), new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
    }
}
