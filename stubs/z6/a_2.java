package z6;

import android.content.Context;

/** Stand-in for the Flutter embedding's plugin binding: the application context, the engine and its messenger. */
public final class a_2 {
    public final Context a;
    public final t6.c_2 b;
    public final d7.f_2 c;

    public a_2(Context context, t6.c_2 engine, d7.f_2 messenger) {
        this.a = context;
        this.b = engine;
        this.c = messenger;
    }
}
