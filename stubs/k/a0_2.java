package k;

import android.content.Context;
import android.widget.ListView;

/** Stand-in for appcompat's drop-down list view: the pending selector state it clears. */
public class a0_2 extends ListView {

    public Object z;

    public a0_2(Context context) {
        super(context);
    }

    @Override
    public void drawableStateChanged() {
        super.drawableStateChanged();
    }
}
