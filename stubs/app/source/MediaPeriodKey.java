package app.source;

/** Stand-in for media3's id of a media period (handed on whole). */
public class MediaPeriodKey {
}
