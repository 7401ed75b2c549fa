package io.flutter.plugin.editing;

/** Stand-in for the Flutter engine's editing state of a text input: its input state (n_2). */
public class i_2 {

    public final Object n_2;

    public i_2(Object state) {
        this.n_2 = state;
    }
}
