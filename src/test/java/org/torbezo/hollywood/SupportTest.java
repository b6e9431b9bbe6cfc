package org.torbezo.hollywood;

import static org.junit.Assert.assertTrue;

import io.garrivo.support.ZendeskBridge;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.GameStart;
import host.Sandbox;

/** Zendesk's screens report their result to the engine; the localisation listeners forward theirs. */
@RunWith(GameStart.class)
public class SupportTest {

    private static final String CONFIG = "{\"url\":\"https://support.example\",\"appId\":\"app-1\",\"clientId\":\"client-1\","
            + "\"name\":\"Player One\",\"email\":\"player.one@example.com\"}";

    @Before
    public void clear() {
        Sandbox.clearPrinted();
    }

    private static boolean printed(String line) {
        return Sandbox.printed().contains(line);
    }

    @Test
    public void zendeskReportsTheHelpCenterShownAndARequestWithoutTagsNot() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        player.play("ZendeskBridge.open " + CONFIG + " {\"subject\":\"Missing gems\",\"tags\":[\"gems\"],\"fields\":[{\"id\":360001,\"value\":\"12.10\"}]} true 7");
        assertTrue(printed("stand-in <- HelpCenterActivity.show(subject=Missing gems tags=[gems] fields=[360001=12.10])"));
        player.play("wait 10");
        assertTrue(printed("engine <- ZendeskBridge.nativeOnOpenResult(7, true)"));
        player.play("ZendeskBridge.open " + CONFIG + " {\"subject\":\"Missing gems\"} false 8");
        assertTrue(printed("engine <- ZendeskBridge.nativeOnOpenResult(8, false)"));
        assertTrue(new JSONObject(ZendeskBridge.collectDeviceInfo()).has("deviceModel"));
        player.finish();
    }

    @Test
    public void localisationListenersForwardTheirResultsToTheEngine() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        player.play("LocalizationController.innerSuccess.onSuccess Bonjour");
        player.play("LocalizationController.failure.onFailure \"model download failed\"");
        assertTrue(printed("engine <- LocalizationController.translationApiCompleted(Bonjour)"));
        assertTrue(printed("engine <- LocalizationController.translationApiFailed(java.lang.Exception: model download failed)"));
        player.finish();
    }
}
