/*
 * Checks for a newer app version and fetches a post flag for a VersionView. checkVersion sends the
 * app's version code and name to a VersionSource the presenter creates itself. On success
 * VersionCallback records the result in the shared VersionHolder, which SettingsPresenter's menu
 * reads, and then notifies the view; failures of the check are dropped silently. fetchPostFlag
 * posts an empty parameter map through ApiClient and tells the view when the server reports
 * success, otherwise toasting the server's error message.
 */
package com.dalterio.renyu.presenter;

import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.VersionHolder;
import com.dalterio.renyu.api.result.tag.RequestTag;
import com.dalterio.renyu.lib.net.BaseCallback;
import com.dalterio.renyu.lib.net.ActivityCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.lib.net.ApiResponse;
import com.dalterio.renyu.model.VersionInfo;
import com.dalterio.renyu.util.AppInfo;
import com.dalterio.renyu.util.ToastUtils;

import java.util.HashMap;

public class VersionPresenter {

    private com.dalterio.renyu.presenter.view.VersionView view;
    private com.dalterio.renyu.data.source.VersionSource repository;

    public VersionPresenter(com.dalterio.renyu.presenter.view.VersionView view
    ) {
        this.view = view;
        repository = new com.dalterio.renyu.data.source.VersionSource();
    }

    /**
     * Sets hasNewVersion to true for any VersionInfo the check returns, without comparing versions
     * here.
     */
    private void applyVersion(VersionInfo versionInfo) {
        VersionHolder.getInstance().setHasNewVersion(true);
        VersionHolder.getInstance().setVersionInfo(versionInfo);
        view.onVersionChecked(versionInfo);
    }

    public void checkVersion() {
        String version = AppInfo.getVersionName();
        int buildVersion = AppInfo.getVersionCode();
        repository.checkVersion(buildVersion, version,
                1, new VersionCallback(this));
    }

    public void fetchPostFlag() {
        // No request tag is given, and the presenter itself becomes the callback target.
        ApiClient.post("https://www.api-host.example/weibov1/getPostFlag", new HashMap(),
                new PostFlagCallback(null, this));
    }

    /**
     * Raw BaseCallback: the target is cast back to VersionPresenter and the response is used
     * untyped.
     */
    private static class PostFlagCallback extends BaseCallback {
        public PostFlagCallback(RequestTag requestTag, Object tag) {
            super(requestTag, tag);
        }

        @Override
        public void onSuccess(ApiResponse apiResponse) {
            VersionPresenter p = (VersionPresenter) getTarget();

            // The presenter may be gone, or its view may have lost its context, by the time the
            // response arrives. Nothing is shown then.
            if (p != null && p.view.getContext() != null) {
                if (apiResponse.isSuccess()) {
                    p.view.onPostFlagReceived();
                } else {
                    ToastUtils.showTextToast(p.view.getContext(), apiResponse.getError().message);
                }
            }
        }

        /**
         * Transport failures are not shown to the user, and false is returned.
         */
        @Override
        public boolean onFailure(NetError error) {
            return false;
        }
    }

    static class VersionCallback extends ActivityCallback {

        public VersionCallback(Object tag) {
            super(tag);
        }

        public void handleVersion(VersionInfo versionInfo) {
            VersionPresenter p = (VersionPresenter) getTarget();
            if (p == null || p.view == null) {
                return;
            }
            p.applyVersion(versionInfo);
        }

        @Override
        public void onSuccess(Object o) {
            handleVersion((VersionInfo) o);
        }

        /**
         * Returns true without notifying the view, so a failed check leaves VersionHolder
         * unchanged.
         */
        @Override
        public boolean onFailure(NetError error) {
            return true;
        }
    }
}
