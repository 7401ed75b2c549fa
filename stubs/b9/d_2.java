package b9;

/**
 * Stand-in for the Cast framework's look-up of its notification resources by name. The stand-in
 * framework ships no such resources, so every name maps to 0, the id of no resource.
 */
public final class d_2 {
    private d_2() {
    }

    public static int B(String name) {
        return 0;
    }
}
