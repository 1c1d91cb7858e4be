/*
 * Pull-to-refresh wrapper around a header grid, pulled vertically. The base class asks
 * createRefreshableView for the inner view, which builds an EmptyAwareGridView with a fixed id.
 * That grid sends setEmptyView calls up to the wrapper, and the pull-to-refresh library calls back
 * through setEmptyViewInternal to reach the grid's own implementation.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshAdapterViewBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.internal.EmptyViewMethodAccessor;
import com.dalterio.renyu.R;

public class BandPullToRefreshGridView extends PullToRefreshAdapterViewBase {

	public BandPullToRefreshGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected HeaderGridView createGridView(Context context, AttributeSet attrs) {
    	HeaderGridView gv;
		gv = new EmptyAwareGridView(context, attrs);
		gv.setId(R.id.gridview);
		return gv;
    }

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createGridView(context, attrs);
	}

	/**
	 * Inner class so setEmptyView can reach the enclosing wrapper.
	 */
	class EmptyAwareGridView extends HeaderGridView implements EmptyViewMethodAccessor {

		public EmptyAwareGridView(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		@Override
		public void setEmptyView(View emptyView) {
			BandPullToRefreshGridView.this.setEmptyView(emptyView);
		}

		@Override
		public void setEmptyViewInternal(View emptyView) {
			// Calls the grid's own method; calling setEmptyView here would loop back to the
			// wrapper.
			super.setEmptyView(emptyView);
		}
	}

	@Override
	public PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.VERTICAL;
	}
}
