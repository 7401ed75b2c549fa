/* Part of the NewPipe Extractor stand-in: a continuation, the url of the next page. */
package org.schabi.newpipe.extractor;

public final class Page {
    private final String url;

    public Page(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
