/*
 * Four list loaders and a follow call, each posting to the server and adapting the reply to a
 * small listener. The list calls differ only in path and funnel into load, which parses data as a
 * FansInfoWrap. follow reads the whole result as a ResultCode. No state is kept, so instances are
 * interchangeable.
 */
package com.dalterio.renyu.data.repository;

import com.dalterio.renyu.ApiClient;
import com.dalterio.renyu.api.result.tag.ClassRequestTag;
import com.dalterio.renyu.lib.net.JsonCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.model.FansInfoWrap;
import com.google.gson.Gson;
import com.norvetra.loginui.constants.ServiceProtocol;
import com.norvetra.loginui.module.ResultCode;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * Who follows a user (fans) and whom a user follows (follows), and following a user. Lists are
 * as of a time, in seconds: follows made after it are left out. A user id of null means the
 * signed-in user.
 */
public class FansRepository {

    public interface FollowListener {
        void onFailure(NetError error);

        /**
         * @param data whether the follow holds now
         * @param result the server's errno and errmsg
         */
        void onResult(boolean data, ResultCode result);
    }

    public interface UserListListener {
        void onFailure(NetError error);

        void onLoaded(FansInfoWrap result);
    }

    public void loadFans(int time, UserListListener listener) {
        // The null id reaches post as a null value, which is sent as an empty "userid" field.
        loadFans(null, time, listener);
    }

    public void loadFans(String userId, int time, UserListListener listener) {
        load("/userv1/getFans", userId, time, listener);
    }

    public void loadFollows(int time, UserListListener listener) {
        loadFollows(null, time, listener);
    }

    public void loadFollows(String userId, int time, UserListListener listener) {
        load("/userv1/getFollows", userId, time, listener);
    }

    public void follow(String userId, final FollowListener listener) {
        ApiClient.post(ServiceProtocol.URL_BASE + "/userv1/follow", Collections.singletonMap("userid", userId),
                new JsonCallback(null) {
                    @Override
                    public void onSuccess(Object result) {
                        ResultCode code = new Gson().fromJson(result.toString(), ResultCode.class);
                        // The code's own success flag is passed as data along with the code, so a
                        // follow the server refuses still arrives through onResult rather than
                        // onFailure.
                        listener.onResult(code.isSuccess(), code);
                    }

                    @Override
                    public boolean onFailure(NetError error) {
                        listener.onFailure(error);
                        return true;
                    }
                });
    }

    private void load(String path, String userId, int time, final UserListListener listener) {
        Map<String, String> params = new HashMap<>();
        params.put("userid", userId);
        // time goes as decimal text; being an int, it cannot exceed 2147483647 seconds, and 0 is
        // sent as "0".
        params.put("time", String.valueOf(time));
        ApiClient.post(ServiceProtocol.URL_BASE + path, params, new JsonCallback(new ClassRequestTag<>(FansInfoWrap.class)) {
            @Override
            public void onSuccess(Object result) {
                listener.onLoaded((FansInfoWrap) result);
            }

            @Override
            public boolean onFailure(NetError error) {
                listener.onFailure(error);
                return true;
            }
        });
    }
}
