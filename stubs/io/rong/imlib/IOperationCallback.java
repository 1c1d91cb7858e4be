// Stand-in for the IM SDK (io.rong.*): the remote-style callback for an operation without a result.
package io.rong.imlib;

import android.os.RemoteException;

public interface IOperationCallback {
    void onComplete() throws RemoteException;

    void onFailure(int errorCode) throws RemoteException;
}
