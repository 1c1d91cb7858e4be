/*
 * Tracks page-based loading for an AbsListView and fills its adapter. setTotalCount derives the
 * page count from the total and a page size of 10; hasNextPage and nextPage walk the pages
 * starting from 1. fillAdapter replaces the data on a refresh and appends it otherwise. When a
 * refresh leaves the adapter empty, it builds an empty view on demand, by default from the
 * empty_view layout. It inserts that view into the list's parent and lets the list show it.
 */
package com.dalterio.renyu.common;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.dalterio.renyu.R;
import com.dalterio.renyu.ui.widget.WaitingLayout;

import java.util.List;

public class ListPaginator<T extends AbsListView> {
    private Activity activity;
    private T listView;
    private WaitingLayout waitingLayout;
    private int page = 1;
    private int pageSize = 10;
    private int totalCount;
    private int pageCount;
    private boolean enableEmptyView = true;
    private com.dalterio.renyu.view.empty.EmptyViewProvider emptyViewFactory;

    public ListPaginator(Activity activity, T listView, WaitingLayout waitingLayout) {
        this.activity = activity;
        this.listView = listView;
        this.waitingLayout = waitingLayout;
    }


    private void attachEmptyView(View view) {
        // The view fills its parent and is added at index 0, ahead of the list.
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(view, 0);
        listView.setEmptyView(view);
    }

    private void ensureEmptyView() {
        // At most one empty view is created per list; later empty refreshes reuse it.
        if (listView.getEmptyView() == null) {
            // The default factory is used only while empty views are enabled and no custom factory
            // has been set.
            if (emptyViewFactory == null && enableEmptyView) {
                emptyViewFactory = new EmptyViewFactory();
            }
            if (emptyViewFactory != null) {
                attachEmptyView(emptyViewFactory.createEmptyView(activity));
            }
        }
    }

    public void setTotalCount(int count) {
        totalCount = count;
        // Ceiling division: 25 items give 25 / 10 = 2, plus 1 for the remainder, so 3 pages. 0
        // items give 0 pages.
        pageCount = (totalCount % pageSize == 0 ? totalCount / pageSize : totalCount / pageSize + 1);
    }

    public void setEmptyViewFactory(com.dalterio.renyu.view.empty.EmptyViewProvider emptyViewFactory) {
        this.emptyViewFactory = emptyViewFactory;
    }

    /**
     * This method's T shadows the class's list type parameter and stands for the adapter's item
     * type.
     */
    public <T> void fillAdapter(com.dalterio.renyu.ui.adapter.BaseListAdapter<T> adapter, List<T> data, boolean refresh) {
        if (refresh) {
            adapter.setData(data);
            if (adapter.getCount() == 0) {
                ensureEmptyView();
                if (listView.getEmptyView() != null)
                    listView.getEmptyView().setVisibility(View.VISIBLE);
            } else {
                if (listView.getEmptyView() != null)
                    listView.getEmptyView().setVisibility(View.GONE);
            }
        } else {
            // Appending a later page leaves the empty view as it is.
            adapter.addData(data);
        }
    }

    public void setEnableEmptyView(boolean enableEmptyView) {
        this.enableEmptyView = enableEmptyView;
    }

    public boolean hasNextPage() {
        // With 3 pages, page 2 has a next page and page 3 does not. With a count of 0, page 1 has
        // none.
        return page + 1 <= pageCount;
    }

    public int nextPage() {
        page++;
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPage() {
        return page;
    }

    public int getStartPage() {
        return 1;
    }

    static class EmptyViewFactory implements com.dalterio.renyu.view.empty.EmptyViewProvider {
        @Override
        public View createEmptyView(Context context) {
            return LayoutInflater.from(context).inflate(R.layout.empty_view, null);
        }
    }
}
