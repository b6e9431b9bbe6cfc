package co.garlador.garlador;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Random;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/** What the share rests on: the gif encoder, OPENGLES3 capture, the share link and its parsing back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifAndLinkTest {

    @Test
    public void theGifHoldsEachFrameAtTheFirstFramesSize() throws Exception {
        Bitmap red = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        // Random pixels fill the LZW table, so its codes grow to 12 bits and it is cleared.
        Random random = new Random(7);
        int[] noise = new int[40 * 30];
        for (int i = 0; i < noise.length; i++) {
            noise[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap noisy = Bitmap.createBitmap(noise, 40, 30, Bitmap.Config.ARGB_8888);
        Bitmap bigger = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888);
        bigger.eraseColor(Color.GREEN);

        byte[] gif = GifEncoder.encode(Arrays.asList(red, noisy, bigger), Arrays.asList(100, 100, 1000), null);

        ImageReader reader = ImageIO.getImageReadersByFormatName("gif").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(gif))) {
            reader.setInput(in);
            assertEquals(3, reader.getNumImages(true));
            assertEquals(0xffff0000, reader.read(0).getRGB(5, 5));
            BufferedImage second = reader.read(1);
            for (int i = 0; i < noise.length; i++) {
                int p = noise[i];
                int expected = 0xff000000 | ((p >> 21) & 7) * 255 / 7 << 16 | ((p >> 13) & 7) * 255 / 7 << 8 | ((p >> 6) & 3) * 255 / 3;
                assertEquals("pixel " + i, expected, second.getRGB(i % 40, i / 40));
            }
            assertEquals(40, reader.read(2).getWidth());
            assertEquals(30, reader.read(2).getHeight());
            assertEquals(0xff00ff00, reader.read(2).getRGB(20, 15));
        }
    }

    @Test
    public void anOpenGles3FrameIsReadFromTheGLSurfaceOnceRendered() throws Exception {
        GarladorTesting.reset();
        Application app = RuntimeEnvironment.getApplication();
        ScreenRecorder recorder = new ScreenRecorder(app);
        ScreenRecorder.setCaptureMethod(Garlador.CaptureMethod.OPENGLES3, 0.5);
        FrameLayout root = new FrameLayout(app);
        GLSurfaceView surface = new GLSurfaceView(app);
        root.addView(surface);
        root.layout(0, 0, 300, 200);
        surface.layout(0, 0, 200, 100);
        Thread renderThread = new Thread(() -> Garlador.initRenderThread());
        renderThread.start();
        renderThread.join();

        recorder.startRecording(root, new RecordingConfig().id("gl"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, recorder.getRecording("gl").getNumberOfFrames());
        Garlador.notifyRenderComplete();
        GarladorTesting.waitFor(() -> recorder.getRecording("gl").getNumberOfFrames() == 1);
        assertEquals(100, recorder.getRecording("gl").getWidth());
        assertEquals(50, recorder.getRecording("gl").getHeight());
        recorder.stop();
        GarladorTesting.reset();
    }

    @Test
    public void aShareLinkCarriesTheReferralCodeAndParsesBack() {
        FrameDecoderProvider.create(RuntimeEnvironment.getApplication());
        ReferralCodeParser parser = FrameDecoderProvider.getInstance().getReferralCodeParser();
        parser.setUserId("u7k2m9qa");
        Uri base = ImageUtils.buildDefaultUri("test-key", RuntimeEnvironment.getApplication().getResources());
        Share share = new ShareConfig().url(Uri.parse("https://any.host/invite?level=3#top")).createShare(new ReferralCode(null, "q8x2ke"));

        Uri link = share.buildShareUrl(base.getEncodedAuthority(), base.getEncodedPath());

        assertEquals("https://garlador.co/test-key/invite?level=3&_m=u7k2m9qaq8x2ke#top", link.toString());
        ParsedLink parsed = ImageUtils.parseLink(base, link);
        assertEquals("/invite?level=3#top", parsed.url);
        ReferralCode code = parser.parse(parsed.referralCode);
        assertEquals("u7k2m9qa", code.getUserId());
        assertEquals("q8x2ke", code.getShareId());
        assertNull(ImageUtils.parseLink(base, Uri.parse("https://garlador.co/other-key/invite?_m=u7k2m9qaq8x2ke")));
        parser.clear();
    }
}
