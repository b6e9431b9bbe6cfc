package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import io.garrivo.remoteconfig.GarrivoRemoteConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.GameStart;
import host.Sandbox;

/**
 * Remote config values from the fetch over the XML defaults, their conversions, the engine's
 * config listener, and the fast-first-frame flag cached at pause for the next cold start.
 */
@RunWith(GameStart.class)
public class RemoteConfigTest {

    @Before
    public void clear() {
        Sandbox.clearPrinted();
    }

    @Test
    public void fetchedValuesWinOverDefaultsAndEachGetterConverts() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        // Fetched at the start (remote-config.json): 10, 1.5, true; only in the defaults: the banner.
        assertEquals(10, RemoteConfigController.getInt("daily_bonus_gems"));
        assertEquals(1.5f, RemoteConfigController.getFloat("fan_gift_multiplier"), 0f);
        assertEquals(1.5, RemoteConfigController.getDouble("fan_gift_multiplier"), 0);
        assertTrue(RemoteConfigController.getBool("premiere_countdown_enabled"));
        assertEquals("Gems on sale", RemoteConfigController.getString("shop_banner_text"));
        assertEquals(10L, GarrivoRemoteConfig.getLong("daily_bonus_gems", 3L));
        // An unknown key: no value, each getter's default.
        assertFalse(RemoteConfigController.hasValue("no_such_key"));
        assertEquals(0, RemoteConfigController.getInt("no_such_key"));
        assertEquals("", RemoteConfigController.getString("no_such_key"));
        assertEquals(3L, GarrivoRemoteConfig.getLong("no_such_key", 3L));
        player.finish();
    }

    @Test
    public void theEnginesListenerGetsTheFetchedValuesAfterAFetch() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        player.play("GarrivoRemoteConfig.addNativeConfigListener listener");
        Sandbox.clearPrinted();
        player.play("GarrivoRemoteConfig.fetchAndActivate 0 listener");
        assertTrue(Sandbox.printed().contains("engine <- FetchCallback.onComplete(true)"));
        assertTrue(Sandbox.printed().contains("engine <- NativeConfigListener.onEntry(daily_bonus_gems, 10)"));
        // Only fetched values reach the listener, not the defaults.
        assertFalse(Sandbox.printed().stream().anyMatch(line -> line.contains("shop_banner_text")));
        assertTrue(Sandbox.printed().indexOf("engine <- NativeConfigListener.onEnd()")
                > Sandbox.printed().indexOf("engine <- NativeConfigListener.onBegin()"));
        player.finish();
    }

    @Test
    public void theFastFirstFrameFlagCachedAtPauseIsReadAtTheNextColdStart() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        GameStart.player().start().finish();
        // The fetched value (false) was cached when the game paused.
        assertFalse(app.getSharedPreferences("HSStartupConfig", Context.MODE_PRIVATE)
                .getBoolean("android_fast_first_frame_enabled", true));
        Sandbox.clearPrinted();
        GameStart.player().start().finish();
        assertTrue(Sandbox.printed().contains("stand-in <- FirebaseCrashlytics.setCustomKey(fast_first_frame, false)"));
    }
}
