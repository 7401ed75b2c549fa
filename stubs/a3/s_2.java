package a3;

import android.os.IInterface;

/** Stand-in for media3's session binder interface as a controller holds it. */
public interface s_2 extends IInterface {
}
