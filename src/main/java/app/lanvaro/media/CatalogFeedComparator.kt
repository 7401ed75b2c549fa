package app.lanvaro.media

import java.util.Comparator

import org.json.JSONObject

// Comparator<Object> wrapper for the same order: newest uploads first.
class CatalogFeedComparator<T> : Comparator<Any> {
    /**
     * Casts both sides to JSONObject; a missing uploadedAt counts as 0, so such entries sort last.
     */
    override fun compare(a: Any, b: Any): Int = (b as JSONObject).optLong("uploadedAt").compareTo((a as JSONObject).optLong("uploadedAt"))
}
