/*
 * Starts a watchdog for unresponsiveness before any other startup work, then runs StartupTracker,
 * FirebaseApp and UmpController initialization in that fixed order. The watchdog's listener turns
 * each reported stall into a text dump of every captured thread's name, state and stack frames. It
 * passes that dump to CrashReporter only when the reporter is already initialized.
 */
package org.torbezo.hollywood;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import java.util.Map;

public class HollywoodApplication extends Application {

    private static final String ANR_OBSERVER_TAG = "HS-ANRObserver";

    private void startANRObserver() {
        ANRObserver anrObserver = new ANRObserver();
        anrObserver
            .setReportThreadNamePrefix("GLThread")
            .setANRListener(event -> {
                StringBuilder message = new StringBuilder()
                    .append("Application not responding for at least ")
                    .append(event.m_duration)
                    .append(" ms.\n");

                for (Map.Entry<Thread, StackTraceElement[]> trackEntry :
                    event.m_stackTraces.entrySet()) {
                    message.append(trackEntry.getKey().getName())
                        .append(" (state = ")
                        .append(trackEntry.getKey().getState())
                        .append(")\n");
                    for (StackTraceElement stackTraceElement : trackEntry.getValue()) {
                        message.append("\tat ")
                            .append(stackTraceElement)
                            .append("\n");
                    }
                }

                // Stalls reported before CrashReporter is initialized are dropped: the message is
                // built but not kept anywhere.
                if (CrashReporter.isInitialized()) {
                    CrashReporter.log(ANR_OBSERVER_TAG + " - " + message);
                }
            }).start();
    }

    @Override
    public void onCreate() {

        // Called before super.onCreate() so that stalls during the rest of application startup are
        // observed too.
        startANRObserver();
        super.onCreate();
        StartupTracker.onApplicationCreate(this);

        FirebaseApp.initializeApp(this);

        UmpController.initialize(this);
    }
}
