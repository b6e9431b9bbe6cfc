/*
 * Watches a condition through an ObservableReporter and, once the condition reads true, finishes
 * reporting for the host and stops. Construction registers the gate as a host listener. If the
 * host has not reported yet, construction also adds a reporter and starts observing. A change to
 * any value the condition read calls observeReporter again through onConditionChanged. Invoking
 * the gate as a function just stops observation.
 */
package unnamed

class ReportGate(
    private val host: ReporterHost,
    private val condition: () -> Boolean,
) : () -> Unit {
    private val reporter =
        ObservableReporter { it() }.apply { start() }

    // Re-evaluates a condition whenever a value it has read changes
    private val onConditionChanged: (() -> Boolean) -> Unit = ::observeReporter

    init {
        host.addListener(this)
        if (host.isReported().not()) {
            host.addReporter()
            observeReporter(condition)
        }
    }

    private fun observeReporter(visible: () -> Boolean) {
        var isVisible = false
        reporter.observeReads(visible, onConditionChanged) { isVisible = visible() }
        if (isVisible) reportAndStop()
    }

    /**
     * Removes the host's reporter only if the host is still unreported, then clears and stops the
     * observer.
     */
    private fun reportAndStop() {
        reporter.clearScope(condition)
        if (!host.isReported()) host.removeReporter()
        stopReporter()
    }

    fun stopReporter() {
        reporter.clear()
        reporter.stop()
    }

    override fun invoke() {
        stopReporter()
    }
}
