package g0;

/**
 * Stand-in for androidx.core's auto-scroll ramp: start (e), last frame (f) and stop (g) times,
 * ramp-down length (i), direction value (h) and speed (d).
 */
public class a_2 {

    public long e;
    public long f;
    public long g = -1L;
    public long i;
    public float h;
    public float d;
    public int rampUpMs = 500;

    /** The ramp value at now: rises from 0 to 1 over rampUpMs from the start. */
    public float a(long now) {
        if (now < e) {
            return 0.0f;
        }
        return Math.min(1.0f, (now - e) / (float) rampUpMs);
    }
}
