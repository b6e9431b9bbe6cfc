/*
 * Stands in for the Garlador backend (co.garlador.garlador's GarladorClient, "https://api.garlador.co", which
 * GarladorSettings.setApiUrl points elsewhere): a loopback HTTP server answering from the files beside it.
 * POST /v1/users answers users.json (the user id), POST /v1/media media.json (the uploaded gif's media id),
 * POST /v1/opens opens.json (the share an opened link was made for), GET /v1/users/ID/events events.json (the
 * openings of the user's shares), GET /v1/users/ID/shares shares.json; POST /v1/shares, /v1/track and
 * /v1/debug are answered with an empty object. Every request is recorded with its body.
 */
package host.garlador;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public final class GarladorServer implements Closeable {

    /** Where the answers are, from the project's root. */
    private static final Path ANSWERS = Paths.get("stubs", "host", "garlador");

    /** A request: method, path with query, and body. */
    public static final class Request {
        public final String method;
        public final String path;
        public final byte[] body;

        Request(String method, String path, byte[] body) {
            this.method = method;
            this.path = path;
            this.body = body;
        }

        public String text() {
            return new String(body, StandardCharsets.UTF_8);
        }

        @Override
        public String toString() {
            return method + " " + path;
        }
    }

    private final HttpServer server;
    private final List<Request> requests = new ArrayList<>();

    private GarladorServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::answer);
        server.start();
    }

    public static GarladorServer start() throws IOException {
        return new GarladorServer();
    }

    /** The backend's URL here, as GarladorSettings.setApiUrl takes it. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request made to the path (without its query), or null. */
    public synchronized Request last(String method, String path) {
        for (int i = requests.size() - 1; i >= 0; i--) {
            Request request = requests.get(i);
            if (request.method.equals(method) && request.path.split("\\?")[0].equals(path)) {
                return request;
            }
        }
        return null;
    }

    @Override
    public void close() {
        server.stop(0);
    }

    private void answer(HttpExchange exchange) throws IOException {
        URI uri = exchange.getRequestURI();
        byte[] requestBody;
        try (InputStream in = exchange.getRequestBody()) {
            requestBody = in.readAllBytes();
        }
        String method = exchange.getRequestMethod();
        String path = uri.getRawPath();
        synchronized (this) {
            requests.add(new Request(method, path + (uri.getRawQuery() != null ? "?" + uri.getRawQuery() : ""), requestBody));
        }
        String file = null;
        if (method.equals("POST") && path.equals("/v1/users")) {
            file = "users.json";
        } else if (method.equals("POST") && path.equals("/v1/media")) {
            file = "media.json";
        } else if (method.equals("POST") && path.equals("/v1/opens")) {
            file = "opens.json";
        } else if (method.equals("GET") && path.matches("/v1/users/[^/]+/events")) {
            file = "events.json";
        } else if (method.equals("GET") && path.matches("/v1/users/[^/]+/shares")) {
            file = "shares.json";
        }
        byte[] body;
        int status = 200;
        if (file != null) {
            body = Files.readAllBytes(ANSWERS.resolve(file));
        } else if (method.equals("POST") && (path.equals("/v1/shares") || path.equals("/v1/track") || path.equals("/v1/debug"))) {
            body = "{}".getBytes(StandardCharsets.UTF_8);
        } else {
            status = 404;
            body = new byte[0];
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json");
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
