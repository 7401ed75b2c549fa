/*
 * Holds one browser client's connection: package name, pid, uid, a ClientInfo built from them, an
 * entries map and the ControllerStore callback. As the binder death recipient, it removes itself
 * from the service's connections when the client process dies.
 */
package app.media;

import android.os.IBinder;

import java.util.HashMap;

public final class ConnectionRecord implements IBinder.DeathRecipient {

    public final ControllerStore   callback;
    public final String            packageName;
    public final int               pid;
    public final int               uid;
    public final HashMap           entries;
    public final ClientInfo clientInfo;
    public final ListVisitor        service;

    public ConnectionRecord(ListVisitor listVisitor, String packageName, int pid, int uid, ControllerStore controllerStore) {
        this.service = listVisitor;
        entries = new HashMap<>();
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
        clientInfo = new ClientInfo(packageName, pid, uid);
        callback = controllerStore;
    }

    @Override
    public void binderDied() {
        ListVisitor listVisitor = service;
        // The removal runs later on the service's handler as RunnableTask kind 0, not on the
        // thread that delivers the death notice.
        listVisitor.handler.post(new RunnableTask(this, 0));
    }
}
