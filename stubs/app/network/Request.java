package app.network;

/** Stand-in for a library's request; the rate limiter built with it only keeps it. */
public class Request {
}
