/*
 * Loads fan and follow lists, follows users and searches users for a FollowView, turning each
 * asynchronous result into view calls. Repository requests carry a FansCallback or FollowCallback,
 * and the search goes straight to ApiClient with a SearchUsersCallback. Each callback reaches the
 * presenter only weakly or through getTarget, and drops the result when the presenter is gone or
 * the view reports isFinished. follow and searchUsers show a loading indicator that their
 * callbacks hide, while the list loads do not show one.
 */
package com.dalterio.renyu.presenter;

import com.norvetra.loginui.module.ResultCode;
import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.api.result.tag.RequestTag;
import com.dalterio.renyu.lib.net.BaseCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.model.FansInfo;
import com.dalterio.renyu.model.FansInfoWrap;
import com.dalterio.renyu.model.SearchUsersWrap;
import com.dalterio.renyu.model.UserInfo;
import com.dalterio.renyu.util.ToastUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FollowPresenter {

    private com.dalterio.renyu.presenter.view.FollowView view;
    private com.dalterio.renyu.data.repository.FansRepository repository;

    public FollowPresenter(com.dalterio.renyu.presenter.view.FollowView view,
                           com.dalterio.renyu.data.repository.FansRepository repository) {
        this.view = view;
        this.repository = repository;
    }

    /**
     * Loads the current user's fans for the given time; the result reaches the view through
     * FansCallback and showUsers.
     */
    public void loadFans(int time) {
        repository.loadFans(time, new FansCallback(this));
    }

    public void follow(String userId) {
        view.showLoading();
        repository.follow(userId, new FollowCallback(this));
    }

    public void loadFans(String userId, int time) {
        // Passes userId to the loadFans overload. loadFollows(String, int) passes it to
        // loadFollows.
        repository.loadFans(userId, time, new FansCallback(this));
    }

    /**
     * Follow lists reuse FansCallback, so they are converted from FansInfo and shown exactly like
     * fan lists.
     */
    public void loadFollows(int time) {
        repository.loadFollows(time, new FansCallback(this));
    }

    public void loadFollows(String userId, int time) {
        repository.loadFollows(userId, time, new FansCallback(this));
    }

    /**
     * The offset pages the search results, and the ClassRequestTag passes SearchUsersWrap.class as
     * the type of the response data.
     */
    public void searchUsers(String keyword, int offset) {
        view.showLoading();
        ApiClient.searchUsers(keyword, offset, new SearchUsersCallback(
                new com.dalterio.renyu.api.result.tag.ClassRequestTag<SearchUsersWrap>(SearchUsersWrap.class)
                , this));
    }

    /**
     * Handles the outcome of follow: both paths hide the loading shown by follow, and only a
     * successful ResultCode reaches onFollowSuccess.
     */
    static class FollowCallback implements
            com.dalterio.renyu.data.repository.FansRepository.FollowListener {

        /**
         * Held weakly so that a pending request does not keep the presenter and its view
         * reachable.
         */
        private WeakReference<FollowPresenter> presenter;

        public FollowCallback(FollowPresenter presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void onFailure(NetError error) {
            FollowPresenter p = presenter.get();
            if (p == null || p.view.isFinished()) {
                return;
            }

            p.view.hideLoading();
            // A network failure and a non-success result show the same fixed toast text.
            ToastUtils.showTextToast(p.view.getContext(), "关注失败");
        }

        @Override
        public void onResult(boolean data, ResultCode result) {
            FollowPresenter p = presenter.get();
            if (p == null || p.view.isFinished()) {
                return;
            }
            p.view.hideLoading();
            if (result.isSuccess()) {
                p.view.onFollowSuccess();
            } else {
                ToastUtils.showTextToast(p.view.getContext(), "关注失败");
            }
        }
    }

    /**
     * Shared by fan and follow loads; failures go to showError, and successes convert each
     * FansInfo into a UserInfo before showing them.
     */
    static class FansCallback implements com.dalterio.renyu.data.repository.FansRepository.UserListListener {

        private WeakReference<FollowPresenter> presenter;

        public FansCallback(FollowPresenter presenter) {
            this.presenter = new WeakReference<>(presenter);
        }

        @Override
        public void onFailure(NetError error) {
            FollowPresenter p = presenter.get();
            if (p == null || p.view.isFinished()) {
                return;
            }
            p.view.showError(error);
        }

        @Override
        public void onLoaded(FansInfoWrap result) {
            FollowPresenter p = presenter.get();
            if (p == null || p.view.isFinished()) {
                return;
            }
            List<FansInfo> data = result.getList();
            List<UserInfo> users = new ArrayList<>();
            // A null list yields an empty user list, so the view still gets showUsers with
            // whatever count the wrap reports.
            if (data != null) {
                for (FansInfo info : data) {
                    users.add(FansInfo.convertUserInfo(info));
                }
            }
            p.view.showUsers(users, result.getCount());
        }
    }

    /**
     * Receives search results; onFailure hides the loading shown by searchUsers and returns false
     * on both paths.
     */
    static class SearchUsersCallback extends
            BaseCallback<SearchUsersWrap, FollowPresenter> {

        public SearchUsersCallback(
                RequestTag<SearchUsersWrap> requestTag, FollowPresenter tag) {
            super(requestTag, tag);
        }

        @Override
        public void onSuccess(ApiResponse<SearchUsersWrap> apiResponse) {
            FollowPresenter p = getTarget();
            if (p == null || p.view.isFinished()) {
                return;
            }
            p.view.hideLoading();
            // A null response only hides the loading indicator, while an unsuccessful one also
            // toasts the error message carried by the response.
            if (apiResponse != null && apiResponse.isSuccess()) {

                SearchUsersWrap wrap = apiResponse.getData();
                // The search result's users and count are handed over as they are, without the
                // FansInfo conversion that the list loads apply.
                p.view.showUsers(wrap.getUser(), wrap.getUsercount());
            } else if (apiResponse != null) {
                ToastUtils.showTextToast(p.view.getContext(),
                        apiResponse.getError().message);
            }
        }

        @Override
        public boolean onFailure(NetError error) {
            FollowPresenter p = getTarget();
            if (p == null || p.view.isFinished()) {
                return false;
            }
            p.view.hideLoading();
            return false;
        }
    }
}
