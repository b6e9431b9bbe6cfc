/*
 * Declares storage for A/B tests and their group overrides. list reads the tests synchronously,
 * save replaces them, saveForceGroup and removeForcedGroup set or drop a forced group for a test
 * id, and the two getters expose forced and default groups as string maps that may be null.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.loomit.abtests.domain;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.ABTest;

import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface ABTestRepository {
   @NotNull
   List<ABTest> list();

   Object save(@NotNull List<ABTest> tests, @NotNull Continuation<? super Unit> continuation);

   Object saveForceGroup(int testId, @NotNull String groupId, @NotNull Continuation<? super Unit> continuation);

   @Nullable
   Map<String, String> getForcedGroups();

   Object removeForcedGroup(int testId, @NotNull Continuation<? super Unit> continuation);

   @Nullable
   Map<String, String> getDefaultGroups();
}
