package app.lanvaro.media;

import callbacks.JsonVisitor;

/**
 * Stateless; hands both boxed Long values to Downloads.combineSizes unchanged.
 */
public final /* synthetic */ class DownloadsLongPairAction implements JsonVisitor {
    @Override // callbacks.JsonVisitor
    public final Object invoke(Object obj, Object obj2) {
        return Downloads.combineSizes((Long) obj, (Long) obj2);
    }
}
