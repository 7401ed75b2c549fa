package app.mediasession;

/** Stand-in for a library's binding of a class to the kind of the object that handles it. */
public final class ClassBinding {

    public final Class<?> type;
    public final int kind;

    public ClassBinding(Class<?> type, int kind) {
        this.type = type;
        this.kind = kind;
    }
}
