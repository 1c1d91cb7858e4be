/*
 * Click listener on PublishedVerifyRsqActivity that opens VerifyReqActivity and then finishes the
 * current screen, so it is not left in the back stack.
 */
package com.dalterio.renyu.ui;

import android.view.View;

import com.dalterio.renyu.util.UiUtils;

class VerifiedNavigateListener implements View.OnClickListener {
    final PublishedVerifyRsqActivity activity;

    VerifiedNavigateListener(PublishedVerifyRsqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        UiUtils.startActivity(this.activity, VerifyReqActivity.class);
        this.activity.finish();
    }
}
