/*
 * Reports the process lifecycle as two attributes, app visibility and lifecycle status, reading
 * ProcessLifecycleOwner on every call. The class holds no state, so initialize and close do
 * nothing.
 */
package com.weldedor.android.xmediator.core.internal;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

public final class LifecycleInfoProvider implements AttributeStore {

    @Override
    @NotNull
    public final Map<String, Object> getAttributes(@NotNull DetailLevel detailLevel) {
        AppVisibility visibility;
        LifecycleStatus lcState;
        detailLevel.getClass();
        // Lifecycle states are ordered DESTROYED, INITIALIZED, CREATED, STARTED, RESUMED, and
        // isAtLeast compares against that order.
        Lifecycle.State currentState = ProcessLifecycleOwner.get().getLifecycle().getCurrentState();
        Lifecycle.State resumed = Lifecycle.State.RESUMED;
        // Only RESUMED counts as foreground. A process that is STARTED but not resumed is reported
        // as background.
        if (currentState.isAtLeast(resumed)) {
            visibility = AppVisibility.FOREGROUND;
        } else {
            visibility = AppVisibility.BACKGROUND;
        }
        // Mapping: RESUMED gives resumed, STARTED gives paused, CREATED gives created, and
        // INITIALIZED or DESTROYED fall through to unknown.
        if (currentState.isAtLeast(resumed)) {
            lcState = LifecycleStatus.RESUMED;
        } else if (currentState.isAtLeast(Lifecycle.State.STARTED)) {
            lcState = LifecycleStatus.PAUSED;
        } else if (currentState.isAtLeast(Lifecycle.State.CREATED)) {
            lcState = LifecycleStatus.CREATED;
        } else {
            lcState = LifecycleStatus.UNKNOWN;
        }
        InfoType infoType = InfoType.CONNECTION_TYPE;
        Pair[] mapOfString = new Pair[2];
        Locale locale = Locale.US;
        String visibilityKey = KeyFormatter.format(locale, "LIFECYCLE_APP_VISIBILITY", locale);
        String visibilityValue = visibility.name();
        locale.getClass();
        // Lowercasing with Locale.US keeps the values fixed, so FOREGROUND becomes foreground even
        // where the default locale changes letter-case rules, as Turkish does for I.
        String s = visibilityValue.toLowerCase(locale);
        mapOfString[0] = TuplesKt.to(visibilityKey, s);
        String lifecycleKey = KeyFormatter.format(locale, "LIFECYCLE_STATUS", locale);
        String lcStateValue = lcState.name();
        String s2 = lcStateValue.toLowerCase(locale);
        mapOfString[1] = TuplesKt.to(lifecycleKey, s2);
        // The returned map always has exactly these two entries.
        return MapsKt.mapOf(mapOfString);
    }

    @Override
    public final void initialize(@NotNull Application application) {
    }

    @Override
    public final void close() {
    }
}
