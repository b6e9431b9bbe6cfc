/*
 * Holds an AppInfo together with a crash report sink as one immutable pair.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class ConfigPair {

    @NotNull
    public final AppInfo first;

    @NotNull
    public final CrashReportSink second;

    public ConfigPair(@NotNull AppInfo appInfo, @NotNull DefaultCrashReportSink crashReportSink) {
        // getClass() throws NullPointerException on null, so both arguments are checked before
        // either field is set.
        appInfo.getClass();
        crashReportSink.getClass();
        this.first = appInfo;
        this.second = crashReportSink;
    }
}
