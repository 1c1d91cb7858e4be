/*
 * Converts the native acknowledgement of a clear-messages request into a single OperationCallback
 * call: onSuccess for status 0, otherwise onError with the status as the code.
 */
package io.rong.imlib;

class NativeClientClearMessagesCallback implements NativeObject.PublishAckListener {
  final NativeClient nativeClient;
  final NativeClient.OperationCallback callback;
  
  NativeClientClearMessagesCallback(NativeClient nativeClient, NativeClient.OperationCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  /**
   * callback is dereferenced without a check, so it must be non-null. uid and sentTime are unused.
   */
  public void operationComplete(int status, String uid, long sentTime) {
    if (status == 0) {
      this.callback.onSuccess();
      // Returning here keeps a status-0 acknowledgement from also reaching onError.
      return;
    } 
    this.callback.onError(status);
  }
}
