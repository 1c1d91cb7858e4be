/*
 * A GridView with only the XML inflation constructor and no behaviour of its own.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid that BandPullToRefreshGridView wraps.
 */
public class HeaderGridView extends GridView {

	public HeaderGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
