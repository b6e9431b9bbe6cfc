/*
 * Storage contract for strings in which getAll and getValue read directly and may return null,
 * while put and putAll are suspending writes that take an ContinuationImpl continuation.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public interface StringListStore {

    @Nullable
    List<String> getAll();

    @Nullable
    String getValue();

    @Nullable
    Object put(@NotNull String value, @NotNull ContinuationImpl continuation);

    @Nullable
    Object putAll(@NotNull ArrayList values, @NotNull ContinuationImpl continuation);
}
