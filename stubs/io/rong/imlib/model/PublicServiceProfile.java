// Stand-in for the IM SDK (io.rong.*): a public service (an account users subscribe to).
package io.rong.imlib.model;

public class PublicServiceProfile {
    private final String targetId, name;

    public PublicServiceProfile(String targetId, String name) {
        this.targetId = targetId;
        this.name = name;
    }

    public String getTargetId() { return targetId; }
    public String getName() { return name; }
}
