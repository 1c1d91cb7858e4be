/*
 * Converts the native answer to a conversation notification status query into the integer value of
 * a Conversation.ConversationNotificationStatus, or into an error code. Both outcomes are dropped
 * when no callback was supplied.
 */
package io.rong.imlib;

import io.rong.imlib.model.Conversation;

class NativeClientGetConversationNotificationStatusCallback implements NativeObject.BizAckListener {
  final NativeClient nativeClient;
  final NativeClient.IResultCallback callback;
  
  NativeClientGetConversationNotificationStatusCallback(NativeClient nativeClient, NativeClient.IResultCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  /**
   * A successful acknowledgement with any result other than 100 reports NOTIFY. A non-zero status
   * goes to onError instead.
   */
  public void operationComplete(int status, int result) {
    if (this.callback != null)
      if (status == 0) {
        // 100 means the conversation is muted
        this.callback.onSuccess(result == 100 ? Conversation.ConversationNotificationStatus.DO_NOT_DISTURB.getValue()
            : Conversation.ConversationNotificationStatus.NOTIFY.getValue());
      } else {
        this.callback.onError(status);
      }  
  }
}
