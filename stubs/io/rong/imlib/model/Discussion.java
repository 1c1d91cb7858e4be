// Stand-in for the IM SDK (io.rong.*): a discussion (a group chat that members open).
package io.rong.imlib.model;

import io.rong.imlib.NativeObject;

import java.util.List;

public class Discussion {
    private final String id, name, creatorId;
    private final boolean open;
    private final List<String> memberIdList;

    public Discussion(NativeObject.DiscussionInfo info) {
        id = info.getId();
        name = info.getName();
        creatorId = info.getCreatorId();
        open = info.isOpen();
        memberIdList = info.getMemberIds();
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getCreatorId() { return creatorId; }
    /** Whether members other than the creator may invite. */
    public boolean isOpen() { return open; }
    public List<String> getMemberIdList() { return memberIdList; }
}
