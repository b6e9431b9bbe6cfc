/*
 * Starts the game under Robolectric: the sandbox instruments the game's packages (so loading the
 * engine library is a no-op) and meets each of their native methods with the engine's shadows; the
 * application is created, Hollywood is launched from the launcher intent to resumed, the calls file
 * named by the first argument is played on the engine's thread, then Hollywood is paused, stopped
 * and destroyed. Tests run with @RunWith(GameStart.class) to get the same sandbox.
 */
package host;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runners.model.InitializationError;
import org.robolectric.annotation.Config;
import org.torbezo.hollywood.Hollywood;

import host.engine.ShadowFileDownloader;
import host.engine.ShadowGamepadBridge;
import host.engine.ShadowGoogleGamesController;
import host.engine.ShadowGoogleSignInController;
import host.engine.ShadowHollywood;
import host.engine.ShadowIGWebView;
import host.engine.ShadowInappPurchaseManager;
import host.engine.ShadowLocalizationController;
import host.engine.ShadowMaxAdController;
import host.engine.ShadowNanoAlertDialog;
import host.engine.ShadowNanoAndroidFunctions;
import host.engine.ShadowSfgEcoCrossPromoAPIAdapter;
import host.engine.ShadowTapjoyController;
import host.engine.ShadowUmpController;
import host.server.LoopbackServer;

public class GameStart extends Sandbox {

    /** Where the calls' simple class names are looked up. */
    public static final String[] PACKAGES = {
        "org.torbezo.hollywood", "org.torbezo.hollywood.gamepad", "org.torbezo.hollywood.purchase",
        "org.torbezo.hollywood.cocosextension", "org.torbezo.hollywood.crosspromo", "org.torbezo.hollywood.download",
        "io.garrivo.analytics", "io.garrivo.remoteconfig", "com.eltetor.ingame.webview",
    };

    public GameStart(Class<?> startClass) throws InitializationError {
        super(startClass);
    }

    @Override
    protected Config buildGlobalConfig() {
        return new Config.Builder(super.buildGlobalConfig())
                .setInstrumentedPackages(new String[] {"org.torbezo.hollywood", "io.garrivo", "org.cocos2dx.lib", "com.eltetor"})
                .setShadows(ShadowFileDownloader.class, ShadowGamepadBridge.class, ShadowGoogleGamesController.class,
                        ShadowGoogleSignInController.class, ShadowHollywood.class, ShadowIGWebView.class,
                        ShadowInappPurchaseManager.class, ShadowLocalizationController.class, ShadowMaxAdController.class,
                        ShadowNanoAlertDialog.class, ShadowNanoAndroidFunctions.class,
                        ShadowSfgEcoCrossPromoAPIAdapter.class, ShadowTapjoyController.class, ShadowUmpController.class)
                .build();
    }

    /** The game as the engine drives it: a Player whose calls run on the GL thread; its servers are the loopback server. */
    public static Player player() {
        LoopbackServer.start();
        return new Player(Hollywood.class, activity -> ((Cocos2dxActivity) activity)::runOnGLThread, PACKAGES);
    }

    public static void main(String[] args) throws Exception {
        Sandbox.main(GameStart.class, Start.class, args);
    }

    public static class Start {
        @Test
        public void start() throws Exception {
            player().device(callsFile()).start().play(callsFile()).finish();
        }
    }
}
