/*
 * Stands in for the campaign tracking links the engine has the game open in the background
 * (openMarketingUrl) under /marketing/: any GET is answered 200 with an empty body. Each request is
 * printed with its query.
 */
package host.server;

import host.Sandbox;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

public final class MarketingServer implements LoopbackServer.Route {
    static final String PREFIX = "/marketing/";

    @Override
    public String prefix() {
        return PREFIX;
    }

    @Override
    public MockResponse answer(RecordedRequest request, String path) {
        String query = request.getRequestUrl().query();
        Sandbox.print("marketing server <- " + request.getMethod() + " " + path + (query == null ? "" : "?" + query));
        return new MockResponse().setResponseCode(request.getMethod().equals("GET") ? 200 : 405);
    }
}
