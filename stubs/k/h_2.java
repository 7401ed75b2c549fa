package k;

/** Stand-in for appcompat's action menu presenter: shows the overflow menu. */
public class h_2 {

    public boolean overflowShown;

    public boolean h() {
        overflowShown = true;
        return true;
    }
}
