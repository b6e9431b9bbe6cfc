/*
 * Stands in for the Garlador backend (co.garlador.garlador's GarladorClient, "https://api.garlador.co", which
 * GarladorSettings.setApiUrl points elsewhere): a route of the loopback server, under /garlador/, answering from
 * the files beside it. POST v1/users answers users.json (the user id), POST v1/media media.json (the uploaded gif's
 * media id), POST v1/opens opens.json (the share an opened link was made for), GET v1/users/ID/events events.json
 * (the openings of the user's shares: once, as later asks get the openings since, none), GET v1/users/ID/shares
 * shares.json; POST v1/shares, v1/track and v1/debug are answered with an empty object. Every request is printed
 * and recorded with its body.
 */
package host.garlador;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import host.Sandbox;
import host.server.LoopbackServer;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class GarladorServer implements LoopbackServer.Route {
    public static final String PREFIX = "/garlador/";

    /** Where the answers are, from the project's root. */
    private static final Path ANSWERS = Paths.get("stubs", "host", "garlador");

    /** A request: method, path (from /v1 on) with query, and body. */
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

    private final List<Request> requests = new ArrayList<>();
    /** The paths whose openings were answered. */
    private final Set<String> eventsAnswered = new HashSet<>();

    @Override
    public String prefix() {
        return PREFIX;
    }

    public synchronized List<Request> requests() {
        return new ArrayList<>(requests);
    }

    /** The last request made to the path (from /v1 on, without its query), or null. */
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
    public MockResponse answer(RecordedRequest recorded, String relative) {
        String method = recorded.getMethod();
        String path = "/" + relative;
        String query = recorded.getRequestUrl().encodedQuery();
        Request request = new Request(method, path + (query != null ? "?" + query : ""), recorded.getBody().readByteArray());
        synchronized (this) {
            requests.add(request);
        }
        Sandbox.print("garlador backend <- " + request + (path.equals("/v1/media") ? " (" + request.body.length + " bytes, "
                + recorded.getHeader("Content-Type") + ")" : request.body.length > 0 ? " " + request.text() : ""));
        String file = null;
        if (method.equals("POST") && path.equals("/v1/users")) {
            file = "users.json";
        } else if (method.equals("POST") && path.equals("/v1/media")) {
            file = "media.json";
        } else if (method.equals("POST") && path.equals("/v1/opens")) {
            file = "opens.json";
        } else if (method.equals("GET") && path.matches("/v1/users/[^/]+/events")) {
            synchronized (this) {
                if (!eventsAnswered.add(path)) {
                    return new MockResponse().setHeader("Content-Type", "application/json").setBody("{\"events\": []}");
                }
            }
            file = "events.json";
        } else if (method.equals("GET") && path.matches("/v1/users/[^/]+/shares")) {
            file = "shares.json";
        }
        MockResponse response = new MockResponse().setHeader("Content-Type", "application/json");
        if (file != null) {
            try {
                return response.setBody(new String(Files.readAllBytes(ANSWERS.resolve(file)), StandardCharsets.UTF_8));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        if (method.equals("POST") && (path.equals("/v1/shares") || path.equals("/v1/track") || path.equals("/v1/debug"))) {
            return response.setBody("{}");
        }
        return new MockResponse().setResponseCode(404);
    }
}
