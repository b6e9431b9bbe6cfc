/*
 * Screen contract for in-app network testing: the view observes networks and navigation flows and
 * reports list-position selection, test stop and clearing.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.inapp.presentation;

import java.util.List;

import kotlinx.coroutines.flow.Flow;

import org.jetbrains.annotations.NotNull;

public interface InAppNetworkTestingContract {
   @NotNull
   Flow<List<NetworkUI>> getNetworks();

   void onNetworkSelected(int position);

   void stopTest();

   @NotNull
   Flow<Navigation> getNavigation();

   void onCleared();
}
