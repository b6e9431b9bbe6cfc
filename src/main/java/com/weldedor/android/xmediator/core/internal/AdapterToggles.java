/*
 * Copies every enabled "adapter_" toggle into a caller's argument map as Boolean.TRUE.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.text.StringsKt;

public final class AdapterToggles {

    // Marks every toggle whose name starts with "adapter_" as enabled in the given map
    public static final void addAdapterToggles(Map<String, Object> args) {
        XMediatorToggles toggles = XMediatorToggles.INSTANCE;
        ArrayList adapterToggles = new ArrayList<>();

        // Collecting the names first and writing them afterwards keeps the loop over the toggle
        // source apart from the map updates.
        Iterator iterator = toggles.getAll$com_weldedor_android_xmediator_core().iterator();

        while (iterator.hasNext()) {
            Object toggle = iterator.next();
            // The false argument makes the prefix check case-sensitive, so "Adapter_x" is skipped.
            if (StringsKt.startsWith((String) toggle, "adapter_", false)) {
                adapterToggles.add(toggle);
            }
        }

        iterator = adapterToggles.iterator();

        while (iterator.hasNext()) {
            Object toggle = iterator.next();
            // An existing value under the same key is replaced, not merged.
            args.put((String) toggle, Boolean.TRUE);
        }

    }
}
