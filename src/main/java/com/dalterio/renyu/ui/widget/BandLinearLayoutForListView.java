/*
 * Vertical variant of LinearLayoutForListView, built only from layout attributes.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class BandLinearLayoutForListView extends LinearLayoutForListView {

	public BandLinearLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Set after super so it overrides any orientation given in the layout attributes.
		this.setOrientation(LinearLayout.VERTICAL);
	}

}
