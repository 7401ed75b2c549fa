/*
 * Per-socket TLS helper contract: configure a socket, read its selected protocol, and report
 * availability and support for a socket.
 */
package net.ralmero;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface SocketAdapter {
    void configureTls(SSLSocket sSLSocket, String str, List list) throws IOException, NoSuchMethodException;

    String getSelectedProtocol(SSLSocket sSLSocket) throws NoSuchMethodException;

    boolean isAvailable();

    boolean isSupported(SSLSocket sSLSocket);
}
