/*
 * Keeps the day wheel in step with the year wheel by asking DateWheelView to update its days on
 * every change.
 */
package com.dalterio.renyu.ui.widget;

import com.dalterio.renyu.wheel.widget.OnWheelChangedListener;
import com.dalterio.renyu.wheel.widget.WheelView;

/**
 * A new year (February of a leap year) changes how many days the day wheel offers.
 */
class YearChangedListener implements OnWheelChangedListener {
    final DateWheelView view;

    YearChangedListener(DateWheelView view) {
        this.view = view;
    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        // The wheel and its old and new values are not used here.
        view.updateDays();
    }
}
