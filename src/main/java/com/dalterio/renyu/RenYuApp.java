/*
 * Records itself for static access, then configures the HTTP client from the server raw resource
 * and then the image loader.
 */
package com.dalterio.renyu;

import android.app.Application;

import com.norvetra.loginui.OKHttpUtils;

public class RenYuApp extends Application {
    private static RenYuApp instance;

    public static RenYuApp getInstance() {
        return instance;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        OKHttpUtils.init(this, R.raw.server);
        ImageLoaderHelper.init(this);
    }
}
