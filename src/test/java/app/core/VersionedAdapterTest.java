/*
 * Checks VersionedAdapter in two roles chosen by constructor: removing one inset type from a
 * WindowInsetsCompat, and writing a value into the tracker. The inset case runs at the test's own
 * SDK level and at 30, forcing Build.VERSION.SDK_INT through reflection, and at both levels the
 * IME insets must be cleared while system bars stay untouched.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import androidx.core.graphics.Insets;
import androidx.core.view.WindowInsetsCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VersionedAdapterTest {

    @Test
    public void clearsTheInsetsOfItsTypeOnEachPlatformLevel() {
        int bars = WindowInsetsCompat.Type.systemBars();
        int ime = WindowInsetsCompat.Type.ime();
        int sdk = Build.VERSION.SDK_INT;
        try {
            for (int level : new int[] {sdk, 30}) {
                ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", level);
                WindowInsetsCompat in = new WindowInsetsCompat.Builder()
                        .setInsets(bars, Insets.of(0, 24, 0, 48)).setInsets(ime, Insets.of(0, 0, 0, 300)).build();
                WindowInsetsCompat out = new VersionedAdapter(ime, 0).a(new d0.y0_2(in)).a;
                assertEquals(Insets.NONE, out.getInsets(ime));
                assertEquals(Insets.of(0, 24, 0, 48), out.getInsets(bars));
            }
        } finally {
            // Restoring the level in finally keeps later tests in the same run from seeing API 30.
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void onlyAValueOfOneSetsTheTrackerFlag() {
        t_2 tracker = new t_2();
        new VersionedAdapter(new a_2(), 2, null, null).b(tracker);
        assertFalse(tracker.u);
        assertEquals(2, tracker.k);
        new VersionedAdapter(new a_2(), 1, null, null).b(tracker);
        assertTrue(tracker.u);
        // 0 stores 0 but leaves the flag set by the previous call; only 1 turns it on.
        new VersionedAdapter(new a_2(), 0, null, null).b(tracker);
        assertTrue(tracker.u);
        assertEquals(0, tracker.k);
    }
}
