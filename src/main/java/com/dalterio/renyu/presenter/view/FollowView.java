/*
 * The contract a user-list screen offers its presenter: a loading pair, a follow success signal,
 * errors as NetError, and each loaded batch of users with the total count.
 */
package com.dalterio.renyu.presenter.view;

import android.content.Context;

import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.UserInfo;

import java.util.List;

/**
 * A list of users (follows, fans or a search's results) whose rows can follow the user.
 */
public interface FollowView {
    void showLoading();

    void hideLoading();

    /** True once the screen is closing: late results are dropped. */
    boolean isFinished();

    Context getContext();

    void onFollowSuccess();

    void showError(NetError error);

    /** The users loaded and the total the server counts. */
    void showUsers(List<UserInfo> users, int total);
}
