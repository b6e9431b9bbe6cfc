/*
 * Stands in for the MRAID SDK's ad server (com.obtavel.android.sdk, endpoint "ads.adserver.example/m/v1/ad",
 * read through ObtaVelSettings.setAdEndpoint): a loopback HTTP server. GET /m/v1/ad answers the ad unit named
 * by its "id" parameter with the MRAID creative stubs/host/obtavel/ID.html, and with the impression and click
 * trackers X-Imptracker and X-Clickthrough pointing back here; an ad unit with no file gets no fill
 * (X-Adtype: clear, no body). Tracker requests (/track/...) are answered 200. Every request is recorded.
 */
package host.obtavel;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class AdServer implements Closeable {

    /** Where the creatives are, from the project's root. */
    private static final Path CREATIVES = Paths.get("stubs", "host", "obtavel");

    private final HttpServer server;
    private final List<String> requests = new ArrayList<>();

    private AdServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static AdServer start() throws IOException {
        return new AdServer();
    }

    /** The ad endpoint here, as ObtaVelSettings.setAdEndpoint takes it (no scheme: it is http). */
    public String endpoint() {
        return base().substring("http://".length()) + "/m/v1/ad";
    }

    /** The requests made so far, each as its path and query. */
    public synchronized List<String> requests() {
        return new ArrayList<>(requests);
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        synchronized (this) {
            requests.add(uri.getRawPath() + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""));
        }
        byte[] body = new byte[0];
        int status = 200;
        if (uri.getPath().equals("/m/v1/ad")) {
            String id = parameter(uri.getRawQuery(), "id");
            Path creative = CREATIVES.resolve(id + ".html");
            if (id != null && !id.contains("/") && Files.isRegularFile(creative)) {
                body = Files.readAllBytes(creative);
                exchange.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
                exchange.getResponseHeaders().set("X-Adtype", "html");
                exchange.getResponseHeaders().set("X-Imptracker", base() + "/track/impression?id=" + id);
                exchange.getResponseHeaders().set("X-Clickthrough", base() + "/track/click?id=" + id);
            } else {
                exchange.getResponseHeaders().set("X-Adtype", "clear");
            }
        } else if (!uri.getPath().startsWith("/track/")) {
            status = 404;
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String parameter(String query, String name) {
        if (query == null) {
            return null;
        }
        for (String pair : query.split("&")) {
            int equals = pair.indexOf('=');
            if (equals > 0 && pair.substring(0, equals).equals(name)) {
                return URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8);
            }
        }
        return null;
    }
}
