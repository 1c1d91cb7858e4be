/*
 * Extends PraiseView for a paged post list: the presenter reaches the hosting fragment, activity
 * and reloader through it, and hands back each page of posts and, for a user's list, the owner's
 * details.
 */
package com.dalterio.renyu.presenter.view;

import android.app.Activity;

import com.dalterio.renyu.model.WeiboInfo;
import com.dalterio.renyu.model.WeiboInfoWrap;
import com.dalterio.renyu.ui.fragment.ListReloader;
import com.dalterio.renyu.ui.fragment.WeiboListFragment;

import java.util.List;

/**
 * A list of posts loaded page by page.
 */
public interface WeiboListView extends PraiseView {
    WeiboListFragment getHostFragment();

    Activity getHostActivity();

    ListReloader getReloader();

    /**
     * The posts of the page just loaded.
     */
    void setWeiboList(List<WeiboInfo> list);

    /**
     * The owner's details that a user's list comes with.
     */
    void setWeiboWrap(WeiboInfoWrap wrap);

    void onActionDone();
}
