/* Part of the NewPipe Extractor stand-in: reads the video id from a watch, shorts or youtu.be url. */
package org.schabi.newpipe.extractor.linkhandler;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.schabi.newpipe.extractor.exceptions.ParsingException;

public final class LinkHandlerFactory {
    private static final Pattern ID = Pattern.compile(
        "^https?://(?:(?:www\\.|m\\.|music\\.)?youtube\\.com/(?:watch\\?(?:.*&)?v=|shorts/|live/|embed/)|youtu\\.be/)([a-zA-Z0-9_-]{11})(?:[?&#/].*)?$");

    public String getId(String url) throws ParsingException {
        Matcher m = ID.matcher(url == null ? "" : url);
        if (!m.matches()) throw new ParsingException("Sem id de vídeo em " + url);
        return m.group(1);
    }
}
