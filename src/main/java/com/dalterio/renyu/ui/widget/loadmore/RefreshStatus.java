/*
 * Five footer states that a load-more list switches between.
 */
package com.dalterio.renyu.ui.widget.loadmore;

/**
 * State of a list's load-more footer.
 */
public enum RefreshStatus {
    none, normal, noData, refreshing, failed
}
