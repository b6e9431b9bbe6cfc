/* Stands in for Firebase Performance Monitoring (com.google.firebase.perf): traces are printed when they start. */
package com.google.firebase.perf;

import com.google.firebase.perf.metrics.Trace;

import host.Sandbox;

public class FirebasePerformance {

    private static final FirebasePerformance sInstance = new FirebasePerformance();

    public static FirebasePerformance getInstance() {
        return sInstance;
    }

    public static Trace startTrace(String name) {
        Sandbox.standIn("FirebasePerformance.startTrace", name);
        return new Trace(name);
    }

    public void setPerformanceCollectionEnabled(boolean enabled) {
        Sandbox.standIn("FirebasePerformance.setPerformanceCollectionEnabled", enabled);
    }
}
