package app.messaging;

/** Stand-in for the pigeon API's message codec (values pass as they are, as with d7.n). */
public interface ChannelCodec extends d7.n {
}
