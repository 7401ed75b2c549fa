/*
 * Zero-argument function that looks up stream info for one stored URL when it is invoked. Kind
 * chooses the Catalog lookup: 0 for video stream info, 1 for related stream info, and anything
 * else for resolve.
 */
package app.lanvaro.media;

import kotlin.jvm.functions.Function0;

public final class CatalogSupplier implements Function0 {
    public final int kind;
    public final String url;

    public /* synthetic */ CatalogSupplier(String str, int i) {
        this.kind = i;
        this.url = str;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return Catalog.videoStreamInfo(this.url);
            case 1:
                return Catalog.relatedStreamInfo(this.url);
            default:
                return Catalog.resolveStreamInfo(this.url);
        }
    }
}
