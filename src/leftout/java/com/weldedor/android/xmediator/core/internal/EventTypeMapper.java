/*
 * Maps an event kind to a destination by enum ordinal: 2, 6 and 7 each map to a singleton, and
 * every other kind gets null.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class EventTypeMapper implements Mapper {
    @NotNull public static final EventTypeMapper INSTANCE = new EventTypeMapper();

    @Override
    public final EventMapping.Destination mapEventType(Object value) {
        EventKind type = (EventKind) value;
        // Throws NullPointerException on null input; a non-EventKind value fails earlier at the
        // cast.
        type.getClass();
        switch (type.ordinal()) {
            case 2:
                return DefaultEvent.INSTANCE;
            case 6:
                return HandledEvent.INSTANCE;
            case 7:
                return IgnoredEvent.INSTANCE;
            default:
                return null;
        }
    }
}
