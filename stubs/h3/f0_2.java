package h3;

/** Stand-in for RecyclerView's item animator. */
public abstract class f0_2 {
}
