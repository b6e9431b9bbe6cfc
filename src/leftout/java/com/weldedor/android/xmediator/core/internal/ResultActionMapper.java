/*
 * Maps a ResultKind to the next machine state through one shared instance.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class ResultActionMapper implements StateMachine.State {
  @NotNull
  public static final ResultActionMapper instance = new ResultActionMapper();

  @Override
  public final StateMachine.State toAction(Object t) {
    // Keyed on ordinal, so reordering ResultKind changes the mapping: ordinal 1 gives LoadAction,
    // 0 gives BannerStateResolver and any other gives null.
    switch (((ResultKind)t).ordinal()) {
      case 1: {
        return LoadAction.instance;
      }
      case 0: {
        return BannerStateResolver.instance;
      }
    }
    return null;
  }
}
