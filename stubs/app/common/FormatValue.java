package app.common;

/** Stand-in for media3's format (handed on whole). */
public class FormatValue {
}
