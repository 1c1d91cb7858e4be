/*
 * Horizontal pull-to-refresh wrapper around a RecyclerViewPager. The base class builds the inner
 * pager through createRefreshableView and asks the two readiness checks whether a pull may begin
 * at either end, which here depends on the pager's current page.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.dalterio.renyu.R;
import com.dalterio.renyu.ui.widget.recyclerviewpager.RecyclerViewPager;

public class BandPullToRefreshRecyclerView extends PullToRefreshBase {

	public BandPullToRefreshRecyclerView(Context context) {
		super(context);
	}

	public BandPullToRefreshRecyclerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    protected RecyclerViewPager createPager(Context context, AttributeSet attrs) {
    	RecyclerViewPager view;
		view = new RecyclerViewPager(context, attrs);
		view.setId(R.id.viewpager);
		return view;
    }

	@Override
	protected View createRefreshableView(Context context, AttributeSet attrs) {
		return createPager(context, attrs);
	}

	@Override
	public final PullToRefreshBase.Orientation getPullToRefreshScrollDirection() {
		return PullToRefreshBase.Orientation.HORIZONTAL;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		RecyclerViewPager pager = (RecyclerViewPager) getRefreshableView();
		RecyclerView.Adapter adapter = pager.getAdapter();
		// Ready at the end only on the last page: with five items, position 4; while no adapter is
		// set the pull is blocked.
		return adapter != null ? pager.getCurrentPosition() == adapter.getItemCount() - 1 : false;
	}

	@Override
	protected boolean isReadyForPullStart() {
		RecyclerViewPager pager = (RecyclerViewPager) getRefreshableView();
		// Ready at the start only on page 0, and never while no adapter is set.
		return pager.getAdapter() != null ? pager.getCurrentPosition() == 0 : false;
	}
}
