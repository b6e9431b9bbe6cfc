/*
 * Launches a coroutine for a scroll-capture step and links it both ways to an Android
 * CancellationSignal. Cancelling the signal cancels the job. A job that ends with a failure or
 * cancellation cancels the signal.
 */
package unnamed

import android.os.CancellationSignal
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private const val TAG = "ScrollCapture"
private const val DEBUG = false

fun launchScrollCapture(
    scope: CoroutineScope,
    signal: CancellationSignal,
    block: suspend CoroutineScope.() -> Unit
) = scope.startScrollCapture(signal, block)

private fun CoroutineScope.startScrollCapture(
    signal: CancellationSignal,
    block: suspend CoroutineScope.() -> Unit
) = launch(block = block).apply {
    invokeOnCompletion {
        // Cancel the signal when the job completes with a cause
        if (it != null) {
            signal.cancel()
        }
    }
    signal.setOnCancelListener {
        cancel()
    }
}
