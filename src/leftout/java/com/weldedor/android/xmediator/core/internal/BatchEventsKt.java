/*
 * Formats batched action inputs for logs, writing each one as its name and value and joining them
 * into one string; batchTag is the log category used for this.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.logging.Category;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;

public final class BatchEventsKt {

    @NotNull
    public static final String batchTag = Category.constructor_impl("BATCH-EVENTS");

    /**
     * An input with name load and value 3 becomes load: 3.
     */
    public static final CharSequence formatEvent(ActionInput actionInput) {
        return actionInput.name + ": " + actionInput.value;
    }

    public static final String formatEvents(List<ActionInput> list) {
        return CollectionsKt.joinToString(list, null, null, null, 0, null, (Function1<ActionInput, CharSequence>) BatchEventsKt::formatEvent, 31, null);
    }
}
