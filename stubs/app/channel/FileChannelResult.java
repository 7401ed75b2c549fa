package app.channel;

/** Stand-in for the file picker plugin's method result. */
public interface FileChannelResult {
    void success(Object result);

    void error(String code, String message, Object details);
}
