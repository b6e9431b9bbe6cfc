package com.drabenex.xmediator.mediation.applovin.internal;

/** Mutable feature flags for the AppLovin adapter. */
public final class AdapterFlags {
    /**
     * Plain static fields with no synchronization. Each is read when its code runs, so
     * useStrongAdRef only affects adapters prepared after a change.
     */
    public static boolean verboseLogging;
    public static boolean debugEnabled;
    public static boolean autoLoadEnabled = true;
    public static boolean revenueCallbacks;
    public static boolean impressionTracking = true;
    public static boolean preloadEnabled;
    /** Whether missing waterfall data should fail the request. */
    public static boolean requireWaterfall = true;
    /** Whether weak references should be avoided when storing adapters. */
    public static boolean useStrongAdRef;
    /** Whether ad instances should be cleaned up when being destroyed. */
    public static boolean cleanupOnDestroy = true;
    public static boolean forceReload;
}
