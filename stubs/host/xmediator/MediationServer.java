/*
 * Stand-in for the ad mediation server the SDK talks to, on a loopback port. It answers the SDK's
 * endpoints from the JSON files in stubs/host/xmediator/: the init request (init.json), the
 * waterfall request of each placement (waterfalls.json; a placement it does not know gets an
 * empty waterfall, which the SDK reports as no fill, and so does a placement asked for as another
 * ad type than the one waterfalls.json gives it), the debugging suite's configuration request
 * (debugging-suite.json: the app's mediators, the partner networks, the A/B tests and the
 * placements' names), and accepts the logs (also those a remote logger posts to the bulk endpoint
 * the init answer names, where {{host}} stands for this server's URL), events and error reports.
 * An app that has files of its own (init-APPKEY.json, waterfalls-APPKEY.json, by the app key the
 * request names) is answered from them. Every request it received is kept, and the init answer can be replaced by an HTTP error or by
 * another file.
 */
package host.xmediator;

import java.io.IOException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class MediationServer implements AutoCloseable {

    /** One request the server received: its path, placement and ad type headers, and body. */
    public static final class Received {
        public final String path;
        public final String placementId;
        public final String adType;
        public final String body;

        Received(String path, String placementId, String adType, String body) {
            this.path = path;
            this.placementId = placementId;
            this.adType = adType;
            this.body = body;
        }

        @Override
        public String toString() {
            return path + (placementId != null ? " [" + placementId + (adType != null ? " as " + adType : "") + "]" : "");
        }
    }

    private final Path files;
    private final MockWebServer server = new MockWebServer();
    private final List<Received> received = new CopyOnWriteArrayList<>();
    private volatile int initStatus = 200;
    private volatile String initFile = "init.json";

    public MediationServer() {
        this(Paths.get(System.getProperty("user.dir"), "stubs", "host", "xmediator"));
    }

    public MediationServer(Path files) {
        this.files = files;
    }

    public MediationServer start() throws IOException {
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return answer(request);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
        return this;
    }

    /** The base URL the SDK is pointed at (HostSupplier.setHost). */
    public String url() {
        return server.url("/").toString();
    }

    /** The init request is answered with this HTTP status (200 answers with the init file). */
    public void answerInitWith(int status) {
        initStatus = status;
    }

    /** The init request is answered with this file of stubs/host/xmediator/. */
    public void answerInitFrom(String file) {
        initFile = file;
    }

    public List<Received> received() {
        return new ArrayList<>(received);
    }

    public List<Received> received(String path) {
        List<Received> matching = new ArrayList<>();
        for (Received request : received) {
            if (request.path.equals(path)) {
                matching.add(request);
            }
        }
        return matching;
    }

    @Override
    public void close() throws IOException {
        server.shutdown();
    }

    private MockResponse answer(RecordedRequest request) {
        String path = request.getRequestUrl() != null ? request.getRequestUrl().encodedPath() : String.valueOf(request.getPath());
        String placementId = request.getHeader("x3m-placement-id");
        String adType = request.getHeader("x3m-adtype");
        String body = request.getBody().readUtf8();
        received.add(new Received(path, placementId, adType, body));
        String appKey = appKey(body);
        try {
            switch (path) {
                case "/xmediator/init":
                    return initStatus == 200 ? json(read(appFile("init", appKey, initFile)).replace("{{host}}", url())) : new MockResponse().setResponseCode(initStatus);
                case "/xmediator/waterfall":
                    return json(waterfall(appFile("waterfalls", appKey, "waterfalls.json"), placementId, adType));
                case "/general-config/debugging-suite/init":
                    return json(read("debugging-suite.json"));
                case "/xmediator/logs":
                case "/xmediator/logs/bulk":
                case "/xmediator/events":
                case "/xmediator/error":
                    return json("{}");
                default:
                    return new MockResponse().setResponseCode(404);
            }
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500).setBody(String.valueOf(e));
        }
    }

    /** The app key a request's body names (app.app_key), if any. */
    private static String appKey(String body) {
        try {
            JsonObject app = JsonParser.parseString(body).getAsJsonObject().getAsJsonObject("app");
            return app != null && app.has("app_key") ? app.get("app_key").getAsString() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** The app's own file (NAME-APPKEY.json) if it has one, else the given file. */
    private String appFile(String name, String appKey, String otherwise) {
        String own = name + "-" + appKey + ".json";
        return appKey != null && Files.isRegularFile(files.resolve(own)) ? own : otherwise;
    }

    private String waterfall(String file, String placementId, String adType) throws IOException {
        JsonObject waterfalls = JsonParser.parseString(read(file)).getAsJsonObject();
        JsonElement waterfall = placementId != null ? waterfalls.get(placementId) : null;
        JsonElement placementType = waterfall != null ? waterfall.getAsJsonObject().get("ad_type") : null;
        if (waterfall != null && (placementType == null || placementType.getAsString().equals(adType))) {
            return waterfall.toString();
        }
        JsonObject empty = new JsonObject();
        empty.addProperty("status", "ok");
        empty.add("instances", new com.google.gson.JsonArray());
        return empty.toString();
    }

    private String read(String file) throws IOException {
        return new String(Files.readAllBytes(files.resolve(file)), StandardCharsets.UTF_8);
    }

    private static MockResponse json(String body) {
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(body);
    }
}
