/*
 * Defers opening a private shared preferences file until call() runs, so the caller decides when
 * and on which thread the stored context is used.
 */
package sdk.flags;

import android.content.Context;

import java.util.concurrent.Callable;

/**
 * Opens the SDK flags shared preferences.
 */
public final class FlagsLoader implements Callable {

    public final Context context;

    public FlagsLoader(Context context) {
        this.context = context;
    }

    @Override
    public final Object call() {
        return context.getSharedPreferences("google_sdk_flags", Context.MODE_PRIVATE);
    }

}
