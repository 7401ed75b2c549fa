/*
 * Stateless two-argument function that passes two boxed Long values to Downloads.combineSizes and
 * returns its result.
 */
package app.lanvaro.media;

import kotlin.jvm.functions.Function2;

public final /* synthetic */ class DownloadsLongPairAction implements Function2 {
    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        return Downloads.combineSizes((Long) obj, (Long) obj2);
    }
}
