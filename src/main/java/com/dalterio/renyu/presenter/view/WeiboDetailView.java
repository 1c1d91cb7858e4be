/*
 * Adds the post detail and new comments to PraiseView's like callbacks, each with its own error
 * callback, so a failed comment is reported apart from a failed load.
 */
package com.dalterio.renyu.presenter.view;

import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.WeiboComment;
import com.dalterio.renyu.model.WeiboDetailInfo;

/**
 * A post with its comments.
 */
public interface WeiboDetailView extends PraiseView {
    void showDetail(WeiboDetailInfo detail);

    void showDetailError(NetError error);

    /**
     * A comment just added.
     */
    void showComment(WeiboComment comment);

    void showCommentError(NetError error);
}
