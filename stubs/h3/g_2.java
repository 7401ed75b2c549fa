package h3;

/** Stand-in for DefaultItemAnimator's pending change of one holder. */
public class g_2 {

    public final v0_2 a;

    public g_2(v0_2 holder) {
        this.a = holder;
    }
}
