package app.mediasession;

import android.os.RemoteException;

/** Stand-in for media3's task run on one connected controller's remote callback. */
public interface v0_2 {
    void i(s_2 callback, int sequence) throws RemoteException;
}
