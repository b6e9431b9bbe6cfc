/*
 * Inert implementation of the in-app testing contract. Both flows are empty, so collectors
 * complete at once without receiving any network list or navigation event, and every action method
 * does nothing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

import org.jetbrains.annotations.NotNull;

public final class NotInitializedInAppNetworkTestingViewModel implements InAppNetworkTestingContract {
   @NotNull
   public final Flow<List<NetworkUI>> networks;
   @NotNull
   public final Flow<Navigation> navigation;

   public NotInitializedInAppNetworkTestingViewModel() {
      this.networks = FlowKt.emptyFlow();
      this.navigation = FlowKt.emptyFlow();
   }

   @NotNull
   public Flow<List<NetworkUI>> getNetworks() {
      return this.networks;
   }

   /**
    * Selections are ignored, since no list is ever emitted to index into.
    */
   public void onNetworkSelected(int position) {
   }

   public void stopTest() {
   }

   @NotNull
   public Flow<Navigation> getNavigation() {
      return this.navigation;
   }

   public void onCleared() {
   }
}
