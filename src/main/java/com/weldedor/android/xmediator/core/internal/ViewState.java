/*
 * Three stateless view states, each with one shared instance, so callers can compare them by
 * identity.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;

public abstract class ViewState {
  public static final class IdleState extends ViewState {
    @NotNull
    public static final IdleState instance = new IdleState();
  }

  public static final class LoadingState extends ViewState {
    @NotNull
    public static final LoadingState instance = new LoadingState();
  }

  public static final class ShownState extends ViewState {
    @NotNull
    public static final ShownState instance = new ShownState();
  }
}
