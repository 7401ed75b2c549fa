/* Part of the NewPipe Extractor stand-in: the app supplies the HTTP client. */
package org.schabi.newpipe.extractor.downloader;

import java.io.IOException;

public abstract class Downloader {
    public abstract Response execute(Request request) throws IOException;
}
