/*
 * Runs the phone side of pairing with a watch. It validates the typed code, exports the account
 * cookies and seals them in a JSON body. It then posts that body as a hand-written HTTP/1.1
 * request over a plain socket and parses the reply with a small reader of its own. normalize sits
 * under validation, grouping and key derivation, so dashes, spaces or lowercase in the typed code
 * all map to the same key. newCode draws codes from the same alphabet that isValidCode accepts.
 */
package app.lanvaro.media;

import app.mediasession.StringBuilderHelper;

import android.content.Context;
import android.os.Build;

import androidx.annotation.NonNull;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.text.StringFormat;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.collections.IntIterator;
import kotlin.ranges.IntRange;
import kotlin.sequences.SequencesKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

// Envia os cookies da conta do YouTube deste celular ao relógio pela rede local. O código de 16
// caracteres exibido no relógio e digitado no celular protege o envio: o corpo é selado com AES-GCM
// (chave derivada do código via SHA-256), de modo que código errado faz a decifragem falhar.
public final class WatchLink {
    private WatchLink() {}

    public static final WatchLink INSTANCE = new WatchLink();

    /**
     * Used when the typed address has no port, or has a port that does not parse as an integer.
     */
    public static final int DEFAULT_PORT = 8090;
    /**
     * Also bound into the cipher as additional authenticated data, so a sealed body opens only
     * with this same path string.
     */
    public static final String PATH = "/link";
    // Sem 0/O/1/I/L para não confundir à leitura/digitação.
    private static final String ALPHABET = "23456789ABCDEFGHJKMNPQRSTUVWXYZ";
    private static final int CODE_LENGTH = 16;

    /**
     * Shared by code generation and nonce creation.
     */
    private static final SecureRandom random = new SecureRandom();

    // Ignora pontuação e caixa, para o código digitado casar com o exibido no relógio.
    public String normalize(@NonNull String code) {
        // Locale.ROOT avoids locale-specific case rules, such as dotted and dotless i, that could
        // turn a typed letter into one outside the alphabet.
        String upper = code.toUpperCase(Locale.ROOT);
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < upper.length(); i++) {
            char c = upper.charAt(i);
            // isLetterOrDigit also keeps non-ASCII letters and digits; isValidCode later rejects
            // any that are not in ALPHABET.
            if (Character.isLetterOrDigit(c)) builder.append(c);
        }
        return builder.toString();
    }

    public String pretty(@NonNull String code) {
        String c = normalize(code);
        List<String> groups = new ArrayList<>();
        // Example: "abcd-efgh ijkl" normalizes to ABCDEFGHIJKL and is grouped as ABCD-EFGH-IJKL. A
        // final group may be shorter than four characters.
        for(int i = 0; i < c.length(); i = i + 4) {
            groups.add(c.substring(i, Math.min(i + 4, c.length())));
        }

        // A limit of -1 means no truncation, so the "..." marker never appears.
        return CollectionsKt.joinToString(groups, "-", "", "", -1, "...", null);
    }

    public boolean isValidCode(@NonNull String code) {
        String c = normalize(code);
        // Length is checked after normalization, so separators the user types do not count toward
        // the 16.
        if (c.length() != CODE_LENGTH) return false;
        for(int i = 0; i < c.length(); ++i) {
            // Catches characters that normalize keeps but the alphabet leaves out: O, I, L, 0, 1
            // and any accented letter.
            if (!StringsKt.contains(ALPHABET, c.charAt(i), false)) return false;
        }

        return true;
    }

    public String newCode() {
        List<Character> chars = new ArrayList<>();
        // The range only counts 16 iterations; each value it yields is discarded.
        IntRange range = new IntRange(1, CODE_LENGTH);

        IntIterator iterator = range.iterator();
        while(iterator.hasNext()) {
            iterator.nextInt();
            // Each character is drawn uniformly from the 31-character alphabet.
            chars.add(ALPHABET.charAt(random.nextInt(ALPHABET.length())));
        }

        return CollectionsKt.joinToString(chars, "", "", "", -1, "...", null);
    }

    // --- Selo: a chave AES-GCM deriva do código (SHA-256 ⇒ 128 bits) ---

    private SecretKeySpec key(@NonNull String code) throws NoSuchAlgorithmException {
        MessageDigest sha = MessageDigest.getInstance("SHA-256");
        // The code is normalized first, so a pretty-printed or lowercase code derives the same key
        // as the raw one.
        byte[] digest = sha.digest(StringFormat.format("lanvaro-link:v1:", normalize(code)).getBytes(Charsets.UTF_8));

        return new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    // Selo = base64( nonce[12] || cifra+tag ). Sem o código exato, a decifragem falha (rejeição).
    public String seal(@NonNull String code, @NonNull String plain)
            throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        // A fresh random 12-byte nonce for each call means sealing the same body twice gives
        // different output. GCM needs a key and nonce pair never to repeat.
        byte[] nonce = new byte[12];
        random.nextBytes(nonce);

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(code), new GCMParameterSpec(128, nonce));
        // The AAD here must match the one in open byte for byte, or the tag check there fails.
        cipher.updateAAD(WatchLink.PATH.getBytes(Charsets.UTF_8));
        // Saída em base64 mantém o corpo todo em texto ASCII.
        byte[] out = cipher.doFinal(plain.getBytes(Charsets.UTF_8));

        // copyOf keeps the nonce in bytes 0 to 11 and zero-fills the rest. The ciphertext and its
        // 16-byte tag are then copied in from offset 12.
        byte[] blob = Arrays.copyOf(nonce, 12 + out.length);
        System.arraycopy(out, 0, blob, 12, out.length);

        return Base64.getEncoder().encodeToString(blob);
    }

    public String open(@NonNull String code, @NonNull String sealed) {
        try {
            // Trimming drops surrounding whitespace or a trailing newline. Invalid base64 throws
            // and is caught below as null.
            byte[] blob = Base64.getDecoder().decode(StringsKt.trim(sealed).toString());
            // 28 is the 12-byte nonce plus the 16-byte tag, the smallest blob that can hold an
            // empty plaintext.
            if (blob.length < 28) return null;

            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The nonce comes from the first 12 bytes, matching the layout that seal writes.
            cipher.init(Cipher.DECRYPT_MODE, key(code), new GCMParameterSpec(128, blob, 0, 12));
            cipher.updateAAD(WatchLink.PATH.getBytes(Charsets.UTF_8));

            // doFinal checks the tag before returning anything. A wrong code, altered bytes or a
            // different AAD throw instead.
            return new String(cipher.doFinal(blob, 12, blob.length - 12), Charsets.UTF_8);
        } catch (Throwable throwable) {
            return null;
        }
    }

    // --- Conexão (participante) ---

    // Aceita "192.168.0.10", "http://192.168.0.10:8090" etc.
    public Pair<String, Integer> parseHost(@NonNull String input) {
        String value = StringsKt.trim(input).toString();
        value = StringsKt.removePrefix(value, "http://");
        value = StringsKt.removePrefix(value, "https://");
        value = StringsKt.substringBefore(value, '/', value);
        value = StringsKt.substringBefore(value, '#', value);

        // The host is everything before the first colon and the port is the text after it. With no
        // colon, the default port is used.
        String host = StringsKt.trim(StringsKt.substringBefore(value, ':', value)).toString();
        int portIndex = StringsKt.indexOf(value, ':', 0, false);
        String portPart = portIndex == -1 ? "" : value.substring(portIndex + 1, value.length());
        // A port that is not an integer, such as 80a, also falls back to DEFAULT_PORT instead of
        // being refused.
        Integer port = StringsKt.toIntOrNull(portPart);
        if (port == null) port = DEFAULT_PORT;

        // Accepts only four dot-separated groups of one to three digits, so hostnames and IPv6
        // literals are refused, along with ports outside 1 to 65535.
        if (!(Pattern.compile("^\\d{1,3}(\\.\\d{1,3}){3}$").matcher(host).matches() && port >= 1 && port < 65536)) {
            StringBuilderHelper.reject("Endereço inválido. Use o que aparece no relógio, ex.: 192.168.0.20:8090");
            return null;
        }

        return new Pair<>(host, port);
    }

    // Retorna o nome informado pelo relógio que aceitou; a recusa do relógio vira IOException com a mensagem dele.
    public String send(@NonNull Context context, @NonNull String host, @NonNull String code)
                    throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        // The code is checked before any cookies are exported, so a mistyped code is reported
        // without reading the account.
        if (!isValidCode(code)) {
            StringBuilderHelper.reject("Código inválido. Confira as 16 letras/números no relógio.");
            return null;
        }

        String cookies = YoutubeAccount.INSTANCE.exportCookies(context);
        if (cookies == null) {
            StringBuilderHelper.prompt("Entre com sua conta do YouTube neste celular primeiro.");
            return null;
        }

        Pair<String, Integer> target = parseHost(host);

        // The sealed JSON carries the cookies and the phone's Build.MODEL, with an empty string
        // when the model is null.
        String body = new JSONObject()
                .put("cookies", cookies)
                .put("from", Build.MODEL != null ? Build.MODEL : "").toString();

        String sealed = seal(code, body);

        byte[] payload = sealed.getBytes(Charsets.UTF_8);
        String hostName = target.getFirst();
        int port = target.getSecond();
        // The Host header repeats the address and port that were dialed.
        String hostHeader = hostName + ":" + port;

        try (Socket socket = new Socket()) {
            // Connecting waits up to 8 seconds and each read up to 30 seconds; Socket takes both
            // values in milliseconds.
            socket.connect(new InetSocketAddress(hostName, port), 8000);
            socket.setSoTimeout(30000);

            OutputStream output = socket.getOutputStream();
            // Content-Length is the byte count of the UTF-8 base64 text. Connection: close lets
            // readAll read to end of stream if the watch sends no Content-Length.
            String request = "POST " + WatchLink.PATH + " HTTP/1.1\r\n" +
                    "Host: " + hostHeader + "\r\n" +
                    "Content-Type: text/plain\r\n" +
                    "Content-Length: " + payload.length + "\r\n" +
                    "Connection: close\r\n" +
                    "\r\n";

            output.write(request.getBytes(Charsets.UTF_8));
            output.write(payload);
            output.flush();

            Pair<Integer, String> response = readResponse(new BufferedInputStream(socket.getInputStream()));
            int status = response.getFirst();
            String responseBody = response.getSecond();

            // A body that is not a JSON object leaves parsed null, and the check below then treats
            // the reply as a refusal.
            Object result = null;
            try {
                result = new JSONObject(responseBody);
            } catch (Throwable throwable) {
                // ignore
            }
            JSONObject parsed = (JSONObject) result;

            // Success needs all three: status 200, a JSON object body, and ok set to true. A
            // missing ok field reads as false.
            if (status != 200 || parsed == null || !parsed.optBoolean("ok")) {
                // The watch's own error text wins. A blank or missing error becomes a generic
                // message with the status, for example O relógio recusou (403).
                String error = parsed != null ? parsed.optString("error") : null;
                if (error != null && StringsKt.isBlank(error)) error = null;
                if (error == null) error = "O relógio recusou (" + status + ").";

                throw new IOException(error);
            }

            // optString gives an empty string when name is absent, so a successful link may return
            // "".
            String name = parsed.optString("name");
            return name;
        }
    }

    private Pair<Integer, String> readResponse(InputStream input) throws IOException {
        String head = readHead(input);
        if (head == null) {
            StringBuilderHelper.fail("Resposta vazia do relógio");
            return null;
        }

        // The status line is split on spaces. For "HTTP/1.1 200 OK" the second part gives 200. A
        // line with no second part, or a non-numeric one, leaves status at 0.
        String firstToken = SequencesKt.firstOrNull(StringsKt.lineSequence(head));

        int status = 0;
        if (firstToken != null) {
            List<String> parts = StringsKt.split(firstToken, new char[]{' '}, false, 0);
            String statusPart = 1 < parts.size() ? parts.get(1) : null;
            if (statusPart != null) {
                Integer code = StringsKt.toIntOrNull(statusPart);
                status = code != null ? code : 0;
            }
        }

        String contentLengthHeader = header(head, "content-length");
        Integer length = contentLengthHeader != null ? StringsKt.toIntOrNull(contentLengthHeader) : null;

        byte[] body;
        if (length != null) {
            // With a Content-Length, exactly that many bytes are read. Without one, the body runs
            // until the watch closes the connection.
            body = readExactly(input, length);
        } else {
            body = readAll(input);
        }

        return new Pair<>(status, new String(body, Charsets.UTF_8));
    }

    public String readHead(InputStream inputStream) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        // state counts how much of CR LF CR LF has been seen in sequence, with 13 as CR and 10 as
        // LF. Any other byte resets it to 0.
        int state = 0;

        // Reading stops at 16384 bytes, so an endless header cannot grow the buffer without bound.
        while (buffer.size() < 16384) {
            int next = inputStream.read();
            // End of stream before the blank line gives null, which readResponse handles as an
            // empty reply.
            if (next < 0) return null;

            buffer.write(next);
            if ((next == 13 && (state == 0 || state == 2)) || (next == 10 && (state == 1 || state == 3))) {
                ++state;
            } else {
                state = 0;
            }

            // ISO-8859-1 maps each byte to exactly one char, so header bytes always decode.
            if (state == 4) return buffer.toString(Charsets.ISO_8859_1.name());
        }

        StringBuilderHelper.fail("Cabeçalho grande demais");
        return null;
    }

    public byte[] readExactly(InputStream stream, int length) throws IOException {
       // Lengths from 0 to 65536 pass; negative or larger values are refused before any buffer is
       // allocated.
       if (length < 0 || length >= 65537) {
           StringBuilderHelper.reject("Corpo grande demais");
           return null;
       }

       byte[] buffer = new byte[length];
       int offset = 0;

       while (offset < length) {
           // read may return fewer bytes than asked, so the loop keeps filling from the current
           // offset until length bytes have arrived.
           int count = stream.read(buffer, offset, length - offset);
           if (count < 0) {
               StringBuilderHelper.fail("Conexão interrompida");
               return null;
           } else {
               offset = offset + count;
           }
       }

       return buffer;
    }

    private byte[] readAll(InputStream input) throws IOException {
        // available() only sizes the first buffer; the loop keeps reading until read returns -1 at
        // end of stream.
        int capacity = Math.max(8192, input.available());
        ByteArrayOutputStream output = new ByteArrayOutputStream(capacity);
        byte[] buffer = new byte[8192];

        int read = input.read(buffer);
        while (read >= 0) {
            output.write(buffer, 0, read);
            read = input.read(buffer);
        }

        return output.toByteArray();
    }

    public String header(@NonNull String head, @NonNull String name) {
        // The status line is skipped; header names match case-insensitively.
        for (String line : SequencesKt.asIterable(SequencesKt.drop(StringsKt.lineSequence(head), 1))) {
            // Example: for "Content-Length: 42" the name part trims to Content-Length, matches
            // content-length ignoring case, and the text after the colon trims to "42".
            String current = StringsKt.trim(StringsKt.substringBefore(line, ':', line)).toString();

            if (StringsKt.equals(current, name, true)) {
                int colon = StringsKt.indexOf(line, ':', 0, false);
                if (colon != -1) line = line.substring(colon + 1, line.length());
                return StringsKt.trim(line).toString();
            }
        }

        // Null when no header line matches, which readResponse treats as having no Content-Length.
        return null;
    }
}
