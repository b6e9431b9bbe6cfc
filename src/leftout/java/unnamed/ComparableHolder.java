/*
 * Holds a zzne request and an optional payload; both fields are public and are set directly.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.google.android.gms.internal.ads.zzne;

public final class ComparableHolder implements Comparable {
    public zzne request;
    @Nullable
    public Object payload;

    @Override
    public final int compareTo(Object obj) {
        throw null;
    }
}
