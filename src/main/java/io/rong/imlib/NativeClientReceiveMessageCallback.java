/*
 * Handles each message pushed by the native layer. It wraps the message in a Message, renders its
 * content through NativeClient.renderMessageContent, and routes it to at most two listeners in a
 * fixed order. The extended listener is read from nativeClient on each call rather than captured
 * at construction, while the regular listener is fixed when this object is built.
 */
package io.rong.imlib;

import io.rong.common.RLog;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UnknownMessage;

class NativeClientReceiveMessageCallback extends NativeObject.ReceiveMessageListener {
  final NativeClient nativeClient;
  final NativeClient.OnReceiveMessageListener listener;
  
  NativeClientReceiveMessageCallback(NativeClient nativeClient, NativeClient.OnReceiveMessageListener listener) {
    this.nativeClient = nativeClient;
    this.listener = listener;
  }
  
  /**
   * left is passed unchanged to whichever listener receives the message.
   */
  public void onReceived(NativeObject.Message nativeMessage, int left) {
    Message message = new Message(nativeMessage);
    message.setContent(NativeClient.renderMessageContent(nativeMessage.getObjectName(), nativeMessage.getContent(), message));
    // Messages whose content renders as UnknownMessage are only logged, and neither listener
    // receives them.
    if (message.getContent() instanceof UnknownMessage) {
      RLog.e(this, "setOnReceiveMessageListener", "onReceived: UnknownMessage!");
    } else {
      RLog.d(this, "setOnReceiveMessageListener", "onReceived: type = " + message.getObjectName());
      // the extended listener may consume the message before the regular one sees it
      boolean handled = false;
      // handled stays false when no extended listener is set, so the regular listener then gets
      // every message.
      if (this.nativeClient.mReceiveMessageListenerEx != null)
        handled = this.nativeClient.mReceiveMessageListenerEx.onReceived(message, left); 
      // If the extended listener returns true, the regular listener is skipped; if it returns
      // false, both see the same Message instance.
      if (this.listener != null && !handled)
        this.listener.onReceived(message, left); 
    } 
  }
}
