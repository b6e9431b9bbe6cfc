package com.syrira.syriraSDK;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.syrira.syriraSDK.api.StartListener;

import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import host.server.LoopbackServer;

/** Starts a Syrira session against the loopback backend and waits for its start config. */
final class TestSession {

    static Syrira start() throws InterruptedException {
        LoopbackServer.start();
        Syrira syrira = Syrira.getInstance();
        CountDownLatch started = new CountDownLatch(1);
        syrira.setStartListener(new StartListener() {
            @Override
            public void onSessionStarted() {
                started.countDown();
            }

            @Override
            public void onStartSessionError() {
            }
        });
        syrira.startSession(RuntimeEnvironment.getApplication(), "test-app-token", new Locale("en"), "player-1",
                new HashMap<>());
        assertTrue("the session started", started.await(10, TimeUnit.SECONDS));
        return syrira;
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("waited for the screen's data", condition.getAsBoolean());
    }
}
