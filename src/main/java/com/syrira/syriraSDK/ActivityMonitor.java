/*
 * Tells its listeners when the app goes to the foreground (its first activity started) and to the
 * background (its last activity stopped).
 */
package com.syrira.syriraSDK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class ActivityMonitor implements Application.ActivityLifecycleCallbacks {
    static ActivityMonitor instance;
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    private int startedActivities;

    void register(Context context) {
        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(this);
    }

    void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (startedActivities++ == 0) {
            for (Listener listener : listeners) listener.onForeground();
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            for (Listener listener : listeners) listener.onBackground();
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    interface Listener {
        void onForeground();

        void onBackground();
    }

    static class ListenerAdapter implements Listener {
        @Override
        public void onForeground() {
        }

        @Override
        public void onBackground() {
        }
    }
}
