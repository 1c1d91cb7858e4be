/*
 * Converts a native history message reply into a List of Message for an IResultCallback. Each
 * native message is wrapped in a Message, and its content is rendered by
 * NativeClient.renderMessageContent from the object name and raw content, so the list holds
 * rendered content rather than raw data. Unlike the receive path, no content type is filtered out
 * here. Errors go straight to onError with the native code.
 */
package io.rong.imlib;

import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

class NativeClientGetHistoryMessagesCallback implements NativeObject.HistoryMessageListener {
  final NativeClient nativeClient;
  final NativeClient.IResultCallback callback;
  
  NativeClientGetHistoryMessagesCallback(NativeClient nativeClient, NativeClient.IResultCallback callback) {
    this.nativeClient = nativeClient;
    this.callback = callback;
  }
  
  /**
   * callback must be non-null, since neither path checks it.
   */
  public void onError(int errorCode) {
    this.callback.onError(errorCode);
  }
  
  public void onReceived(NativeObject.Message[] nativeMessages) {
    List<Message> messages = new ArrayList<>();
    // A null or empty array still reaches onSuccess, with an empty list rather than null.
    if (nativeMessages != null && nativeMessages.length > 0) {
      int count = nativeMessages.length;
      int index = 0;
      // The loop visits each index once from 0 to count - 1, so three messages give indices 0, 1
      // and 2.
      while (true) {
        if (index < count) {
          NativeObject.Message nativeMessage = nativeMessages[index];
          Message message = new Message(nativeMessage);
          // Messages are converted in array order, so the list keeps the native order.
          message.setContent(NativeClient.renderMessageContent(nativeMessage.getObjectName(), nativeMessage.getContent(), message));
          messages.add(message);
          index++;
          continue;
        } 
        break;
      } 
    } 
    this.callback.onSuccess(messages);
  }
}
