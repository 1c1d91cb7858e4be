/*
 * Click listener on VerifyReqActivity that opens PublishedVerifyRsqActivity with a "verified"
 * extra and then finishes itself.
 */
package com.dalterio.renyu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.dalterio.renyu.model.UserInfo;

class VerifyStartListener implements View.OnClickListener {
    final VerifyReqActivity activity;

    VerifyStartListener(VerifyReqActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // Starts PublishedVerifyRsqActivity with "verified" set to 0.
        bundle.putInt("verified", UserInfo.VERIFY_NONE);
        Intent intent = new Intent(this.activity, PublishedVerifyRsqActivity.class);
        // FLAG_ACTIVITY_FORWARD_RESULT hands this activity's result target to the new activity, so
        // a caller waiting on VerifyReqActivity gets its result from PublishedVerifyRsqActivity
        // instead.
        intent.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT);
        intent.putExtras(bundle);
        this.activity.startActivity(intent);
        this.activity.finish();
    }
}
