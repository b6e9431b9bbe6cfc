/*
 * Copies every mediator toggle whose name begins with "adapter_" into a caller-supplied map with
 * the value true. It first filters the full toggle list into a temporary list, then writes each
 * kept name.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import kotlin.text.StringsKt;

public final class AdapterToggleCollector {
    // Marks every toggle whose name starts with "adapter_" as enabled in the given map.
    public static final void addAdapterToggles(Map<String, Object> map) {
        Iterable toggles = XMediatorToggles.INSTANCE.getAll$com_weldedor_android_xmediator_core();
        ArrayList adapterToggles = new ArrayList<>();
        Iterator iterator = toggles.iterator();
        while (iterator.hasNext()) {
            Object toggle = iterator.next();
            // The match is case-sensitive. Each toggle is cast to String, so a non-string element
            // would throw ClassCastException.
            if (StringsKt.startsWith((String) toggle, "adapter_", false)) {
                adapterToggles.add(toggle);
            }
        }
        int size = adapterToggles.size();
        int index = 0;
        while (index < size) {
            Object toggle = adapterToggles.get(index);
            index++;
            // An existing key is overwritten with TRUE, and a duplicate name just writes the same
            // key again.
            map.put((String) toggle, Boolean.TRUE);
        }
    }
}
