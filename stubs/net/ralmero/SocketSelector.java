package net.ralmero;

import javax.net.ssl.SSLSocket;

/**
 * Stand-in for the HTTP client's factory of deferred socket adapters: the client's platform hands
 * one in, telling which sockets it can configure and building the adapter for them.
 */
public interface SocketSelector {
    boolean matches(SSLSocket sslSocket);

    SocketAdapter create(SSLSocket sslSocket) throws NoSuchMethodException;
}
