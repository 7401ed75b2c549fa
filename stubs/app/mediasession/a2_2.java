package app.mediasession;

/** Stand-in for media3's controller listener of the notification manager: its service (n) and session (o). */
public class a2_2 {

    public final b2_2.Service n;
    public final i2_2 o;

    public a2_2(b2_2.Service service, i2_2 session) {
        this.n = service;
        this.o = session;
    }
}
