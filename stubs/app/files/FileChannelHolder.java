package app.files;

import app.channel.FileChannelResult;

/** Stand-in for the file picker plugin's holder of a pending method result. */
public class FileChannelHolder {

    public final FileChannelResult channel;

    public FileChannelHolder(FileChannelResult channel) {
        this.channel = channel;
    }
}
