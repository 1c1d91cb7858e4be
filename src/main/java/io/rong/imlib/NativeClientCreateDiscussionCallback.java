/*
 * Passes the outcome of a native create-discussion request to an optional IResultCallback: OnError
 * forwards the error code unchanged, and OnSuccess forwards the new discussion id.
 */
package io.rong.imlib;

class NativeClientCreateDiscussionCallback implements NativeObject.CreateDiscussionCallback {
  final NativeClient nativeClient;
  final NativeClient.IResultCallback callback;
  
  NativeClientCreateDiscussionCallback(NativeClient nativeClient, NativeClient.IResultCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  public void OnError(int errorCode) {
    if (this.callback != null)
      this.callback.onError(errorCode); 
  }
  
  /**
   * The new discussion id is passed through as given. Both paths do nothing without a callback.
   */
  public void OnSuccess(String discussionId) {
    if (this.callback != null)
      this.callback.onSuccess(discussionId); 
  }
}
