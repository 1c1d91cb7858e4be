/*
 * Builds a ChatRoomInfo from the native chat room info reply and hands it to an IResultCallback.
 * The chat room id comes from construction, not from the reply, so the result always carries the
 * id given when this object was created. Each native UserInfo becomes one ChatRoomMemberInfo
 * holding its user id and join time, kept in array order.
 */
package io.rong.imlib;

import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.ChatRoomMemberInfo;

import java.util.ArrayList;
import java.util.List;

class NativeClientGetChatRoomInfoCallback implements NativeObject.ChatroomInfoListener {
  final NativeClient nativeClient;
  final String chatRoomId;
  final NativeClient.IResultCallback callback;
  
  NativeClientGetChatRoomInfoCallback(NativeClient nativeClient, String chatRoomId, NativeClient.IResultCallback callback) {
    this.nativeClient = nativeClient;
    this.chatRoomId = chatRoomId;
    this.callback = callback;
  }
  
  /**
   * callback is used without a null check on both paths, so it must be supplied.
   */
  public void OnError(int errorCode) {
    this.callback.onError(errorCode);
  }
  
  /**
   * totalMemberCount is passed through as given, independent of how many userInfos arrive.
   */
  public void OnSuccess(int totalMemberCount, NativeObject.UserInfo[] userInfos) {
    List<ChatRoomMemberInfo> memberInfos = new ArrayList<>();
    // A null userInfos array yields an empty member list, not null.
    if (userInfos != null)
      for (int index = 0; index < userInfos.length; index++) {
        ChatRoomMemberInfo chatRoomMemberInfo = new ChatRoomMemberInfo();
        chatRoomMemberInfo.setUserId(userInfos[index].getUserId());
        chatRoomMemberInfo.setJoinTime(userInfos[index].getJoinTime());
        memberInfos.add(chatRoomMemberInfo);
      }  
    ChatRoomInfo chatRoomInfo = new ChatRoomInfo();
    chatRoomInfo.setChatRoomId(this.chatRoomId);
    // For example, totalMemberCount 250 with 20 userInfos yields a ChatRoomInfo that reports 250
    // members but lists 20.
    chatRoomInfo.setTotalMemberCount(totalMemberCount);
    chatRoomInfo.setMemberInfo(memberInfos);
    this.callback.onSuccess(chatRoomInfo);
  }
}
