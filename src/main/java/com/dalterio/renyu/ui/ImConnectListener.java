/*
 * Handles the result of connecting to the instant messaging service for MainActivity. On success
 * it notifies RongInitializer, and an error is only logged. A rejected token posts
 * TokenExpiredTask to the UI thread, which logs out and sends the user back to login.
 */
package com.dalterio.renyu.ui;

import com.dalterio.renyu.lib.net.AppLog;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.rongim.RongInitializer;
import com.dalterio.renyu.rongim.RongIMUtils;

class ImConnectListener implements RongIMUtils.ConnectListener {
    final MainActivity activity;
    final UserInfo userInfo;

    ImConnectListener(MainActivity activity, UserInfo userInfo) {
        this.activity = activity;
        this.userInfo = userInfo;
    }

    @Override
    public void onSuccess(String imId) {
        AppLog.debug("MainActivity", "融云链接成功:" + imId);
        RongInitializer.getInstance().onConnected();
    }

    @Override
    public void onError(int errorCode, String msg) {
        AppLog.debug("MainActivity", "融云链接失败 msg:" + msg);
    }

    @Override
    public void onTokenIncorrect() {
        this.activity.runOnUiThread(new TokenExpiredTask(this));
    }
}
