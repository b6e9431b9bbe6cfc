/*
 * Maps a LoadEvent to the next machine state through one shared instance.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class LoadEventActionMapper implements ActionMapper {
  @NotNull
  public static final LoadEventActionMapper instance = new LoadEventActionMapper();

  @Override
  public final StateMachine.State toAction(Object t) {
    // Only Load maps to OnSuccessAction and every other event gives null; a null event throws
    // NullPointerException at the switch.
    switch ((LoadEvent) t) {
      case Load: {
        return OnSuccessAction.instance;
      }
      default:
        return null;
    }
  }
}
