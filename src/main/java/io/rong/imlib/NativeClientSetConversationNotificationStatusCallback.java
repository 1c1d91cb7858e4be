/*
 * Converts the native answer to a set-notification-status request into the integer value of a
 * Conversation.ConversationNotificationStatus. The status reported back comes from the native
 * result, not from what the caller asked to set. Nothing is logged or reported when no callback
 * was supplied.
 */
package io.rong.imlib;

import io.rong.common.RLog;
import io.rong.imlib.model.Conversation;

class NativeClientSetConversationNotificationStatusCallback implements NativeObject.BizAckListener {
  final NativeClient nativeClient;
  final NativeClient.IResultCallback callback;
  
  NativeClientSetConversationNotificationStatusCallback(NativeClient nativeClient, NativeClient.IResultCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  /**
   * A successful acknowledgement with any result other than 100 reports NOTIFY. A failure is
   * logged with its status before onError.
   */
  public void operationComplete(int status, int result) {
    if (this.callback != null)
      if (status == 0) {
        // 100 means the conversation is muted
        this.callback.onSuccess(result == 100 ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB.getValue()
            : Conversation.ConversationNotificationStatus.NOTIFY.getValue());
      } else {
        RLog.d(this, "setConversationNotificationStatus", "operationComplete: opStatus = " + status);
        this.callback.onError(status);
      }  
  }
}
