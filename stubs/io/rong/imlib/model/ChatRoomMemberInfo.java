// Stand-in for the IM SDK (io.rong.*): a chat-room member.
package io.rong.imlib.model;

public class ChatRoomMemberInfo {
    private String userId;
    private long joinTime;

    public String getUserId() { return userId; }
    public void setUserId(String userId) { this.userId = userId; }
    public long getJoinTime() { return joinTime; }
    public void setJoinTime(long joinTime) { this.joinTime = joinTime; }
}
