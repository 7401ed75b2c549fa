package io.flutter.embedding.engine.dart;

import java.util.List;

/** Stand-in for the Flutter engine's Dart executor: it records the entrypoint it runs. */
public final class DartExecutor {
    public DartEntrypoint entrypoint;
    public List<String> arguments;

    public void executeDartEntrypoint(DartEntrypoint entrypoint, List<String> arguments) {
        if (this.entrypoint != null) return;
        this.entrypoint = entrypoint;
        this.arguments = arguments;
    }

    /** The Dart entrypoint: the function the Dart side starts from. */
    public static final class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        private DartEntrypoint(String function) {
            this.dartEntrypointFunctionName = function;
        }

        /** The default entrypoint, main. */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
