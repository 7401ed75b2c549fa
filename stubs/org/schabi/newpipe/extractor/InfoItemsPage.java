/* Part of the NewPipe Extractor stand-in: one further page of a list. */
package org.schabi.newpipe.extractor;

import java.util.List;

public final class InfoItemsPage<T extends InfoItem> {
    private final List<T> items;
    private final Page nextPage;

    public InfoItemsPage(List<T> items, Page nextPage) {
        this.items = items;
        this.nextPage = nextPage;
    }

    public List<T> getItems() {
        return items;
    }

    public Page getNextPage() {
        return nextPage;
    }
}
