/*
 * Tracks the best ad seen so far for a list of SessionHealthCheck candidates. Each added entry
 * becomes a comparison key built from its value and priority. A strictly greater key replaces best
 * and notifies the callback.
 */
package com.weldedor.android.xmediator.core.internal;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class BetterAdObserver implements SessionHealthCheck.Listener {
    /**
     * Set after construction. While it is null, a better ad still updates best but nobody is told;
     * when set, it must be a BetterAdListener or the cast fails.
     */
    @Nullable
    public Object callback;

    @NotNull
    public final List<SessionHealthCheck> candidates;

    @NotNull
    public AdComparisonKey best;

    public BetterAdObserver(List list, AdComparisonKey adComparisonKey) {
        this.candidates = list;
        this.best = adComparisonKey;
    }

    @Override
    public final void onAdded(@NotNull LoadableAdItem.Entry successEntry) {
        AdItem.Loaded item = successEntry.item;
        AdComparisonKey candidateKey = new AdComparisonKey(item.value, item.information.priority);
        // Only a strictly better ad replaces the current best and is reported.
        if (candidateKey.compareTo(this.best) > 0) {
            this.best = candidateKey;
            Object obj = this.callback;
            if (obj != null) {
                ((BetterAdListener) obj).onBetterAd(successEntry.waterfall);
            }
        }
    }

    @Override
    @NotNull
    public final String toString() {
        return "BetterAdObserver";
    }
}
