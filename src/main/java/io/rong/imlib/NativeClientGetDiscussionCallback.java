/*
 * Hands the native discussion info reply to an optional IResultCallback, wrapped in a Discussion
 * built from the native DiscussionInfo, or forwards the error code.
 */
package io.rong.imlib;

import io.rong.imlib.model.Discussion;

class NativeClientGetDiscussionCallback implements NativeObject.DiscussionInfoListener {
  final NativeClient nativeClient;
  final NativeClient.IResultCallback callback;
  
  NativeClientGetDiscussionCallback(NativeClient nativeClient, NativeClient.IResultCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  public void OnError(int errorCode) {
    if (this.callback != null)
      this.callback.onError(errorCode); 
  }
  
  /**
   * The Discussion is built only when a callback exists, and errors are likewise dropped without
   * one.
   */
  public void onReceived(NativeObject.DiscussionInfo discussionInfo) {
    if (this.callback != null) {
      // A new Discussion is constructed for every reply, so two replies never yield the same
      // instance.
      this.callback.onSuccess(new Discussion(discussionInfo));
    } 
  }
}
