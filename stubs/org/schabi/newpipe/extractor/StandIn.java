/*
 * Part of the NewPipe Extractor stand-in: fetches the stand-in server's JSON through the
 * Downloader given to NewPipe.init and turns it into the extractor's items.
 */
package org.schabi.newpipe.extractor;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.schabi.newpipe.extractor.channel.ChannelInfoItem;
import org.schabi.newpipe.extractor.comments.CommentsInfoItem;
import org.schabi.newpipe.extractor.downloader.Request;
import org.schabi.newpipe.extractor.downloader.Response;
import org.schabi.newpipe.extractor.exceptions.ContentNotAvailableException;
import org.schabi.newpipe.extractor.exceptions.ExtractionException;
import org.schabi.newpipe.extractor.exceptions.ParsingException;
import org.schabi.newpipe.extractor.playlist.PlaylistInfoItem;
import org.schabi.newpipe.extractor.stream.StreamInfoItem;

public final class StandIn {
    public static final String BASE = "https://www.youtube.com";

    private StandIn() {
    }

    public static String encode(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    /** GET through the app's Downloader: 404 is ContentNotAvailableException, bad JSON ParsingException. */
    public static Object fetch(String url) throws IOException, ExtractionException {
        Response r = NewPipe.getDownloader().execute(new Request("GET", url, Collections.emptyMap(), null));
        if (r.responseCode() == 404) throw new ContentNotAvailableException("Conteúdo indisponível: " + url);
        if (r.responseCode() >= 400) throw new ExtractionException("HTTP " + r.responseCode() + " " + url);
        try {
            return new JSONTokener(r.responseBody()).nextValue();
        } catch (JSONException | NullPointerException e) {
            throw new ParsingException("Resposta inválida de " + url, e);
        }
    }

    public static JSONObject object(String url) throws IOException, ExtractionException {
        Object o = fetch(url);
        if (!(o instanceof JSONObject)) throw new ParsingException("Objeto esperado de " + url);
        return (JSONObject) o;
    }

    public static JSONArray array(String url) throws IOException, ExtractionException {
        Object o = fetch(url);
        if (!(o instanceof JSONArray)) throw new ParsingException("Lista esperada de " + url);
        return (JSONArray) o;
    }

    public static List<Image> images(JSONArray a) {
        List<Image> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            out.add(new Image(j.optString("url"), j.optInt("height"), j.optInt("width")));
        }
        return out;
    }

    public static Page next(JSONObject page) {
        String next = page.optString("next");
        return page.isNull("next") || next.isEmpty() ? null : new Page(next);
    }

    @SuppressWarnings("unchecked")
    public static <T extends InfoItem> List<T> items(JSONObject page) throws ParsingException {
        JSONArray a = page.optJSONArray("items");
        List<T> out = new ArrayList<>();
        for (int i = 0; a != null && i < a.length(); i++) {
            JSONObject j = a.optJSONObject(i);
            if (j == null) throw new ParsingException("Item inválido");
            switch (j.optString("type")) {
                case "stream": out.add((T) new StreamInfoItem(j)); break;
                case "channel": out.add((T) new ChannelInfoItem(j)); break;
                case "playlist": out.add((T) new PlaylistInfoItem(j)); break;
                case "comment": out.add((T) new CommentsInfoItem(j)); break;
                default: throw new ParsingException("Tipo de item desconhecido: " + j.optString("type"));
            }
        }
        return out;
    }

    public static <T extends InfoItem> InfoItemsPage<T> page(String url) throws IOException, ExtractionException {
        JSONObject j = object(url);
        return new InfoItemsPage<>(items(j), next(j));
    }
}
