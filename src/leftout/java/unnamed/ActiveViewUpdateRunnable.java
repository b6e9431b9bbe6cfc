/*
 * When run, logs the call with the message rendered as JSON text, then hands the same message to
 * the bridge's zzb under the name AFMA_updateActiveView.
 */
package unnamed;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.internal.ads.zzcly;

import org.json.JSONObject;

public final class ActiveViewUpdateRunnable implements Runnable {
    public final JSONObject message;
    public final zzcly jsBridge;

    public ActiveViewUpdateRunnable(JSONObject message, zzcly jsBridge) {
        this.message = message;
        this.jsBridge = jsBridge;
    }

    @Override
    public final void run() {
        String formatted = this.message.toString();
        String message = "Calling AFMA_updateActiveView(" + formatted + ")";
        int utilValue = zze.zza;
        zzo.zzd(message);
        // The JSONObject itself, not the string built for the log, is what the bridge receives.
        this.jsBridge.zzb("AFMA_updateActiveView", this.message);
    }
}
