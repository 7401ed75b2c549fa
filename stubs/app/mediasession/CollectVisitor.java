package app.mediasession;

import android.os.IBinder;
import android.os.IInterface;

/** Stand-in for media3's controller binder interface: the binder it stands for. */
public class CollectVisitor implements IInterface {

    private final IBinder binder;

    public CollectVisitor(IBinder binder) {
        this.binder = binder;
    }

    @Override
    public IBinder asBinder() {
        return binder;
    }
}
