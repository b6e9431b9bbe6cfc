/*
 * Returns layered attributes for a requested DetailLevel: the base values map always contributes,
 * mediumValues only at MEDIUM and highValues only at HIGH. setup starts the base map over and
 * close empties it.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import java.util.LinkedHashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.MapsKt;

public final class PriorityAttributeStore implements AttributeStore {
    @NotNull public final DetailLevel priority = DetailLevel.LOW;
    @NotNull public LinkedHashMap values = new LinkedHashMap();
    @NotNull public final LinkedHashMap mediumValues = new LinkedHashMap();
    @NotNull public final LinkedHashMap highValues = new LinkedHashMap();

    // The argument is not used; the default priority is always LOW.
    public PriorityAttributeStore(int mask) {
    }

    public PriorityAttributeStore() {
        this(0);
    }

    @Override
    @NotNull
    public final Map<String, Object> getAttributes(@NotNull DetailLevel level) {
        // UNSET falls back to priority, which is LOW, so it gets the same layers as LOW.
        if (level == DetailLevel.UNSET) {
            level = this.priority;
        }
        // HIGH does not include mediumValues, because each level selects only its own layer and
        // MapsKt.emptyMap() is passed in place of the other. Base values go in first, then the medium
        // layer, then the high layer.
        return MapsKt.plus(
                MapsKt.plus(
                        this.values,
                        level == DetailLevel.MEDIUM ? this.mediumValues : MapsKt.emptyMap()),
                level == DetailLevel.HIGH ? this.highValues : MapsKt.emptyMap());
    }

    @Override
    public final void setup(@NotNull Application application) {
        // Replaces the base map with a new one, while close clears the current one in place.
        this.values = new LinkedHashMap();
    }

    @Override
    public final void close() {
        this.values.clear();
    }
}
