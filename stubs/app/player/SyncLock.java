package app.player;

/** Stand-in for media3's lock that a report waits on. */
public class SyncLock {
}
