/*
 * Singleton that turns a LoadEvent into a State for the three cases it knows, returning null for
 * the rest.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class AdStatusMapper implements StateMapper {
    @NotNull
    public static final AdStatusMapper INSTANCE = new AdStatusMapper();

    @Override
    public State mapStatus(Object obj) {
        LoadEvent loadEvent = (LoadEvent) obj;
        loadEvent.getClass();

        // Mapped by the event's ordinal; other events have no state
        switch (loadEvent.ordinal()) {
            // Reordering or inserting LoadEvent constants shifts these ordinals and changes which
            // events map to which state.
            case 2:
                return LoadingState.INSTANCE;
            case 6:
                return ErrorState.INSTANCE;
            case 7:
                return LoadEventActionMapper.instance;
            default:
                return null;
        }
    }
}
