/* Part of the NewPipe Extractor stand-in: a text and how it is marked up. */
package org.schabi.newpipe.extractor.stream;

import org.json.JSONObject;

public final class Description {
    public enum Type { HTML, MARKDOWN, PLAIN_TEXT }

    private final String content;
    private final Type type;

    public Description(String content, Type type) {
        this.content = content;
        this.type = type;
    }

    /** From {"content": …, "type": "HTML"|"MARKDOWN"|"PLAIN_TEXT"}; null when absent. */
    static Description of(JSONObject j) {
        return j == null ? null : new Description(j.optString("content"), Type.valueOf(j.optString("type", "PLAIN_TEXT")));
    }

    public static Description of(Object j) {
        return j instanceof JSONObject ? of((JSONObject) j) : null;
    }

    public String content() {
        return content;
    }

    public Type type() {
        return type;
    }
}
