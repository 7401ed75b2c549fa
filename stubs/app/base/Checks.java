package app.base;

import com.google.common.base.Preconditions;

/** Stand-in for Guava's argument checks; hands on to Preconditions. */
public final class Checks {

    private Checks() {
    }

    public static int checkPositionIndex(int index, int size) {
        return Preconditions.checkPositionIndex(index, size);
    }
}
