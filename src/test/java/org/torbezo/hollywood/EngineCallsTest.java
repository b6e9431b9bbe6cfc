package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.GameStart;
import host.Sandbox;

/**
 * The engine's device, file, dialog, notification, push and network jobs, each made as the
 * engine makes it: lines of a calls file played into the running game.
 */
@RunWith(GameStart.class)
public class EngineCallsTest {

    /** Starts the game, plays the lines and ends it; what was printed while the lines played. */
    static List<String> play(String... lines) throws Exception {
        Sandbox.Player player = GameStart.player().start();
        Sandbox.clearPrinted();
        for (String line : lines) player.play(line);
        List<String> printed = Sandbox.printed();
        player.finish();
        return printed;
    }

    private static void assertPrinted(List<String> printed, String... expected) {
        for (String line : expected) assertTrue(line + " in " + printed, printed.contains(line));
    }

    @Test
    public void deviceAndTextCalls() throws Exception {
        List<String> printed = play("NanoAndroidFunctions.getCountryCodeISO3", "NanoAndroidFunctions.uppercaseFirstLetter \"red carpet\"",
                "NanoAndroidFunctions.decodeFromBase64 eyJjb2lucyI6MTIwfQ==", "NanoAndroidFunctions.canOpenURL {server}/downloads/none.json",
                "Hollywood.getBundleVersion", "NanoAndroidFunctions.copyToClipboard HOLLY-2024", "NanoAndroidFunctions.openURL https://play.game.example/x");
        assertPrinted(printed, "  NanoAndroidFunctions.getCountryCodeISO3() returned USA",
                "  NanoAndroidFunctions.uppercaseFirstLetter(red carpet) returned Red carpet",
                "  NanoAndroidFunctions.decodeFromBase64(eyJjb2lucyI6MTIwfQ==) returned {\"coins\":120}",
                "  NanoAndroidFunctions.canOpenURL({server}/downloads/none.json) returned false",
                "  Hollywood.getBundleVersion() returned 12.10", "  clipboard: HOLLY-2024",
                "  activity started: android.intent.action.VIEW https://play.game.example/x");
    }

    @Test
    public void saveFiles() throws Exception {
        List<String> printed = play("NanoAndroidFunctions.saveToFileAndHash eyJjb2lucyI6MTIwfQ== game.sav",
                "NanoAndroidFunctions.readFromFileAndCheckHash game.sav", "NanoAndroidFunctions.saveToFile hello note.txt",
                "NanoAndroidFunctions.copyItem {files}/note.txt {files}/slot/note.txt", "NanoAndroidFunctions.getAllFilesInDirectory {files}/slot",
                "NanoAndroidFunctions.deleteRecursive {files}/slot");
        assertPrinted(printed, "  NanoAndroidFunctions.readFromFileAndCheckHash(game.sav) returned {\"coins\":120}",
                "  file files/SLSIgame.sav written: 40 bytes", "  file files/slot/note.txt written: 5 bytes",
                "  NanoAndroidFunctions.getAllFilesInDirectory({files}/slot) returned note.txt;", "  folder files/slot removed");
    }

    @Test
    public void dialogAnswersReachTheEngine() throws Exception {
        List<String> printed = play("NanoAndroidFunctions.nanoDialogSpawner \"Title;Body;No;Yes;Later\" 8", "tap Later",
                "NanoAndroidFunctions.nanoDialogSpawner \"Title;Body;No\" 9", "tap No", "Hollywood.showQuitGameDialog");
        assertPrinted(printed, "engine <- NanoAlertDialog.onDialogButtonClicked(8, 2)", "engine <- NanoAlertDialog.onDialogButtonClicked(9, 0)",
                "engine <- Hollywood.translate(QUIT)");
    }

    @Test
    public void localNotificationFiresOpensTheGameAndIsCancelled() throws Exception {
        List<String> printed = play("NotificationHandler.scheduleNotifications \"Bonus|5|Collect\"", "wait 6", "tap notification 1000",
                "NotificationHandler.scheduleNotifications \"Show|60|Watch\"", "NotificationHandler.cancelAllNotifications");
        assertPrinted(printed, "  notification 1000 posted: \"Hollywood\" \"Bonus\" [Collect], opens intent to .Hollywood {localNotificationMessage=Bonus}",
                "engine <- Cocos2dxHelper.setStringForKey(localNotificationMessage, Bonus)", "  alarm 1000 gone");
        assertEquals(2, printed.stream().filter(line -> line.equals("  alarm 1000 gone")).count());
    }

    @Test
    public void pushTokenMessageAndPermission() throws Exception {
        List<String> printed = play("intent FCMListenerReceiver com.google.firebase.messaging.NEW_TOKEN token=t2",
                "intent FCMListenerReceiver com.google.android.c2dm.intent.RECEIVE gcm.n.body=Hi type=shop destination=gems",
                "NanoAndroidFunctions.requestNotificationPermission", "permission POST_NOTIFICATIONS denied");
        assertPrinted(printed, "engine <- Hollywood.setPushRegistrationId(t2)",
                "  notification 1 posted: \"Hollywood Story\" \"Hi\" [Open], opens intent to .Hollywood {destination=gems, remoteNotificationMessage=Hi, type=shop}",
                "engine <- Hollywood.notificationPermissionInteracted(false, true)");
    }

    @Test
    public void networkCallsAnswerTheEngine() throws Exception {
        List<String> printed = play("FileDownloader.downloadFileAsync 1 {files}/d/a.json {server}/downloads/event-calendar.json",
                "FileDownloader.downloadFileAsync 2 {files}/d/b.json {server}/downloads/none.json", "NanoAndroidFunctions.tryGetIPAddress localhost",
                "NanoAndroidFunctions.requestFlowOffer {server}/flowoffer/offer {\"level\":7}", "SfgEcoCrossPromoAPIAdapter.sStartQuest t 42",
                "SfgEcoCrossPromoAPIAdapter.sLink \"\" t");
        assertPrinted(printed, "engine <- FileDownloader.nativeOnDownloadFinished(1, true, 200, )", "  file files/d/a.json written: 115 bytes",
                "engine <- FileDownloader.nativeOnDownloadFinished(2, false, 404, unexpected http status)",
                "engine <- NanoAndroidFunctions.onIpAddressResolved(127.0.0.1)",
                "engine <- Hollywood.onFlowOfferReceived({\"offerId\":\"flow_starter_pack\",\"sku\":\"org.torbezo.hollywood.starter_pack\","
                        + "\"discount\":50,\"expiresInSeconds\":86400,\"success\":1,\"statusCode\":200})",
                "engine <- SfgEcoCrossPromoAPIAdapter.onQuestStartedResponseReceived(42, {\"quest_id\":42,\"status\":\"started\"})",
                "engine <- SfgEcoCrossPromoAPIAdapter.onLinkResponseReceived(false, {\"error\":\"player_id is required\"})");
    }
}
