/*
 * Sends crash reports saved by an earlier process and installs the SDK's uncaught-exception
 * handler. reportAndInit first launches background work that deletes the crash directory when
 * tracking is disabled, or otherwise reports and removes each pending file. Then, on the calling
 * thread, it installs BidMachineExceptionHandler once, passing it the handler that was the default
 * before. Failures in either step are swallowed, so initialization never throws from here.
 */
package io.bidmachine

import android.content.Context
import androidx.annotation.VisibleForTesting
import io.bidmachine.protobuf.SdkCrashSignalConfig
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.DeleteUtils
import unnamed.DispatcherProvider
import unnamed.EventDetails
import unnamed.FileUtils
import kotlinx.coroutines.SupervisorJob
import unnamed.SystemUtils

internal object CrashTracker {

    private val dispatchers = DispatcherProvider.create()
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatchers.context())

    /**
     * This flag is never reset, so the handler is installed at most once per process, and
     * disabling tracking later does not remove it.
     */
    private val crashTrackerStarted = AtomicBoolean(false)

    @JvmStatic
    fun reportAndInit(context: Context, config: SdkCrashSignalConfig) {
        val context = context.applicationContext

        scope.launch {
            try {
                if (!config.crashTrackingEnabled) {
                    DeleteUtils.delete(FileUtils.fileOf(crashDir(context)))
                } else {
                    reportPendingCrashes(context)
                }
            } catch (e: Throwable) {
                // ignore
            }
        }

        if (config.crashTrackingEnabled) {
            if (crashTrackerStarted.compareAndSet(false, true)) {
                try {
                    // Captured before replacement so the new handler receives the previous
                    // default, which may be null.
                    val defaultExceptionHandler =
                        Thread.getDefaultUncaughtExceptionHandler()
                    val exceptionHandler =
                        BidMachineExceptionHandler(context, defaultExceptionHandler)
                    Thread.setDefaultUncaughtExceptionHandler(exceptionHandler)
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }
    }

    /**
     * A missing time, or one that parseLongOrNull rejects, becomes 0L. message and extendedMessage
     * fall back to the same defaults that saveCrashToFile writes.
     */
    private fun trackCrash(map: Map<String, String>) {
        BidMachineTrackingObject().trackEvent(
            TrackEventType.CrashReport,
            map["startMs"]?.let { SystemUtils.parseLongOrNull(it) } ?: 0L,
            map["finishMs"]?.let { SystemUtils.parseLongOrNull(it) } ?: 0L,
            null,
            null,
            EventDetails.create(
                map["message"] ?: "Exception",
                map["extendedMessage"]
                    ?: "Unknown"
            )
        )
    }

    @VisibleForTesting
    fun reportPendingCrashes(context: Context) {
        // Directories and unreadable files stay in place. A file is deleted only after its event
        // was tracked, so a failure before that point leaves it for the next call.
        crashFiles(context)
            .forEach { file ->
                if (file.isFile) {
                    val data = FileUtils.readTextOrNull(file)
                    if (data != null) {
                        val map = parseCrash(data)
                        if (map != null) {
                            trackCrash(map)
                            file.delete()
                        }
                    }
                }
            }

    }

}
