package com.dalterio.renyu.ui;

import android.widget.TextView;

import com.dalterio.renyu.rongim.RongIMUtils;

class UnreadCountListener implements RongIMUtils.UnreadCountCallback {
    final MainActivity activity;

    UnreadCountListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        // Zero or negative counts hide the badge.
        if (count > 0) {
            this.activity.unreadBadge.setVisibility(0);
            TextView badgeView = this.activity.unreadBadge;
            // Caps the shown number, e.g. 150 is displayed as "99".
            if (count > 99) {
                count = 99;
            }
            badgeView.setText(String.valueOf(count));
            return;
        }
        this.activity.unreadBadge.setVisibility(8);
    }
}
