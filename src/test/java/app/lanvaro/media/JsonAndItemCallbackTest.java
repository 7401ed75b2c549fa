/*
 * Checks two edge cases of JsonAndItemCallback: a list that holds itself prints as "(this
 * Collection)", and a one-element JSONArray invoked with 1 gives an empty string.
 */
package app.lanvaro.media;

import static org.junit.Assert.assertEquals;

import kotlin.collections.AbstractList;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonAndItemCallbackTest {

    @Test
    public void selfCollectionAndMissingRun() throws Exception {
        // Kotlin's AbstractList asks a Java subclass for getSize and get; the single element is
        // the list itself.
        AbstractList<Object> list = new AbstractList<Object>() {
            public int getSize() { return 1; }
            public Object get(int i) { return this; }
        };
        JsonAndItemCallback print = new JsonAndItemCallback(list, 3);
        assertEquals("(this Collection)", print.invoke(list));
        assertEquals("", new JsonAndItemCallback(new JSONArray("[{\"text\":\"a\"}]"), 1).invoke(1));
    }
}
