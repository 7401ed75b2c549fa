package app.input;

/** Stand-in for the Flutter engine's text input client: its configuration and configured step. */
public class TextInputClient {

    public TextInputConfig config;
    public final Runnable onConfigured;

    public TextInputClient(Runnable onConfigured) {
        this.onConfigured = onConfigured;
    }
}
