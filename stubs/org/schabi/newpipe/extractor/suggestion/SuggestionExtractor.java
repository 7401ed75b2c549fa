/* Part of the NewPipe Extractor stand-in: search suggestions for a typed query. */
package org.schabi.newpipe.extractor.suggestion;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.schabi.newpipe.extractor.StandIn;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;

public final class SuggestionExtractor {
    /**
     * This reads a fixed StandIn path for any query, while NewPipe Extractor's SuggestionExtractor
     * is abstract and built per service.
     */
    public List<String> suggestionList(String query) throws IOException, ExtractionException {
        JSONArray a = StandIn.array(StandIn.BASE + "/complete/search?q=" + StandIn.encode(query));
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) out.add(a.optString(i));
        return out;
    }
}
