/*
 * Loads pages of posts into a list screen whose kind is set by listType, and handles praising and
 * comment deletion from that list. loadPage runs only when the view's host fragment is a
 * WeiboListFragment and picks the WeiboSource call and callback from listType, keeping the
 * returned RequestHandle in request. The list callbacks take that fragment as their target, parse
 * the JSON into a WeiboResult and push the posts, total count and load state to the view and its
 * ListReloader. Praising reuses WeiboDetailPresenter's callback with the view as target, and
 * comment deletion goes through a CommentRepository created by each constructor.
 */
package com.dalterio.renyu.presenter;

import com.dalterio.renyu.api.result.tag.RequestTag;
import com.dalterio.renyu.lib.net.BaseCallback;
import com.dalterio.renyu.lib.net.ListCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.lib.net.RequestHandle;
import com.dalterio.renyu.model.WeiboInfo;
import com.dalterio.renyu.model.WeiboInfoWrap;
import com.dalterio.renyu.ui.fragment.ListReloader;
import com.dalterio.renyu.ui.fragment.WeiboListFragment;
import com.dalterio.renyu.util.ToastUtils;

import org.json.JSONObject;

public class WeiboPresenter {

    private com.dalterio.renyu.data.source.WeiboSource dataSource;

    private com.dalterio.renyu.presenter.view.WeiboListView view;

    /**
     * Handle of the latest request started by loadPage; each match overwrites it, and it keeps its
     * old value when no load is started.
     */
    private RequestHandle request;
    /**
     * Chooses the load in loadPage among 1, 2, 3 and 4; any other value loads nothing.
     */
    private int listType;
    /**
     * Tag filter for listType 3, set only by the four-argument constructor and otherwise null.
     */
    private String tag;

    private com.dalterio.renyu.data.repository.CommentRepository repository;

    public WeiboPresenter(com.dalterio.renyu.presenter.view.WeiboListView view, com.dalterio.renyu.data.source.WeiboSource dataSource, int listType) {
        this.listType = listType;
        this.view = view;
        this.dataSource = dataSource;
        initRepository();
    }

    public WeiboPresenter(com.dalterio.renyu.presenter.view.WeiboListView view, com.dalterio.renyu.data.source.WeiboSource dataSource, int listType, String tag) {
        this.tag = tag;
        this.listType = listType;
        this.view = view;
        this.dataSource = dataSource;
        initRepository();
    }

    /**
     * Both constructors call this, so repository is set whichever one is used.
     */
    private void initRepository() {
        repository = new com.dalterio.renyu.data.repository.CommentRepository();
    }

    public void loadPage(int offset) {
        // When the host is another kind of fragment the call does nothing, and request keeps its
        // old value.
        if (view.getHostFragment() instanceof WeiboListFragment) {
            WeiboListFragment fragment = (WeiboListFragment) view.getHostFragment();
            // types 2 and 4 share the plain list, 3 is filtered by tag, 1 is the timeline
            if (listType == 2 || listType == 4) {
                request = dataSource.loadWeibos(offset, new WeiboListCallback(fragment));
            } else if (listType == 3) {
                request = dataSource.loadTagWeibos(tag, offset, new WeiboListCallback(fragment));
            } else if (listType == 1) {
                request = dataSource.loadTimeline(offset, new TimelineCallback(fragment));
            }
        }
    }

    /**
     * The view is the callback target, so it has to be a PraiseView for the cast in
     * PraiseActionCallback.
     */
    public void addPraise(String weiboId) {
        dataSource.praise(weiboId, new WeiboDetailPresenter.PraiseActionCallback(WeiboInfo.WBPraiseAction.ADD
                , view));
    }

    public void removePraise(String weiboId) {
        dataSource.unpraise(weiboId, new WeiboDetailPresenter.PraiseActionCallback(WeiboInfo.WBPraiseAction.REMOVE
                , view));
    }

    /**
     * The id goes to CommentRepository.delete unchanged.
     */
    public void removeComment(String id){
        // This presenter is the callback target and no request tag is given. RemoveCommentCallback
        // casts the target back to WeiboPresenter.
        repository.delete(id,new RemoveCommentCallback(null,this));
    }

    /**
     * Timeline page: WeiboResult supplies the list and the total count directly, whereas
     * WeiboListCallback reads them from a WeiboInfoWrap.
     */
    static class TimelineCallback extends ListCallback<com.dalterio.renyu.presenter.view.WeiboListView> {

        public TimelineCallback(com.dalterio.renyu.presenter.view.WeiboListView view) {
            super(view);
        }

        @Override
        public void onSuccess(JSONObject responseObject) {
            com.dalterio.renyu.presenter.view.WeiboListView view = getTarget();
            if (view == null || view.isFinished()) {
                return;
            }
            com.dalterio.renyu.api.result.WeiboResult response = new com.dalterio.renyu.api.result.WeiboResult(
                    responseObject);
            ListReloader vlReloader = view.getReloader();
            // A server-side error becomes a NetError with the response's code and message, so the
            // reloader shows it the same way as a transport failure.
            if (response.isSuccess()) {
                view.setWeiboList(response.getWeiboList());
                vlReloader.setTotalCount(response.getTotalCount());
                vlReloader.finishLoad();
            } else {
                NetError error = new NetError();
                error.code = response.getErrorCode();
                error.message = response.getErrorMessage();
                vlReloader.showLoadError(error);
            }
        }

        @Override
        public boolean onFailure(NetError error) {
            com.dalterio.renyu.presenter.view.WeiboListView view = getTarget();
            if (view == null || view.isFinished()) {
                return true;
            }
            ListReloader vlReloader = view.getReloader();

            vlReloader.showLoadError(error);
            // Returns true on every path, including when the view is gone or finished.
            return true;
        }
    }

    /**
     * Plain and tag lists: besides the posts, the whole WeiboInfoWrap is handed to the view, and
     * its count becomes the reloader's total.
     */
    static class WeiboListCallback extends ListCallback<com.dalterio.renyu.presenter.view.WeiboListView> {

        public WeiboListCallback(com.dalterio.renyu.presenter.view.WeiboListView view) {
            super(view);
        }

        @Override
        public void onSuccess(JSONObject responseObject) {
            com.dalterio.renyu.presenter.view.WeiboListView view = getTarget();
            if (view == null || view.isFinished()) {
                return;
            }
            com.dalterio.renyu.api.result.WeiboResult response = new com.dalterio.renyu.api.result.WeiboResult(
                    responseObject);
            ListReloader vlReloader = view.getReloader();
            if (response.isSuccess()) {
                WeiboInfoWrap weiboInfoWrap = response.getWeiboWrap();
                view.setWeiboList(weiboInfoWrap.getData());
                view.setWeiboWrap(weiboInfoWrap);
                // The total is set before finishLoad, e.g. a wrap with count 35 gives the reloader
                // a total of 35 across all pages.
                vlReloader.setTotalCount(weiboInfoWrap.getCount());
                vlReloader.finishLoad();
            } else {
                NetError error = new NetError();
                error.code = response.getErrorCode();
                error.message = response.getErrorMessage();
                vlReloader.showLoadError(error);
            }
        }

        @Override
        public boolean onFailure(NetError error) {
            com.dalterio.renyu.presenter.view.WeiboListView view = getTarget();
            if (view == null || view.isFinished()) {
                return true;
            }
            ListReloader vlReloader = view.getReloader();

            vlReloader.showLoadError(error);
            return true;
        }
    }

    /**
     * Target is the WeiboPresenter: success calls onActionDone, a server error hides the
     * fragment's loading and toasts the message, and a transport failure only hides the loading.
     */
    static class RemoveCommentCallback extends BaseCallback {

        public RemoveCommentCallback(RequestTag requestTag, Object tag) {
            super(requestTag, tag);
        }

        @Override
        public void onSuccess(ApiResponse apiResponse) {
            WeiboPresenter p = (WeiboPresenter) getTarget();

            // With no host activity the result is dropped and nothing is shown; only the host
            // activity is checked, not the presenter.
            if (p.view.getHostActivity() != null) {
                if (apiResponse.isSuccess()) {
                    p.view.onActionDone();
                } else {
                    p.view.getHostFragment().hideLoading();
                    ToastUtils.showTextToast(p.view.getHostActivity(), apiResponse.getError().message);
                }
            }
        }

        /**
         * Returns false whether or not the host activity is present.
         */
        @Override
        public boolean onFailure(NetError error) {
            WeiboPresenter p = (WeiboPresenter) getTarget();
            if (p.view.getHostActivity() != null) {
                p.view.getHostFragment().hideLoading();
            }
            return false;
        }
    }
}
