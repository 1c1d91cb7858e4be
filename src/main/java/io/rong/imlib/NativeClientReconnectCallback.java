/*
 * Handles a connect acknowledgement by updating NativeClient's shared static state. On success it
 * records the user id, informs the caller, and then registers and notifies the shared connection
 * status listener with status 0.
 */
package io.rong.imlib;

class NativeClientReconnectCallback implements NativeObject.ConnectAckCallback {
  final NativeClient nativeClient;
  final NativeClient.IResultCallback callback;
  
  NativeClientReconnectCallback(NativeClient nativeClient, NativeClient.IResultCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  public void operationComplete(int status, String userId) {
    // Unlike the first connect acknowledgement, the caller's onSuccess runs before the status
    // listener is registered and notified.
    if (status == 0) {
      NativeClient.client.currentUserId = userId;
      if (this.callback != null)
        this.callback.onSuccess(userId); 
      // The listener is registered again on every successful acknowledgement, using whatever
      // mConnectStatusListener holds at that moment.
      NativeClient.setConnectionStatusListener(NativeClient.mConnectStatusListener);
      if (NativeClient.mConnectStatusListener != null)
        NativeClient.mConnectStatusListener.onChanged(status); 
    } else {
      // On failure currentUserId is left as it was.
      if (this.callback != null)
        this.callback.onError(status); 
    } 
  }
}
