/*
 * UI-thread task posted by ImConnectListener when the messaging token is rejected: it logs out of
 * the messaging service, starts the session relogin for MainActivity, and logs the expiry.
 */
package com.dalterio.renyu.ui;

import com.dalterio.renyu.UserSession;
import com.dalterio.renyu.lib.net.AppLog;
import com.dalterio.renyu.rongim.RongIMUtils;

class TokenExpiredTask implements Runnable {
    final ImConnectListener listener;

    TokenExpiredTask(ImConnectListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        RongIMUtils.logout();
        UserSession.relogin(this.listener.activity);
        AppLog.error("MainActivity", "token expired  账号过期，重新登录!!!!!");
    }
}
