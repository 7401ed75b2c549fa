package app.media;

import android.media.session.MediaSessionManager;

/** Stand-in for androidx.media's public remote user info, made from its parts or the platform's. */
public class ClientInfo {

    public final CallerIdentity impl;

    public ClientInfo(String packageName, int pid, int uid) {
        impl = new RemoteCaller(packageName, pid, uid);
    }

    public ClientInfo(MediaSessionManager.RemoteUserInfo remoteUserInfo) {
        this(remoteUserInfo.getPackageName(), remoteUserInfo.getPid(), remoteUserInfo.getUid());
    }
}
