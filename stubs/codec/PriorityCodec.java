package codec;

import api.Priority;

/** Stand-in for the event transport's mapping of a priority to the integer its store keeps. */
public final class PriorityCodec {

    private PriorityCodec() {
    }

    public static int encode(Priority priority) {
        return priority.ordinal();
    }
}
