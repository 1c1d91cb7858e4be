/*
 * A plain LinearLayout with only the XML inflation constructor; its users set the orientation and
 * the children.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that stands in for a list; BandLinearLayoutForListView makes it vertical.
 */
public class LinearLayoutForListView extends LinearLayout {

    public LinearLayoutForListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
