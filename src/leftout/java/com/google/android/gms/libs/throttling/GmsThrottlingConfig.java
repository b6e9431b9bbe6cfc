/*
 * Holds two optional ThrottlingPolicy values and carries them across processes as a safe-parcel,
 * with each policy tagged by its field id. Equality and hashing cover both fields, so configs
 * compare by content rather than by identity.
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
@SafeParcelable.Class(creator = "GmsThrottlingConfigCreator")
public final class GmsThrottlingConfig extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<GmsThrottlingConfig> CREATOR = new zzb();
    @SafeParcelable.Field(getter = "getClientConfig", id = 1)
    @Nullable
    public ThrottlingPolicy a;
    @SafeParcelable.Field(getter = "getModuleConfig", id = 2)
    @Nullable
    public ThrottlingPolicy b;

    @KeepForSdk
    public static final class Builder {
        /**
         * A lone null cannot match the two-argument constructor, so this calls the byte[] one and
         * both policies start null.
         */
        public final GmsThrottlingConfig a = new GmsThrottlingConfig(null);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GmsThrottlingConfig)) {
            return false;
        }
        GmsThrottlingConfig gmsThrottlingConfig = (GmsThrottlingConfig) obj;
        // Objects.equals accepts null on either side, so two configs with both policies null are
        // equal.
        return Objects.equals(this.a, gmsThrottlingConfig.a) && Objects.equals(this.b, gmsThrottlingConfig.b);
    }

    @Override
    public final int hashCode() {
        // Matches equals field for field; with both fields null the result is 31*31 = 961.
        return Objects.hash(this.a, this.b);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Passing false leaves a null policy out of the parcel instead of writing a null marker.
        SafeParcelWriter.writeParcelable(parcel, 1, this.a, flags, false);
        SafeParcelWriter.writeParcelable(parcel, 2, this.b, flags, false);
        // Fills in the size reserved by beginObjectHeader, so it has to come after every field
        // write.
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    @SafeParcelable.Constructor
    public GmsThrottlingConfig(@Nullable @SafeParcelable.Param(id = 1) ThrottlingPolicy throttlingPolicy, @Nullable @SafeParcelable.Param(id = 2) ThrottlingPolicy throttlingPolicy2) {
        this.a = throttlingPolicy;
        this.b = throttlingPolicy2;
    }

    // Not usable; always throws.
    public GmsThrottlingConfig() {
        throw null;
    }

    // Used by Builder; the argument is ignored.
    public GmsThrottlingConfig(byte[] marker) {
    }
}
