// Stand-in for the IM SDK (io.rong.*): the remote-style callback for a String made with progress (a file's URI).
package io.rong.imlib;

import android.os.RemoteException;

public interface IStringCallback {
    void onProgress(int progress) throws RemoteException;

    void onComplete(String result) throws RemoteException;

    void onFailure(int errorCode) throws RemoteException;
}
