package app.mediasession;

/** Stand-in for media3's session command, the same as CustomCommand: a command code (0 for a custom one) and its action. */
public class r4_2 extends CustomCommand {

    public final int a;
    public final String b;

    public r4_2(int commandCode, String customAction) {
        this.a = commandCode;
        this.b = customAction;
    }
}
