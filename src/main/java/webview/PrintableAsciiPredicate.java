/*
 * Accepts code points from space (0x20) through tilde (0x7e), the printable ASCII range.
 */
package webview;

import java.util.function.IntPredicate;

public final class PrintableAsciiPredicate implements IntPredicate {

    @Override
    public boolean test(int value) {
        return value >= 0x20 && value <= 0x7e;
    }

}
