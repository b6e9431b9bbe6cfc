/*
 * Delivers the earned-reward event for an ad unit to every rewarded listener registered on a
 * notifier, on the main thread.
 */
package com.weldedor.android.xmediator.core.fullscreen;

import com.weldedor.android.xmediator.core.api.RewardedAds;

import java.util.Iterator;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

public final class FullscreenEventNotifierKt {

    public static final void onEarnedReward(@NotNull FullscreenEventNotifier<RewardedAds.Listener> notifier, @NotNull String adUnitId) {
        // The listener list is read when the posted block runs, not when this method is called, so
        // listeners added in between are also notified.
        notifier.runOnMainThread$com_weldedor_android_xmediator_core(() -> {
            return onEarnedReward$lambda$0(notifier, adUnitId);
        });
    }

    public static final Unit onEarnedReward$lambda$0(FullscreenEventNotifier notifier, String adUnitId) {
        Iterator iterator = notifier.getListeners$com_weldedor_android_xmediator_core().iterator();
        while (iterator.hasNext()) {
            ((RewardedAds.Listener) iterator.next()).onEarnedReward(adUnitId);
        }
        return Unit.INSTANCE;
    }
}
