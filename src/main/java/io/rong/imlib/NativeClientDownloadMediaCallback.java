/*
 * Adapts native download progress, completion and failure events to an IResultProgressCallback,
 * with one callback call per event. Completion hands over the native result string unchanged.
 */
package io.rong.imlib;

/**
 * Each event is forwarded only if a callback was supplied.
 */
class NativeClientDownloadMediaCallback implements NativeObject.ProgressCallback {
  final NativeClient nativeClient;
  final NativeClient.IResultProgressCallback callback;
  
  NativeClientDownloadMediaCallback(NativeClient nativeClient, NativeClient.IResultProgressCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  public void OnComplete(String result) {
    if (this.callback != null)
      this.callback.onSuccess(result); 
  }
  
  /**
   * errorMessage is dropped, so only the numeric code reaches the caller.
   */
  public void OnError(int errorCode, String errorMessage) {
    if (this.callback != null)
      this.callback.onError(errorCode); 
  }
  
  /**
   * Each native progress report becomes exactly one onProgress call with the raw int, with no
   * merging, skipping or range check.
   */
  public void OnProgress(int progress) {
    if (this.callback != null)
      this.callback.onProgress(progress); 
  }
}
