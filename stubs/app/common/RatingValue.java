package app.common;

/** Stand-in for media3's rating of a media item. */
public class RatingValue {
}
