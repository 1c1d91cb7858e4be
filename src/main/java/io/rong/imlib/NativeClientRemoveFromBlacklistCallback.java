/*
 * Converts the native acknowledgement of a blacklist removal into onSuccess or onError on an
 * optional OperationCallback, with a null check on each path.
 */
package io.rong.imlib;

class NativeClientRemoveFromBlacklistCallback implements NativeObject.PublishAckListener {
  final NativeClient nativeClient;
  final NativeClient.OperationCallback callback;
  
  NativeClientRemoveFromBlacklistCallback(NativeClient nativeClient, NativeClient.OperationCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  /**
   * Status 0 is success. Any other status goes to onError as the code. uid and sentTime are
   * unused.
   */
  public void operationComplete(int status, String uid, long sentTime) {
    if (status == 0) {
      if (this.callback != null)
        this.callback.onSuccess(); 
      // Returning here keeps a success from falling through to the error report below.
      return;
    } 
    if (this.callback != null)
      this.callback.onError(status); 
  }
}
