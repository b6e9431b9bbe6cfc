/*
 * Reports, once per call, the earliest ANR exit that the system recorded for this app since the
 * previous call. initAndReport reads the timestamp stored last time and immediately stores the
 * current time for the next cycle. It then passes the old value to reportHistoricalAnrs, which
 * queries exit reasons on a background scope and sends at most one AnrReport event.
 */
package io.bidmachine

import android.app.ApplicationExitInfo
import android.content.Context
import android.os.Build
import androidx.annotation.VisibleForTesting
import io.bidmachine.protobuf.SdkCrashSignalConfig
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import unnamed.AnrPrefs
import unnamed.DispatcherProvider
import unnamed.EventDetails
import kotlinx.coroutines.SupervisorJob
import unnamed.SystemUtils

internal object AnrTracker {

    private val dispatchers = DispatcherProvider.create()
    private val scope: CoroutineScope =
        CoroutineScope(SupervisorJob() + dispatchers.context())

    @JvmStatic
    fun initAndReport(context: Context, config: SdkCrashSignalConfig) {

        val context = context.applicationContext

        // For historical logic (by getHistoricalProcessExitReasons api 30 required)
        if (config.anrTrackingEnabled) {

            // This must be read before the save below overwrites it. The reported window runs from
            // this value to the ANR's own timestamp.
            val lastAnrTimestamp = AnrPrefs.lastAnrTimestamp(context)

            // update for the next cycle
            AnrPrefs.saveLastAnrTimestamp(context, System.currentTimeMillis())

            reportHistoricalAnrs(
                context = context,
                lastAnrTimestamp = lastAnrTimestamp
            )

        } else {
            // Reset
            AnrPrefs.saveLastAnrTimestamp(context, 0L)
        }

    }

    /**
     * A null system description falls back to "ANR".
     */
    private fun trackAnr(description: String?, startMs: Long, finishMs: Long) {
        BidMachineTrackingObject().trackEvent(
            TrackEventType.AnrReport,
            startMs,
            finishMs,
            null,
            null,
            EventDetails.create(
                description ?: "ANR",
                null
            )
        )
    }

    @VisibleForTesting
    fun reportHistoricalAnrs(context: Context, lastAnrTimestamp: Long) {
        // Skips devices below Android R, where getHistoricalProcessExitReasons does not exist. It
        // also skips a stored timestamp of zero or less, so the first cycle after tracking is
        // re-enabled reports nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R && lastAnrTimestamp > 0) {
            val am = SystemUtils.activityManager(context) ?: return
            scope.launch {
                try {
                    // A pid and maxNum of 0 request records for every process of the package, with
                    // no limit on the count.
                    val records = am.getHistoricalProcessExitReasons(
                        /* packageName = */ context.packageName,
                        /* pid = */ 0,
                        /* maxNum = */ 0,
                    )
                    // Sorting ascending picks the oldest qualifying ANR. With lastAnrTimestamp
                    // 1000 and ANRs at 900, 1500 and 2000, only the one at 1500 is reported,
                    // spanning 1000 to 1500.
                    records
                        .sortedBy { it.timestamp }
                        .firstOrNull { it.reason == ApplicationExitInfo.REASON_ANR && it.timestamp > lastAnrTimestamp }
                        ?.let { exitInfo ->
                            trackAnr(
                                description = exitInfo.description,
                                startMs = lastAnrTimestamp,
                                finishMs = exitInfo.timestamp,
                            )
                        }
                } catch (e: Throwable) {
                    // ignore
                }
            }
        }
    }


}
