/*
 * Stands in for the program's servers: one HTTP server on loopback (okhttp's MockWebServer) whose
 * routes answer each server from files under stubs/. start() also points the code's server
 * settings at it; pointApp points the settings the app's manifest holds. The same routes answer
 * over TLS on a second port (secureUrl), with a certificate made for the run that the JVM's HTTPS
 * connections trust.
 */
package host.server;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;

import co.garlador.garlador.GarladorSettings;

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
import okhttp3.tls.HandshakeCertificates;
import okhttp3.tls.HeldCertificate;

import org.torbezo.hollywood.crosspromo.SfgEcoCrossPromoAPIAdapter;

import host.garlador.GarladorServer;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import static org.robolectric.Shadows.shadowOf;

public final class LoopbackServer {
    private static LoopbackServer running;
    private final MockWebServer server = new MockWebServer();
    private final MockWebServer secureServer = new MockWebServer();
    private final SSLSocketFactory trusting;
    private final List<Route> routes = new ArrayList<>();
    public final SyriraBackend syrira;
    public final CollectorServer collector = new CollectorServer();
    public final PurchaseVerification verification;
    public final GarladorServer garlador = new GarladorServer();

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
        routes.add(collector);
        verification = new PurchaseVerification();
        routes.add(verification);
        routes.add(new FlowOfferServer());
        routes.add(new CrossPromoServer());
        routes.add(new DownloadServer());
        routes.add(new MarketingServer());
        routes.add(new InGameAdServer());
        routes.add(garlador);
        Dispatcher dispatcher = new Dispatcher() {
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
        };
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getLoopbackAddress(), 0);
        HeldCertificate certificate = new HeldCertificate.Builder().addSubjectAlternativeName("localhost").build();
        secureServer.useHttps(new HandshakeCertificates.Builder().heldCertificate(certificate).build().sslSocketFactory(), false);
        secureServer.setDispatcher(dispatcher);
        secureServer.start(InetAddress.getLoopbackAddress(), 0);
        trusting = new HandshakeCertificates.Builder().addTrustedCertificate(certificate.certificate())
                .addPlatformTrustedCertificates().build().sslSocketFactory();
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
            // the adapter appends "/get-quests" and the like to its base URL
            SfgEcoCrossPromoAPIAdapter.sApiUrl = running.url("/crosspromo");
            BillingVerificationManager.setServerUrl(running.url(PurchaseVerification.PREFIX));
            GarladorSettings.setApiUrl(running.url(GarladorServer.PREFIX));
        }
        // Each sandbox has its own server: the JVM's HTTPS connections trust the one whose start() came last.
        HttpsURLConnection.setDefaultSSLSocketFactory(running.trusting);
        return running;
    }

    /**
     * Points the app's settings in its manifest's meta-data at this server: the analytics
     * collector's endpoint (io.garrivo.collector.ENDPOINT). Android keeps them per installed app,
     * so each test's app is pointed anew.
     */
    public void pointApp(Context app) {
        ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
        if (info.metaData == null) info.metaData = new Bundle();
        info.metaData.putString("io.garrivo.collector.ENDPOINT", url(CollectorServer.PREFIX).replaceAll("/$", ""));
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    public String secureUrl(String path) {
        return secureServer.url(path).toString();
    }
}
