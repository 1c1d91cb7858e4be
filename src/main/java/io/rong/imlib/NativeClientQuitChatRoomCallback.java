/*
 * Converts the native acknowledgement of leaving a chat room into onSuccess or onError on an
 * optional OperationCallback.
 */
package io.rong.imlib;

class NativeClientQuitChatRoomCallback implements NativeObject.PublishAckListener {
  final NativeClient nativeClient;
  final NativeClient.OperationCallback callback;
  
  NativeClientQuitChatRoomCallback(NativeClient nativeClient, NativeClient.OperationCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  /**
   * Status 0 is success. Any other status goes to onError as the code. uid and sentTime are
   * unused.
   */
  public void operationComplete(int status, String uid, long sentTime) {
    // Without a callback neither branch runs, so the acknowledgement is discarded.
    if (this.callback != null)
      if (status == 0) {
        this.callback.onSuccess();
      } else {
        this.callback.onError(status);
      }  
  }
}
