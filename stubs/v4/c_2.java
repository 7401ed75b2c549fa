package v4;

/** Stand-in for a Cast session: a connection to one receiver device, from start to end. */
public final class c_2 {
    public final String deviceName;
    volatile boolean ended;

    c_2(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isConnected() {
        return !ended;
    }
}
