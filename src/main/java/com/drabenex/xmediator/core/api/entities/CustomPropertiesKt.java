/*
 * Builds a CustomProperties by handing a fresh, empty Builder to the caller's block, which runs
 * exactly once, and then calling build on it.
 */
package com.drabenex.xmediator.core.api.entities;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class CustomPropertiesKt {

    @NotNull
    public static final CustomProperties buildCustomProperties(@NotNull Function1<? super CustomProperties.Builder, Unit> block) {
        CustomProperties.Builder builder;

        builder = new CustomProperties.Builder();
        block.invoke(builder);
        return builder.build();
    }
}
