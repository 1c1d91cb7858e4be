/*
 * The callback contract for the version check: a newer VersionInfo, a signal when the post flag
 * arrives, and the screen's context.
 */
package com.dalterio.renyu.presenter.view;

import android.content.Context;

import com.dalterio.renyu.model.VersionInfo;

/**
 * The screen told of a newer version and of the server's post flag by VersionPresenter.
 */
public interface VersionView {
    void onVersionChecked(VersionInfo info);

    /** Null once the screen is going away. */
    Context getContext();

    void onPostFlagReceived();
}
