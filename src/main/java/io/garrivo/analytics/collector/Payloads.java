package io.garrivo.analytics.collector;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

// Builds the JSON request bodies from queued events. `sent_at` is stamped from the given time on
// every path.
public final class Payloads {
    @NotNull
    public static final Payloads INSTANCE = new Payloads();

    // Assemble a single-event payload: the event's context fields, the extra fields, `sent_at`
    // and the event's body fields, merged into one object.
    @NotNull
    public final String buildSinglePayload(@NotNull QueuedEvent event, @NotNull String alwaysSentPayload, long sentAtMs) {
        // Fragments are joined as text, so a key present in two fragments appears twice in the
        // output.
        Json json = Json.INSTANCE;
        return json.joinNonEmpty(
                json.stripBraces(event.getContext()),
                alwaysSentPayload,
                sentAtJson(sentAtMs),
                json.stripBraces(event.getBody()));
    }

    /**
     * Produces a brace-less fragment so that joinNonEmpty can merge it with the others.
     */
    public final String sentAtJson(long sentAtMs) {
        return "\"sent_at\":" + Json.INSTANCE.quote(Timestamps.INSTANCE.epochMsToIso8601(sentAtMs));
    }

    // Assemble a multi-row batch payload: context fields taken from one row, the extra fields,
    // `sent_at` and an `events` array holding each row's event JSON.
    @NotNull
    public final String buildBatchPayload(@NotNull List<QueuedEvent> events, @NotNull String alwaysSentPayload, long sentAtMs) {
        // Bodies are inserted as raw JSON text, not re-encoded, so each body must already be valid
        // JSON.
        String eventsArray = CollectionsKt.joinToString(events, ",", "\"events\":[", "]", -1, "...",
                event -> event.getBody());
        Json json = Json.INSTANCE;
        return json.joinNonEmpty(
                json.stripBraces(CollectionsKt.first(events).getContext()),
                alwaysSentPayload,
                sentAtJson(sentAtMs),
                eventsArray);
    }
}
