package l7;

/** Stand-in for the WebView plugin's instance-manager entry: the identifier it was removed under. */
public final class h_2 {

    public final long n;

    public h_2(long identifier) {
        this.n = identifier;
    }
}
