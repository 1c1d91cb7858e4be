/*
 * Handles a connect acknowledgement by updating NativeClient's shared static state before telling
 * the caller. It reads and writes NativeClient.client, nativeObj and mConnectStatusListener, so
 * client and nativeObj must already be set when the acknowledgement arrives.
 */
package io.rong.imlib;

/**
 * Connect acknowledgement used from static context. Status 0 means connected.
 */
final class NativeClientConnectCallback implements NativeObject.ConnectAckCallback {
  final NativeClient.IResultCallback callback;
  
  NativeClientConnectCallback(NativeClient.IResultCallback callback) {
    this.callback = callback;
  }
  
  public void operationComplete(int status, String userId) {
    if (status == 0) {
      // The status listener is registered and notified before currentUserId is set and the caller
      // hears success.
      NativeClient.setConnectionStatusListener(NativeClient.mConnectStatusListener);
      if (NativeClient.mConnectStatusListener != null)
        NativeClient.mConnectStatusListener.onChanged(status); 
      // currentUserId takes the id from the acknowledgement, which is the same value onSuccess
      // receives.
      NativeClient.client.currentUserId = userId;
      if (this.callback != null)
        this.callback.onSuccess(userId); 
    } else {
      // On failure, currentUserId is still derived from the stored token.
      NativeClient.client.currentUserId = NativeClient.nativeObj.GetUserIdByToken(NativeClient.client.token);
      if (this.callback != null)
        this.callback.onError(status); 
    } 
  }
}
