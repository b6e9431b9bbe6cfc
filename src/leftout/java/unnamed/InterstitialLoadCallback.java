/*
 * Relays interstitial ad load results to a zzeez listener. A failure is converted by zzeez.h1 and
 * passed to zzf, while a loaded ad goes to zzd together with the ad unit id given at construction.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.internal.ads.zzeez;

import java.util.Objects;

public final class InterstitialLoadCallback extends InterstitialAdLoadCallback {
    public final String adUnitId;
    public final zzeez adListener;

    public InterstitialLoadCallback(zzeez adListener, String adUnitId) {
        this.adUnitId = adUnitId;
        // The listener must be non-null, so a missing listener fails at construction and not on
        // the first callback.
        Objects.requireNonNull(adListener);
        this.adListener = adListener;
    }

    @Override
    public final void onAdFailedToLoad(@NonNull LoadAdError adError) {
        adListener.zzf(zzeez.h1(adError));
    }

    @Override
    public final void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
        adListener.zzd(adUnitId, interstitialAd);
    }
}
