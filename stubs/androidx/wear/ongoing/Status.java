// Stand-in for androidx.wear.ongoing.Status (Wear OS ongoing-activity status text), which is not
// served here: a plain holder of templates and named text parts, with only what the app calls.
package androidx.wear.ongoing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Status {
    final List<String> templates;
    final Map<String, String> parts;

    Status(List<String> templates, Map<String, String> parts) {
        this.templates = templates;
        this.parts = parts;
    }

    /** The first template with each #name# replaced by its part's text. */
    public CharSequence getText() {
        String text = templates.isEmpty() ? "" : templates.get(0);
        for (Map.Entry<String, String> part : parts.entrySet()) {
            text = text.replace("#" + part.getKey() + "#", part.getValue());
        }
        return text;
    }

    public static final class TextPart {
        final String text;

        public TextPart(String text) {
            this.text = text;
        }
    }

    public static final class Builder {
        private final List<String> templates = new ArrayList<>();
        private final Map<String, String> parts = new HashMap<>();

        public Builder addTemplate(CharSequence template) {
            templates.add(template.toString());
            return this;
        }

        public Builder addPart(String name, TextPart part) {
            parts.put(name, part.text);
            return this;
        }

        public Status build() {
            return new Status(templates, parts);
        }
    }
}
