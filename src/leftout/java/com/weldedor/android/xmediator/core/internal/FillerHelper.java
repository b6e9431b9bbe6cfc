/*
 * Creates an OwnerInitializer from a fresh SnapshotSettings and the given dispatchers and
 * connectivity gate, whose callback only debug-logs each value it receives under the owner's tag.
 */
package com.weldedor.android.xmediator.core.internal;

import kotlin.Unit;

public final class FillerHelper {

    public static final OwnerInitializer createFiller(
            final CoroutineContextHolder dispatchers,
            final AdOwner owner,
            final ConnectivityGate connectivity
    ) {
        return new OwnerInitializer(
                new SnapshotSettings(), dispatchers, connectivity,
                (value) -> runFiller(owner, value)
        );
    }

    public static final Unit runFiller(AdOwner owner, String value) {
        // The tag is the owner's string form followed by "(filler)", and the message lambda
        // returns the value unchanged.
        AdRepoLogger.logDebug(owner + "(filler)", () -> identity(value));
        // Returning Unit.INSTANCE lets this method back a Kotlin function type that expects a Unit
        // result.
        return Unit.INSTANCE;
    }

    public static final String identity(String value) {
        return value;
    }

}
