package app.mediasession;

import android.os.RemoteException;

/** Stand-in for media3's remote controller callback, handed in by the session's IPC. */
public interface FieldVisitor {
    void visit(Object target, int sequence, long value) throws RemoteException;
}
