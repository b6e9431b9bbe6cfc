/*
 * Holds one policy: an enabled flag, optional default limits, an array of overrides and a maximum
 * cache entry count, parceled as safe-parcel fields 1 to 4. Equality and hashing compare the
 * override array by content, so two policies built from separate but equal arrays are equal. The
 * no-argument constructor and the Builder's constructor both set the flag to false and the cache
 * limit to 10000, matching the annotated defaults, and leave the limits and overrides null.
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

import java.util.Arrays;
import java.util.Objects;

@KeepForSdk
@SafeParcelable.Class(creator = "ThrottlingPolicyCreator")
public final class ThrottlingPolicy extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ThrottlingPolicy> CREATOR = new zze();
    @SafeParcelable.Field(defaultValue = "false", getter = "getEnabled", id = 1)
    public final boolean a;
    @SafeParcelable.Field(getter = "getDefaultLimits", id = 2)
    @Nullable
    public ThrottlingLimits b;
    /**
     * Final, so only a constructor sets it; it stays 10000 unless the parceling constructor passes
     * another count.
     */
    @SafeParcelable.Field(defaultValue = "10000", getter = "getMaxCacheEntries", id = 4)
    public final int d;
    @SafeParcelable.Field(getter = "getOverrides", id = 3)
    public ThrottlingOverride[] c;

    @KeepForSdk
    public static final class Builder {
        /**
         * Picks the byte[] constructor, so the builder's instance starts disabled with a cache
         * limit of 10000 and no limits or overrides.
         */
        public final ThrottlingPolicy a = new ThrottlingPolicy(null);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThrottlingPolicy)) {
            return false;
        }
        ThrottlingPolicy throttlingPolicy = (ThrottlingPolicy) obj;
        // Arrays.equals compares the overrides one by one with ThrottlingOverride.equals and
        // treats two null arrays as equal; Objects.equals would only compare array identity.
        return Boolean.valueOf(this.a).equals(Boolean.valueOf(throttlingPolicy.a)) && Objects.equals(this.b, throttlingPolicy.b) && Arrays.equals(this.c, throttlingPolicy.c) && Integer.valueOf(this.d).equals(Integer.valueOf(throttlingPolicy.d));
    }

    @Override
    public final int hashCode() {
        // The array is hashed by content to stay consistent with equals, and a null array
        // contributes 0.
        return Objects.hash(Boolean.valueOf(this.a), this.b, Integer.valueOf(Arrays.hashCode(this.c)), Integer.valueOf(this.d));
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeBoolean(parcel, 1, this.a);
        SafeParcelWriter.writeParcelable(parcel, 2, this.b, flags, false);
        // With false, a null override array is left out of the parcel rather than written as an
        // empty array.
        SafeParcelWriter.writeTypedArray(parcel, 3, this.c, flags, false);
        SafeParcelWriter.writeInt(parcel, 4, this.d);
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    @SafeParcelable.Constructor
    public ThrottlingPolicy(@SafeParcelable.Param(id = 1) boolean enabled, @Nullable @SafeParcelable.Param(id = 2) ThrottlingLimits throttlingLimits, @SafeParcelable.Param(id = 3) ThrottlingOverride[] throttlingOverrideArr, @SafeParcelable.Param(id = 4) int maxCacheEntries) {
        this.a = enabled;
        this.b = throttlingLimits;
        this.c = throttlingOverrideArr;
        this.d = maxCacheEntries;
    }

    public ThrottlingPolicy() {
        this.a = false;
        this.d = 10000;
    }

    // Used by Builder; the argument is ignored.
    public ThrottlingPolicy(byte[] marker) {
        this.a = false;
        this.d = 10000;
    }
}
