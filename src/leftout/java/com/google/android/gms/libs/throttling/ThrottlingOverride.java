/*
 * Pairs an optional ThrottlingSelector with optional ThrottlingLimits and parcels them as
 * safe-parcel fields 1 and 2. Equality and hashing compare both by content, which lets
 * ThrottlingPolicy compare its override arrays element by element.
 */
package com.google.android.gms.libs.throttling;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.internal.safeparcel.SafeParcelable;

import java.util.Objects;

@KeepForSdk
@SafeParcelable.Class(creator = "ThrottlingOverrideCreator")
public final class ThrottlingOverride extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ThrottlingOverride> CREATOR = new zzd();
    /**
     * Declared before the selector but tagged id 2; the ids, not the declaration order, fix the
     * parcel layout and the constructor's parameter order.
     */
    @SafeParcelable.Field(getter = "getLimits", id = 2)
    @Nullable
    public ThrottlingLimits b;
    @SafeParcelable.Field(getter = "getSelector", id = 1)
    @Nullable
    public ThrottlingSelector a;

    @KeepForSdk
    public static final class Builder {
        /**
         * Resolves to the byte[] constructor because a single null cannot match the two-argument
         * one, so the selector and limits both start null.
         */
        public final ThrottlingOverride a = new ThrottlingOverride(null);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThrottlingOverride)) {
            return false;
        }
        ThrottlingOverride throttlingOverride = (ThrottlingOverride) obj;
        // The selector comparison uses ThrottlingSelector.equals, so two overrides match only when
        // all six selector fields match and the limits are equal.
        return Objects.equals(this.a, throttlingOverride.a) && Objects.equals(this.b, throttlingOverride.b);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(this.a, this.b);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Written in id order with the selector first; false skips a null value instead of writing
        // a placeholder.
        SafeParcelWriter.writeParcelable(parcel, 1, this.a, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.b, flags, false);
        // Closes the header opened above by filling in the object's total size.
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    @SafeParcelable.Constructor
    public ThrottlingOverride(@Nullable @SafeParcelable.Param(id = 1) ThrottlingSelector throttlingSelector, @Nullable @SafeParcelable.Param(id = 2) ThrottlingLimits throttlingLimits) {
        this.a = throttlingSelector;
        this.b = throttlingLimits;
    }

    // Not usable; always throws.
    public ThrottlingOverride() {
        throw null;
    }

    // Used by Builder; the argument is ignored.
    public ThrottlingOverride(byte[] marker) {
    }
}
