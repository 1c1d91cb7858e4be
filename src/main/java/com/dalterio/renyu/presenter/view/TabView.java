/*
 * A one-method contract through which the presenter hands the screen its list of pages.
 */
package com.dalterio.renyu.presenter.view;

import com.dalterio.renyu.ui.ImprovePersonalActivity;

import java.util.List;

/**
 * A screen of pages, each a fragment named by a PageEntry.
 */
public interface TabView {
    void setPages(List<ImprovePersonalActivity.PageEntry> pages);
}
