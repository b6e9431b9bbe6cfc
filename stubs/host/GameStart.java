/*
 * Starts the game under Robolectric: the sandbox instruments the game's packages (so loading the
 * engine library is a no-op) and meets each of their native methods with the engine's shadows; the
 * application is created, Hollywood is launched from the launcher intent to resumed, the calls file
 * named by the first argument is played on the engine's thread, then Hollywood is paused, stopped
 * and destroyed. Before the start, the mediation SDK is pointed at its server's stand-in. The
 * loopback server stands in for the game's servers; in the calls, {files} is the app's files folder
 * (the engine's writable path), {server} and {secure} the loopback server's address over HTTP and
 * over HTTPS. Tests run with @RunWith(GameStart.class) to get the same sandbox.
 */
package host;

import android.content.Context;

import com.drabenex.xmediator.core.utils.HostSupplier;

import java.io.IOException;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.junit.Test;
import org.junit.runners.model.InitializationError;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowServiceManager;
import org.torbezo.hollywood.Hollywood;

import host.engine.ShadowCppBridge;
import host.engine.ShadowAerservManager;
import host.engine.ShadowAppsFlyerController;
import host.engine.ShadowDidomiController;
import host.engine.ShadowFileDownloader;
import host.engine.ShadowFyberController;
import host.engine.ShadowGarladorController;
import host.engine.ShadowGamepadBridge;
import host.engine.ShadowGoogleGamesController;
import host.engine.ShadowGoogleSignInController;
import host.engine.ShadowHollywood;
import host.engine.ShadowIGWebView;
import host.engine.ShadowInappPurchaseManager;
import host.engine.ShadowIronSourceController;
import host.engine.ShadowKinesisManager;
import host.engine.ShadowLocalizationController;
import host.engine.ShadowMaxAdController;
import host.engine.ShadowNAFacebookCommunicator;
import host.engine.ShadowNanoAlertDialog;
import host.engine.ShadowNanoAndroidFunctions;
import host.engine.ShadowOneSignalController;
import host.engine.ShadowSfgEcoCrossPromoAPIAdapter;
import host.engine.ShadowTapjoyController;
import host.engine.ShadowUmpController;
import host.engine.ShadowZendeskBridge;
import host.server.LoopbackServer;
import host.xmediator.MediationServer;

public class GameStart extends Sandbox {

    /** Where the calls' simple class names are looked up. */
    public static final String[] PACKAGES = {
        "org.torbezo.hollywood", "org.torbezo.hollywood.gamepad", "org.torbezo.hollywood.purchase",
        "org.torbezo.hollywood.cocosextension", "org.torbezo.hollywood.crosspromo", "org.torbezo.hollywood.download",
        "io.garrivo.analytics", "io.garrivo.remoteconfig", "io.garrivo.support", "io.garrivo.core", "com.eltetor.ingame.webview",
        "co.garlador.garlador",
    };

    private static MediationServer sMediationServer;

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
                        ShadowSfgEcoCrossPromoAPIAdapter.class, ShadowTapjoyController.class, ShadowUmpController.class,
                        ShadowNAFacebookCommunicator.class, ShadowDidomiController.class, ShadowZendeskBridge.class,
                        ShadowCppBridge.class,
                        ShadowGarladorController.class, ShadowAppsFlyerController.class, ShadowKinesisManager.class,
                        ShadowOneSignalController.class, ShadowIronSourceController.class, ShadowFyberController.class,
                        ShadowAerservManager.class)
                .build();
    }

    /** The game as the engine drives it: a Player whose calls run on the GL thread; its servers on loopback. */
    public static Player player() {
        startMediationServer();
        LoopbackServer server = LoopbackServer.start();
        server.pointApp(RuntimeEnvironment.getApplication());
        // The device has no Credential Manager service of its own (Robolectric's never answers), as
        // before Android 14: androidx.credentials takes the Play services provider the manifest names.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false);
        return new Player(Hollywood.class, activity -> ((Cocos2dxActivity) activity)::runOnGLThread, PACKAGES)
                .define("files", RuntimeEnvironment.getApplication().getFilesDir().getAbsolutePath())
                .define("server", server.url("/").replaceAll("/$", ""))
                .define("secure", server.secureUrl("/").replaceAll("/$", ""));
    }

    /** The mediation server's stand-in the game's SDK talks to (what it received). */
    public static MediationServer mediationServer() {
        startMediationServer();
        return sMediationServer;
    }

    /** Starts the mediation server's stand-in once and points the mediation SDK (HostSupplier) at it. */
    private static synchronized void startMediationServer() {
        if (sMediationServer == null) {
            try {
                sMediationServer = new MediationServer().start();
            } catch (IOException e) {
                throw new IllegalStateException("the mediation server's stand-in did not start", e);
            }
            HostSupplier.setHost(sMediationServer.url());
        }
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
