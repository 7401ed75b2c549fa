package app.streaming;

import app.mediasession.FileDescriptorHolder;

/** Stand-in for a download tracker's listener: the source it tracks. */
public class ChannelHolder {

    public final FileDescriptorHolder source;

    public ChannelHolder(FileDescriptorHolder source) {
        this.source = source;
    }
}
