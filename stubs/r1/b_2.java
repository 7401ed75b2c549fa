package r1;

import java.util.Arrays;
import java.util.function.ObjLongConsumer;

/**
 * Stand-in for media3's caption SEI reader: hands the unread bytes of an SEI message, with its
 * time, to every caption output, and consumes them.
 */
public final class b_2 {

    private b_2() {
    }

    @SuppressWarnings("unchecked")
    public static void d(long presentationTimeUs, v0.n seiBuffer, Object[] outputs) {
        byte[] message = Arrays.copyOfRange(seiBuffer.a, seiBuffer.b, seiBuffer.c);
        seiBuffer.b = seiBuffer.c;
        for (Object output : outputs) {
            ((ObjLongConsumer<byte[]>) output).accept(message, presentationTimeUs);
        }
    }
}
