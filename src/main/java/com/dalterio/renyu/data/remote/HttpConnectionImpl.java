/*
 * A stateless adapter that prefixes each path with ServiceProtocol.URL_BASE and hands the call to
 * ApiClient, which adds the credentials and routes the reply. For example, "/userv1/updateInfo"
 * becomes URL_BASE + "/userv1/updateInfo".
 */
package com.dalterio.renyu.data.remote;

import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.lib.net.RequestHandle;
import com.dalterio.renyu.lib.net.ResponseHandler;
import com.norvetra.loginui.constants.ServiceProtocol;

import java.io.File;
import java.util.Map;

/**
 * Requests to the app's server by path, as the signed-in user.
 */
public class HttpConnectionImpl {

    public RequestHandle post(String path, Map<String, String> params, ResponseHandler handler) {
        return ApiClient.post(ServiceProtocol.URL_BASE + path, params, handler);
    }

    public RequestHandle upload(String path, File file, ResponseHandler handler) {
        return ApiClient.upload(ServiceProtocol.URL_BASE + path, file, handler);
    }
}
