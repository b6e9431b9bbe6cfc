/* Stands in for Firebase Performance's Trace (com.google.firebase.perf.metrics): prints its name and length when it stops. */
package com.google.firebase.perf.metrics;

import android.os.SystemClock;

import host.Sandbox;

public class Trace {

    private final String mName;
    private final long mStartTime = SystemClock.uptimeMillis();

    public Trace(String name) {
        mName = name;
    }

    public void stop() {
        Sandbox.standIn("Trace.stop", mName, (SystemClock.uptimeMillis() - mStartTime) + " ms");
    }
}
