package b5;

/** Stand-in for Play services' connection result: a status code with its resolution and message. */
public final class a_2 {

    public final int a;
    public final Object b;
    public final String c;

    public a_2(int statusCode, Object resolution, String message) {
        this.a = statusCode;
        this.b = resolution;
        this.c = message;
    }
}
