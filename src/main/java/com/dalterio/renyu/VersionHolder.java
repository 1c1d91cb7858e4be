/*
 * One process-wide holder with two independently set fields, a flag and the VersionInfo. They
 * start as false and null, nothing keeps them in step, and no synchronization is used.
 */
package com.dalterio.renyu;

import com.dalterio.renyu.model.VersionInfo;

/**
 * The newer version found by the automatic check, for the screens that flag it.
 */
public class VersionHolder {
    private static final VersionHolder INSTANCE = new VersionHolder();

    private boolean hasNewVersion;
    private VersionInfo versionInfo;

    public static VersionHolder getInstance() {
        return INSTANCE;
    }

    public boolean hasNewVersion() {
        return hasNewVersion;
    }

    public void setHasNewVersion(boolean hasNewVersion) {
        this.hasNewVersion = hasNewVersion;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(VersionInfo versionInfo) {
        this.versionInfo = versionInfo;
    }
}
