/*
 * Shared single instance that maps a LoadEvent to the next state machine state by its ordinal.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class QiToResultMapper implements StateMapper {
   @NotNull
   public static final QiToResultMapper INSTANCE = new QiToResultMapper();

   @Override
   public final StateMachine.State map(Object event) {
      // An event that is not a LoadEvent throws ClassCastException here.
      LoadEvent loadEvent = (LoadEvent) event;
      int ordinal = loadEvent.ordinal();
      // Only the events at ordinals 1 and 2 lead to a new state
      if (ordinal != 1) {
         if (ordinal != 2) {
            // Null means no new state. For example, ordinal 0 returns null.
            return null;
         }
         return ErrorState.INSTANCE;
      }
      return AdStatusMapper.INSTANCE;
   }
}
