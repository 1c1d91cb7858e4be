// Stand-in for the IM SDK (io.rong.*): a chat room's member count and members.
package io.rong.imlib.model;

import java.util.List;

public class ChatRoomInfo {
    private String chatRoomId;
    private int totalMemberCount;
    private List<ChatRoomMemberInfo> memberInfo;

    public String getChatRoomId() { return chatRoomId; }
    public void setChatRoomId(String chatRoomId) { this.chatRoomId = chatRoomId; }
    public int getTotalMemberCount() { return totalMemberCount; }
    public void setTotalMemberCount(int totalMemberCount) { this.totalMemberCount = totalMemberCount; }
    public List<ChatRoomMemberInfo> getMemberInfo() { return memberInfo; }
    public void setMemberInfo(List<ChatRoomMemberInfo> memberInfo) { this.memberInfo = memberInfo; }
}
