/*
 * Stands in for the program's servers: one HTTP server on loopback (okhttp's MockWebServer) whose
 * routes answer each server from files under stubs/. start() also points the code's server
 * settings at it.
 */
package host.server;

import com.syrira.syriraSDK.utils.SdkConfig;

import org.torbezo.hollywood.purchase.verification.BillingVerificationManager;

import java.io.IOException;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

public final class LoopbackServer {
    private static LoopbackServer running;
    private final MockWebServer server = new MockWebServer();
    private final List<Route> routes = new ArrayList<>();
    public final SyriraBackend syrira;
    public final PurchaseVerification verification;

    /**
     * One server's answers: the requests whose path starts with the prefix.
     */
    public interface Route {
        String prefix();

        MockResponse answer(RecordedRequest request, String path);
    }

    private LoopbackServer() throws IOException {
        syrira = new SyriraBackend();
        routes.add(syrira);
        verification = new PurchaseVerification();
        routes.add(verification);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getRequestUrl() == null ? "" : request.getRequestUrl().encodedPath();
                for (Route route : routes) {
                    if (path.startsWith(route.prefix())) {
                        return route.answer(request, path.substring(route.prefix().length()));
                    }
                }
                System.out.println("loopback server <- " + request.getMethod() + " " + path + ": no such server");
                return new MockResponse().setResponseCode(404);
            }
        });
        server.start(InetAddress.getLoopbackAddress(), 0);
    }

    /**
     * The running server, started on first use; the code's server settings point at it.
     */
    public static synchronized LoopbackServer start() {
        if (running == null) {
            try {
                running = new LoopbackServer();
            } catch (IOException e) {
                throw new IllegalStateException("loopback server did not start", e);
            }
            SdkConfig.baseUrl = running.url(SyriraBackend.PREFIX);
            SdkConfig.imagesUrl = running.url(SyriraBackend.PREFIX + "images/");
            BillingVerificationManager.setServerUrl(running.url(PurchaseVerification.PREFIX));
        }
        return running;
    }

    public String url(String path) {
        return server.url(path).toString();
    }
}
