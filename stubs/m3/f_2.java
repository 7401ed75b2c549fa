package m3;

/** Stand-in for androidx's versioned parcelable (a session token's newer form). */
public interface f_2 {
}
