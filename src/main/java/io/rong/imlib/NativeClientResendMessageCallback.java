/*
 * Reports the outcome of resending a stored Message: the id it already had on success, or the
 * native status as the error code.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

class NativeClientResendMessageCallback implements NativeObject.PublishAckListener {
  final NativeClient nativeClient;
  final NativeClient.IResultCallback callback;
  final Message message;
  
  NativeClientResendMessageCallback(NativeClient nativeClient, NativeClient.IResultCallback callback, Message message) {
    this.nativeClient = nativeClient;
    this.callback = callback;
    this.message = message;
  }
  
  /**
   * Success reports the local message id. The uid and sentTime from the acknowledgement are not
   * applied to the message.
   */
  public void operationComplete(int status, String uid, long sentTime) {
    if (this.callback != null)
      if (status == 0) {
        // The id is read when the acknowledgement arrives, from the Message passed at
        // construction.
        this.callback.onSuccess(this.message.getMessageId());
      } else {
        this.callback.onError(status);
      }  
  }
}
