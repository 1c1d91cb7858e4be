// Stand-in for the IM SDK (io.rong.*): the remote-style callback for the notification quiet hours.
package io.rong.imlib;

import android.os.RemoteException;

public interface IGetNotificationQuietHoursCallback {
    void onSuccess(String startTime, int spanMinutes) throws RemoteException;

    void onError(int errorCode) throws RemoteException;
}
