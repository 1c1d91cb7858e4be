/*
 * Retries push tag registration on the main thread. TagAliasResultCallback posts message 1002
 * carrying the tag set, and handleMessage passes that set back to JPushInterface.setAliasAndTags
 * with the activity's shared tagAliasCallback, so another timeout schedules another round.
 */
package com.dalterio.renyu.ui;

import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;

import com.dalterio.renyu.lib.net.AppLog;

import java.util.Set;

class AliasTagHandler extends Handler {
    final MainActivity activity;

    AliasTagHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1002:
                AppLog.debug("MainActivity", "Set tags in handler.");
                // msg.obj is cast to a raw Set, so a 1002 message must carry the tag set; the
                // alias argument is null.
                JPushInterface.setAliasAndTags(this.activity.getApplicationContext(), null, (Set) msg.obj, this.activity.tagAliasCallback);
                return;
            default:
                AppLog.info("MainActivity", "Unhandled msg - " + msg.what);
                return;
        }
    }
}
