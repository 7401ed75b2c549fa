package app.events;

/** Stand-in for the event transport's payload encoding: its name. */
public final class Encoding {

    public final String name;

    public Encoding(String name) {
        this.name = name;
    }
}
