package co.garlador.garlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonParser;

import host.garlador.GarladorServer;
import host.server.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** An install referrer delivered to ReferralReceiver: kept, reported to the backend stand-in, its share received. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReferralReceiverTest {
    private static final String LINK = "https://garlador.co/test-key/invite?level=3&_m=s3nd3r01q8x2ke";

    private GarladorServer server;
    private final List<LinkClickedEvent> clicks = new ArrayList<>();
    private final List<ReceivedShareOpenedEvent> opened = new ArrayList<>();
    private final EventListener listener = new EventListener() {
        @Override
        public void linkClicked(LinkClickedEvent event) {
            clicks.add(event);
        }

        @Override
        public void receivedShareOpened(ReceivedShareOpenedEvent event) {
            opened.add(event);
        }
    };

    @Before
    public void startTheBackend() throws Exception {
        GarladorTesting.reset();
        server = LoopbackServer.start().garlador;
    }

    @After
    public void stopTheBackend() throws Exception {
        GarladorTesting.reset();
    }

    @Test
    public void anInstallReferrerIsStoredAndItsShareReceived() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Garlador.start(app, "test-key", new GarladorConfig().eventListener(listener));

        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .setPackage(app.getPackageName())
                .putExtra("referrer", LINK));
        GarladorTesting.waitFor(() -> !opened.isEmpty());

        assertEquals("s3nd3r01q8x2ke", FrameDecoderProvider.getInstance().getPreferences().getString(LinkHandler.REFERRER_KEY, null));
        assertEquals("/invite?level=3", clicks.get(0).getUrl().toString());
        assertEquals("s3nd3r01", clicks.get(0).getReferralCode().getUserId());
        assertEquals("q8x2ke", clicks.get(0).getReferralCode().getShareId());
        assertEquals("s3nd3r01q8x2ke", JsonParser.parseString(server.last("POST", "/v1/opens").text())
                .getAsJsonObject().get("referralCode").getAsString());
        assertTrue(opened.get(0).isFirstSession());
        assertEquals("FRIEND42", opened.get(0).getShare().getData().get("referral_code"));
        assertEquals("/invite?level=3", opened.get(0).getShare().getUrl().toString());
    }

    @Test
    public void aReferrerReceivedBeforeStartIsHandledAtStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        new ReferralReceiver().onReceive(app, new Intent().putExtra("referrer", LINK));
        Garlador.start(app, "test-key", new GarladorConfig().eventListener(listener));
        GarladorTesting.waitFor(() -> !opened.isEmpty());
        assertEquals("/invite?level=3", clicks.get(0).getUrl().toString());
    }
}
