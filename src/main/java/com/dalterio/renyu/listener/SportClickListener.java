/*
 * An item tap handler for a list: the tapped row's SportInfo supplies the sport type and the day,
 * and the user id fixed at construction completes the call to SportDetailActivity.start.
 */
package com.dalterio.renyu.listener;

import android.view.View;
import android.widget.AdapterView;

import com.dalterio.renyu.model.SportInfo;
import com.dalterio.renyu.ui.SportDetailActivity;

/**
 * Opens the day cards of the tapped sport entry (a SportInfo) of one user, at the entry's day.
 */
public class SportClickListener implements AdapterView.OnItemClickListener {
    private final String userId;

    public SportClickListener(String userId) {
        this.userId = userId;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter's items must be SportInfo, since any other item type makes this cast throw.
        SportInfo info = (SportInfo) parent.getItemAtPosition(position);
        SportDetailActivity.start(parent.getContext(), info.sportType, userId, info.updateTime);
    }
}
