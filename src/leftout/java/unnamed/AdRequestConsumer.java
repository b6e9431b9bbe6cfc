/*
 * Holds one ad error. Each accepted object is cast to zzfku and given that error through zzj; any
 * other type throws ClassCastException.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzfku;

public final class AdRequestConsumer implements ObjectConsumer {
    public final com.google.android.gms.ads.internal.client.zze adError;

    public AdRequestConsumer(com.google.android.gms.ads.internal.client.zze adError) {
        this.adError = adError;
    }

    @Override
    public final void accept(Object obj) {
        ((zzfku) obj).zzj(this.adError);
    }
}
