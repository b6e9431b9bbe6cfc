package org.torbezo.hollywood;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;
import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivityManager;

import host.GameStart;
import host.Sandbox;

/**
 * Crash reporting to the chosen tool, the ANR observer's reports of a hang, the startup stages
 * (the application starts the tracker) and the report of a previous process's ANR.
 */
@RunWith(GameStart.class)
public class CrashReportingTest {

    @Before
    public void clear() {
        Sandbox.clearPrinted();
    }

    private static boolean printed(String line) {
        return Sandbox.printed().contains(line);
    }

    @Test
    public void reportsGoToTheToolTheStoredPreferenceChooses() {
        Context app = RuntimeEnvironment.getApplication();
        try {
            app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().putString("crashReportingTool", "Embrace").commit();
            CrashReporter.initCrashReporting(app);
            CrashReporter.log("wardrobe opened");
            CrashReporter.setSessionParameter("scene", "wardrobe");
            CrashReporter.startTrace("load_wardrobe");
            CrashReporter.endTrace("load_wardrobe");
            assertTrue(printed("stand-in <- Embrace.start()"));
            assertTrue(printed("stand-in <- Embrace.addBreadcrumb(wardrobe opened)"));
            assertTrue(printed("stand-in <- Embrace.addSessionProperty(scene, wardrobe, false)"));
            assertTrue(printed("stand-in <- Embrace.endMoment(load_wardrobe)"));
        } finally {
            app.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit().remove("crashReportingTool").commit();
            CrashReporter.initCrashReporting(app);
        }
        Sandbox.clearPrinted();
        CrashReporter.log("back to Crashlytics");
        CrashReporter.startTrace("load_premiere");
        CrashReporter.endTrace("load_premiere");
        assertTrue(printed("stand-in <- FirebaseCrashlytics.log(back to Crashlytics)"));
        assertTrue(Sandbox.printed().stream().anyMatch(line -> line.startsWith("stand-in <- Trace.stop(load_premiere, ")));
    }

    @Test
    public void aHangOfTheMainThreadIsReportedByTheAnrObserver() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        Sandbox.clearPrinted();
        player.play("sleep 2.5");
        assertTrue(Sandbox.printed().stream().anyMatch(line ->
                line.startsWith("stand-in <- FirebaseCrashlytics.log(HS-ANRObserver - Application not responding for at least 1000 ms.")));
        player.finish();
    }

    @Test
    public void stagesAreMarkedOnceTheApplicationHasStartedTheTracker() throws Exception {
        Sandbox.Player player = GameStart.player().start();
        StartupTracker.markStage("g11_stage");
        assertTrue(Sandbox.printed().stream().anyMatch(line -> line.startsWith("stand-in <- FirebaseCrashlytics.log(Startup g11_stage ")));
        File stageFile = new File(RuntimeEnvironment.getApplication().getFilesDir(), "hs_startup_stage");
        long end = System.currentTimeMillis() + 5_000;
        while (!(stageFile.exists() && new String(Files.readAllBytes(stageFile.toPath()), StandardCharsets.UTF_8).contains("g11_stage:"))) {
            if (System.currentTimeMillis() > end) throw new AssertionError("the stage file never got the stage");
            Thread.sleep(50);
        }
        player.finish();
    }

    @Test
    public void aPreviousProcessAnrIsReportedWithTheStageItReached() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Let the tracker's own writes of this start settle before the last run's file is laid.
        Thread.sleep(300);
        long startWallMs = System.currentTimeMillis() - 60_000;
        Files.write(new File(app.getFilesDir(), "hs_startup_stage").toPath(), ("pid=4242\nstart_wall_ms=" + startWallMs
                + "\nstages=app_created:40;activity_created:310;placeholder_frame:520;\n").getBytes(StandardCharsets.UTF_8));
        ApplicationExitInfo exit = ShadowActivityManager.ApplicationExitInfoBuilder.newBuilder()
                .setPid(4242)
                .setReason(ApplicationExitInfo.REASON_ANR)
                .setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                .setTimestamp(startWallMs + 6_500)
                .setDescription("Input dispatching timed out (Waiting to send non-key event)")
                .setProcessName(app.getPackageName())
                .build();
        ShadowActivityManager activityManager = shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE));
        activityManager.addApplicationExitInfo(exit);
        StartupTracker.onApplicationCreate(app);
        String report = Sandbox.awaitPrinted("stand-in <- FirebaseCrashlytics.log(Previous process ANR - ", 5_000);
        assertTrue(report, report.contains("reason=InputDispatching, after_placeholder_frame, foreground, importance=100, "
                + "ms_since_process_start=6500, stages=app_created:40;activity_created:310;placeholder_frame:520;"));
        Sandbox.awaitPrinted("stand-in <- FirebaseCrashlytics.recordException(java.lang.RuntimeException: Previous process ANR - ", 5_000);
    }
}
