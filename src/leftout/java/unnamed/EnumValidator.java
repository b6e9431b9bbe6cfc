/*
 * Singleton check that accepts an int exactly when zzayy.zzb returns a non-null value for it, and
 * rejects every other int.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzayy;
import com.google.android.gms.internal.ads.zzihi;

public final class EnumValidator implements zzihi {
    public static final zzihi INSTANCE = new EnumValidator();

    @Override // com.google.android.gms.internal.ads.zzihi
    public final boolean zza(int i) {
        return zzayy.zzb(i) != null;
    }
}
