/*
 * Relays native exception reports to the shared static connection status listener, if one is set,
 * and discards errorMessage.
 */
package io.rong.imlib;

final class NativeClientConnectionStatusCallback implements NativeObject.ExceptionListener {
  /**
   * The native error code is reported to the listener as a connection status value.
   */
  public void onError(int code, String errorMessage) {
    if (NativeClient.mConnectStatusListener != null)
      NativeClient.mConnectStatusListener.onChanged(code); 
  }
}
