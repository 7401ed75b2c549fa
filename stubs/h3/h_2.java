package h3;

/** Stand-in for DefaultItemAnimator's pending move of one holder. */
public class h_2 {

    public final v0_2 a;

    public h_2(v0_2 holder) {
        this.a = holder;
    }
}
