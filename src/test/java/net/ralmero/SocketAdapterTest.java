package net.ralmero;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.FutureTask;

import javax.net.ssl.ExtendedSSLSession;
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
    public void delegatingAdapterCreatesItsDelegateOnceForTheFirstAcceptedSocket() throws Exception {
        SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
        SSLSocket accepted = (SSLSocket) factory.createSocket();
        SSLSocket refused = (SSLSocket) factory.createSocket();
        int[] created = {0};
        DelegatingSocketAdapter adapter = new DelegatingSocketAdapter(new SocketSelector() {
            @Override
            public boolean matches(SSLSocket sslSocket) {
                return sslSocket != refused;
            }

            @Override
            public SocketAdapter create(SSLSocket sslSocket) throws NoSuchMethodException {
                created[0]++;
                return new ReflectiveSocketAdapter(sslSocket.getClass());
            }
        });

        assertFalse(adapter.isSupported(refused));
        adapter.configureTls(refused, "www.youtube.com", List.of(Protocol.HTTP_2));
        assertNull(adapter.getSelectedProtocol(refused));
        assertEquals(0, created[0]);
        assertNull(refused.getSSLParameters().getServerNames());

        adapter.configureTls(accepted, "www.youtube.com", List.of(Protocol.HTTP_2));
        adapter.configureTls((SSLSocket) factory.createSocket(), "lrclib.net", List.of(Protocol.HTTP_1_1));
        adapter.getSelectedProtocol(refused);
        assertEquals(1, created[0]);
        assertArrayEquals(new String[] {"h2"}, accepted.getSSLParameters().getApplicationProtocols());
    }

    @Test
    public void reflectiveAdapterSetsHostAndAlpnOnARealSocketAndReadsTheChoiceBack() throws Exception {
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        HandshakeCertificates serverCertificates = new HandshakeCertificates.Builder().heldCertificate(certificate).build();
        HandshakeCertificates clientCertificates = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate()).build();
        try (SSLServerSocket server = (SSLServerSocket) serverCertificates.sslContext().getServerSocketFactory()
                .createServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            SSLParameters serverParameters = server.getSSLParameters();
            serverParameters.setApplicationProtocols(new String[] {"h2", "http/1.1"});
            server.setSSLParameters(serverParameters);
            FutureTask<Object> serverSide = new FutureTask<>(() -> {
                try (SSLSocket peer = (SSLSocket) server.accept()) {
                    peer.startHandshake();
                    return ((ExtendedSSLSession) peer.getSession()).getRequestedServerNames();
                }
            });
            new Thread(serverSide).start();

            SSLSocket socket = (SSLSocket) clientCertificates.sslSocketFactory().createSocket();
            ReflectiveSocketAdapter adapter = new ReflectiveSocketAdapter(socket.getClass());
            adapter.configureTls(socket, "localhost", Arrays.asList(Protocol.HTTP_1_1, Protocol.HTTP_2));
            assertNull(adapter.getSelectedProtocol(socket));
            socket.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), server.getLocalPort()));
            socket.startHandshake();

            assertEquals("h2", adapter.getSelectedProtocol(socket));
            assertEquals(Collections.singletonList(new javax.net.ssl.SNIHostName("localhost")), serverSide.get());
            socket.close();
        }
    }
}
