package app.media;

/** Stand-in for androidx.media's remote user: package, pid and uid of a caller. */
public class CallerIdentity {

    public final String packageName;
    public final int pid;
    public final int uid;

    public CallerIdentity(String packageName, int pid, int uid) {
        this.packageName = packageName;
        this.pid = pid;
        this.uid = uid;
    }
}
