package e4;

/** Stand-in for the event transport's HTTP backend: its encoder configuration and read timeout. */
public final class c_2 {

    public final o3.h_2 a;
    public final int g;

    public c_2(o3.h_2 encoderConfig, int readTimeoutMs) {
        this.a = encoderConfig;
        this.g = readTimeoutMs;
    }
}
