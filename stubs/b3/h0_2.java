package b3;

/** Stand-in for androidx.media's session compat: its token (c), which holds the platform token (o). */
public class h0_2 {

    /** The compat token. */
    public static final class Token {
        public Object o;
    }

    public final Token c = new Token();
}
