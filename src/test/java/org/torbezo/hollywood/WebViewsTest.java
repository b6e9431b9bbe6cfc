package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import com.eltetor.ingame.webview.IGWebView;

import io.garrivo.core.CppBridge;
import io.garrivo.core.CppFunctionInvocationHandler;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.GameStart;
import host.Sandbox;

/**
 * The in-game ad web views and the native bridge, as the engine drives them.
 */
@RunWith(GameStart.class)
public class WebViewsTest {

    /**
     * The web views' statics (the slots and the render scheduler's animator) live as long as the
     * process; each test starts the game anew, as a new process would.
     */
    private static void newProcess() throws Exception {
        Field animator = IGWebView.class.getDeclaredField("sTimeAnim");
        animator.setAccessible(true);
        animator.set(null, null);
        Field slots = IGWebView.class.getDeclaredField("sWebViews");
        slots.setAccessible(true);
        java.util.Arrays.fill((Object[]) slots.get(null), null);
    }

    @Test
    public void pagesLoadedInTheFirstAndLastSlotsRenderToTheEngine() throws Exception {
        newProcess();
        Sandbox.Player player = GameStart.player().start();
        Sandbox.clearPrinted();
        player.play("IGWebView.tCreateWebView 0").play("IGWebView.tCreateWebView 15")
                .play("IGWebView.tLoadHTML 0 320 200 \"<html><head></head><body>ad</body></html>\"")
                .play("IGWebView.tLoadURL 15 300 250 {server}/ingame-ads/billboard.html").play("wait 0.5")
                .play("IGWebView.updateBitmap 0 false").play("IGWebView.updateBitmap 15 true");
        List<String> printed = Sandbox.printed();
        // Both pages loaded (the ad-loaded state) and the render scheduler, which walks every slot,
        // drew each into its bitmap, the last slot's too.
        assertTrue(printed.contains("engine <- IGWebView.changeState(0, 2040, 16, false)"));
        assertTrue(printed.contains("engine <- IGWebView.changeState(15, 2040, 16, false)"));
        assertTrue(printed.contains("engine <- IGWebView.onRenderFrame(0)"));
        assertTrue(printed.contains("engine <- IGWebView.onRenderFrame(15)"));
        assertTrue(printed.contains("engine <- IGWebView.onUpdateBitmap(0, 320x200, false)"));
        assertTrue(printed.contains("engine <- IGWebView.onUpdateBitmap(15, 300x250, true)"));

        Sandbox.clearPrinted();
        player.play("IGWebView.tLoadURL 15 300 250 {server}/ingame-ads/missing.html").play("IGWebView.tUnload 0");
        assertTrue(Sandbox.printed().contains("engine <- IGWebView.changeState(15, 2040, 256, false)"));
        assertTrue(Sandbox.printed().contains("engine <- IGWebView.changeState(0, 2040, 0, false)"));
        player.finish();
    }

    @Test
    public void theBridgeLooksUpClassesTellsArrayKindsAndCallsTheEngineThroughAProxy() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        assertEquals(java.util.ArrayList.class, CppBridge.findClass("java/util/ArrayList"));
        assertTrue(CppBridge.isIntArray(new int[] {1}));
        assertFalse(CppBridge.isIntArray(new int[][] {{1}}));
        assertTrue(CppBridge.isObjectArray(new int[][] {{1}}));
        assertFalse(CppBridge.isDoubleArray(new float[] {1f}));
        assertFalse(CppBridge.isArray(null));

        Sandbox.clearPrinted();
        Callable<?> proxy = (Callable<?>) CppBridge.createProxyFromFunction(new Class<?>[] {Callable.class}, 4096L);
        proxy.call();
        CppFunctionInvocationHandler handler = new CppFunctionInvocationHandler(4096L);
        handler.close();
        // The collector's finalize after an explicit close deletes nothing more.
        handler.finalize();
        assertEquals(List.of("engine <- CppBridge.invokeProxyFunction(4096, null)", "engine <- CppBridge.deleteProxyFunction(4096)"),
                Sandbox.printed());
        player.finish();
    }
}
