package app.input;

/** Stand-in for the Flutter engine's text input state: whether it is active. */
public class InputState {

    public boolean active;

    public boolean isActive() {
        return active;
    }
}
