package app.mediasession;

/** Stand-in for media3's legacy stub: its session holder (r). */
public class a3_2 {

    public final Object r;

    public a3_2(Object holder) {
        this.r = holder;
    }
}
