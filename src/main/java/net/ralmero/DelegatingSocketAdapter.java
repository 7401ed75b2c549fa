/*
 * Defers TLS work to a SocketAdapter that its SocketSelector creates for the first matching
 * socket. After that the same delegate serves every socket passed in. Until then, calls do nothing
 * and getSelectedProtocol returns null.
 */
package net.ralmero;

import java.io.IOException;
import java.util.List;

import javax.net.ssl.SSLSocket;

public final class DelegatingSocketAdapter implements SocketAdapter {

    public SocketAdapter delegate;

    public final SocketSelector selector;

    public DelegatingSocketAdapter(SocketSelector selector) {
        this.selector = selector;
    }

    // Creates the delegate once, for the first socket the selector accepts.
    public final synchronized SocketAdapter findDelegate(SSLSocket sSLSocket) throws NoSuchMethodException {
        // Being synchronized, concurrent first calls create at most one delegate; once set, it is
        // returned for any socket, matched or not.
        if (this.delegate == null && this.selector.matches(sSLSocket)) {
            this.delegate = this.selector.create(sSLSocket);
        }
        return this.delegate;
    }

    @Override
    public final void configureTls(SSLSocket sslSocket, String str, List protocols) throws IOException, NoSuchMethodException {
        SocketAdapter socketAdapter = findDelegate(sslSocket);
        // With no delegate yet, the socket is left unconfigured.
        if (socketAdapter != null) {
            socketAdapter.configureTls(sslSocket, str, protocols);
        }
    }

    @Override
    public final String getSelectedProtocol(SSLSocket sslSocket) throws NoSuchMethodException {
        SocketAdapter socketAdapter = findDelegate(sslSocket);
        if (socketAdapter != null) {
            return socketAdapter.getSelectedProtocol(sslSocket);
        }
        return null;
    }

    @Override
    public final boolean isAvailable() {
        // Always true; whether a given socket is handled is left to isSupported.
        return true;
    }

    @Override
    public final boolean isSupported(SSLSocket sslSocket) {
        return this.selector.matches(sslSocket);
    }
}
