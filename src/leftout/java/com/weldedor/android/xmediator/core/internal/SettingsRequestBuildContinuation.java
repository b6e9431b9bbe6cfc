/*
 * Keeps the suspended progress of SettingsRequestFactory.build. Two boolean flags and the request
 * input are held in fields across the suspension. invokeSuspend records the resumed value, sets
 * the resume flag and calls build again with this object, so it continues from its saved step.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.coroutines.jvm.internal.DebugMetadata;

@DebugMetadata(c = "com.drabenex.xmediator.core.domain.initialization.settings.SettingsRequestFactory",
     f = "SettingsRequestFactory.kt",
     i = {},
     l = {20},
     m = "build",
     n = {},
     s = {})
public final class SettingsRequestBuildContinuation extends ContinuationImpl {
  // Primitive flags saved alongside the input until build resumes.
  public boolean firstSavedFlag;
  public boolean secondSavedFlag;
  public SettingsRequestInput savedInput;
  public Object result;
  public int state;
  public final SettingsRequestFactory factory;

  public SettingsRequestBuildContinuation (final SettingsRequestFactory factory,
                                           final ContinuationImpl $completion) {
    super($completion);
    this.factory = factory;
  }

  @Override
  @Nullable
  public final Object invokeSuspend (@NotNull final Object $result) {
    this.result = $result;
    // Sets the resume flag before re-entering the suspend function.
    this.state |= Integer.MIN_VALUE;
    return this.factory.build(this);
  }
}
