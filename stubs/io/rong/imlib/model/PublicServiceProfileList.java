// Stand-in for the IM SDK (io.rong.*): a list of public services.
package io.rong.imlib.model;

import java.util.List;

public class PublicServiceProfileList {
    private final List<PublicServiceProfile> list;

    public PublicServiceProfileList(List<PublicServiceProfile> list) { this.list = list; }

    public List<PublicServiceProfile> getPublicServiceData() { return list; }
}
