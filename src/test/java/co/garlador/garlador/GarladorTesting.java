package co.garlador.garlador;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Helpers of the Garlador tests: a fresh SDK per test, and waiting on its threads. */
final class GarladorTesting {
    private GarladorTesting() {}

    /** Forgets the started instance and its parts, as a new process would. */
    static void reset() throws Exception {
        for (String[] field : new String[][] {{"co.garlador.garlador.Garlador", "instance"},
                {"co.garlador.garlador.Garlador", "pendingDeepLinkUrl"},
                {"co.garlador.garlador.FrameDecoderProvider", "instance"},
                {"co.garlador.garlador.ScreenRecorder", "captureMethod"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Field renderThread = JNI.class.getDeclaredField("renderThread");
        renderThread.setAccessible(true);
        renderThread.set(JNI.getInstance(), null);
    }

    /** Runs the main looper until the condition holds (10 s at most). */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
