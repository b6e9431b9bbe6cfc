/*
 * Stateless singleton machine state with no behavior of its own; use the shared instance.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public final class LoadAction implements StateMachine.State {
  @NotNull
  public static final LoadAction instance = new LoadAction();
}
