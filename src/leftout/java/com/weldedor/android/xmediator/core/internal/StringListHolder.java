/*
 * Keeps a list of strings in memory, starting with an empty list.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

import kotlin.collections.CollectionsKt;

public final class StringListHolder implements SettingsStore {
   @NotNull
   public List<String> items = CollectionsKt.emptyList();

   @Override
   @NotNull
   public final List<String> getItems() {
      return this.items;
   }

   @Override
   public final void setItems(@NotNull ArrayList items) {
      // The passed list is stored by reference, so later changes to it show through getItems.
      this.items = items;
   }
}
