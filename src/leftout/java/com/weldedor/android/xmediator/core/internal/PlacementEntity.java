/*
 * Serialized form of a placement, with fields bound to the keys given in SerializedName.
 * toPlacement converts it into the domain Placement.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class PlacementEntity {
   @SerializedName("id")
   private final long id;
   @SerializedName("type")
   @Nullable
   private final String type;
   @SerializedName("name")
   @NotNull
   private final String name;
   @SerializedName("group")
   @NotNull
   private final String group;

   public PlacementEntity(long id, @Nullable String type, @NotNull String name, @NotNull String group) {
      this.id = id;
      this.type = type;
      this.name = name;
      this.group = group;
   }

   @NotNull
   public final Placement toPlacement() {
      String placementType = this.type;
      // A null type becomes "placement". The id, name and group pass through unchanged.
      return new Placement(this.id, placementType == null ? "placement" : placementType, this.name, this.group);
   }
}
