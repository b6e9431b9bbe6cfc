/*
 * Registers listeners for AdImpressionError, reports whether any are present and disposes of them.
 * reset does nothing unless an implementation overrides it.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public interface Listenable {
   void addListener(@NotNull Function1<? super AdImpressionError, Unit> listener);

   boolean isEmpty();

   void dispose();

   default void reset() {}
}
