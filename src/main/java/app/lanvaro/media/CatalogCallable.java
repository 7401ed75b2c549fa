/*
 * Callable that defers Catalog.loadItems for one query until an executor or other caller runs it;
 * the call passes mode first, then query.
 */
package app.lanvaro.media;

import java.util.concurrent.Callable;

public final class CatalogCallable implements Callable {
    public final String query;
    public final int mode;

    public /* synthetic */ CatalogCallable(String query, int mode) {
        this.query = query;
        this.mode = mode;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        String query = this.query;
        return Catalog.loadItems(this.mode, query);
    }
}
