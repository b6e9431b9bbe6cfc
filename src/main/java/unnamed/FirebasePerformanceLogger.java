/*
 * Provides one lazily created, shared logger whose level methods take a message and discard it.
 */
package unnamed;

public class FirebasePerformanceLogger {

    public static final String TAG = "FirebasePerformance";

    public static FirebasePerformanceLogger instance;

    public static synchronized FirebasePerformanceLogger getInstance() {
        // The method is synchronized, so concurrent first calls still create only one instance.
        if (instance == null) {
            instance = new FirebasePerformanceLogger();
        }

        return instance;
    }

    // The logging methods are no-ops.
    public void logVerbose(String message) {
    }

    public void logDebug(String message) {
    }

    public void logInfo(String message) {
    }

    public void logWarning(String message) {
    }

    public void logError(String message) {
    }
}
