package s0;

import app.common.RatingValue;

/** Stand-in for media3's rating, the same as app.common.RatingValue. */
public class v0_2 extends RatingValue {
}
