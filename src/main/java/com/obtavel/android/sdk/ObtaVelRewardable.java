/*
 * The public entry point for rewarded ads. Every static factory ends in the internal
 * Rewardable.getRewardable, and subclasses provide the listener, loading, readiness check and
 * display.
 */
package com.obtavel.android.sdk;

import android.content.Context;
import android.view.ViewGroup;

import com.obtavel.android.sdk.internal.Rewardable;

import java.util.Map;

public abstract class ObtaVelRewardable {

    public static ObtaVelRewardable getRewardable(Context context, String slot, Map<String, String> customParams) {
        return Rewardable.getRewardable(context, slot, customParams);
    }

    /**
     * The ViewGroup overloads use only the group's Context. The two-argument forms pass null as
     * the custom parameters.
     */
    public static ObtaVelRewardable getRewardable(ViewGroup viewGroup, String slot, Map<String, String> customParams) {
        return Rewardable.getRewardable(viewGroup.getContext(), slot, customParams);
    }

    public static ObtaVelRewardable getRewardable(Context context, String slot) {
        return getRewardable(context, slot, null);
    }

    public static ObtaVelRewardable getRewardable(ViewGroup viewGroup, String slot) {
        return getRewardable(viewGroup.getContext(), slot, null);
    }

    public abstract void setListener(ObtaVelRewardableListener listener);

    public abstract boolean isAdReady();

    public abstract void loadAd();

    public abstract void loadAd(Map<String, String> customParams);

    public abstract void showAd();
}
