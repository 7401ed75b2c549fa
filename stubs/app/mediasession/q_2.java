package app.mediasession;

import android.os.Bundle;
import android.os.RemoteException;

/** Stand-in for media3's remote controller callback: connected (F) with its state, or refused (b). */
public interface q_2 {
    void b() throws RemoteException;

    void F(int sequence, Bundle connectionState) throws RemoteException;
}
