package app.mediasession;

/** Stand-in for a download tracker's source: its store. */
public class FileDescriptorHolder {

    public final Object store;

    public FileDescriptorHolder(Object store) {
        this.store = store;
    }
}
