package d5;

/** Stand-in for Play services' connection of an API client: connects, and disconnects its client. */
public class m_2 {

    /** The client of this connection, told why it disconnects. */
    public interface Client {
        void c(String reason);
    }

    public final Client d;
    public int connects;

    public m_2(Client client) {
        this.d = client;
    }

    /** Connects. */
    public void a() {
        connects++;
    }
}
