/* Part of the NewPipe Extractor stand-in: a stream's format number and byte length. */
package org.schabi.newpipe.extractor.services.youtube;

public final class ItagItem {
    private final int id;
    private final long contentLength;

    public ItagItem(int id, long contentLength) {
        this.id = id;
        this.contentLength = contentLength;
    }

    public int getId() {
        return id;
    }

    public long getContentLength() {
        return contentLength;
    }
}
