/*
 * Maps a stack trace to the ScopeDefinition whose values match one of its frames' class names.
 * Frames are scanned from index 0, and for each frame the rules are tried in getRules order. The
 * first hit ends both loops, so an earlier frame outranks a rule that is listed first. With no
 * hit, APPLICATION is returned if the toggle is on, otherwise null.
 */
package com.weldedor.android.xmediator.core.internal;

import com.drabenex.xmediator.core.utils.XMediatorToggles;

import java.util.Iterator;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.text.StringsKt;

/**
 * Finds the first rule whose class name prefixes match a frame of a stack trace,
 * falling back to the application scope when application error tracking is enabled.
 */
public final class ErrorClassifier {
  @NotNull
  public final RuleSource ruleSource;

  public ErrorClassifier(@NotNull AdNetworkRegistry adNetworkRegistry) {
    this.ruleSource = adNetworkRegistry;
  }

  @Nullable
  public final ScopeDefinition classify(@NotNull StackTraceElement[] stackTrace) {
    int length = stackTrace.length;
    ScopeDefinition match = null;

    for (int i = 0; i < length && match == null; i++) {
      StackTraceElement element = stackTrace[i];
      // The rule list is fetched again for every frame.
      Iterator<ScopeDefinition> iterator = ruleSource.getRules().iterator();

      rules:
      while (iterator.hasNext()) {
        ScopeDefinition rule = iterator.next();
        Set<String> values = rule.values;
        for (String prefix : values) {
          if (StringsKt.startsWith(element.getClassName(), prefix, false)) {
            match = rule;
            break rules;
          }
        }
      }
    }

    if (match == null && XMediatorToggles.INSTANCE.isApplicationErrorTrackingEnabled$com_weldedor_android_xmediator_core()) {
      return ScopeDefinition.APPLICATION;
    }

    return match;
  }
}
