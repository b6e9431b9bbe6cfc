package co.garlador.garlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import host.garlador.GarladorServer;
import host.server.LoopbackServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** A recording shared through ShareActivity, with its referral link and gif, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest {
    private GarladorServer server;
    private final List<String> events = new ArrayList<>();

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
    public void aRecordingIsSharedWithItsReferralLinkAndTheShareCompletes() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Garlador garlador = Garlador.start(app, "test-key", new GarladorConfig().eventListener(new EventListener() {
            @Override
            public void shareCompleted() {
                events.add("completed");
            }

            @Override
            public void shareDismissed() {
                events.add("dismissed");
            }
        }));
        garlador.setKeepCompletedRecordings(true);

        View game = new View(app);
        game.setBackgroundColor(Color.BLUE);
        game.layout(0, 0, 160, 90);
        garlador.startRecording(game, new RecordingConfig().id("recording").frameRate(10).maxFrames(4));
        for (int i = 0; i < 8; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        garlador.stopRecording();
        GarladorTesting.waitFor(() -> garlador.getNumberOfFrames("recording") == 4);

        GifImageView preview = garlador.renderPreviewOfGif("recording");
        assertEquals(4, preview.getNumberOfFrames());
        preview.start();
        GarladorTesting.waitFor(() -> preview.getDrawable() != null);
        preview.destroy();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        garlador.share(activity, new ShareConfig()
                .url(Uri.parse("/invite?level=3"))
                .message("Join me!")
                .data(ShareData.of("referral_code", "FRIEND42"))
                .recordingId("recording"));
        GarladorTesting.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent shareScreen = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), shareScreen.getComponent().getClassName());

        ActivityController<ShareActivity> screen = Robolectric.buildActivity(ShareActivity.class, shareScreen).setup();
        ShadowActivity.IntentForResult chooser = shadowOf(screen.get()).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent send = chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        Matcher text = Pattern.compile("Join me! (https://garlador\\.co/test-key/invite\\?level=3&_m=u7k2m9qa[0-9a-z]{6})")
                .matcher(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT), text.matches());

        shadowOf(screen.get()).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        GarladorTesting.waitFor(() -> events.contains("completed"));
        assertTrue(screen.get().isFinishing());

        JsonObject submitted = JsonParser.parseString(server.last("POST", "/v1/shares").text()).getAsJsonObject();
        assertEquals(text.group(1), submitted.get("link").getAsString());
        assertEquals("FRIEND42", submitted.getAsJsonObject("data").get("referral_code").getAsString());
        assertEquals("media-0001", submitted.get("mediaId").getAsString());

        ImageReader gif = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(server.last("POST", "/v1/media").body))) {
            gif.setInput(in);
            assertEquals(4, gif.getNumImages(true));
            assertEquals(160, gif.read(3).getWidth());
            assertEquals(0xff0000ff, gif.read(3).getRGB(80, 45));
        }
    }
}
