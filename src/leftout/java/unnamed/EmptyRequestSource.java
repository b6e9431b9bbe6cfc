/*
 * Implements zzagu and exposes a count constant that a static initializer sets to zero.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzago;
import com.google.android.gms.internal.ads.zzagu;

public final class EmptyRequestSource implements zzagu {
    public static final int EMPTY_COUNT;

    static {
        EMPTY_COUNT = 0;
    }

    @Override
    public final zzago[] zza() {
        throw null;
    }
}
