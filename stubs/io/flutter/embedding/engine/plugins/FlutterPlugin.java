package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.BinaryMessenger;

/** Stand-in for the Flutter embedding's plugin. */
public interface FlutterPlugin {
    void onAttachedToEngine(FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPluginBinding binding);

    /** The plugin binding: the application context, the engine and its messenger. */
    final class FlutterPluginBinding {
        private final Context applicationContext;
        private final FlutterEngine flutterEngine;
        private final BinaryMessenger binaryMessenger;

        /**
         * Flutter's binding also carries texture and platform view registries and assets, which
         * this stub lacks.
         */
        public FlutterPluginBinding(Context context, FlutterEngine engine, BinaryMessenger messenger) {
            this.applicationContext = context;
            this.flutterEngine = engine;
            this.binaryMessenger = messenger;
        }

        public Context getApplicationContext() {
            return applicationContext;
        }

        public FlutterEngine getFlutterEngine() {
            return flutterEngine;
        }

        public BinaryMessenger getBinaryMessenger() {
            return binaryMessenger;
        }
    }
}
