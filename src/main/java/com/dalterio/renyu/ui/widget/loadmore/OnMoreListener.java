/*
 * Callback a list uses to ask for more rows, given the list itself.
 */
package com.dalterio.renyu.ui.widget.loadmore;

import android.widget.ListView;

/**
 * Asked for the next page when a list reaches its bottom.
 */
public interface OnMoreListener {
    void onLoadMore(ListView listView);
}
