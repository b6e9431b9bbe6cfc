/*
 * Routes crash-reporting calls to one of two backends, Embrace or Firebase Crashlytics, which
 * initCrashReporting picks once and keeps in the static currentReportingTool. Every public method
 * switches on that field, so any call made before initialization goes to Crashlytics, the field's
 * starting value. Exceptions from Crashlytics calls are caught and dropped, while Embrace calls
 * are not wrapped. On the Crashlytics path, startTrace and endTrace pair up by label through a
 * lazily built map.
 */
package org.torbezo.hollywood;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.perf.FirebasePerformance;
import com.google.firebase.perf.metrics.Trace;

import io.embrace.android.embracesdk.Embrace;

import java.util.HashMap;
import java.util.Map;

/*
 * Logging interface to Crashlytics or Embrace.
 * Non-Google Store builds always use Firebase Crashlytics; otherwise the tool is read
 * from the shared preference `crashReportingTool`, which holds a ReportingTool name.
 */
public class CrashReporter {

    /**
     * Set at the end of initCrashReporting whichever backend was chosen, even when enabling
     * Crashlytics collection threw.
     */
    private static boolean sInitialized = false;

    private static final String PREFS_KEY = "Cocos2dxPrefsFile";
    private static final String REPORTING_TOOL_KEY = "crashReportingTool";

    /**
     * Constant names must match the stored preference string exactly, because initCrashReporting
     * converts it with valueOf; a stored "crashlytics" in lower case fails and falls back to
     * Crashlytics.
     */
    private enum ReportingTool {
        Embrace,
        Crashlytics
    }

    private static ReportingTool currentReportingTool = ReportingTool.Crashlytics;

    /**
     * Becomes a breadcrumb under Embrace and a log line under Crashlytics.
     */
    public static void log(String message) {
        switch (currentReportingTool) {
            case Embrace: {
                Embrace.getInstance().addBreadcrumb(message);
                break;
            }
            case Crashlytics: {
                try {
                    FirebaseCrashlytics.getInstance().log(message);
                } catch(Exception e) {

                }
                break;
            }
        }
    }

    public static void setSessionParameter(String key, String value) {
        switch (currentReportingTool) {
            case Embrace: {
                Embrace.getInstance().addSessionProperty(key, value, false);
                break;
            }
            case Crashlytics: {
                try {
                    FirebaseCrashlytics.getInstance().setCustomKey(key, value);
                } catch(Exception e) {

                }
                break;
            }
        }
    }

    public static void setUserId(String userLabel) {
        switch (currentReportingTool) {
            case Embrace: {
                Embrace.getInstance().setUserIdentifier(userLabel);
                break;
            }
            case Crashlytics:{
                try {
                    FirebaseCrashlytics.getInstance().setUserId(userLabel);
                } catch(Exception e) {

                }
                break;
            }
        }
    }

    public static void recordException(Throwable throwable) {
        switch (currentReportingTool) {
            case Embrace: {
                Embrace.getInstance().logException(throwable);
                break;
            }
            case Crashlytics: {
                try {
                    FirebaseCrashlytics.getInstance().recordException(throwable);
                } catch(Exception e) {

                }
                break;
            }
        }
    }

    /**
     * Always throws an unchecked exception that this method does not catch.
     */
    public static void causeCrash() {
        throw new RuntimeException("This is a test crash!");
    }

    /**
     * Must run before the other methods for the stored choice to take effect. A missing preference
     * yields the default name Crashlytics, and an unknown name makes valueOf throw
     * IllegalArgumentException, which also selects Crashlytics.
     */
    public static void initCrashReporting(Context context) {
        if (Hollywood.isNonGoogleStoreBuild()) {
            currentReportingTool = ReportingTool.Crashlytics;
        } else {
            try {
                SharedPreferences prefs = context.getSharedPreferences(PREFS_KEY, Context.MODE_PRIVATE);
                currentReportingTool = ReportingTool.valueOf(prefs.getString(REPORTING_TOOL_KEY, ReportingTool.Crashlytics.name()));
            } catch (IllegalArgumentException e) {
                currentReportingTool = ReportingTool.Crashlytics;
            }
        }

        // Only the chosen backend is started; on the Crashlytics path both crash and performance
        // collection are switched on, and any exception from doing so is ignored.
        switch (currentReportingTool) {
            case Embrace: {
                Embrace.getInstance().start(context);
                break;
            }
            case Crashlytics: {
                try {
                    FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
                    FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
                }
                catch(Exception e) {

                }
            }
        }

        sInitialized = true;
    }

    /**
     * Running Crashlytics traces keyed by label, with at most one trace per label; stays null
     * until the first startTrace on the Crashlytics path.
     */
    static Map<String, Trace> crashlyticsTraces = null;
    public static void startTrace(String label) {
        switch (currentReportingTool) {
            case Embrace: {
                Embrace.getInstance().startMoment(label);
                break;
            }
            case Crashlytics: {
                // lazy-load
                if (crashlyticsTraces == null) {
                    // A new map is empty, so the duplicate check matters only once the map exists;
                    // starting a label that is already running is ignored and keeps the first
                    // trace.
                    crashlyticsTraces = new HashMap<>();
                } else if (crashlyticsTraces.containsKey(label)) {
                    return;
                }

                Trace newTrace = FirebasePerformance.startTrace(label);
                crashlyticsTraces.put(label, newTrace);
                break;
            }
        }
    }

    public static void endTrace(String label) {
        switch (currentReportingTool) {
            case Embrace:
                Embrace.getInstance().endMoment(label);
                break;
            case Crashlytics: {
                // Ending a label that was never started, or was already ended, does nothing;
                // removing the entry lets the same label be started again later.
                if (crashlyticsTraces == null || !crashlyticsTraces.containsKey(label))
                    return;

                Trace trace = crashlyticsTraces.remove(label);
                trace.stop();
                break;
            }
        }
    }

    public static boolean isInitialized() {
        return sInitialized;
    }
}
