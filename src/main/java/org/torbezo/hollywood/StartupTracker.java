/*
 * Records how far each process got through startup and, on a later launch, reports past ANRs with
 * that progress attached. onApplicationCreate must run first: it fixes the start clock, queues the
 * read of the previous run's stage file plus the exit-history scan, then marks the first stage.
 * Each markStage appends to a stage line that one background thread rewrites into a small file of
 * pid, start wall time and stages. reportAnr links that file to an exit by pid, classifies reason
 * and stage, and records a synthetic exception whose single frame groups the reports.
 */
package org.torbezo.hollywood;

import android.app.ActivityManager;
import android.app.Application;
import android.app.ApplicationExitInfo;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Process;
import android.os.SystemClock;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Tracks the process startup timeline and reports ANRs of previous processes.
 *
 * Startup timeline: records the elapsed ms of each startup milestone relative to the process start. Stages are
 * written to a small file as they happen and reported as CrashReporter session params and log lines, so the stage a
 * killed process reached is preserved.
 *
 * Previous-process ANRs: on a later launch, reads the historical process exit reasons and reports each ANR (with the
 * stage it died in) via CrashReporter.recordException, grouped by reason + stage.
 */
public final class StartupTracker {

	private static final String TAG = "HS-StartupTracker";
	private static final String PREFS = "HSStartupTracker";
	private static final String PREF_LAST_REPORTED_EXIT_MS = "lastReportedExitMs";
	private static final String STAGE_FILE = "hs_startup_stage";
	private static final int MAX_DESCRIPTION_LENGTH = 300;
	/**
	 * Caps how many recent exit records a single launch examines.
	 */
	private static final int MAX_EXIT_INFOS = 5;

	// Startup stage keys (ms since process start).
	public static final String STAGE_APP_CREATED = "app_created";
	public static final String STAGE_ACTIVITY_CREATED = "activity_created";
	public static final String STAGE_PLACEHOLDER_FRAME = "placeholder_frame";
	public static final String STAGE_SURFACE_CREATED = "surface_created";
	public static final String STAGE_WINDOW_FOCUSED = "window_focused";
	public static final String STAGE_INIT_COLD_DONE = "init_cold_done";
	public static final String STAGE_FIRST_FRAME = "first_frame";

	/**
	 * One low-priority thread runs every file read and write in submission order; this lets the
	 * read queued in onApplicationCreate see the previous run's file before this run's first write
	 * replaces it, and keeps appends to sStageLine serialized.
	 */
	private static final ExecutorService sExecutor = Executors.newSingleThreadExecutor(r -> {
		Thread t = new Thread(r, TAG);
		t.setPriority(Thread.MIN_PRIORITY);
		return t;
	});

	/**
	 * Stays null before onApplicationCreate and in secondary processes on API 28+, which makes
	 * markStage a no-op.
	 */
	private static Context sAppContext;

	/**
	 * elapsedRealtime value at process start, the zero point for every stage time.
	 */
	private static long sProcessStartElapsedMs;

	// Wall-clock time of process start (used to map an ANR's wall-clock timestamp back to "ms since process
	// start").
	private static long sProcessStartWallMs;

	// Stages seen so far this run. markStage may be called from several threads, so access is synchronized.
	private static final Set<String> sMarkedStages = new HashSet<>();
	/**
	 * Grows as stage:ms; pairs, e.g. app_created:40;activity_created:310; and is modified only on
	 * the executor thread.
	 */
	private static String sStageLine = "";

	private StartupTracker() {
	}

	/** Marks a startup stage: records elapsed ms, logs it, sets a session param, and writes the stage file. */
	public static void markStage(final String stage) {
		if (sAppContext == null) {
			return;
		}
		synchronized (sMarkedStages) {
			// Set.add returns false for a stage already seen, so only the first call per stage is
			// recorded.
			if (!sMarkedStages.add(stage)) {
				return;
			}
		}
		// Example: with start at elapsed 48,500 and this call at 49,700, the stage is recorded as
		// 1200 ms under the session key startup_<stage>_ms.
		long elapsedMs = SystemClock.elapsedRealtime() - sProcessStartElapsedMs;
		CrashReporter.setSessionParameter("startup_" + stage + "_ms", String.valueOf(elapsedMs));
		CrashReporter.log("Startup " + stage + " " + elapsedMs + "ms");
		// The append happens inside the task, so the line grows in queue order and each write
		// holds every stage so far.
		sExecutor.execute(() -> writeStageFile(sStageLine += (stage + ":" + elapsedMs + ";")));
	}

	// ---- Application.onCreate ----

	public static void onApplicationCreate(Context appContext) {
		int sdkVersion = Build.VERSION.SDK_INT;
		// Application.getProcessName exists from API 28; below it every process continues.
		if (sdkVersion >= Build.VERSION_CODES.P) {
			boolean isMainProcess = appContext.getPackageName().equals(Application.getProcessName());
			if (!isMainProcess) {
				return;
			}
		}

		sAppContext = appContext.getApplicationContext();
		// From API 33 the clock starts at the start request, earlier than the process start used
		// otherwise; startup_clock records which one applies so values can be compared.
		if (sdkVersion >= Build.VERSION_CODES.TIRAMISU) {
			sProcessStartElapsedMs = Process.getStartRequestedElapsedRealtime();
			CrashReporter.setSessionParameter("startup_clock", "start_requested");
		} else {
			sProcessStartElapsedMs = Process.getStartElapsedRealtime();
			CrashReporter.setSessionParameter("startup_clock", "process_start");
		}
		// Maps start to wall time: with wall now 1,000,000, elapsed now 50,000 and start 48,500,
		// this gives 998,500, which the next launch uses to turn an ANR timestamp into ms since
		// start.
		sProcessStartWallMs = System.currentTimeMillis() - (SystemClock.elapsedRealtime() - sProcessStartElapsedMs);

		// Runs on the single executor thread before this run's first stage write replaces the file.
		sExecutor.execute(() -> reportPreviousExits(readStageFile()));
		markStage(STAGE_APP_CREATED);
	}

	// ---- Post-mortem: read the previous run's stage file + past ANRs ----

	private static Map<String, String> readStageFile() {
		Map<String, String> out = new HashMap<>();
		File file = new File(sAppContext.getFilesDir(), STAGE_FILE);
		if (!file.exists()) {
			return out;
		}
		try (FileInputStream is = new FileInputStream(file)) {
			// At most 4096 bytes are taken in one read call; anything beyond is cut off and the
			// last line may be partial.
			byte[] buf = new byte[(int) Math.min(file.length(), 4096)];
			int n = is.read(buf);
			String content = n > 0 ? new String(buf, 0, n, java.nio.charset.StandardCharsets.UTF_8) : "";
			for (String line : content.split("\n")) {
				int eq = line.indexOf('=');
				// eq > 0 skips lines with no '=' or an empty key; a later duplicate key overwrites
				// an earlier one.
				if (eq > 0) {
					out.put(line.substring(0, eq), line.substring(eq + 1));
				}
			}
		} catch (Exception e) {
			// best effort: return what was parsed so far
		}
		return out;
	}

	private static void reportPreviousExits(Map<String, String> previousStages) {
		// ApplicationExitInfo and getHistoricalProcessExitReasons need API 30.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
			return;
		}
		try {
			ActivityManager am = (ActivityManager) sAppContext
					.getSystemService(Context.ACTIVITY_SERVICE);
			if (am == null) {
				return;
			}
			SharedPreferences prefs = sAppContext.getSharedPreferences(PREFS,
					Context.MODE_PRIVATE);
			// Timestamp of the newest exit already handled, a high-water mark that stops an exit
			// being reported on more than one launch; 0 on first use.
			long lastReported = prefs.getLong(PREF_LAST_REPORTED_EXIT_MS, 0);
			long newest = lastReported;

			// pid 0 asks for every process of the package; the result is capped at MAX_EXIT_INFOS.
			List<ApplicationExitInfo> exits = am.getHistoricalProcessExitReasons(
					sAppContext.getPackageName(), 0, MAX_EXIT_INFOS);
			for (ApplicationExitInfo exit : exits) {
				if (exit.getTimestamp() <= lastReported) {
					continue;
				}
				// Every new exit advances the mark, not only ANRs.
				newest = Math.max(newest, exit.getTimestamp());
				if (exit.getReason() == ApplicationExitInfo.REASON_ANR) {
					reportAnr(exit, previousStages);
				}
			}

			// Saved only when a newer exit was seen and only after the loop, so an exception
			// mid-loop leaves the stored mark unchanged.
			if (newest != lastReported) {
				prefs.edit().putLong(PREF_LAST_REPORTED_EXIT_MS, newest).apply();
			}
		} catch (Exception e) {
			// best effort: reporting is skipped on failure
		}
	}

	private static void reportAnr(ApplicationExitInfo exit, Map<String, String> previousStages) {
		String description = exit.getDescription() != null ? exit.getDescription() : "";
		String reason = anrReason(description);
		// Importance numbers shrink as importance rises, so foreground and foreground-service
		// processes both count as foreground.
		boolean foreground = exit.getImportance() <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND_SERVICE;

		// Where in startup this process died. The stage file is only trusted if it's from the same pid that
		// died.
		String pidStr = String.valueOf(exit.getPid());
		// The file holds only the last run that wrote it, so an exit of any other pid gets no
		// stage data.
		boolean samePid = pidStr.equals(previousStages.get("pid"));
		String stages = null;
		long msSinceProcessStart = -1;
		if (samePid) {
			stages = previousStages.get("stages");
			try {
				long anrWallMs = exit.getTimestamp();
				// Throws when the key is missing or not a number, leaving -1; e.g. an ANR at
				// 1,005,000 with start_wall_ms 998,500 gives 6500.
				long processStartWall = Long.parseLong(previousStages.get("start_wall_ms"));
				msSinceProcessStart = anrWallMs - processStartWall;
			} catch (Exception ignored) {
			}
		}
		String stage;
		if (stages == null) {
			stage = "unknown"; // no stage file from the same pid
		} else if (stages.contains(STAGE_FIRST_FRAME + ":")) {
			stage = "after_first_frame";
		} else if (stages.contains(STAGE_PLACEHOLDER_FRAME + ":")) {
			stage = "after_placeholder_frame";
		} else {
			stage = "before_first_frame";
		}

		// Bound the description length.
		String desc = description.length() > MAX_DESCRIPTION_LENGTH ? description.substring(0, MAX_DESCRIPTION_LENGTH)
				: description;
		String message = String.format(Locale.US,
				"Previous process ANR - reason=%s, %s, %s, importance=%d, "
						+ "ms_since_process_start=%d, stages=%s, description=%s",
				reason, stage, foreground ? "foreground" : "background", exit.getImportance(), msSinceProcessStart,
				stages, desc);
		Throwable throwable = new RuntimeException(message);
		// One synthetic frame whose method name joins reason, stage and fg/bg, e.g.
		// InputDispatching_before_first_frame_fg, so the crash reporter groups reports by these
		// three values.
		throwable.setStackTrace(new StackTraceElement[] { new StackTraceElement("PreviousProcessANR",
				reason + "_" + stage + (foreground ? "_fg" : "_bg"), "PreviousProcessANR.java", 1) });
		CrashReporter.log(message);
		CrashReporter.recordException(throwable);
	}

	private static String anrReason(String description) {
		// Checks run in order and the first match wins: a description with both focused-window and
		// input-dispatching text yields NoFocusedWindow.
		String lower = description.toLowerCase(Locale.US);
		if (lower.contains("does not have a focused window") || lower.contains("no focused window")) {
			return "NoFocusedWindow";
		}
		if (lower.contains("input dispatching timed out")) {
			return "InputDispatching";
		}
		if (lower.contains("broadcast")) {
			return "Broadcast";
		}
		if (lower.contains("executing service") || lower.contains("startforegroundservice")) {
			return "Service";
		}
		if (lower.contains("contentprovider") || lower.contains("content provider")) {
			return "ContentProvider";
		}
		// A bare job substring, tried last before the fallback.
		if (lower.contains("job")) {
			return "Job";
		}
		return "Other";
	}

	// ---- writing this run's timeline ----

	private static void writeStageFile(String stageLine) {
		int pid = Process.myPid();
		// Rewrites the whole file with three key=value lines in the format readStageFile parses.
		String content = "pid=" + pid + "\nstart_wall_ms=" + sProcessStartWallMs + "\nstages=" + stageLine + "\n";
		try (FileOutputStream os = new FileOutputStream(new File(sAppContext.getFilesDir(), STAGE_FILE))) {
			os.write(content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
		} catch (Exception e) {
			// best effort: the stage file is optional
		}
	}

}
