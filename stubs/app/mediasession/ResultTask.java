package app.mediasession;

import app.core.SwitchableWorker;

import java.util.List;

/** Stand-in for media3's task that sets the items a controller's request resolved to, from the given index. */
public class ResultTask implements Runnable {

    public final SwitchableWorker worker;
    public final int startIndex;
    public final List items;
    public final ControllerInfo controller;
    public final int kind;

    public ResultTask(SwitchableWorker worker, int startIndex, List items, ControllerInfo controller, int kind) {
        this.worker = worker;
        this.startIndex = startIndex;
        this.items = items;
        this.controller = controller;
        this.kind = kind;
    }

    @Override
    public void run() {
        ((SessionHolder) worker.source).impl.setItems(controller, items, startIndex, -9223372036854775807L);
    }
}
