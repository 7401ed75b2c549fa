/* Part of the NewPipe Extractor stand-in. */
package org.schabi.newpipe.extractor.stream;

public enum AudioTrackType {
    ORIGINAL, DUBBED, DESCRIPTIVE
}
