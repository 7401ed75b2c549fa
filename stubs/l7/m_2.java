package l7;

import com.google.android.gms.internal.cast.h7_2;

/** Stand-in for the WebView plugin's pigeon API of one native class: its registrar. */
public class m_2 {

    public final h7_2 a;

    public m_2(h7_2 registrar) {
        this.a = registrar;
    }
}
