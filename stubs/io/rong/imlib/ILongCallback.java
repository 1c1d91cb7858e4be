// Stand-in for the IM SDK (io.rong.*): the remote-style callback for a number.
package io.rong.imlib;

import android.os.RemoteException;

public interface ILongCallback {
    void onComplete(long value) throws RemoteException;

    void onFailure(int errorCode) throws RemoteException;
}
