/*
 * The base contract for post screens: WeiboDetailView and WeiboListView extend it, and both get
 * like results and failures through it.
 */
package com.dalterio.renyu.presenter.view;

import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.WeiboInfo;

/**
 * A screen that likes and unlikes posts; it knows which post the pending change is for.
 */
public interface PraiseView {
    boolean isFinished();

    void onPraiseChanged(WeiboInfo.WBPraiseAction action);

    void onPraiseFailed(NetError error);
}
