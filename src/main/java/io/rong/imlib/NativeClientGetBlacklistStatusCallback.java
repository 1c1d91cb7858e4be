/*
 * Maps a native business acknowledgement about blacklist membership onto
 * NativeClient.BlacklistStatus values. status tells whether the query itself worked, and result is
 * read only when status is 0.
 */
package io.rong.imlib;

class NativeClientGetBlacklistStatusCallback implements NativeObject.BizAckListener {
  final NativeClient nativeClient;
  final NativeClient.IResultCallback callback;
  
  NativeClientGetBlacklistStatusCallback(NativeClient nativeClient, NativeClient.IResultCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  /**
   * callback is dereferenced on every path, so it must be non-null.
   */
  public void operationComplete(int status, int result) {
    if (status == 0) {
      // Only results 0 and 101 produce onSuccess.
      if (result == 0) {
        this.callback.onSuccess(NativeClient.BlacklistStatus.EXIT_BLACK_LIST);
      } else if (result == 101) {
        this.callback.onSuccess(NativeClient.BlacklistStatus.NOT_EXIT_BLACK_LIST);
      } 
    } else {
      // A non-zero status is the error code: status 8 gives onError(8), and result is then
      // ignored.
      this.callback.onError(status);
    } 
  }
}
