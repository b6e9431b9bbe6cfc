package com.drabenex.xmediator.core.utils.logging.loggers;

import static org.junit.Assert.assertEquals;

import host.xmediator.MediationServer;

import java.util.List;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

import okhttp3.OkHttpClient;

import org.junit.Test;

/**
 * The remote logger's poster sends the lines it is given, in order and as one plain-text batch, to
 * the bulk endpoint the init answer names (here the mediation server stand-in's).
 */
public class RemoteLoggingTest {

    @Test
    public void queuedLinesArePostedAsOneBatchToTheEndpoint() throws Exception {
        try (MediationServer server = new MediationServer().start()) {
            PapertrailLogger logger = new PapertrailLogger(server.url() + "xmediator/logs/bulk", "example-token", new OkHttpClient());
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> logger.log("[APP-EVENT] first", continuation));
            BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> logger.log("[HEALTH-CHECK-REPORT] second", continuation));
            long end = System.currentTimeMillis() + 15_000;
            while (server.received("/xmediator/logs/bulk").isEmpty() && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            List<MediationServer.Received> posts = server.received("/xmediator/logs/bulk");
            String all = posts.stream().map(post -> post.body).reduce("", (a, b) -> a.isEmpty() ? b : a + "\n" + b);
            assertEquals("[APP-EVENT] first\n[HEALTH-CHECK-REPORT] second", all);
        }
    }
}
