package app.mediasession;

import android.graphics.Bitmap;

/** Stand-in for media3's legacy conversions: a media item to a compat description. */
public final class w_2 {
    private w_2() {
    }

    public static b3.d0_2 g(s0.e0_2 item, Bitmap artwork) {
        return new b3.d0_2(item.a, artwork);
    }
}
