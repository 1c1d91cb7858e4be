/*
 * Sends profile changes through the injected HttpConnectionImpl and turns each reply into a
 * UserInfo for a UserListener. Both calls share one handler factory, so success and failure reach
 * the listener the same way.
 */
package com.dalterio.renyu.data.gateway;

import com.dalterio.renyu.api.result.tag.ClassRequestTag;
import com.dalterio.renyu.data.remote.HttpConnectionImpl;
import com.dalterio.renyu.lib.net.JsonCallback;
import com.dalterio.renyu.lib.net.NetError;
import com.dalterio.renyu.lib.net.ResponseHandler;
import com.dalterio.renyu.model.UserInfo;

import java.io.File;
import java.util.Map;

/**
 * The signed-in user's profile on the server. Each change answers with the user as the server now
 * keeps it.
 */
public class UserGatewayImpl {
    private final HttpConnectionImpl connection;

    public UserGatewayImpl(HttpConnectionImpl connection) {
        this.connection = connection;
    }

    /**
     * Saves the given profile fields (nick_name, birthdate, sexy, height, weight).
     */
    public void updateInfo(Map<String, String> fields, UserListener listener) {
        // The map is posted as given: keys beyond those listed reach the server too, and a null
        // value is sent empty.
        connection.post("/userv1/updateInfo", fields, callback(listener));
    }

    public void uploadAvatar(File image, UserListener listener) {
        connection.upload("/userv1/uploadAvatar", image, callback(listener));
    }

    private static ResponseHandler callback(final UserListener listener) {
        return new JsonCallback(new ClassRequestTag<>(UserInfo.class)) {
            @Override
            public void onSuccess(Object result) {
                // ClassRequestTag has already read the reply's data into a UserInfo; nothing is
                // saved to the session here.
                listener.onSaved((UserInfo) result);
            }

            @Override
            public boolean onFailure(NetError error) {
                listener.onFailure(error);
                return true;
            }
        };
    }

    public interface UserListener {
        void onSaved(UserInfo user);

        void onFailure(NetError error);
    }
}
