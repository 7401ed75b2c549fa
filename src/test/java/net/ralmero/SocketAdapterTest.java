/*
 * Tests DelegatingSocketAdapter and ReflectiveSocketAdapter, which set SNI and ALPN on an
 * SSLSocket and read the negotiated protocol back. The first test uses unconnected sockets and a
 * selector that counts how often it builds a delegate. The second test runs a real TLS handshake
 * over loopback, with a certificate trusted only by the client.
 */
package net.ralmero;

import static org.junit.Assert.*;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.net.ssl.ExtendedSSLSession;
import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLServerSocket;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import okhttp3.Protocol;
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.junit.Test;

public class SocketAdapterTest {

    @Test
    public void delegateIsMadeOnceForTheFirstAcceptedSocket() throws Exception {
        // A HandshakeCertificates with no certificates is enough because these sockets never
        // connect and only their parameters are inspected. All sockets from this factory share one
        // class, so one ReflectiveSocketAdapter built from that class can serve any of them.
        SSLSocketFactory factory = new HandshakeCertificates.Builder().build().sslSocketFactory();
        SSLSocket accepted = (SSLSocket) factory.createSocket();
        SSLSocket refused = (SSLSocket) factory.createSocket();
        int[] created = {0};
        DelegatingSocketAdapter adapter = new DelegatingSocketAdapter(new SocketSelector() {
            public boolean matches(SSLSocket socket) { return socket != refused; }
            public SocketAdapter create(SSLSocket socket) throws NoSuchMethodException {
                created[0]++;
                return new ReflectiveSocketAdapter(socket.getClass());
            }
        });

        // For the refused socket, configureTls does nothing: no server name is set and create is
        // never called.
        assertFalse(adapter.isSupported(refused));
        adapter.configureTls(refused, "www.youtube.com", List.of(Protocol.HTTP_2));
        assertNull(adapter.getSelectedProtocol(refused));
        assertEquals(0, created[0]);
        assertNull(refused.getSSLParameters().getServerNames());

        // The first matching socket makes the delegate. The third socket, with another host and
        // protocol list, reuses it, so created stays at 1.
        adapter.configureTls(accepted, "www.youtube.com", List.of(Protocol.HTTP_2));
        adapter.configureTls((SSLSocket) factory.createSocket(), "lrclib.net", List.of(Protocol.HTTP_1_1));
        assertEquals(1, created[0]);
        // Protocol.HTTP_2 is written to ALPN as "h2".
        assertArrayEquals(new String[] {"h2"}, accepted.getSSLParameters().getApplicationProtocols());
    }

    @Test
    public void reflectiveAdapterConfiguresARealSocketAndReadsTheChoiceBack() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        HandshakeCertificates serverCerts = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        HandshakeCertificates clientCerts = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        // Port 0 gives an ephemeral port, the backlog is 1, and the server is bound to loopback
        // only.
        try (SSLServerSocket server = (SSLServerSocket) serverCerts.sslContext().getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SSLParameters parameters = server.getSSLParameters();
            // The client later offers http/1.1 before h2, yet the test expects h2, which follows
            // this server-side order.
            parameters.setApplicationProtocols(new String[] {"h2", "http/1.1"});
            server.setSSLParameters(parameters);
            // accept() and the handshake block, so the server runs on its own thread and returns
            // the SNI names it received.
            FutureTask<Object> serverSide = new FutureTask<>(() -> {
                SSLSocket peer = (SSLSocket) server.accept();
                peer.startHandshake();
                return ((ExtendedSSLSession) peer.getSession()).getRequestedServerNames();
            });
            new Thread(serverSide).start();

            SSLSocket socket = (SSLSocket) clientCerts.sslSocketFactory().createSocket();
            ReflectiveSocketAdapter adapter = new ReflectiveSocketAdapter(socket.getClass());
            adapter.configureTls(socket, "localhost", List.of(Protocol.HTTP_1_1, Protocol.HTTP_2));
            // The selected protocol is null until a handshake has happened.
            assertNull(adapter.getSelectedProtocol(socket));
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort()));
            socket.startHandshake();

            assertEquals("h2", adapter.getSelectedProtocol(socket));
            // get() waits for the server thread and checks that configureTls sent "localhost" as
            // the SNI host name.
            assertEquals(List.of(new SNIHostName("localhost")), serverSide.get());
        }
    }
}
