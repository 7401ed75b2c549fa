package app.http;

/** Stand-in for an HTTP client's protocol versions. */
public enum HttpProtocol {
    HTTP_1_0,
    HTTP_1_1,
    HTTP_2
}
