package androidx.appcompat.widget;

import android.content.Context;
import android.widget.LinearLayout;

/** Stand-in for appcompat's action menu view (appcompat is not served here): its presenter. */
public class ActionMenuView extends LinearLayout {

    public k.h_2 mPresenter;

    public ActionMenuView(Context context) {
        super(context);
    }
}
