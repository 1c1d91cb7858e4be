/*
 * Entry point to verification. open chooses between this introduction and the published-request
 * screen from the stored user's verified value. The introduction hands off to the photo step
 * through its start button.
 */
package com.dalterio.renyu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dalterio.renyu.R;
import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.model.UserInfo;

/**
 * Introduces verification; its start button opens the photo step (VerifyStartListener).
 */
public class VerifyReqActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("V认证");
        setContentView(R.layout.activity_verify_req);
        findViewById(R.id.btn_start).setOnClickListener(new VerifyStartListener(this));
    }

    /**
     * Opens verification for the signed-in user: this introduction while no request exists,
     * otherwise the request's screen with the user's "verified" state.
     */
    public static void open(Context context) {
        UserInfo user = UserSession.getUserInfo(context);
        // With no signed-in user, the value counts as VERIFY_NONE, so the introduction opens
        // instead of failing.
        int verified = user == null ? UserInfo.VERIFY_NONE : user.getVerified();
        Class<?> screen = verified == UserInfo.VERIFY_NONE ? VerifyReqActivity.class : PublishedVerifyRsqActivity.class;
        // Both target screens receive the verified value as an extra.
        context.startActivity(new Intent(context, screen).putExtra("verified", verified));
    }
}
