/*
 * Sorts ExitReason values into three named groups (crash-like, user-initiated, and permission or
 * other) and combines them into one union set.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.Set;

import kotlin.collections.SetsKt;

import org.jetbrains.annotations.NotNull;

public final class CrashReasonSets {
    @NotNull
    public static final Set<ExitReason> CRASH_REASONS = SetsKt.setOf(new ExitReason[]{ExitReason.CRASH, ExitReason.CRASH_NATIVE, ExitReason.ANR, ExitReason.LOW_MEMORY, ExitReason.EXCESSIVE_RESOURCE_USAGE, ExitReason.DEPENDENCY_DIED, ExitReason.SIGNALED, ExitReason.INITIALIZATION_FAILURE});
    @NotNull
    public static final Set<ExitReason> USER_STOP_REASONS = SetsKt.setOf(new ExitReason[]{ExitReason.USER_REQUESTED, ExitReason.USER_STOPPED});
    @NotNull
    public static final Set<ExitReason> PERMISSION_REASONS = SetsKt.setOf(new ExitReason[]{ExitReason.PERMISSION_CHANGE, ExitReason.OTHER});
    /**
     * This declaration must stay below the three sets it combines, because static fields are
     * initialized in textual order.
     */
    @NotNull
    public static final Set<ExitReason> ALL_REASONS = SetsKt.plus(SetsKt.plus(CRASH_REASONS, USER_STOP_REASONS), PERMISSION_REASONS);
}
