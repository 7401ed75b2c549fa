package app.mediasession;

import android.os.RemoteException;

/** Stand-in for media3's remote callback of a controller: a value, its sequence and a reason. */
public interface s_2 {
    void l(Object value, int sequence, int reason) throws RemoteException;
}
