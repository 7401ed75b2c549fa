package app.input;

/** Stand-in for the Flutter engine's text input configuration: attach step, editing state and key. */
public class TextInputConfig {

    public final Runnable onAttach;
    public io.flutter.plugin.editing.i_2 editingState;
    public final Object key;

    public TextInputConfig(Runnable onAttach, Object key) {
        this.onAttach = onAttach;
        this.key = key;
    }

    public Object key() {
        return key;
    }
}
