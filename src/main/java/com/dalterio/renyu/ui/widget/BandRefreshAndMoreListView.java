/*
 * Pull-to-refresh list that also loads more rows at the bottom. A footer view shows the loading
 * state and holds it; loadMore reports to the OnMoreListener only when bottom loading is enabled
 * and the footer is not already refreshing. Loading starts when scrolling stops with the last row
 * visible, or when the footer is tapped after such an attempt. Callers end a load with
 * stopLoading, showLoadFailed or showNoMore, which set the footer state that later attempts check.
 */
package com.dalterio.renyu.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.QBPullToRefreshListView;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dalterio.renyu.ImageLoaderHelper;
import com.dalterio.renyu.common.FooterView;
import com.dalterio.renyu.ui.widget.loadmore.OnMoreListener;
import com.dalterio.renyu.ui.widget.loadmore.RefreshStatus;

public class BandRefreshAndMoreListView extends QBPullToRefreshListView {

	public BandRefreshAndMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initFooter(context);
	}

	public BandRefreshAndMoreListView(Context context) {
		super(context);
		this.initFooter(context);
	}

	/**
	 * Adds the footer as a non-selectable last row and hooks up its click and scroll handling;
	 * both constructors call it after super has created the inner list.
	 */
	private void initFooter(Context context) {
		footer = new FooterView(context);
		listView = this.getRefreshableView();
		listView.addFooterView(footer,null,false);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap repeats the load only after a scroll-triggered attempt has set the flag,
				// then clears it, so a second tap does nothing until the list is scrolled to the
				// bottom again.
				if(pendingLoad) {
					loadMore();
				}
				pendingLoad = false;

				if(footerClickListener != null){
					footerClickListener.onClick(v);
				}
			}
		});

		// Image loading is not paused during scroll or fling; the listener only passes scroll
		// events on to the handler below.
		PauseOnScrollListener listener = new PauseOnScrollListener(ImageLoaderHelper.getImageLoader(),false, false, new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (scrollState == SCROLL_STATE_FLING) {
					return;
				}

				if(scrollState == SCROLL_STATE_IDLE) {
					// 划动到底部
					if (view.getLastVisiblePosition() == view.getCount() - 1) {
						// getCount counts the footer row too, so with a single row, for example
						// only the footer, nothing loads.
						if(view.getCount() < 2) return;
						// True for every status except refreshing: a failed status passes through
						// the second branch.
						if (footer.getRefreshStatus() != RefreshStatus.refreshing
								&& footer.getRefreshStatus() != RefreshStatus.failed ||
								footer.getRefreshStatus() == RefreshStatus.failed) {
							// Marks a pending attempt so a later footer tap can retry it.
							pendingLoad = true;
							loadMore();
						}
					}
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		listView.setOnScrollListener(listener);
	}

	/**
	 * Shows the spinner without calling the more listener.
	 */
	final void showLoading(){
		footer.showRefreshing();
	}

	public boolean isLoadingMore() {
		return footer.getRefreshStatus() == RefreshStatus.refreshing;
	}

	public void loadMore() {
		// Ignored when bottom loading is off (the default), no listener is set, or the footer is
		// refreshing.
		if (!scrollBottomEnabled || moreListener == null || footer.getRefreshStatus() == RefreshStatus.refreshing)
			return;
		footer.showRefreshing();
		moreListener.onLoadMore(listView);
	}

	public void stopLoading() {
		// Only a refreshing footer returns to normal, so a failed or no-more state set earlier is
		// kept.
		if (isLoadingMore()) {
			footer.showNormal();
		}
	}
	public void showLoadFailed(){
		footer.showFailed();
	}
	public void showNoMore(){
		footer.showNoData();
	}

	public RefreshStatus getRefreshStatus() {
		return footer.getRefreshStatus();
	}

	View.OnClickListener footerClickListener;
	public void setFooterViewOnClickListener(View.OnClickListener listener){
		this.footerClickListener = listener;
	}

	/**
	 * A null listener is allowed; pulling down then calls nothing.
	 */
	public void setOnBandListViewRefreshListener(final OnRefreshListener onRefreshListener) {
		setOnRefreshListener(new OnRefreshListener2() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase refreshView) {
				if(onRefreshListener != null) {
					onRefreshListener.onRefresh(refreshView);
				}
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase refreshView) {
				// loading more goes through loadMore()
				refreshView.onRefreshComplete();
			}
		});
	}

    boolean pendingLoad;
	FooterView footer;
	private OnMoreListener moreListener;
	private boolean scrollBottomEnabled;
	private ListView listView;
	public void setOnMoreListener(OnMoreListener listener) {
		this.moreListener = listener;
	}
	public void setScrollBottomDoMore(boolean enabled) {
		this.scrollBottomEnabled = enabled;
	}

}
