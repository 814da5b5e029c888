// Stand-in for the game's server (config, catalog, songs, help, BI reports), which is not rebuilt:
// serves the small files under stubs/server/files on this machine (the URLs in them naming its own
// address), the assets archive (AssetsArchive), and keeps what is posted to it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class GameServerStandIn {

    private static GameServerStandIn instance;

    private final HttpServer server;
    private final File root;
    private final String url;
    private final List<String> posts = Collections.synchronizedList(new ArrayList<>());
    private final List<byte[]> postedBytes = Collections.synchronizedList(new ArrayList<>());
    private volatile boolean failing;

    private GameServerStandIn(String url, int port, File root) throws IOException {
        this.root = root;
        this.url = url;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Starts the server once, on the port of the system property piano.server.url, serving server.files. */
    public static synchronized GameServerStandIn start() throws IOException {
        if (instance == null) {
            String url = System.getProperty("piano.server.url", "http://127.0.0.1:8089/");
            int port = Integer.parseInt(url.replaceAll(".*:(\\d+)/?.*", "$1"));
            instance = new GameServerStandIn(url, port, new File(System.getProperty("server.files", "../stubs/server/files")));
        }
        return instance;
    }

    /** The bodies posted so far, "path body" each. */
    public List<String> posts() {
        return new ArrayList<>(posts);
    }

    /** The raw bodies posted so far, in the order of posts(); for bodies that are not text. */
    public List<byte[]> postedBytes() {
        return new ArrayList<>(postedBytes);
    }

    /** While set, every request answers 503, as an unreachable server would fail. */
    public void setFailing(boolean failing) {
        this.failing = failing;
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] body;
        int status = 200;
        if (failing) {
            status = 503;
            body = new byte[0];
        } else if ("POST".equals(exchange.getRequestMethod())) {
            byte[] posted = readAll(exchange.getRequestBody());
            synchronized (posts) {
                posts.add(path + " " + new String(posted, StandardCharsets.UTF_8));
                postedBytes.add(posted);
            }
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else if (path.equals("/android_20/assets_v3.zip")) {
            body = AssetsArchive.bytes();
        } else {
            File file = new File(root, path);
            if (file.isFile() && file.getCanonicalPath().startsWith(root.getCanonicalPath())) {
                body = Files.readAllBytes(file.toPath());
                if (path.endsWith(".json")) {
                    body = new String(body, StandardCharsets.UTF_8).replace("http://127.0.0.1:8089/", url).getBytes(StandardCharsets.UTF_8);
                }
            } else {
                status = 404;
                body = new byte[0];
            }
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
