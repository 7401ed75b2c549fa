package app.media;

/**
 * Stand-in for src/main/java/app/media/RunnableTask.java while that file stays on the left-out
 * list: only its kind 0, the removal of a dead client's connection. Delete this file when the
 * real one comes into the build.
 */
public final class RunnableTask implements Runnable {

    public final Object target;
    public final int kind;

    public RunnableTask(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        ConnectionRecord connectionRecord = (ConnectionRecord) target;
        connectionRecord.service.connections.remove(connectionRecord.callback.callbacks.getBinder());
    }
}
