/*
 * Groups repository callback types. A DataCallback gets either a failure or a result with an
 * untyped extra whose meaning depends on the call.
 */
package com.dalterio.renyu.data.repository;

import com.dalterio.renyu.lib.net.NetError;

/**
 * The callbacks through which repositories hand over what they load, on the UI thread.
 */
public interface RepositoryCallbacks {

    interface DataCallback<T> {
        void onFailure(NetError error);

        /**
         * @param extra what comes with the result; for a sport detail, the user's sport count as an
         *              Integer
         */
        void onSuccess(T result, Object extra);
    }
}
