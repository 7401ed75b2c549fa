package app.images;

import android.graphics.Bitmap;

/** Stand-in for media3's bitmap load of an artwork: keeps the bitmap it is given. */
public class BitmapLoader {

    public Bitmap bitmap;

    public static void load(BitmapLoader loader, Bitmap bitmap) {
        loader.bitmap = bitmap;
    }
}
