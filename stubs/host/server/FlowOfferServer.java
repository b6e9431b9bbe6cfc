/*
 * Stands in for the game's flow-offer server, whose address the engine gives: a POST to
 * /flowoffer/offer answers the offer in stubs/host/server/flow-offer.json; any other path is not
 * found. Each request is printed with its body.
 */
package host.server;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import host.Sandbox;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class FlowOfferServer implements LoopbackServer.Route {
    static final String PREFIX = "/flowoffer/";
    private final String offer;

    FlowOfferServer() throws IOException {
        offer = new String(Files.readAllBytes(Paths.get("stubs", "host", "server", "flow-offer.json")), StandardCharsets.UTF_8);
    }

    @Override
    public String prefix() {
        return PREFIX;
    }

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        Sandbox.print("flow offer server <- " + request.getMethod() + " " + path + " " + request.getBody().readUtf8());
        if (!request.getMethod().equals("POST") || !path.equals("offer")) {
            return new MockResponse().setResponseCode(404);
        }
        return new MockResponse().setHeader("Content-Type", "application/json").setBody(offer);
    }
}
