/*
 * Adds only the two constructors, passing straight to the library's PullToRefreshListView, for use
 * from code or XML.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh list, on the library's PullToRefreshListView.
 */
public class QBPullToRefreshListView extends PullToRefreshListView {

	public QBPullToRefreshListView(Context context) {
		super(context);
	}

	public QBPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
