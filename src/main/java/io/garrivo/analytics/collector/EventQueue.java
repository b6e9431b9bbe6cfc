/*
 * Storage contract for pending events: look up one event by id, take a batch capped by both event
 * count and byte size, and remove events either by an id list or up to an id ceiling.
 */
package io.garrivo.analytics.collector;

import java.util.Collection;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface EventQueue {
    @Nullable
    QueuedEvent findById(long id);

    @NotNull
    List<QueuedEvent> takeBatch(int maxEvents, int maxBytes);

    void deleteByIds(@NotNull Collection<Long> ids);

    int deleteUpTo(long maxId);

    int size();
}
