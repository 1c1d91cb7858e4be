/*
 * Forwards the native push setting reply for quiet hours to a GetNotificationQuietHoursCallback:
 * the start time string and span in minutes on success, and the error code on failure.
 */
package io.rong.imlib;

class NativeClientGetNotificationQuietHoursCallback implements NativeObject.PushSettingListener {
  final NativeClient nativeClient;
  final NativeClient.GetNotificationQuietHoursCallback callback;
  
  NativeClientGetNotificationQuietHoursCallback(NativeClient nativeClient, NativeClient.GetNotificationQuietHoursCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  /**
   * callback must be non-null. startTime and spanMinutes are passed through unchanged.
   */
  public void OnError(int errorCode) {
    this.callback.onError(errorCode);
  }
  
  public void OnSuccess(String startTime, int spanMinutes) {
    this.callback.onSuccess(startTime, spanMinutes);
  }
}
