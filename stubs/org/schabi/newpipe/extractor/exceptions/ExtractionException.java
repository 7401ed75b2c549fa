/* Part of the NewPipe Extractor stand-in. */
package org.schabi.newpipe.extractor.exceptions;

/**
 * Lacks the library's cause-only constructor.
 */
public class ExtractionException extends Exception {
    public ExtractionException(String message) {
        super(message);
    }

    public ExtractionException(String message, Throwable cause) {
        super(message, cause);
    }
}
