/*
 * Declares suspending storage for the network picked for in-app testing. update stores a
 * successful NetworkStatus, readNetworkName returns the stored name once, readNetworkNameAsFlow
 * returns it as a stream, and clearSelectedNetwork removes it; each may return
 * COROUTINE_SUSPENDED.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.domain;

import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public interface SelectedNetworkRepository {
   Object update(@NotNull NetworkStatus.Successful successful, @NotNull Continuation<? super Unit> continuation);

   Object readNetworkName(@NotNull Continuation<? super String> continuation);

   Object readNetworkNameAsFlow(@NotNull Continuation<? super Flow<String>> continuation);

   Object clearSelectedNetwork(@NotNull Continuation<? super Unit> continuation);
}
