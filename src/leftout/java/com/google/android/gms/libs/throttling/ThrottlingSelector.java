/*
 * Holds four optional strings and two int keys that the annotations name calling package, method
 * key, service id, intent action, component name and content URI, and parcels them as safe-parcel
 * fields 1 to 6. The no-argument constructor and the Builder's constructor set both ints to -1 and
 * leave all strings null. Equality and hashing cover all six fields, so a selector matches by
 * value wherever it is compared, as in ThrottlingOverride.equals.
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
@SafeParcelable.Class(creator = "ThrottlingSelectorCreator")
public final class ThrottlingSelector extends AbstractSafeParcelable {
    @NonNull
    public static final Parcelable.Creator<ThrottlingSelector> CREATOR = new zzf();
    @SafeParcelable.Field(getter = "getCallingPackageName", id = 1)
    @Nullable
    public String a;
    /**
     * Declared out of id order; writeToParcel and the constructor parameters both follow ids 1 to
     * 6.
     */
    @SafeParcelable.Field(getter = "getComponentName", id = 5)
    @Nullable
    public String e;
    @SafeParcelable.Field(getter = "getContentUri", id = 6)
    @Nullable
    public String f;
    @SafeParcelable.Field(getter = "getIntentAction", id = 4)
    @Nullable
    public String d;
    /**
     * Final, so only a constructor sets it; it is -1 unless the parceling constructor passes a
     * key.
     */
    @SafeParcelable.Field(defaultValue = "-1", getter = "getMethodKey", id = 2)
    public final int b;
    @SafeParcelable.Field(defaultValue = "-1", getter = "getServiceId", id = 3)
    public final int c;

    @KeepForSdk
    public static final class Builder {
        /**
         * The byte[] constructor is chosen, so both int keys start at -1 and all four strings
         * start null.
         */
        public final ThrottlingSelector a = new ThrottlingSelector(null);
    }

    @Override
    public final boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ThrottlingSelector)) {
            return false;
        }
        ThrottlingSelector throttlingSelector = (ThrottlingSelector) obj;
        // The ints are compared exactly, so a selector with method key -1 differs from one with 0,
        // and a null string equals only another null.
        return Objects.equals(this.a, throttlingSelector.a) && Integer.valueOf(this.b).equals(Integer.valueOf(throttlingSelector.b)) && Integer.valueOf(this.c).equals(Integer.valueOf(throttlingSelector.c)) && Objects.equals(this.d, throttlingSelector.d) && Objects.equals(this.e, throttlingSelector.e) && Objects.equals(this.f, throttlingSelector.f);
    }

    @Override
    public final int hashCode() {
        // Hashes the same six fields in the same order as equals, so equal selectors always get
        // the same hash.
        return Objects.hash(this.a, Integer.valueOf(this.b), Integer.valueOf(this.c), this.d, this.e, this.f);
    }

    @Override
    public final void writeToParcel(@NonNull Parcel parcel, int flags) {
        int beginObjectHeader = SafeParcelWriter.beginObjectHeader(parcel);
        // Strings are written with false, so a null one is left out of the parcel; the ints are
        // always written, -1 included.
        SafeParcelWriter.writeString(parcel, 1, this.a, false);
        SafeParcelWriter.writeInt(parcel, 2, this.b);
        SafeParcelWriter.writeInt(parcel, 3, this.c);
        SafeParcelWriter.writeString(parcel, 4, this.d, false);
        SafeParcelWriter.writeString(parcel, 5, this.e, false);
        SafeParcelWriter.writeString(parcel, 6, this.f, false);
        // Fills in the size reserved by beginObjectHeader, so it must follow the last field write.
        SafeParcelWriter.finishObjectHeader(parcel, beginObjectHeader);
    }

    @SafeParcelable.Constructor
    public ThrottlingSelector(@Nullable @SafeParcelable.Param(id = 1) String callingPackageName, @SafeParcelable.Param(id = 2) int methodKey, @SafeParcelable.Param(id = 3) int serviceId, @Nullable @SafeParcelable.Param(id = 4) String intentAction, @Nullable @SafeParcelable.Param(id = 5) String componentName, @Nullable @SafeParcelable.Param(id = 6) String contentUri) {
        this.a = callingPackageName;
        this.b = methodKey;
        this.c = serviceId;
        this.d = intentAction;
        this.e = componentName;
        this.f = contentUri;
    }

    public ThrottlingSelector() {
        this.b = -1;
        this.c = -1;
    }

    // Used by Builder; the argument is ignored.
    public ThrottlingSelector(byte[] marker) {
        this.b = -1;
        this.c = -1;
    }
}
