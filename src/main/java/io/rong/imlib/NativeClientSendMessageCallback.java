/*
 * Completes the send of a Message. On acknowledgement it updates the held Message and reports its
 * id through an IResultSendMessageCallback. Unlike the other acknowledgement adapters here, a
 * failure also carries the message id alongside the status.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

class NativeClientSendMessageCallback implements NativeObject.PublishAckListener {
  final NativeClient nativeClient;
  final NativeClient.IResultSendMessageCallback callback;
  final Message message;
  
  NativeClientSendMessageCallback(NativeClient nativeClient, NativeClient.IResultSendMessageCallback callback, Message message) {
    this.nativeClient = nativeClient;
    this.callback = callback;
    this.message = message;
  }
  
  /**
   * The null check wraps everything, so with no callback the message is not stamped, even on
   * success.
   */
  public void operationComplete(int status, String uid, long sentTime) {
    if (this.callback != null) {
      // On success the message is stamped with the acknowledged uid and sentTime before the
      // callback, so the callback sees them.
      if (status == 0) {
        this.message.setSentTime(sentTime);
        this.message.setUId(uid);
        this.callback.onSuccess(this.message.getMessageId());
        return;
      } 
      // Failure leaves the message unchanged.
      this.callback.onError(this.message.getMessageId(), status);
    } 
  }
}
