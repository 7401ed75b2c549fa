package app.database;

/** Stand-in for the SQLite plugin's queued task: the work it runs. */
public final class TextInputConfig {

    public final Runnable runnable;

    public TextInputConfig(Runnable runnable) {
        this.runnable = runnable;
    }
}
