package app.mediasession;

/** Stand-in for the future of a media session's controller. */
public class d0_2 extends b6.p_2 {
}
