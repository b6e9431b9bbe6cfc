/*
 * The loyalty home screen's one-second ticker: while it runs, the tick value is set to the current
 * time every second, and the screen's countdowns follow it.
 */
package com.syrira.syriraSDK.utils;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import androidx.lifecycle.MutableLiveData;

public class ScrollTicker {
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable runnable;

    public ScrollTicker(final MutableLiveData<Long> timerTick) {
        runnable = new Runnable() {
            @Override
            public void run() {
                timerTick.setValue(SystemClock.elapsedRealtime());
                handler.postDelayed(this, 1000);
            }
        };
    }
}
