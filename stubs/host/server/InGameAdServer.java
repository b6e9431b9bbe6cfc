/*
 * Stands in for the server of the in-game ads the engine's web views load (tLoadURL) under
 * /ingame-ads/: a GET of a file under stubs/host/server/ingame-ads/ is answered with it as HTML;
 * any other path is not found. Each request is printed.
 */
package host.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import host.Sandbox;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class InGameAdServer implements LoopbackServer.Route {
    static final String PREFIX = "/ingame-ads/";

    private final Path files = Paths.get(System.getProperty("user.dir"), "stubs", "host", "server", "ingame-ads");

    @Override
    public String prefix() {
        return PREFIX;
    }

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        Path file = files.resolve(path).normalize();
        boolean found = file.startsWith(files) && Files.isRegularFile(file);
        Sandbox.print("in-game ad server <- " + request.getMethod() + " " + path + (found ? "" : " (not found)"));
        if (!found) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return new MockResponse().setHeader("Content-Type", "text/html; charset=utf-8")
                    .setBody(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
