/*
 * Sorts a feed of JSON items with CatalogFeedComparator and expects the newest uploadedAt first
 * and an item without uploadedAt at the end.
 */
package app.lanvaro.media;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CatalogFeedComparatorTest {

    @Test
    public void sortsNewestFirstWithMissingUploadDateLast() throws Exception {
        List<Object> feed = new ArrayList<>();
        feed.add(new JSONObject().put("id", "undated"));
        feed.add(new JSONObject().put("id", "old").put("uploadedAt", 1000L));
        feed.add(new JSONObject().put("id", "new").put("uploadedAt", 3000L));

        // The undated item starts first, so ending last proves a missing date sorts after every
        // dated one.
        feed.sort(new CatalogFeedComparator<>());

        List<String> ids = new ArrayList<>();
        for (Object item : feed) ids.add(((JSONObject) item).getString("id"));
        assertEquals(List.of("new", "old", "undated"), ids);
    }
}
