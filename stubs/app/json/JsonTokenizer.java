package app.json;

/**
 * Stand-in for a JSON library's input: the whole text in memory, read character by character, with
 * the helpers the token reader calls. In utf8Mode each char holds one byte of UTF-8.
 */
public final class JsonTokenizer {

    public static final char[] FALSE_CHARS = "alse".toCharArray();
    public static final char[] NULL_CHARS = "ull".toCharArray();
    public static final char[] TRUE_CHARS = "rue".toCharArray();

    public final StringBuilder buffer = new StringBuilder();
    /** The text, with spare room after limit so that reads one past it see '\0'. */
    public final char[] chars;
    public final int limit;
    public final boolean utf8Mode;
    public int pos;
    public int streamOffset;
    public int lineStart;
    public int lineAdjust;
    public int line;
    public int tokenStart;
    public int tokenEnd;
    public boolean isDouble;

    public JsonTokenizer(String text) {
        this(text.toCharArray(), false);
    }

    public JsonTokenizer(byte[] utf8) {
        this(toChars(utf8), true);
    }

    private JsonTokenizer(char[] text, boolean utf8Mode) {
        this.chars = java.util.Arrays.copyOf(text, text.length + 8);
        this.limit = text.length;
        this.utf8Mode = utf8Mode;
    }

    private static char[] toChars(byte[] bytes) {
        char[] chars = new char[bytes.length];
        for (int i = 0; i < bytes.length; i++) {
            chars[i] = (char) (bytes[i] & 0xFF);
        }
        return chars;
    }

    public static boolean isWhitespace(int c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    /** The next character, or -1 at the end (the position then stays one past the end). */
    public int read() {
        if (pos >= limit) {
            pos = limit + 1;
            return -1;
        }
        char c = chars[pos++];
        if (c == '\n') {
            line++;
            lineStart = pos;
        }
        return c;
    }

    public char next() {
        return chars[pos++];
    }

    /** How many of the wanted characters are there from the position. */
    public int fill(int wanted) {
        return Math.max(0, Math.min(wanted, limit - pos));
    }

    public void endToken() {
        tokenEnd = pos;
    }

    /** Appends the character whose UTF-8 encoding starts with lead. */
    public void decodeUtf8(char lead) throws JsonParseException {
        int extra = lead >= 0xF0 ? 3 : lead >= 0xE0 ? 2 : lead >= 0xC0 ? 1 : -1;
        if (extra < 0 || pos + extra > limit) {
            throw error(null, "Invalid UTF-8 sequence", true);
        }
        int codePoint = lead & (0x3F >> extra);
        for (int i = 0; i < extra; i++) {
            char next = chars[pos++];
            if ((next & 0xC0) != 0x80) {
                throw error(null, "Invalid UTF-8 sequence", true);
            }
            codePoint = (codePoint << 6) | (next & 0x3F);
        }
        buffer.appendCodePoint(codePoint);
    }

    /** Reads the rest of a keyword whose first character was read. */
    public void expectKeyword(char first, char[] rest) throws JsonParseException {
        for (char c : rest) {
            if (pos >= limit || chars[pos] != c) {
                throw keywordError(first, null, 0);
            }
            pos++;
        }
        if (pos < limit && Character.isLetterOrDigit(chars[pos])) {
            throw keywordError(first, null, 0);
        }
    }

    public JsonParseException keywordError(char first, String expected, int unused) {
        return error(null, "Unexpected token starting with '" + first + "'" + (expected == null ? "" : ", expected " + expected), true);
    }

    /** Reads an unquoted string into the buffer, up to and past the character that ends it. */
    public void readSemiString() {
        buffer.setLength(0);
        for (int c = read(); c != -1; c = read()) {
            if (isWhitespace(c) || c == ',' || c == ':' || c == '[' || c == ']' || c == '{' || c == '}') {
                return;
            }
            buffer.append((char) c);
        }
    }

    public JsonParseException error(Throwable cause, String message, boolean withPosition) {
        return new JsonParseException(withPosition ? message + " at line " + (line + 1) + ", column " + tokenStart : message, cause);
    }
}
