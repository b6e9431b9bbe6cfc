/*
 * Wraps a MeasurementManager so that each of its attribution calls can be used as a Guava
 * ListenableFuture. The companion from obtains the manager for a context and returns the
 * delegating subclass only when a manager exists, so callers must handle a null result. Every
 * override in DelegatingMeasurementFutures starts the matching manager call in a new coroutine on
 * Dispatchers.Default and turns the resulting Deferred into a future. The calls therefore run
 * independently of one another and share no state beyond the one manager.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.view.InputEvent
import androidx.annotation.DoNotInline
import androidx.annotation.RequiresPermission
import com.google.common.util.concurrent.ListenableFuture
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.guava.asListenableFuture

/**
 * Callers depend only on this abstract surface. The permission annotations show which calls need
 * the attribution permission, and getMeasurementApiStatus resolves to the integer status the
 * manager reports.
 */
abstract class MeasurementFutures {

    /**
     * Factory method to create an instance of MeasurementFutures
     */
    companion object {
        /**
         * Returns null when no [MeasurementManager] can be obtained for [context].
         */
        @JvmStatic
        public fun from(context: Context): MeasurementFutures? {
            val manager =
                MeasurementManager.obtain(context)
            // A null manager yields null rather than a wrapper, so no instance of the
            // future-returning class ever exists without a delegate behind it.
            return if (manager != null) DelegatingMeasurementFutures(manager)
            else null
        }
    }

    /**
     * Deletes app's measurement registrations.
     *
     * @param request The [DeletionRequest] needed to trigger the measurement deletions.
     */
    abstract fun deleteRegistrations(request: DeletionRequest): ListenableFuture<Unit>

    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract fun getMeasurementApiStatus(): ListenableFuture<Int>

    /**
     * Registers an attribution source.
     *
     * @param request The [SourceRegistrationRequest] to request source registration.
     */
    @ExperimentalFeatures.RegisterSourceOptIn
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract fun registerSource(request: SourceRegistrationRequest): ListenableFuture<Unit>

    /**
     * Registers a web attribution source.
     *
     * @param request The [WebSourceRegistrationRequest] to request source registration.
     */
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract fun registerWebSource(request: WebSourceRegistrationRequest): ListenableFuture<Unit>

    /**
     * Registers an attribution trigger.
     *
     * @param trigger The trigger URI for trigger registration.
     */
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract fun registerTrigger(trigger: Uri): ListenableFuture<Unit>

    /**
     * Requests to register a web trigger.
     *
     * @param request The [WebTriggerRegistrationRequest] to request trigger registration.
     */
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract fun registerWebTrigger(request: WebTriggerRegistrationRequest): ListenableFuture<Unit>

    /**
     * Registers an attribution source given by a [Uri], optionally together with an
     * [InputEvent].
     *
     * @param attributionSource The source URI for source registration.
     * @param inputEvent An optional [InputEvent] associated with the attribution source.
     */
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
    abstract fun registerSourceWithEvent(
        `attributionSource`: Uri,
        `inputEvent`: InputEvent?
    ): ListenableFuture<Unit>

    /**
     * Holds the single manager that every override forwards to. It keeps no other state, so one
     * instance can issue any number of overlapping calls.
     */
    class DelegatingMeasurementFutures(
        private val delegate: MeasurementManager
    ) : MeasurementFutures() {
        @DoNotInline
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override fun deleteRegistrations(request: DeletionRequest): ListenableFuture<Unit> {
            // async starts at once on Dispatchers.Default. Anything the delegate throws completes
            // the Deferred exceptionally, and asListenableFuture passes that failure on to the
            // future. Cancelling the returned future cancels the coroutine.
            return CoroutineScope(Dispatchers.Default).async {
                delegate!!.deleteRegistrations(request)
            }.asListenableFuture()
        }

        @DoNotInline
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override fun getMeasurementApiStatus(): ListenableFuture<Int> {
            // The future resolves to the Int that the delegate returns, without any change.
            return CoroutineScope(Dispatchers.Default).async {
                delegate.getMeasurementApiStatus()

            }.asListenableFuture()
        }

        @DoNotInline
        @ExperimentalFeatures.RegisterSourceOptIn
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override fun registerSource(request: SourceRegistrationRequest): ListenableFuture<Unit> {
            // Follows the same pattern as deleteRegistrations: each call gets its own scope, and
            // the request goes to the delegate untouched.
            return CoroutineScope(Dispatchers.Default).async {
                delegate.registerSource(request)
            }.asListenableFuture()
        }

        @DoNotInline
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override fun registerWebSource(request: WebSourceRegistrationRequest): ListenableFuture<Unit> {
            return CoroutineScope(Dispatchers.Default).async {
                delegate.registerWebSource(request)
            }.asListenableFuture()
        }

        @DoNotInline
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override fun registerTrigger(trigger: Uri): ListenableFuture<Unit> {
            return CoroutineScope(Dispatchers.Default).async {
                delegate.registerTrigger(trigger)
            }.asListenableFuture()
        }

        @DoNotInline
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override fun registerWebTrigger(request: WebTriggerRegistrationRequest): ListenableFuture<Unit> {
            return CoroutineScope(Dispatchers.Default).async {
                delegate.registerWebTrigger(request)
            }.asListenableFuture()
        }

        @DoNotInline
        @RequiresPermission("android.permission.ACCESS_ADSERVICES_ATTRIBUTION")
        override fun registerSourceWithEvent(
            attributionSource: Uri,
            inputEvent: InputEvent?
        ): ListenableFuture<Unit> {
            // Forwards to the delegate's two-argument registerSource overload. A null inputEvent
            // is passed through as it is.
            return CoroutineScope(Dispatchers.Default).async {
                delegate.registerSource(attributionSource, inputEvent)
            }.asListenableFuture()
        }
    }
}
