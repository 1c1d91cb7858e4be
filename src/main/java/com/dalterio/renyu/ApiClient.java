/*
 * Every call runs through one pipeline. An endpoint method fills a field map, and post turns that
 * map into a form body with the stored credentials. send then enqueues the request on OKHttpUtils
 * and routes the outcome to the handler. transportError sorts transport exceptions into NetError
 * kinds, while send itself sorts HTTP statuses. uploadImage chains two requests: a token grant
 * through post, then a Qiniu upload to a host derived from PHOTO_UPLOAD.
 */
package com.dalterio.renyu;

import com.dalterio.renyu.api.result.tag.ClassRequestTag;
import com.dalterio.renyu.lib.net.ActivityCallback;
import com.dalterio.renyu.lib.net.AuthFailureError;
import com.dalterio.renyu.lib.net.JsonCallback;
import com.dalterio.renyu.lib.net.ListCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.lib.net.NetworkError;
import com.dalterio.renyu.lib.net.NoConnectionError;
import com.dalterio.renyu.lib.net.RequestHandle;
import com.dalterio.renyu.lib.net.ResponseHandler;
import com.dalterio.renyu.lib.net.ServerError;
import com.dalterio.renyu.lib.net.TimeoutError;
import com.dalterio.renyu.model.UserInfo;
import com.google.gson.JsonObject;
import com.norvetra.loginui.OKHttpUtils;
import com.norvetra.loginui.constants.ServiceProtocol;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The app's requests: form-encoded POSTs through the shared OKHttpUtils client (which sends them
 * to the renyu.server origin when that is set). A signed-in user's qid and token go with every
 * request whose fields do not name them. Replies reach the handler as described in ResponseHandler.
 */
public class ApiClient {
    /** The photo store's upload host and the host its photos are served from. */
    private static final String PHOTO_UPLOAD = "https://upload.qiniup.com";
    private static final String PHOTO_HOST = "https://photo.service.example/";

    /**
     * Posts the text as the single "content" field; here the ListCallback serves as a
     * ResponseHandler and gets the reply through send.
     */
    public static RequestHandle sendFeedback(String content, ListCallback<?> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        return post(ServiceProtocol.URL_BASE + "/userv1/feedback", params, callback);
    }

    /** Users whose name holds the keyword, ten from offset on. */
    public static RequestHandle searchUsers(String keyword, int offset, ResponseHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("keyword", keyword);
        params.put("offset", String.valueOf(offset));
        return post(ServiceProtocol.URL_BASE + "/userv1/search", params, callback);
    }

    /** Sends a verification request; params carry "pic", the JSON array of the uploaded photos. */
    public static RequestHandle submitVerify(Map<String, String> params, ActivityCallback callback) {
        return post(ServiceProtocol.URL_BASE + "/userv1/verify", params, callback);
    }

    /** Delivers a page of the signed-in user's income records (an IncomeInfoWrap) from the offset. */
    public static RequestHandle loadIncomeBill(int offset, ResponseHandler callback) {
        Map<String, String> params = new HashMap<>();
        params.put("offset", String.valueOf(offset));
        // Built on a fixed payment host instead of ServiceProtocol.URL_BASE, so changing that base
        // leaves this call where it is; post still adds the session's credentials.
        return post("https://pay.app.example/payv1/getBill", params, callback);
    }

    /**
     * Uploads a photo with the Qiniu SDK under the key and token that the server grants for it.
     * The handler gets the key on the UI thread; a refused grant fails it like a refused upload.
     */
    public static void uploadImage(final String filePath, final UpCompletionHandler handler) {
        // The grant request's handle is dropped, so this upload cannot be cancelled. The fresh
        // empty map has no "qid", so post adds the session's qid and token.
        post(ServiceProtocol.URL_BASE + "/uploadv1/getToken", new HashMap<String, String>(),
                new JsonCallback(new ClassRequestTag<>(JsonObject.class)) {
                    @Override
                    public void onSuccess(Object result) {
                        // The grant must hold string members "key" and "token"; the photo is
                        // stored under that key and authorised with that token.
                        JsonObject grant = (JsonObject) result;
                        // Passing PHOTO_UPLOAD through serverUrl sends uploads to the renyu.server
                        // origin too when that is set. That URL's scheme switches HTTPS on or off,
                        // and its authority (host and any port) becomes the one fixed upload host.
                        URI upload = URI.create(OKHttpUtils.serverUrl(PHOTO_UPLOAD));
                        Configuration config = new Configuration.Builder().useHttps("https".equals(upload.getScheme()))
                                .zone(new FixedZone(new String[]{upload.getAuthority()})).build();
                        new UploadManager(config).put(filePath, grant.get("key").getAsString(),
                                grant.get("token").getAsString(), handler, null);
                    }

                    @Override
                    public boolean onFailure(NetError error) {
                        // The key passed is null and the ResponseInfo is the invalid-token kind
                        // carrying the network error's message, so handlers must accept a null
                        // key.
                        handler.complete(null, ResponseInfo.invalidToken(error.getMessage()), null);
                        return true;
                    }
                });
    }

    /** The public URL of an uploaded photo's key. */
    public static String publicUrl(String key) {
        // The key goes straight after the host's trailing slash, then the whole URL takes the same
        // serverUrl override as requests.
        return OKHttpUtils.serverUrl(PHOTO_HOST + key);
    }

    public static RequestHandle post(String url, Map<String, String> params, final ResponseHandler handler) {
        FormBody.Builder body = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // A null value is sent as an empty field, e.g. "userid" mapped to null posts "userid="
            // with nothing after it.
            body.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        // The user is read from preferences on every request, so a login or logout applies to the
        // very next call.
        UserInfo user = UserSession.getUserInfo(RenYuApp.getInstance());
        // Added only when the map has neither key: a map with just "qid" gets no token either, and
        // with nobody signed in nothing is added.
        if (user != null && !params.containsKey("qid") && !params.containsKey("token")) {
            body.add("qid", String.valueOf(user.getQid()));
            body.add("token", String.valueOf(user.getToken()));
        }
        Request request = new Request.Builder().url(url).post(body.build()).build();
        return send(request, handler);
    }

    /**
     * Posts the file as the request body; the signed-in user's qid and token go in the query.
     */
    public static RequestHandle upload(String url, File file, ResponseHandler handler) {
        UserInfo user = UserSession.getUserInfo(RenYuApp.getInstance());
        // addQueryParameter appends, so a url that already carries qid or token ends up with both
        // copies.
        HttpUrl target = HttpUrl.get(url).newBuilder().addQueryParameter("qid", user.getQid())
                .addQueryParameter("token", user.getToken()).build();
        return send(new Request.Builder().url(target).post(RequestBody.create(MediaType.get("image/jpeg"), file)).build(), handler);
    }

    private static RequestHandle send(Request request, final ResponseHandler handler) {
        // Returned before any reply. It is never given the OkHttp Call, and the callbacks only ask
        // it isCancelled, so cancelling it suppresses delivery to the handler.
        final RequestHandle handle = new RequestHandle();
        OKHttpUtils.enqueue(request, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (!handle.isCancelled()) {
                    handler.deliverFailure(transportError(e));
                }
            }

            @Override
            public void onResponse(Call call, Response response) {
                NetError.NetworkResponse reply;
                // The body is read in full and closed before the cancel check, so the connection
                // is released even when the result is discarded.
                try (ResponseBody responseBody = response.body()) {
                    reply = new NetError.NetworkResponse(response.code(), responseBody.string());
                } catch (IOException e) {
                    // A failed body read takes the failure route, with its own cancel check and
                    // transportError sorting.
                    onFailure(call, e);
                    return;
                }
                if (handle.isCancelled()) {
                    return;
                }
                // Auth statuses are tested before isSuccessful so they get their own error. 401 or
                // 403 gives AuthFailureError, any other status outside 200–299 (e.g. 404 or 500)
                // gives ServerError, and only a 2xx reply reaches deliverReply.
                if (reply.statusCode == 401 || reply.statusCode == 403) {
                    handler.deliverFailure(new AuthFailureError(reply));
                } else if (!response.isSuccessful()) {
                    handler.deliverFailure(new ServerError(reply));
                } else {
                    handler.deliverReply(reply);
                }
            }
        });
        return handle;
    }

    /** The NetError kind of a failure to reach the server or to read its reply. */
    static NetError transportError(IOException e) {
        // SocketTimeoutException is itself an InterruptedIOException. Any other
        // InterruptedIOException counts as a timeout only when its message is exactly "timeout";
        // otherwise it falls through to NetworkError.
        if (e instanceof SocketTimeoutException
                || e instanceof InterruptedIOException && "timeout".equals(e.getMessage())) {
            return new TimeoutError(e);
        }
        // Failing to resolve or reach the host means no connection; anything else, such as a
        // socket dropped mid-reply, is a NetworkError.
        if (e instanceof ConnectException || e instanceof UnknownHostException
                || e instanceof NoRouteToHostException) {
            return new NoConnectionError(e);
        }
        return new NetworkError(e);
    }
}
