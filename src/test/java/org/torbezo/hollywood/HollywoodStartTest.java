package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import host.GameStart;
import host.Sandbox;

/**
 * The game's start and its window and input, run as the README's start runs them: the
 * application and Hollywood under Robolectric, the engine's calls played on its thread.
 */
@RunWith(GameStart.class)
public class HollywoodStartTest {

    @Before
    public void clear() {
        Sandbox.clearPrinted();
    }

    private static long count(String prefix) {
        return Sandbox.printed().stream().filter(line -> line.startsWith(prefix)).count();
    }

    private static List<String> engineCalls(String call) {
        return Sandbox.printed().stream().filter(line -> line.startsWith("engine <- " + call + "(")).collect(Collectors.toList());
    }

    @Test
    public void startRunsToResumedAndTheEngineGetsItsFirstCalls() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        List<String> printed = Sandbox.printed();
        int resumed = printed.indexOf("activity Hollywood resumed");
        assertTrue("resumed", resumed > printed.indexOf("activity Hollywood started"));
        assertTrue(printed.indexOf("activity Hollywood started") > printed.indexOf("activity Hollywood created"));
        // The asset-copy gate stamps the code version before the engine starts.
        assertEquals(1, count("engine <- Cocos2dxHelper.setCodeVersion("));
        assertEquals(1, count("engine <- Cocos2dxRenderer.nativeOnResume("));
        // The GL view is laid out: the engine is initialised with its size and draws a first frame.
        assertEquals(1, count("engine <- Cocos2dxRenderer.nativeInit("));
        assertTrue(count("engine <- Cocos2dxRenderer.nativeRender(") >= 1);
        // The Firebase token reaches the engine from a worker thread through the GL thread.
        assertEquals(1, count("engine <- Hollywood.setPushRegistrationId(fcm-"));

        player.finish();
        printed = Sandbox.printed();
        assertTrue(printed.indexOf("activity Hollywood destroyed") > printed.indexOf("activity Hollywood paused"));
        // The pause runs the engine's background updates.
        assertTrue(count("engine <- Hollywood.backgroundUpdateFunctions(") >= 1);
    }

    @Test
    public void onALowRamDeviceMessagingAndPlayGamesWaitForTheFirstFrame() throws Exception {
        Sandbox.Player player = GameStart.player().device(List.of("device lowram")).start();
        List<String> printed = Sandbox.printed();
        int firstFrame = printed.indexOf("engine <- Cocos2dxRenderer.nativeRender()");
        assertTrue(firstFrame >= 0);
        assertTrue(printed.indexOf("stand-in <- FirebaseCrashlytics.log(Deferred startup tasks released - first_frame)") > firstFrame);
        assertTrue(printed.indexOf("stand-in <- FirebaseMessaging.getToken()") > firstFrame);
        assertTrue(printed.indexOf("stand-in <- PlayGamesSdk.initialize()") > firstFrame);
        player.finish();
    }

    @Test
    public void twoResizesWithinTheDebounceReachTheEngineOnceWithTheLastSize() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        Sandbox.clearPrinted();
        player.play("resize 1000 600").play("wait 0.2").play("resize 1280 720").play("wait 0.2");
        assertEquals(0, engineCalls("Hollywood.onWindowSizeChanged").size());
        player.play("wait 1");
        assertEquals(List.of("engine <- Hollywood.onWindowSizeChanged(1280, 720)"), engineCalls("Hollywood.onWindowSizeChanged"));
        player.finish();
    }

    @Test
    public void safeAreaChangesEachReachTheEngineAndTheSettledReportComesOnce() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        player.play("wait 1");
        Sandbox.clearPrinted();
        player.play("insets 0 48 0 0").play("wait 0.2").play("insets 0 60 0 24").play("wait 0.2");
        assertEquals(List.of("engine <- Hollywood.setSafeAreaInsets(0, 48, 0, 0, 1.0)", "engine <- Hollywood.setSafeAreaInsets(0, 60, 0, 24, 1.0)"),
                engineCalls("Hollywood.setSafeAreaInsets"));
        assertEquals(0, engineCalls("Hollywood.onSafeAreaChanged").size());
        // The same insets again change nothing.
        player.play("insets 0 60 0 24").play("wait 1");
        assertEquals(2, engineCalls("Hollywood.setSafeAreaInsets").size());
        assertEquals(1, engineCalls("Hollywood.onSafeAreaChanged").size());
        player.finish();
    }

    @Test
    public void gamepadButtonBCancelsADialogInsteadOfReachingTheEngine() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        player.play("Hollywood.showQuitGameDialog");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        Sandbox.clearPrinted();
        player.play("key BUTTON_B");
        assertFalse(dialog.isShowing());
        assertEquals(0, count("engine <- Cocos2dxRenderer.nativeKeyEvent("));
        assertEquals(0, count("engine <- GamepadBridge.nativeOnButton("));
        player.finish();
    }
}
