// Stand-in for the IM SDK (io.rong.*): the remote-style callback for a String or a wrapped model.
package io.rong.imlib;

import android.os.RemoteException;

import io.rong.imlib.model.RemoteModelWrap;

public interface IResultCallback {
    void onComplete(String result) throws RemoteException;

    void onComplete(RemoteModelWrap model) throws RemoteException;

    void onFailure(int errorCode) throws RemoteException;
}
