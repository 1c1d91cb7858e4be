/*
 * Shows the splash layout for one second. Then SplashNavigateTask opens the login or main screen,
 * as resolveTarget decides, and this screen finishes.
 */
package com.dalterio.renyu.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.dalterio.renyu.R;
import com.dalterio.renyu.UserSession;

public class SplashActivity extends Activity {
    /**
     * Milliseconds: 1000 is one second.
     */
    private static final long SPLASH_DELAY = 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The Handler is created on the main thread in onCreate, so the task also runs there after
        // the delay.
        new Handler().postDelayed(new SplashNavigateTask(this), SPLASH_DELAY);
    }

    /**
     * The login screen when nobody is signed in, else the main screen.
     */
    Class<? extends Activity> resolveTarget() {
        return UserSession.getUserInfo(this) == null ? LoginActivity.class : MainActivity.class;
    }

    void navigateTo(Class<? extends Activity> target) {
        startActivity(new Intent(this, target));
        // Finishing keeps the splash out of the back stack.
        finish();
    }
}
