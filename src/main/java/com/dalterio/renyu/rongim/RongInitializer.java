/*
 * Registers the image message type and this single shared instance as the IM client's receive
 * listener once connected. It pushes the unread count then, and again after each batch of
 * arrivals.
 */
package com.dalterio.renyu.rongim;

import io.rong.imlib.NativeClient;
import io.rong.imlib.model.Message;

/**
 * Sets the IM up once it is connected: hears the messages that arrive and keeps the unread count
 * told.
 */
public class RongInitializer implements NativeClient.OnReceiveMessageListener {
    private static final RongInitializer instance = new RongInitializer();

    public static RongInitializer getInstance() {
        return instance;
    }

    public void onConnected() {
        RongIMUtils.handler.registerMessageType(RongIMUtils.IMAGE);
        RongIMUtils.handler.setOnReceiveMessageListener(this);
        RongIMUtils.notifyUnreadCount();
    }

    @Override
    public void onReceived(Message message, int left) {
        // left counts the messages still to come, so a burst of three pushes the count once, after
        // the last.
        if (left == 0) {
            RongIMUtils.notifyUnreadCount();
        }
    }
}
