package org.torbezo.hollywood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.torbezo.hollywood.download.FileDownloader;

import host.GameStart;
import host.Sandbox;
import host.server.LoopbackServer;

/** What the engine jobs rest on: the save hash, the schedule parser, the .part file, the date parsing. */
@RunWith(GameStart.class)
public class EngineCallFaultsTest {

    @Test
    public void hashCheckPassesTheSavedTextOnly() {
        // SHA-1 of the text and the salt, upper-case hex
        assertTrue(NanoAndroidFunctions.checkHash("eyJjb2lucyI6MTIwLCJsZXZlbCI6N30=", "8CCAAFD7B57864C4D4CB32B7C54CAE948770E27D"));
        assertFalse(NanoAndroidFunctions.checkHash("eyJjb2lucyI6OTk5OTksImxldmVsIjo3fQ==", "8CCAAFD7B57864C4D4CB32B7C54CAE948770E27D"));
    }

    @Test
    public void scheduleParserNumbersTheWholeEntriesAndSkipsTheRest() throws Exception {
        List<String> printed = EngineCallsTest.play("NotificationHandler.scheduleNotifications \"A|60|x;broken;B|3600|y;C|7\"",
                "NotificationHandler.cancelAllNotifications");
        assertTrue(printed.contains("  alarm 1000 set: in 60 s, intent to .LocalNotificationReceiver {action=x, message=A, notification_id=1000}"));
        assertTrue(printed.contains("  alarm 1001 set: in 3600 s, intent to .LocalNotificationReceiver {action=y, message=B, notification_id=1001}"));
        assertEquals(2, printed.stream().filter(line -> line.startsWith("  alarm ") && line.contains(" set: ")).count());
        assertEquals(2, printed.stream().filter(line -> line.startsWith("  alarm ") && line.endsWith(" gone")).count());
    }

    @Test
    public void partFileGoesWhenTheRenameFails() throws Exception {
        Sandbox.clearPrinted();
        File target = Files.createTempDirectory("download").toFile();
        File kept = new File(target, "kept.txt");
        Files.write(kept.toPath(), new byte[] {1});
        FileDownloader.downloadFileAsync(7, target.getPath(), LoopbackServer.start().url("/downloads/event-calendar.json"));
        String finished = "engine <- FileDownloader.nativeOnDownloadFinished(7, false, 200, could not replace existing file)";
        for (int i = 0; i < 500 && !Sandbox.printed().contains(finished); i++) Thread.sleep(20);
        assertTrue(Sandbox.printed().toString(), Sandbox.printed().contains(finished));
        assertFalse(new File(target.getPath() + ".part").exists());
        assertTrue(kept.exists());
    }

    @Test
    public void anEmptyTextHasNoFirstLetterToUppercase() {
        assertEquals("", NanoAndroidFunctions.uppercaseFirstLetter(""));
    }

    @Test
    public void datesParseAsUtcAndMalformedOnesGiveZero() {
        TimeZone zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"));
        try {
            assertEquals(1714564800000.0, NanoAndroidFunctions.dateStringToTimestamp("2024-05-01 12:00:00"), 0);
            assertEquals(0.0, NanoAndroidFunctions.dateStringToTimestamp("2024-05-01"), 0);
            assertEquals(1714564800.0, NanoAndroidFunctions.internetDateStringToTimestamp("2024-05-01T14:00:00+02:00"), 0);
            assertEquals(0.0, NanoAndroidFunctions.internetDateStringToTimestamp("May 1st"), 0);
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
