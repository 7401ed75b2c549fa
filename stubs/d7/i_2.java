package d7;

/** Stand-in for the Flutter embedding's stream handler. */
public interface i_2 {
    void onListen(Object arguments, g_2 events);

    void onCancel(Object arguments);
}
