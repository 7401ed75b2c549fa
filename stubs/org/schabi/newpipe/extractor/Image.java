/* Part of the NewPipe Extractor stand-in: one size of a thumbnail, avatar or banner. */
package org.schabi.newpipe.extractor;

public final class Image {
    private final String url;
    private final int height;
    private final int width;

    public Image(String url, int height, int width) {
        this.url = url;
        this.height = height;
        this.width = width;
    }

    public String getUrl() {
        return url;
    }

    public int getHeight() {
        return height;
    }

    public int getWidth() {
        return width;
    }
}
