/*
 * Tests WatchLink's code helpers, its sealed payloads, its host parsing and its HTTP response
 * reader. Codes are upper-cased without separators and grouped by four. A seal opens only with the
 * same code and an unchanged blob. Hosts must be dotted quads, with 8090 as the default port. A
 * body is read by Content-Length when that header is present, else to the end of the stream.
 */
package app.lanvaro.media;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import kotlin.Pair;

import org.junit.Test;

public class WatchLinkTest {
    private static final WatchLink LINK = WatchLink.INSTANCE;

    private static InputStream in(String text) {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    @Test
    public void codesAreNormalizedGroupedAndCheckedAgainstTheAlphabet() {
        // Spaces, dashes and dots are dropped and letters upper-cased, so " ab-cd.1 2 " gives
        // "ABCD12".
        assertEquals("ABCD12", LINK.normalize(" ab-cd.1 2 "));
        assertEquals("ABCD-EFGH-JKMN-PQRS", LINK.pretty("abcdefghjkmnpqrs"));
        // An existing dash is stripped before regrouping, so "abcd-ef" stays "ABCD-EF" and does
        // not get a second dash.
        assertEquals("ABCD-EF", LINK.pretty("abcd-ef"));
        assertTrue(LINK.isValidCode("abcd-efgh-jkmn-pqrs"));
        // Fifteen characters are too few. With S swapped for 0 at full length the code also fails,
        // so 0 is outside the alphabet.
        assertFalse(LINK.isValidCode("ABCDEFGHJKMNPQR"));
        assertFalse(LINK.isValidCode("ABCDEFGHJKMNPQR0"));
        String code = LINK.newCode();
        assertEquals(16, code.length());
        assertTrue(LINK.isValidCode(code));
        assertNotEquals(code, LINK.newCode());
    }

    @Test
    public void onlyTheSameCodeOpensAnUntouchedSeal() throws Exception {
        String sealed = LINK.seal("ABCDEFGHJKMNPQRS", "{\"cookies\":\"a=b\"}");
        // Sealing the same text twice gives two different blobs, yet opening still works with the
        // dashed, lower-case form of the code.
        assertNotEquals(sealed, LINK.seal("ABCDEFGHJKMNPQRS", "{\"cookies\":\"a=b\"}"));
        assertEquals("{\"cookies\":\"a=b\"}", LINK.open("abcd-efgh-jkmn-pqrs", sealed));
        assertNull(LINK.open("ABCDEFGHJKMNPQRT", sealed));
        byte[] blob = Base64.getDecoder().decode(sealed);
        // Flipping the last bit, cutting the blob to 27 bytes and passing text that is not Base64
        // all make open return null rather than throw.
        blob[blob.length - 1] ^= 1;
        assertNull(LINK.open("ABCDEFGHJKMNPQRS", Base64.getEncoder().encodeToString(blob)));
        assertNull(LINK.open("ABCDEFGHJKMNPQRS", Base64.getEncoder().encodeToString(Arrays.copyOf(blob, 27))));
        assertNull(LINK.open("ABCDEFGHJKMNPQRS", "not base64!"));
    }

    @Test
    public void hostsAreDottedQuadsWithTheDefaultPort() {
        assertEquals(new Pair<>("192.168.0.10", 9000), LINK.parseHost(" http://192.168.0.10:9000/link "));
        assertEquals(new Pair<>("10.0.0.2", 8090), LINK.parseHost("10.0.0.2"));
        // A port that is not a number falls back to 8090. A host name and a port above 65535 are
        // refused.
        assertEquals(new Pair<>("10.0.0.2", 8090), LINK.parseHost("10.0.0.2:abc"));
        assertThrows(IllegalArgumentException.class, () -> LINK.parseHost("watch.local:8090"));
        assertThrows(IllegalArgumentException.class, () -> LINK.parseHost("10.0.0.2:70000"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void responsesGiveStatusAndTheBodyByLengthOrToTheEnd() throws Exception {
        // readResponse is private, so it is reached through reflection.
        Method read = WatchLink.class.getDeclaredMethod("readResponse", InputStream.class);
        read.setAccessible(true);
        // The header name matches whatever its case and the value is trimmed, so only the five
        // bytes "hello" become the body and "EXTRA" is left out.
        Pair<Integer, String> sized = (Pair<Integer, String>) read.invoke(LINK,
                in("HTTP/1.1 403 Forbidden\r\ncontent-LENGTH:  5 \r\n\r\nhelloEXTRA"));
        assertEquals(new Pair<>(403, "hello"), sized);
        assertEquals(new Pair<>(200, "to the end"), read.invoke(LINK, in("HTTP/1.1 200 OK\r\nX: y\r\n\r\nto the end")));
        // A status line that cannot be parsed gives status 0 and an empty body.
        assertEquals(new Pair<>(0, ""), read.invoke(LINK, in("garbage\r\n\r\n")));

        assertEquals("5", LINK.header("HTTP/1.1 200 OK\r\nContent-Length: 5\r\n", "content-length"));
        // A Content-Length on the first line of the text is not found.
        assertNull(LINK.header("Content-Length: 5\r\nX: y\r\n", "Content-Length"));
        // A head that ends without its blank line gives null.
        assertNull(LINK.readHead(in("HTTP/1.1 200 OK\r\n")));
        // 16384 bytes with no end of head fail with an IOException.
        IOException big = assertThrows(IOException.class, () -> LINK.readHead(in("X".repeat(16384))));
        assertEquals("Cabeçalho grande demais", big.getMessage());
        // A count of 65537 is refused as an argument. A stream that ends before the count is
        // reached is an IOException.
        assertThrows(IllegalArgumentException.class, () -> LINK.readExactly(in(""), 65537));
        IOException cut = assertThrows(IOException.class, () -> LINK.readExactly(in("abc"), 4));
        assertEquals("Conexão interrompida", cut.getMessage());
    }
}
