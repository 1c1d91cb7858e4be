/*
 * Drives a post detail screen: loading the detail with its comments, sending and deleting
 * comments, and adding or removing a praise. Detail, comment and praise requests go through
 * WeiboSource with ActivityCallback subclasses that check the view is not finished before calling
 * it. addComment and removeComment go to CommentRepository with a caller-supplied ResponseHandler,
 * so those results do not pass through this presenter. The praise callback is public and takes the
 * view, not the presenter, as its target, which lets WeiboPresenter reuse it.
 */
package com.dalterio.renyu.presenter;

import com.dalterio.renyu.lib.net.ActivityCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.lib.net.ResponseHandler;
import com.dalterio.renyu.model.WeiboComment;
import com.dalterio.renyu.model.WeiboDetailInfo;
import com.dalterio.renyu.model.WeiboDetailInfoWrap;
import com.dalterio.renyu.model.WeiboInfo;

import org.json.JSONObject;

public class WeiboDetailPresenter{

    private com.dalterio.renyu.data.source.WeiboSource repository;
    private com.dalterio.renyu.data.repository.CommentRepository commentRepository;
    private com.dalterio.renyu.presenter.view.WeiboDetailView view;

    public WeiboDetailPresenter(com.dalterio.renyu.presenter.view.WeiboDetailView view) {
        this.view = view;
        repository = new com.dalterio.renyu.data.source.WeiboSource();
        commentRepository = new com.dalterio.renyu.data.repository.CommentRepository();

    }


    /**
     * The view is the target, so PraiseActionCallback reports straight to it and the view has to
     * be a PraiseView for that cast.
     */
    public void addPraise(String id) {
        repository.praise(id, new PraiseActionCallback(WeiboInfo.WBPraiseAction.ADD
                , view));
    }

    /**
     * The id, page index and user id go to loadDetail unchanged, with this presenter as
     * DetailCallback's target.
     */
    public void loadComments(String id, int pageIndex, String userId) {
        repository.loadDetail(id, pageIndex, userId, new DetailCallback(this));
    }

    /**
     * Results reach the caller's ResponseHandler directly; the view is not touched here.
     */
    public void addComment(String contentText, ResponseHandler responseHandler) {
        commentRepository.submit(contentText, responseHandler);
    }

    public void sendComment(String weiboId, String userId, String deviceId) {
        repository.sendComment(weiboId, userId, deviceId, new CommentCallback(this));
    }

    public void removePraise(String id) {
        repository.unpraise(id, new PraiseActionCallback(WeiboInfo.WBPraiseAction.REMOVE
                , view));
    }

    public void removeComment(String id, ResponseHandler responseHandler) {
        commentRepository.delete(id, responseHandler);
    }

    /**
     * Only the view's null and finished state are checked before showing the detail or the error,
     * and onFailure returns false.
     */
    static class DetailCallback extends ActivityCallback {

        public DetailCallback(Object tag) {
            super(tag);
        }

        public void handleDetail(WeiboDetailInfoWrap wrap) {
            WeiboDetailPresenter p = (WeiboDetailPresenter) getTarget();

            // A null wrap ends here before the view is checked, and a non-null wrap shows its
            // getData result even when that is null.
            if (wrap == null) {
                return;
            }
            WeiboDetailInfo data = wrap.getData();

            if (p.view != null && !p.view.isFinished()) {
                p.view.showDetail(data);
            }
        }

        @Override
        public void onSuccess(Object o) {
            handleDetail((WeiboDetailInfoWrap) o);
        }

        @Override
        public boolean onFailure(NetError error) {
            WeiboDetailPresenter p = (WeiboDetailPresenter) getTarget();

            if (p.view != null && !p.view.isFinished()) {
                p.view.showDetailError(error);
            }
            return false;
        }
    }

    static class CommentCallback extends ActivityCallback {

        public CommentCallback(Object tag) {
            super(tag);
        }

        /**
         * A null comment is dropped; otherwise the view is checked only for isFinished before
         * showComment.
         */
        public void handleComment(WeiboComment data) {
            WeiboDetailPresenter p = (WeiboDetailPresenter) getTarget();

            if (data == null) {
                return;
            }
            if (p.view.isFinished()) {
                return;
            }

            p.view.showComment(data);
        }

        @Override
        public void onSuccess(Object o) {
            handleComment((WeiboComment) o);
        }

        @Override
        public boolean onFailure(NetError error) {
            WeiboDetailPresenter p = (WeiboDetailPresenter) getTarget();
            if (!p.view.isFinished()) {
                p.view.showCommentError(error);
            }
            return false;
        }
    }

    /**
     * Public so WeiboPresenter can reuse it; its target is a PraiseView, and action records
     * whether the call added or removed the praise.
     */
    public static class PraiseActionCallback extends ActivityCallback {

        private WeiboInfo.WBPraiseAction action;

        public PraiseActionCallback(WeiboInfo.WBPraiseAction action, Object tag) {
            super(tag);
            this.action = action;
        }

        public void handleResult(JSONObject data) {
            com.dalterio.renyu.presenter.view.PraiseView p = (com.dalterio.renyu.presenter.view.PraiseView) getTarget();

            if (p == null || p.isFinished()) {
                return;
            }
            // The JSON payload is not inspected: any success reports the stored action, e.g. ADD
            // after addPraise.
            p.onPraiseChanged(action);
        }

        @Override
        public void onSuccess(Object o) {
            handleResult((JSONObject) o);
        }

        /**
         * Passes the NetError to onPraiseFailed while the view is alive and returns false on both
         * paths.
         */
        @Override
        public boolean onFailure(NetError error) {
            com.dalterio.renyu.presenter.view.PraiseView p = (com.dalterio.renyu.presenter.view.PraiseView) getTarget();

            if (p == null || p.isFinished()) {
                return false;
            }
            p.onPraiseFailed(error);
            return false;

        }
    }
}
