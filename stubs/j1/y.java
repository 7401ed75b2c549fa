package j1;

/** Stand-in for media3's media load data: the data type of a load. */
public final class y {

    public final int a;

    public y(int dataType) {
        this.a = dataType;
    }
}
