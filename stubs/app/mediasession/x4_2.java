package app.mediasession;

import android.media.session.MediaSession;
import android.os.Bundle;
import android.os.IInterface;

/** Stand-in for media3's session token: who the session belongs to and how it is reached. */
public final class x4_2 {

    public final Impl a;

    public x4_2(int uid, int type, int libraryVersion, String packageName, IInterface binder, Bundle extras, MediaSession.Token platformToken) {
        // Keeps only uid, package and platform token; media3's token also keeps type, version,
        // binder and extras.
        this.a = new Impl(uid, packageName, platformToken);
    }

    /** The token's fields. */
    public static final class Impl {
        private final int uid;
        private final String packageName;
        private final MediaSession.Token platformToken;

        Impl(int uid, String packageName, MediaSession.Token platformToken) {
            this.uid = uid;
            this.packageName = packageName;
            this.platformToken = platformToken;
        }

        public int a() {
            return uid;
        }

        public String g() {
            return packageName;
        }

        public MediaSession.Token i() {
            return platformToken;
        }
    }
}
