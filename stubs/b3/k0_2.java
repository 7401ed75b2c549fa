package b3;

/** Stand-in for androidx.media's queue item: its description and queue id. */
public final class k0_2 {

    public final Object a;
    public final d0_2 b;
    public final long c;

    public k0_2(Object item, d0_2 description, long queueId) {
        this.a = item;
        this.b = description;
        this.c = queueId;
    }
}
