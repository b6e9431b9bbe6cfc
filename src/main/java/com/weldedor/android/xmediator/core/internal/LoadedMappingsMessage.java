/*
 * Supplies a log message, built on invoke, that shows the mediation name mappings loaded from the
 * datastore.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.LinkedHashMap;

import kotlin.jvm.functions.Function0;

public final class LoadedMappingsMessage implements Function0 {
    public final LinkedHashMap mappings;

    public LoadedMappingsMessage(LinkedHashMap mappings) {
        this.mappings = mappings;
    }

    @Override
    public final Object invoke() {
        // The map's toString forms the content.
        Object result = "Loaded mediation names mappings from datastore. Content is: " + mappings;
        return result;
    }
}
