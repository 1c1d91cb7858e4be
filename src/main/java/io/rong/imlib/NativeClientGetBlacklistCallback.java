/*
 * Delivers the native blacklist query result to an optional IResultCallback, passing a non-empty
 * blacklist string through and an error as its code.
 */
package io.rong.imlib;

import android.text.TextUtils;

class NativeClientGetBlacklistCallback implements NativeObject.SetBlacklistListener {
  final NativeClient nativeClient;
  final NativeClient.IResultCallback callback;
  
  NativeClientGetBlacklistCallback(NativeClient nativeClient, NativeClient.IResultCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  public void OnError(int errorCode) {
    if (this.callback != null)
      this.callback.onError(errorCode); 
  }
  
  public void OnSuccess(String blacklist) {
    // TextUtils.isEmpty covers both null and "". Either one reaches the callback as null rather
    // than as an empty string.
    if (!TextUtils.isEmpty(blacklist)) {
      if (this.callback != null) {
        // A non-empty string is forwarded exactly as received; nothing here parses or splits it.
        this.callback.onSuccess(blacklist);
      } 
    } else if (this.callback != null) {
      this.callback.onSuccess(null);
    } 
  }
}
