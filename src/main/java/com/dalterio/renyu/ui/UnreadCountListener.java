/*
 * Shows the unread message count on MainActivity's badge with the text capped at 99, so 150 unread
 * messages display as "99"; a count of zero or below hides the badge.
 */
package com.dalterio.renyu.ui;

import android.view.View;

import com.dalterio.renyu.rongim.RongIMUtils;

class UnreadCountListener implements RongIMUtils.UnreadCountCallback {
    final MainActivity activity;

    UnreadCountListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCountChanged(int count) {
        if (count > 0) {
            this.activity.unreadBadge.setVisibility(View.VISIBLE);
            if (count > 99) {
                count = 99;
            }
            this.activity.unreadBadge.setText(String.valueOf(count));
            return;
        }
        this.activity.unreadBadge.setVisibility(View.GONE);
    }
}
