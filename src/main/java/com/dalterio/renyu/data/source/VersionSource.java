/*
 * Sends the app's version code, name and type to the version endpoint and turns the reply into an
 * update-or-not answer. The tag reads data into a VersionInfo. The tag also sends server refusals
 * to onFailure, and those refusals pass through to the caller just as transport failures do.
 */
package com.dalterio.renyu.data.source;

import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.R;
import com.dalterio.renyu.RenYuApp;
import com.dalterio.renyu.api.result.tag.ClassRequestTag;
import com.dalterio.renyu.lib.net.ActivityCallback;
import com.dalterio.renyu.lib.net.JsonCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.lib.net.RequestHandle;
import com.dalterio.renyu.model.VersionInfo;
import com.norvetra.loginui.constants.ServiceProtocol;

import java.util.HashMap;
import java.util.Map;

/**
 * Asks the server for the newest version of the app.
 */
public class VersionSource {

    /**
     * Delivers the server's newest VersionInfo to onSuccess only when its vcode is above
     * versionCode; an up-to-date app gets onFailure with the "latest version" text instead.
     */
    public RequestHandle checkVersion(final int versionCode, String versionName, int type, final ActivityCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("vcode", String.valueOf(versionCode));
        params.put("vname", versionName);
        params.put("type", String.valueOf(type));
        return ApiClient.post(ServiceProtocol.URL_BASE + "/appv1/checkVersion", params,
                new JsonCallback(new ClassRequestTag<>(VersionInfo.class)) {
                    // This JsonCallback has no target, so this hook runs for every successful
                    // reply that arrives.
                    @Override
                    public void onSuccess(Object result) {
                        VersionInfo info = (VersionInfo) result;
                        // The test is strictly greater: with versionCode 12, a server vcode of 12
                        // counts as up to date and 13 as an update. A null info also counts as up
                        // to date.
                        if (info != null && info.vcode > versionCode) {
                            callback.onSuccess(info);
                        } else {
                            // Code 0 marks this as carrying no server errno; the text comes from
                            // the app's resources.
                            callback.onFailure(new NetError(0, RenYuApp.getInstance().getString(R.string.version_latest)));
                        }
                    }

                    @Override
                    public boolean onFailure(NetError error) {
                        // The caller's answer is passed on, so only an error it leaves unhandled
                        // gets logged.
                        return callback.onFailure(error);
                    }
                });
    }
}
