/*
 * Handles failure to get a JavaScript engine. zza logs the rejection, hands a zzbvb error to
 * errorHandler through zzd, and then calls zza on completionCallback.
 */
package unnamed;

import com.google.android.gms.internal.ads.zzbus;
import com.google.android.gms.internal.ads.zzbvb;
import com.google.android.gms.internal.ads.zzbvq;
import com.google.android.gms.internal.ads.zzcha;
import com.google.android.gms.internal.ads.zzchc;

import java.util.Objects;

public final class EngineFailureCallback implements zzchc {

    public final zzbus completionCallback;
    public final zzcha errorHandler;

    public EngineFailureCallback(zzbvq engine, zzcha errorHandler, zzbus completionCallback) {
        this.errorHandler = errorHandler;
        this.completionCallback = completionCallback;
        Objects.requireNonNull(engine);
    }

    @Override
    public final void zza() {
        com.google.android.gms.ads.internal.util.zze.zza("callJs > getEngine: Promise rejected");
        zzbvb cause = new zzbvb("Unable to obtain a JavascriptEngine.");
        // The error reaches the handler before the completion callback runs.
        this.errorHandler.zzd(cause);
        this.completionCallback.zza();
    }
}
