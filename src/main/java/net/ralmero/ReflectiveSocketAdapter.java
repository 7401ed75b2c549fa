/*
 * A BaseSocketAdapter for the given socket class that adds nothing; its constructor passes on any
 * NoSuchMethodException from the parent.
 */
package net.ralmero;

public final class ReflectiveSocketAdapter extends BaseSocketAdapter {
    public ReflectiveSocketAdapter(Class sslSocketClass) throws NoSuchMethodException {
        super(sslSocketClass);
    }
}
