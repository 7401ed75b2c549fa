package app.mediasession;

/** Stand-in for media3's custom session command. */
public class CustomCommand {
}
