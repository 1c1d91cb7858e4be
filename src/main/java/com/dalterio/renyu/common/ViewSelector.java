/*
 * Keeps one view of a set selected, like a radio group. Each view is tagged with its index and
 * given a SelectorClickListener. select clears the old view's selected state and sets the new one.
 * Views come either from an array or from a ViewGroup's children, and an initial index of -1
 * starts with nothing selected.
 */
package com.dalterio.renyu.common;

import android.view.View;
import android.view.ViewGroup;

public class ViewSelector<T extends View> {
    private T[] views;
    /**
     * Package-private so SelectorClickListener can read it; -1 means no selection.
     */
    int selectedIndex;
    private int initialIndex;
    com.dalterio.renyu.base.OnSelectListener selectionListener;
    private ViewGroup group;

    public ViewSelector(ViewGroup g, int index, com.dalterio.renyu.base.OnSelectListener listener) {
        group = g;
        initialIndex = index;
        selectionListener = listener;
        bindGroup(group);
        applyInitialSelection();
    }

    public ViewSelector(T[] ts, int index, com.dalterio.renyu.base.OnSelectListener listener) {
        initialIndex = index;
        views = ts;
        selectionListener = listener;
        bindViews(views);
        applyInitialSelection();
    }

    private void applyInitialSelection() {
        selectedIndex = initialIndex;
        if (initialIndex != -1) {
            views[selectedIndex].setSelected(true);
        }
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public void bindView(int index) {

        // The click listener reads this index tag to know which view was tapped.
        views[index].setTag(index);
        views[index].setSelected(false);
        views[index].setOnClickListener(new SelectorClickListener(this));
    }

    public void bindGroup(ViewGroup g) {
        views = (T[]) new View[g.getChildCount()];
        for (int i = 0; i < views.length; i++) {
            views[i] = (T) g.getChildAt(i);
            bindView(i);
        }
    }

    public void bindViews(T[] ts) {
        // Binds by index into the views field, so that field must already hold the same array.
        for (int i = 0; i < ts.length; i++) {
            bindView(i);
        }
    }

    public boolean select(int index) {
        // Returns false and changes nothing when the index is already selected. The selection
        // listener is not consulted here.
        if (selectedIndex != index) {
            if (selectedIndex != -1) {
                views[selectedIndex].setSelected(false);
            }
            views[index].setSelected(true);
            selectedIndex = index;
            return true;
        }
        return false;
    }
}
