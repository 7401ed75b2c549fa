/*
 * An immutable pair of booleans with value equality. equals matches both flags, and hashCode
 * hashes the same two values, so equal pairs always hash alike. DEFAULT holds both flags false.
 * The static block fills the two string constants once, when the class is first initialized.
 */
package app.mediasession;

import java.util.Arrays;
import util.Platform;

public final class FlagPair {

    public static final FlagPair DEFAULT = new FlagPair(false, false);

    public static final String ZERO_STRING;

    public static final String ONE_STRING;

    public final boolean firstFlag;
    public final boolean secondFlag;

    static {
        // Reads Platform so that it is initialized before the keys below.
        int sdkVersion = Platform.sdkVersion;
        // Base 36 renders 0 and 1 as the one-character strings "0" and "1".
        ZERO_STRING = Integer.toString(0, 36);
        ONE_STRING = Integer.toString(1, 36);
    }

    public FlagPair(boolean firstFlag, boolean secondFlag) {
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FlagPair)) {
            return false;
        }
        FlagPair other = (FlagPair) obj;
        return (this.firstFlag == other.firstFlag)
                && (this.secondFlag == other.secondFlag);
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] {firstFlag, secondFlag});
    }
}
