/*
 * Stands in for the game's download server under /downloads/: a GET of a name answers the file of
 * that name in stubs/host/server/downloads/, any other name is not found (404). Each request is
 * printed.
 */
package host.server;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import host.Sandbox;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public final class DownloadServer implements LoopbackServer.Route {
    static final String PREFIX = "/downloads/";
    private static final Path FOLDER = Paths.get("stubs", "host", "server", "downloads");

    @Override
    public String prefix() {
        return PREFIX;
    }

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        Sandbox.print("download server <- " + request.getMethod() + " " + path);
        Path file = FOLDER.resolve(path).normalize();
        if (!file.startsWith(FOLDER) || !Files.isRegularFile(file)) {
            return new MockResponse().setResponseCode(404);
        }
        try {
            return new MockResponse().setBody(new Buffer().write(Files.readAllBytes(file)));
        } catch (IOException e) {
            return new MockResponse().setResponseCode(500);
        }
    }
}
