/* Part of the NewPipe Extractor stand-in: builds a kiosk's url from its id. */
package org.schabi.newpipe.extractor.linkhandler;

import java.util.Collections;

import org.schabi.newpipe.extractor.StandIn;

public final class ListLinkHandlerFactory {
    public ListLinkHandler fromId(String id) {
        return new ListLinkHandler(StandIn.BASE + "/kiosk/" + StandIn.encode(id), id, Collections.emptyList(), "");
    }
}
