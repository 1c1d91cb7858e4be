package com.dalterio.renyu.common;

import android.view.View;

/**
 * Routes clicks on a bound view to the selector's listener.
 */
class SelectorClickListener implements View.OnClickListener {

    final ViewSelector owner;

    SelectorClickListener(ViewSelector selector) {
        owner = selector;
    }

    @Override
    public void onClick(View v) {
        // Clicking the already selected view is ignored and the listener is not consulted.
        int clickedIndex = (Integer) v.getTag();
        if (owner.selectedIndex == clickedIndex) {
            return;
        }

        // The selection only changes when a listener is set and accepts it
        if (owner.selectionListener != null && owner.selectionListener.onSelect(clickedIndex, v)) {
            owner.select(clickedIndex);
        }
    }
}
