package b3;

import android.graphics.Bitmap;

/** Stand-in for androidx.media's media description: its media id and icon. */
public final class d0_2 {

    public final String a;
    public final Bitmap b;

    public d0_2(String mediaId, Bitmap icon) {
        this.a = mediaId;
        this.b = icon;
    }
}
