package com.google.android.gms.internal.cast;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** Stand-in for the Cast framework's immutable list of notification action names. */
public final class r1_2 {
    public final List<String> names;

    public r1_2(String... names) {
        this.names = Collections.unmodifiableList(Arrays.asList(names));
    }
}
