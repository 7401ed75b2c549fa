package app.mediasession;

/** Stand-in for the media source a QueueState plays. */
public class SourceInfo {
}
