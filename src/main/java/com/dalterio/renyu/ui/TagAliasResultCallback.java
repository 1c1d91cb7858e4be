/*
 * Receives the result of setting push tags and alias. Success and unknown codes are only logged.
 * Code 6002, whose log line reports a timeout, is retried after 60,000 ms by posting message 1002
 * with the same tags to MainActivity's aliasHandler, and AliasTagHandler turns that into another
 * setAliasAndTags call.
 */
package com.dalterio.renyu.ui;

import cn.jpush.android.api.TagAliasCallback;

import com.dalterio.renyu.lib.net.AppLog;
import com.dalterio.renyu.util.NetworkUtils;

import java.util.Set;

class TagAliasResultCallback implements TagAliasCallback {
    final MainActivity activity;

    TagAliasResultCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias, Set<String> tags) {
        switch (code) {
            case 0:
                AppLog.info("MainActivity", "Set tag and alias success");
                return;
            case 6002:
                AppLog.info("MainActivity", "Failed to set alias and tags due to timeout. Try again after 60s.");
                // No retry is scheduled without a network connection; the failure is only logged.
                if (NetworkUtils.isConnected(this.activity.getApplicationContext())) {
                    this.activity.aliasHandler.sendMessageDelayed(this.activity.aliasHandler.obtainMessage(1002, tags), 60000);
                    return;
                } else {
                    AppLog.info("MainActivity", "No network");
                    return;
                }
            default:
                AppLog.error("MainActivity", "Failed with errorCode = " + code);
                return;
        }
    }
}
