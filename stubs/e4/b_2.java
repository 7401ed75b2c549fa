package e4;

import java.net.URL;

/** Stand-in for the event transport's HTTP response: status, redirect target and the wait the server asks for. */
public final class b_2 {

    public final int a;
    public final URL b;
    public final long c;

    public b_2(int status, URL redirect, long nextRequestWaitMillis) {
        this.a = status;
        this.b = redirect;
        this.c = nextRequestWaitMillis;
    }
}
