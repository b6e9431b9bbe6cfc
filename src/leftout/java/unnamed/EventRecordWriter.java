/*
 * Appends named long and string values to the pooled record list of the current trace event. On
 * end(), it counts that event into the logger's current batch, and when the count reaches the
 * batch's array length it submits the batch to the sink and installs a fresh one. eventBuilder and
 * logger must both be set from outside before use; the add methods, nextRecord and end fail with a
 * NullPointerException otherwise. The add methods and nextRecord share one step: pre-increment
 * recordIndex, then reuse the record at that slot.
 */
package unnamed;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class EventRecordWriter extends EventWriterBase {
    @ExternallySet
    public @Nullable TraceEvent eventBuilder;
    @ExternallySet
    public @Nullable TimingContext logger;

    @Override
    public void addLong(@NotNull String name, long value) {
        TraceEvent event = eventBuilder;
        Objects.requireNonNull(event);
        // Reuse the next pooled record, growing the pool when it is exhausted.
        if (++event.recordIndex >= event.records.size()) {
            // recordIndex points at the last filled slot. With 3 pooled records and recordIndex 2,
            // the increment gives 3, so a fourth record is appended and then used.
            event.records.add(new EventRecord(null, null, null, 7, null));
        }
        EventRecord rec = event.records.get(event.recordIndex);
        rec.name = name;
        // Only name and the matching value field are written; other fields keep whatever an
        // earlier use of this pooled record left in them.
        rec.longValue = value;
    }

    @Override
    public void addString(@NotNull String name, @NotNull String value) {
        TraceEvent event = eventBuilder;
        Objects.requireNonNull(event);
        if (++event.recordIndex >= event.records.size()) {
            event.records.add(new EventRecord(null, null, null, 7, null));
        }
        EventRecord rec = event.records.get(event.recordIndex);
        rec.name = name;
        rec.stringValue = value;
    }

    @Override
    @FlushPoint
    public void end() {
        EventBatcher logger = this.logger;
        Objects.requireNonNull(logger);

        // With no event being built, end() changes nothing, though logger must still be set.
        if (eventBuilder != null) {
            EventBatch batch = logger.currentBatch;
            if (batch != null) {
                EventBatch current = logger.currentBatch;
                Integer capacity;
                TraceEvent[] events;
                // capacity is the length of the batch's events array, or null when that array is
                // absent; a null capacity means the batch is never submitted here.
                if (current != null && (events = current.events) != null) {
                    capacity = events.length;
                } else {
                    capacity = null;
                }
                batch.count++;
                int count = batch.count;
                // Once the batch is full, hand it off and start a new one.
                if (capacity != null && count == capacity.intValue()) {
                    logger.config.sink.submit(batch);
                    EventBatchFactory factory = logger.batchFactory;
                    // The factory is created lazily under logger.lock and read again inside the
                    // lock, so a factory installed by another caller in the meantime is reused.
                    if (factory == null) {
                        synchronized (logger.lock) {
                            factory = logger.batchFactory;
                            if (factory == null) {
                                factory = new EventBatchFactory(logger.config.batchParams);
                                logger.batchFactory = factory;
                            }
                        }
                    }
                    logger.currentBatch = factory.newBatch();
                }
            }
        }
    }

    /**
     * Returns the pooled record for the next slot with its previous contents, for the caller to
     * fill.
     */
    public final EventRecord nextRecord() {
        TraceEvent event = eventBuilder;
        Objects.requireNonNull(event);
        if (++event.recordIndex >= event.records.size()) {
            event.records.add(new EventRecord(null, null, null, 7, null));
        }
        return event.records.get(event.recordIndex);
    }
}
