/*
 * Sorts AppExitReason values into three fixed groups (crash-like exits, user-initiated exits and
 * the rest) and provides their union.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.SetsKt;

public final class AppExitReasonSets {

    /**
     * Crash-like covers more than crashes: ANR, low memory, excessive resource use, a dependency
     * dying, signals and initialization failure are all included.
     */
    @NotNull
    public static final Set<AppExitReason> crashReasons = SetsKt.setOf(new AppExitReason[]{ AppExitReason.CRASH, AppExitReason.CRASH_NATIVE, AppExitReason.ANR, AppExitReason.LOW_MEMORY, AppExitReason.EXCESSIVE_RESOURCE_USAGE, AppExitReason.DEPENDENCY_DIED, AppExitReason.SIGNALED, AppExitReason.INITIALIZATION_FAILURE });

    @NotNull
    public static final Set<AppExitReason> userReasons = SetsKt.setOf(new AppExitReason[]{ AppExitReason.USER_REQUESTED, AppExitReason.USER_STOPPED });

    @NotNull
    public static final Set<AppExitReason> otherReasons = SetsKt.setOf(new AppExitReason[]{ AppExitReason.PERMISSION_CHANGE, AppExitReason.OTHER });

    /**
     * Built from the three sets above, which Java initializes first because they are declared
     * first; a reason left out of every group is absent here as well.
     */
    @NotNull
    public static final Set<AppExitReason> allReasons = SetsKt.plus(SetsKt.plus(crashReasons, userReasons), otherReasons);

}
