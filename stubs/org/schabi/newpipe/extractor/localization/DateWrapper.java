/* Part of the NewPipe Extractor stand-in: an upload date. */
package org.schabi.newpipe.extractor.localization;

import java.time.Instant;

public final class DateWrapper {
    private final Instant instant;

    public DateWrapper(Instant instant) {
        this.instant = instant;
    }

    /** Null for a blank date; the ISO-8601 instant otherwise. */
    public static DateWrapper parse(String iso) {
        return iso == null || iso.isEmpty() ? null : new DateWrapper(Instant.parse(iso));
    }

    public Instant getInstant() {
        return instant;
    }
}
