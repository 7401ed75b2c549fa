package app.mediasession;

import android.os.RemoteException;

/** Stand-in for media3's task run on a controller's remote callback. */
public interface ControllerTask {
    void writeTo(FieldVisitor fieldVisitor, int sequence) throws RemoteException;
}
