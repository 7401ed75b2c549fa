package app.saving;

/** Stand-in for the file picker plugin's result of a file save: the path, or an error. */
public interface FileWriteResult {
    void success(String path);

    void error(String code, String message);
}
