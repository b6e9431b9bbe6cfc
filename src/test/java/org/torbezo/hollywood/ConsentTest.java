package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.GameStart;
import host.Sandbox;

/** The UMP consent flow and the Didomi notice report the user's answers to the engine. */
@RunWith(GameStart.class)
public class ConsentTest {

    @Before
    public void clear() {
        Sandbox.clearPrinted();
    }

    private static List<String> engineCalls(String prefix) {
        return Sandbox.printed().stream().filter(line -> line.startsWith("engine <- " + prefix)).collect(Collectors.toList());
    }

    @Test
    public void umpAsksForConsentInTheEeaAndReportsThatAdsMayBeRequested() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        UmpController.resetConsentStatus();
        assertFalse(UmpController.shouldShowConsentPopup());
        Sandbox.clearPrinted();
        player.play("UmpController.waitForConsentManagerToBeReady");
        assertEquals(List.of("engine <- UmpController.onConsentManagerReady()"), engineCalls("UmpController."));
        assertTrue(UmpController.shouldShowConsentPopup());
        player.play("UmpController.showConsentPopup false");
        assertEquals("engine <- UmpController.onConsentFlowFinished(2)", engineCalls("UmpController.").get(1));
        assertFalse(UmpController.shouldShowConsentPopup());
        // After a reset nothing is known: the privacy options cannot show, and ads may not be requested.
        UmpController.resetConsentStatus();
        player.play("UmpController.showConsentPopup true");
        assertEquals("engine <- UmpController.onConsentFlowFinished(0)", engineCalls("UmpController.").get(2));
        player.finish();
    }

    @Test
    public void didomiReportsTheAnswerGivenOnItsNotice() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        player.play("DidomiController.initialize context");
        player.play("DidomiController.resetDidomiStatus");
        player.play("DidomiController.waitForDidomiToBeReady");
        assertTrue(DidomiController.shouldShowDidomiPopup());
        Sandbox.clearPrinted();
        player.play("DidomiController.showDidomiPopup false");
        assertEquals(List.of("engine <- DidomiController.onDidomiShown(Auto)"), engineCalls("DidomiController."));
        player.play("tap \"Disagree to all\"");
        List<String> calls = engineCalls("DidomiController.");
        assertEquals("engine <- DidomiController.onDidomiAccepted(0)", calls.get(calls.size() - 1));
        assertFalse(DidomiController.shouldShowDidomiPopup());
        player.finish();
    }
}
