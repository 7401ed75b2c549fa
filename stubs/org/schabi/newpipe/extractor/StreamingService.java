/* Part of the NewPipe Extractor stand-in: the service's kiosks, search, suggestions and links. */
package org.schabi.newpipe.extractor;

import org.schabi.newpipe.extractor.kiosk.KioskList;
import org.schabi.newpipe.extractor.linkhandler.LinkHandlerFactory;
import org.schabi.newpipe.extractor.linkhandler.SearchQueryHandlerFactory;
import org.schabi.newpipe.extractor.suggestion.SuggestionExtractor;

/**
 * Each getter returns one fixed instance; the real StreamingService is abstract and its subclasses
 * supply these.
 */
public final class StreamingService {
    private final KioskList kioskList = new KioskList();
    private final SearchQueryHandlerFactory searchQHFactory = new SearchQueryHandlerFactory();
    private final SuggestionExtractor suggestionExtractor = new SuggestionExtractor();
    private final LinkHandlerFactory streamLHFactory = new LinkHandlerFactory();

    public KioskList getKioskList() {
        return kioskList;
    }

    public SearchQueryHandlerFactory getSearchQHFactory() {
        return searchQHFactory;
    }

    public SuggestionExtractor getSuggestionExtractor() {
        return suggestionExtractor;
    }

    public LinkHandlerFactory getStreamLHFactory() {
        return streamLHFactory;
    }
}
