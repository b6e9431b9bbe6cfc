/*
 * Turns on StrictMode for the calling thread and for the VM, and sends each violation to
 * XMediatorLogger as an error.
 */
package com.weldedor.android.xmediator.core.internal

import android.os.Build
import android.os.StrictMode
import android.os.strictmode.Violation
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.util.concurrent.Executor

internal object StrictModeConfig {
    fun applyStrictMode() {
        // Penalty listeners need API 28, so on older devices no policy is set at all; the thread
        // policy covers only the thread that calls this.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            StrictMode.setThreadPolicy(
                StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyListener(DirectExecutor(), ::logThreadViolation)
                    .build(),
            )
            StrictMode.setVmPolicy(
                StrictMode.VmPolicy.Builder()
                    .detectActivityLeaks()
                    .detectLeakedClosableObjects()
                    .detectLeakedSqlLiteObjects()
                    .detectLeakedRegistrationObjects()
                    .penaltyListener(DirectExecutor(), ::logVmViolation)
                    .build(),
            )
        }
    }

    /**
     * Runs the listener at once on the thread that reports the violation, so logging happens
     * synchronously with no extra thread.
     */
    private class DirectExecutor : Executor {
        override fun execute(command: Runnable) {
            command.run()
        }
    }

    private fun threadViolationMessage(it: Violation): String = "(StrictMode): Thread policy violation: ${it.stackTraceToString()}"

    private fun logThreadViolation(violation: Violation) {
        XMediatorLogger.error { threadViolationMessage(violation) }
    }

    private fun vmViolationMessage(it: Violation): String = "(StrictMode): VM policy violation: ${it.stackTraceToString()}"

    private fun logVmViolation(violation: Violation) {
        XMediatorLogger.error { vmViolationMessage(violation) }
    }
}
