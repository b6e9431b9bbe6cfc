/*
 * Holds constants that are set once in the static initializer: a MediationEvent list obtained from
 * CollectionsKt.emptyList(), and the mode strings "basic" and "fast".
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.Deprecated;
import kotlin.collections.CollectionsKt;

@Deprecated(
    message = "This class is only used for temporary purposes. This will be removed once backend supports removing these fields from the DTO"
)
public final class TemporaryDtoConstants {
  @NotNull
  public static final List<MediationEvent> emptyList;

  @NotNull
  public static final String basicMode;

  @NotNull
  public static final String fastMode;

  static {
    emptyList = CollectionsKt.emptyList();
    basicMode = "basic";
    fastMode = "fast";
  }
}
