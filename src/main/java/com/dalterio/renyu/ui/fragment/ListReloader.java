/*
 * Runs a paged list on top of ListPaginator. A pull down, or a scroll to the bottom before any
 * page has arrived, reloads the first page. A later scroll to the bottom loads the page after the
 * current one, or shows no more. The host fetches each page at its offset, then hands it back
 * through fill. Then it sets the total if it has one, and calls finishLoad; or it calls
 * showLoadError. loadingPage remembers which page was asked for, so fill knows whether to replace
 * or append. The current page only moves once a page is shown.
 */
package com.dalterio.renyu.ui.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.dalterio.renyu.common.ErrorMessages;
import com.dalterio.renyu.common.ListPaginator;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.ui.adapter.BaseListAdapter;
import com.dalterio.renyu.ui.widget.BandRefreshAndMoreListView;
import com.dalterio.renyu.ui.widget.WaitingLayout;
import com.dalterio.renyu.ui.widget.loadmore.OnMoreListener;
import com.dalterio.renyu.ui.widget.loadmore.RefreshStatus;
import com.dalterio.renyu.util.ToastUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.List;

/**
 * Pages a list: a pull down loads the first page again, reaching the end loads the next page
 * while there is one, and the footer tells when there is no more or a load failed (tapping it
 * then tries again). A page holds ListPaginator's ten items, so page n starts at offset
 * (n - 1) * 10.
 */
public class ListReloader extends ListPaginator<ListView> implements OnMoreListener {
    /**
     * The offset is (page - 1) * 10: page 1 starts at 0 and page 3 at 20.
     */
    private static final int PAGE_SIZE = 10;

    /** The list's screen: it loads the page at an offset and hides its waiting spinner. */
    public interface Host {
        Activity getActivity();

        void loadPage(int offset);

        void hideLoading();
    }

    private final Host host;
    private final BandRefreshAndMoreListView refreshView;
    /** The page on its way; it becomes the current page once shown. */
    private int loadingPage;
    /**
     * Stays false until the first page is shown, so a scroll after a failed first load starts over
     * at the first page.
     */
    private boolean loaded;

    public ListReloader(Host host, BandRefreshAndMoreListView refreshView, WaitingLayout waitingLayout) {
        super(host.getActivity(), refreshView.getRefreshableView(), waitingLayout);
        this.host = host;
        this.refreshView = refreshView;
        // Scrolling to the bottom triggers onLoadMore.
        refreshView.setOnMoreListener(this);
        refreshView.setScrollBottomDoMore(true);
        refreshView.setOnBandListViewRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> view) {
                reload();
            }
        });
        refreshView.setFooterViewOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list retries a failed page on its own only after a scroll started it.
                if (ListReloader.this.refreshView.getRefreshStatus() == RefreshStatus.failed) {
                    ListReloader.this.refreshView.loadMore();
                }
            }
        });
    }

    public void reload() {
        load(getStartPage());
    }

    private void load(int page) {
        // Set before the request, because fill reads it when the reply arrives. A newer load
        // replaces it, so only the latest request is tracked.
        loadingPage = page;
        host.loadPage((page - 1) * PAGE_SIZE);
    }

    @Override
    public void onLoadMore(ListView listView) {
        if (!loaded) {
            reload();
        } else if (hasNextPage()) {
            // Asks for the page after the current one, not after loadingPage, so the page a failed
            // load asked for is asked for again.
            load(getPage() + 1);
        } else {
            refreshView.showNoMore();
        }
    }

    /**
     * Shows the page that arrived: the first page replaces the list, a later one is added to it.
     */
    public <T> void fill(BaseListAdapter<T> adapter, List<T> data) {
        // The first page replaces the list's contents, and any later page is appended.
        fillAdapter(adapter, data, loadingPage == getStartPage());
        // The current page advances only here, once the data is shown.
        setPage(loadingPage);
        loaded = true;
    }

    /**
     * Call after fill and any setTotalCount, since the footer depends on hasNextPage.
     */
    public void finishLoad() {
        host.hideLoading();
        // Ends a pull-down spinner on success and on failure alike.
        refreshView.onRefreshComplete();
        if (hasNextPage()) {
            refreshView.stopLoading();
        } else {
            refreshView.showNoMore();
        }
    }

    public void showLoadError(NetError error) {
        host.hideLoading();
        refreshView.onRefreshComplete();
        // The failed footer is what the tap listener from the constructor checks before retrying.
        refreshView.showLoadFailed();
        ToastUtils.showTextToast(host.getActivity(), ErrorMessages.getErrorMessage(error));
    }
}
