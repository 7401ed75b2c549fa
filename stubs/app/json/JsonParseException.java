package app.json;

/** Stand-in for a JSON library's parse failure. */
public class JsonParseException extends Exception {

    public JsonParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
