/*
 * Maps a quality setting to a choice among audio options, each measured by a caller-supplied
 * bitrate function. The parse method turns any input into one of the three names, and pick takes
 * one of those names and picks an option. For LOW it prefers the lowest bitrate at or above FLOOR.
 * For HIGH it takes the highest bitrate outright. For any other name it takes the highest bitrate
 * among options that isStream accepts. LOW and the default both fall back to the highest bitrate
 * overall when their filter leaves nothing.
 */
package app.lanvaro.media;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Function;

import kotlin.jvm.internal.Intrinsics;

public final class AudioQuality {
    public static final AudioQuality INSTANCE = new AudioQuality();

    /**
     * Only LOW and HIGH get their own branch in pick, so NORMAL and any unknown string take the
     * default branch.
     */
    public static final String LOW = "low";
    public static final String NORMAL = "normal";
    public static final String HIGH = "high";

    /**
     * Inclusive threshold in the units bitrateOf returns, so an option at exactly 32000 still
     * counts as reaching the floor.
     */
    private static final long FLOOR = 32000L;

    private AudioQuality() {
    }

    /**
     * Null, "normal", "medium" or any other string gives NORMAL, while "low" and "high" pass
     * through unchanged.
     */
    public static String parse(String value) {
        return Intrinsics.areEqual(value, LOW) || Intrinsics.areEqual(value, HIGH) ? value : NORMAL;
    }

    /**
     * The bitrateOf function must return a Comparable, and for LOW also a Number, since the floor
     * test casts to Number. The isStream function must return a Boolean and is called only in the
     * default branch. An empty list returns null before either function runs.
     */
    public static <T> T pick(List<? extends T> options, String quality, Function<? super T, ?> bitrateOfT,
                             Function<? super T, ?> isStreamT) {
        Function bitrateOf = bitrateOfT;
        Function isStream = isStreamT;
        Object best;
        if (options.isEmpty()) {
            return null;
        }
        if (Intrinsics.areEqual(quality, LOW)) {
            // lowest bitrate that still reaches the floor
            ArrayList arrayList = new ArrayList();
            for (Object obj : options) {
                // Example with bitrates 24000, 48000 and 128000: the filter keeps 48000 and
                // 128000.
                if (((Number) bitrateOf.apply(obj)).longValue() >= FLOOR) {
                    arrayList.add(obj);
                }
            }
            Iterator it = arrayList.iterator();
            if (!it.hasNext()) {
                best = null;
            } else {
                best = it.next();
                if (it.hasNext()) {
                    Comparable comparable = (Comparable) bitrateOf.apply(best);
                    do {
                        Object next = it.next();
                        Comparable candidate = (Comparable) bitrateOf.apply(next);
                        // The strict comparison moves only to a strictly lower bitrate, so among
                        // equal minimums the earliest option wins; the example above yields 48000.
                        if (comparable.compareTo(candidate) > 0) {
                            best = next;
                            comparable = candidate;
                        }
                    } while (it.hasNext());
                }
            }
            if (best == null) {
                // nothing reaches the floor: fall back to the highest bitrate
                Iterator all = options.iterator();
                if (!all.hasNext()) {
                    best = null;
                } else {
                    best = all.next();
                    if (all.hasNext()) {
                        Comparable comparable = (Comparable) bitrateOf.apply(best);
                        do {
                            Object next = all.next();
                            Comparable candidate = (Comparable) bitrateOf.apply(next);
                            // Example with bitrates 16000 and 24000: neither reaches the floor, so
                            // this picks 24000.
                            if (comparable.compareTo(candidate) < 0) {
                                best = next;
                                comparable = candidate;
                            }
                        } while (all.hasNext());
                    }
                }
            }
        }
        else if (Intrinsics.areEqual(quality, HIGH)) {
            // HIGH ignores both FLOOR and isStream and scans every option, keeping the first of
            // equal maximums.
            Iterator it2 = options.iterator();
            if (!it2.hasNext()) {
                best = null;
            } else {
                best = it2.next();
                if (it2.hasNext()) {
                    Comparable comparable = (Comparable) bitrateOf.apply(best);
                    do {
                        Object next = it2.next();
                        Comparable candidate = (Comparable) bitrateOf.apply(next);
                        if (comparable.compareTo(candidate) < 0) {
                            best = next;
                            comparable = candidate;
                        }
                    } while (it2.hasNext());
                }
            }
        }
        else {
            // highest bitrate among the accepted options
            ArrayList arrayList2 = new ArrayList();
            for (Object obj : options) {
                // The result is unboxed to a primitive boolean, so isStream has to return a
                // non-null Boolean.
                if ((Boolean) isStream.apply(obj)) {
                    arrayList2.add(obj);
                }
            }
            Iterator it3 = arrayList2.iterator();
            if (!it3.hasNext()) {
                best = null;
            } else {
                best = it3.next();
                if (it3.hasNext()) {
                    Comparable comparable = (Comparable) bitrateOf.apply(best);
                    do {
                        Object next = it3.next();
                        Comparable candidate = (Comparable) bitrateOf.apply(next);
                        // The strict less-than keeps the earliest of equal maximums.
                        if (comparable.compareTo(candidate) < 0) {
                            best = next;
                            comparable = candidate;
                        }
                    } while (it3.hasNext());
                }
            }
            // Example: if isStream rejects every option, bitrates 64000 and 96000 give the 96000
            // option.
            if (best == null) {
                // none accepted: fall back to the highest bitrate overall
                Iterator all = options.iterator();
                if (!all.hasNext()) {
                    best = null;
                } else {
                    best = all.next();
                    if (all.hasNext()) {
                        Comparable comparable = (Comparable) bitrateOf.apply(best);
                        do {
                            Object next = all.next();
                            Comparable candidate = (Comparable) bitrateOf.apply(next);
                            if (comparable.compareTo(candidate) < 0) {
                                best = next;
                                comparable = candidate;
                            }
                        } while (all.hasNext());
                    }
                }
            }
        }
        // Unchecked cast: best always comes from options, so it has the element type T.
        return (T) best;
    }
}
