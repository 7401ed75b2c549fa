package app.streaming;

/** Stand-in for a download tracker's store: its entries. */
public class ChannelStore {

    public final Object channels;

    public ChannelStore(Object channels) {
        this.channels = channels;
    }
}
