package watch;

import app.lanvaro.media.WatchLink;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/**
 * Stand-in for the watch that WatchLink pairs with (a device, not had here). It listens on the
 * 127.0.0.1 port it is given, takes POST /link, opens the sealed body with the code it shows (the
 * watch's side of WatchLink's sealing) and answers 200 {"ok":true,"name":…} or a refusal
 * {"error":…}. The cookies of the last accepted link are kept for the run to read.
 */
public final class WatchServer implements Closeable {
    private final ServerSocket server;
    private final String code;
    private final String name;
    private volatile String cookies;

    /** Port 0 takes any free port; {@link #port()} tells which. */
    public WatchServer(int port, String code, String name) throws IOException {
        this.server = new ServerSocket(port, 8, InetAddress.getByName("127.0.0.1"));
        this.code = code;
        this.name = name;
        Thread thread = new Thread(this::serve, "watch");
        thread.setDaemon(true);
        thread.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    /** The cookies the last accepted link carried, or null. */
    public String cookies() {
        return cookies;
    }

    private void serve() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                answer(socket);
            } catch (Exception e) {
                // Closed, or a request that broke off: wait for the next one.
            }
        }
    }

    private void answer(Socket socket) throws Exception {
        InputStream in = new BufferedInputStream(socket.getInputStream());
        String head = WatchLink.INSTANCE.readHead(in);
        if (head == null) {
            return;
        }
        String[] request = head.split("\r\n", 2)[0].split(" ");
        int status;
        JSONObject reply = new JSONObject();
        if (request.length < 2 || !"POST".equals(request[0]) || !WatchLink.PATH.equals(request[1])) {
            status = 404;
            reply.put("error", "Não encontrado");
        } else {
            String length = WatchLink.INSTANCE.header(head, "Content-Length");
            byte[] body = WatchLink.INSTANCE.readExactly(in, length == null ? 0 : Integer.parseInt(length));
            String plain = WatchLink.INSTANCE.open(code, new String(body, StandardCharsets.UTF_8));
            if (plain == null) {
                status = 403;
                reply.put("error", "Código incorreto. Confira o código na tela do relógio.");
            } else {
                cookies = new JSONObject(plain).optString("cookies");
                status = 200;
                reply.put("ok", true).put("name", name);
            }
        }
        byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
        OutputStream output = socket.getOutputStream();
        output.write(("HTTP/1.1 " + status + (status == 200 ? " OK" : " Refused") + "\r\n"
                + "Content-Type: application/json\r\n"
                + "Content-Length: " + out.length + "\r\n"
                + "Connection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
        output.write(out);
        output.flush();
    }

    @Override
    public void close() throws IOException {
        server.close();
    }
}
