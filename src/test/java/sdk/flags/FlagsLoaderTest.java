/*
 * Checks that FlagsLoader.call() returns the app's private SharedPreferences named
 * "google_sdk_flags", by writing a value there first and reading it back through the returned
 * object.
 */
package sdk.flags;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.SharedPreferences;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FlagsLoaderTest {

    @Test
    public void opensTheAppsPrivateSdkFlagsPreferences() {
        Context context = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the value is in place before call() runs.
        context.getSharedPreferences("google_sdk_flags", Context.MODE_PRIVATE).edit().putString("flag", "on").commit();

        SharedPreferences preferences = (SharedPreferences) new FlagsLoader(context).call();

        assertEquals("on", preferences.getString("flag", null));
    }
}
