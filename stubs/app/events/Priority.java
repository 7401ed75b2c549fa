package app.events;

/** Stand-in for the event transport's delivery priority. */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
