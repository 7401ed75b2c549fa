package app.media;

/** Stand-in for media3's remote user info under this name (b3.s0_2). */
public class ControllerIdentity extends b3.s0_2 {

    public ControllerIdentity(String packageName, int pid, int uid) {
        super(packageName, pid, uid);
    }
}
