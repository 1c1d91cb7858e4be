/*
 * Keeps the day wheel in step with the month wheel by asking DateWheelView to update its days on
 * every change.
 */
package com.dalterio.renyu.ui.widget;

import com.dalterio.renyu.wheel.widget.OnWheelChangedListener;
import com.dalterio.renyu.wheel.widget.WheelView;

/**
 * A new month changes how many days the day wheel offers.
 */
class MonthChangedListener implements OnWheelChangedListener {
    final DateWheelView view;

    MonthChangedListener(DateWheelView view) {
        this.view = view;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel and its old and new values are not needed here.
        view.updateDays();
    }
}
