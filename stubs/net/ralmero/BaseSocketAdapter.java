package net.ralmero;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SNIHostName;
import javax.net.ssl.SSLParameters;
import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the HTTP client's platform socket adapter: configures TLS on sockets of one class
 * (session tickets where the class can switch them, host name for SNI, ALPN protocols) and reads
 * the negotiated protocol back.
 */
public class BaseSocketAdapter implements SocketAdapter {

    public final Class sslSocketClass;

    private final Method setUseSessionTickets;

    public BaseSocketAdapter(Class sslSocketClass) {
        this.sslSocketClass = sslSocketClass;
        Method tickets = null;
        try {
            // Android's platform sockets have it; the JDK's keep session tickets on by default.
            tickets = sslSocketClass.getMethod("setUseSessionTickets", boolean.class);
        } catch (NoSuchMethodException absent) {
        }
        setUseSessionTickets = tickets;
    }

    @Override
    public void configureTls(SSLSocket sslSocket, String hostname, List protocols) throws IOException {
        if (!isSupported(sslSocket)) {
            return;
        }
        if (setUseSessionTickets != null) {
            try {
                setUseSessionTickets.invoke(sslSocket, true);
            } catch (IllegalAccessException | InvocationTargetException e) {
                throw new IOException(e);
            }
        }
        SSLParameters parameters = sslSocket.getSSLParameters();
        if (hostname != null) {
            parameters.setServerNames(Collections.singletonList(new SNIHostName(hostname)));
        }
        List<String> names = new ArrayList<>();
        for (Object protocol : protocols) {
            names.add(protocol.toString());
        }
        parameters.setApplicationProtocols(names.toArray(new String[0]));
        sslSocket.setSSLParameters(parameters);
    }

    @Override
    public String getSelectedProtocol(SSLSocket sslSocket) {
        if (!isSupported(sslSocket)) {
            return null;
        }
        // Null before the handshake, empty when the peer chose none.
        String protocol = sslSocket.getApplicationProtocol();
        return protocol == null || protocol.isEmpty() ? null : protocol;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean isSupported(SSLSocket sslSocket) {
        return sslSocketClass.isInstance(sslSocket);
    }
}
