/*
 * Provides a function that gives the wall-clock time a number of hours ago, along with a lazily
 * created AppConfig that the function touches first.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.Lazy;
import kotlin.LazyKt;

public final class TimeUtilsKt {
    @NotNull
    public static final Lazy lazyHelper = LazyKt.lazy(TimeUtilsKt::_get_lazyHelper_$lambda$0);
    @NotNull
    public static final Function1<Integer, Long> hoursAgoMillisFunction = TimeUtilsKt::hoursAgoMillisFunction$lambda$0;

    public static final long hoursAgoMillisFunction$lambda$0(int hours) {
        // initialises the lazy AppConfig before reading the clock
        ((AppConfig) lazyHelper.getValue()).getClass();
        // hours is widened to long before the multiply, so large values do not overflow int; hours
        // 2 gives now minus 7200000 ms.
        return System.currentTimeMillis() - hours * 3600000L;
    }

    public static final AppConfig _get_lazyHelper_$lambda$0() {
        return new AppConfig();
    }
}
