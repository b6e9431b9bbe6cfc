/*
 * Static pass-throughs to ErrorTracker. The TestOnly members let tests read its records and reset
 * or invalidate them.
 */
package unnamed

import org.jetbrains.annotations.TestOnly

class ErrorsHelper {
    companion object {
        /**
         * The error argument is not used; the result is whatever ErrorTracker.saveState returns.
         */
        fun snapshot(error: Any): Any {
            return ErrorTracker.saveState()
        }

        fun reportError(error: Any) {
            ErrorTracker.loadState(error)
        }

        @TestOnly
        fun reportSnapshot(error: Any) {
            // Saves the tracker's current state and immediately loads it back through reportError.
            snapshot(error).let {
                reportError(it)
            }
        }

        @TestOnly
        fun getCurrentErrors(): List<ErrorRecord> {
            return ErrorTracker.getCurrentErrors()
        }

        @TestOnly
        fun clearErrors() {
            ErrorTracker.clearErrors()
        }

        @TestOnly
        fun invalidateGroupsWithKey(key: Int) {
            ErrorTracker.invalidateGroupsWithKey(key)
        }
    }
}
