package app.mediasession;

/** Stand-in for media3's media session, as the notification manager holds it. */
public class i2_2 {
}
