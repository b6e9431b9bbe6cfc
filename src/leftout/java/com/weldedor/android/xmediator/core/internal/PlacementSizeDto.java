/*
 * Immutable width and height pair, read from and written to JSON under the keys width and height,
 * and compared by value.
 */
package com.weldedor.android.xmediator.core.internal;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.google.gson.annotations.SerializedName;

public final class PlacementSizeDto {

    @SerializedName("width")
    private final int width;

    @SerializedName("height")
    private final int height;

    public PlacementSizeDto(
            int width,
            int height
    ) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        // Identity is checked first, then both dimensions must match; any object that is not a
        // PlacementSizeDto, including null, is unequal.
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlacementSizeDto)) {
            return false;
        }
        PlacementSizeDto placementSizeDto = (PlacementSizeDto) obj;
        if (this.width != placementSizeDto.width) {
            return false;
        }
        return this.height == placementSizeDto.height;
    }

    /**
     * Combines both sides as width * 31 + height, so 320x50 gives 320*31 + 50 = 9970; equal sizes
     * always share a hash, which matches equals.
     */
    @Override
    public final int hashCode() {
        return Integer.hashCode(this.height) + (Integer.hashCode(this.width) * 31);
    }

    @Override
    @NotNull
    public final String toString() {
        StringBuilder sb = new StringBuilder("PlacementSizeDTO(width=");
        sb.append(this.width);
        sb.append(", height=");
        return StringBuilderFormat.finish(sb, this.height, ')');
    }
}
