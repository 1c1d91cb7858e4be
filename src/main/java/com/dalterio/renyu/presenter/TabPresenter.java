/*
 * Supplies a TabView with the two pages of the improve flow, step one then step two, each named by
 * fragment class name and given no arguments. It also keeps a string-keyed map of tab arguments
 * that putArg and removeArg change; nothing in this class reads it.
 */
package com.dalterio.renyu.presenter;

import com.dalterio.renyu.ui.ImprovePersonalActivity;
import com.dalterio.renyu.ui.fragment.ImproveStepOneFragment;
import com.dalterio.renyu.ui.fragment.ImproveStepTwoFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TabPresenter {
    private com.dalterio.renyu.data.repository.TabRepository repository;

    private final Map<String, Object> tabArgs = new HashMap<>();
    private com.dalterio.renyu.presenter.view.TabView view;

    /**
     * Leaves view and repository null, so loadTabs needs the two-argument constructor; putArg and
     * removeArg work with either.
     */
    public TabPresenter() {
    }

    public TabPresenter(com.dalterio.renyu.presenter.view.TabView view,
                        com.dalterio.renyu.data.repository.TabRepository repository) {
        this.repository = repository;
        this.view = view;
    }

    public void loadTabs() {
        List<ImprovePersonalActivity.PageEntry> list = new ArrayList<>();
        list.add(new ImprovePersonalActivity.PageEntry(ImproveStepOneFragment.class.getName(), null));
        list.add(new ImprovePersonalActivity.PageEntry(ImproveStepTwoFragment.class.getName(), null));
        view.setPages(list);
    }

    public void removeArg(String key) {
        tabArgs.remove(key);
    }

    /**
     * A repeated key replaces the earlier value, and HashMap also accepts a null key or value.
     */
    public void putArg(String key, Object value) {
        tabArgs.put(key, value);
    }
}
