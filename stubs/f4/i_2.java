package f4;

/** Stand-in for the request body that ActionDispatcher.sendRequest encodes; only its type is used. */
public abstract class i_2 {
}
