/*
 * The loyalty screens' UI events ("buttonClicked", "tilePressed", ...): each is recorded in the
 * session's loyalty analytics and, when sounds are on, answered with a click tone.
 */
package com.syrira.syriraSDK.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

import com.syrira.syriraSDK.Syrira;
import com.syrira.syriraSDK.engine.analytics.EventAnalytics;
import com.syrira.syriraSDK.loyalty.FontProvider;

public class Analytics {
    public static Analytics instance;
    public final ToneGenerator player = new ToneGenerator(AudioManager.STREAM_MUSIC, 60);

    public static synchronized Analytics getInstance() {
        if (instance == null) {
            instance = new Analytics();
        }
        return instance;
    }

    public void track(Context context, String event) {
        EventAnalytics analytics = FontProvider.getInstance().eventAnalytics;
        if (analytics != null) {
            analytics.logEvent(event);
        }
        if (Syrira.getInstance().isSoundEnabled()) {
            player.startTone(ToneGenerator.TONE_PROP_BEEP, 80);
        }
    }
}
