/*
 * Caller identity that passes package name, pid and uid unchanged to CallerIdentity.
 */
package app.media;

public final class RemoteCaller extends CallerIdentity {

    public RemoteCaller(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
    }
}
