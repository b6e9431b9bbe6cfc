/*
 * Keeps track of the app's activities that are on screen, most recently resumed last, so the SDK
 * can find the top one. registerWith installs it once on the activity's application.
 */
package com.weldedor.android.xmediator.core.domain.context

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicBoolean

object TopActivitiesLifecycleCallbacks : Application.ActivityLifecycleCallbacks {
    private val registered = AtomicBoolean(false)
    private val resumed = mutableListOf<WeakReference<Activity>>()

    fun registerWith(activity: Activity) {
        if (registered.compareAndSet(false, true)) {
            activity.application.registerActivityLifecycleCallbacks(this)
        }
    }

    @Synchronized
    fun topActivity(): Activity? {
        resumed.removeAll { it.get() == null }
        return resumed.lastOrNull()?.get()
    }

    @Synchronized
    override fun onActivityResumed(activity: Activity) {
        resumed.removeAll { it.get() == null || it.get() === activity }
        resumed.add(WeakReference(activity))
    }

    @Synchronized
    override fun onActivityPaused(activity: Activity) {
        resumed.removeAll { it.get() == null || it.get() === activity }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
