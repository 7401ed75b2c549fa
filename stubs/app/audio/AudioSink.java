package app.audio;

/** Stand-in for media3's audio sink; the rate limiter built with it only keeps it. */
public class AudioSink {
}
