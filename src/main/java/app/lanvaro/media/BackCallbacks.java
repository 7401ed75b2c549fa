package app.lanvaro.media;

import android.window.OnBackInvokedCallback;
import android.window.OnBackInvokedDispatcher;

/**
 * Back handling for API 33 and later, where the system asks OnBackInvokedCallbacks.
 */
final class BackCallbacks {

    private BackCallbacks() {
    }

    /** Registers the action at the default priority, so it runs on back while the window shows. */
    static void register(OnBackInvokedDispatcher dispatcher, OnBackInvokedCallback action) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, action);
    }
}
