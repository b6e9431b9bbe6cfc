/*
 * Watches the accelerometer for a shake, then shows a floating button in the foreground activity
 * that opens a debugging suite screen. Lifecycle callbacks registered at construction keep a weak
 * reference to the most recently resumed activity, and start also seeds that reference before
 * registering the sensor listener. A shake is two strong readings in a row whose x-axis
 * accelerations have opposite signs. onShake then marks the suite as opened and picks the Loomit
 * or standard button based on the repository's scope.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure

import android.app.Activity
import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.Bundle
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.LoomitDebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.GestureDetector
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.repository.DebuggingSuiteRepository
import com.weldedor.android.xmediator.core.debuggingsuite.shared.view.FloatingButton
import com.weldedor.android.xmediator.core.internal.AppConfigs
import java.lang.ref.WeakReference
import kotlin.math.abs
import kotlin.math.sqrt

class OneShakeDetector(
    private val application: Application,
    private val repository: DebuggingSuiteRepository
) : GestureDetector {

    /**
     * Held weakly so the detector does not keep an activity alive; get returns null once the
     * activity is collected.
     */
    private var currentActivity: WeakReference<Activity?> = WeakReference(null)

    init {
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

            override fun onActivityStarted(activity: Activity) = Unit

            override fun onActivityResumed(activity: Activity) {
                currentActivity = WeakReference(activity)
            }

            override fun onActivityPaused(activity: Activity) = Unit

            override fun onActivityStopped(activity: Activity) = Unit

            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

            override fun onActivityDestroyed(activity: Activity) = Unit
        })
    }

    @Suppress("MagicNumber")
    override fun start(activityRef: WeakReference<Activity?>) {
        XMediatorLogger.info(Category.debuggingSuite) { "Gesture detection initialized" }
        // The passed reference is used until the next activity resumes and replaces it.
        currentActivity = activityRef
        val sensorMgr =
            application.getSystemService(Application.SENSOR_SERVICE) as SensorManager
        // Starts at earth gravity, which is below the 30 threshold, so the first strong reading
        // can only record state and never triggers a shake.
        var maxG = SensorManager.GRAVITY_EARTH
        val magFieldSensor = sensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        var lastDeviation = 0

        sensorMgr.registerListener(
            object : SensorEventListener {
                override fun onSensorChanged(event: SensorEvent?) {
                    event?.let {
                        // A zero x value makes the sign below NaN, which toInt turns into 0, so
                        // such a reading gets a sign distinct from both 1 and -1.
                        val (valX, valY, valZ) = it.values
                        // Sign of the x-axis acceleration; a shake flips it between strong readings
                        val deviation = (valX / abs(valX)).toInt()
                        val sumSqrs = valX * valX + valY * valY + valZ * valZ
                        // Magnitude of the acceleration vector; for example, (25, 20, 5) gives
                        // sqrt(1050), about 32.4, which clears the 30 threshold.
                        val totalVector = sqrt(sumSqrs)
                        val gravityThreshold = 30f

                        // Continuing that example with positive x, deviation is 1; if the previous
                        // strong reading had negative x, lastDeviation is -1 and a shake fires.
                        if (totalVector > gravityThreshold &&
                            maxG > gravityThreshold &&
                            deviation != lastDeviation
                        ) {
                            onShake()
                        }

                        // Only readings above the threshold update state, so weaker readings in
                        // between leave the remembered sign unchanged. Once assigned here, maxG
                        // always stays above 30.
                        if (totalVector > gravityThreshold) {
                            lastDeviation = deviation
                            maxG = totalVector
                        }
                    }
                }

                override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) = Unit
            },
            magFieldSensor,
            SensorManager.SENSOR_DELAY_NORMAL
        )
    }

    fun onShake() {
        XMediatorLogger.debug(Category.debuggingSuite) { "Gesture detected, attempting to show button..." }
        // Does nothing if no activity is referenced or the referenced activity has been collected.
        currentActivity.get()?.let { activity ->
            AppConfigs.debuggingSuiteRepository.value.init()
            AppConfigs.debuggingSuiteRepository.value.setDebuggingSuiteOpened()
            if (repository.isLoomitScope()) {
                showLoomitLaunchButton(activity)
                // Returning here keeps the standard button from also appearing in Loomit scope.
                return
            }
            showLaunchButton(activity)
        }
    }

    fun showLaunchButton(activity: Activity) {
        // Tapping the button launches the suite activity through the application context.
        FloatingButton().showIn(activity, R.layout.com_weldedor_layout_button_debugger_x3m_launch) {
            DebuggingSuiteActivity.launch(application)
        }
    }

    fun showLoomitLaunchButton(activity: Activity) {
        FloatingButton().showIn(activity, R.layout.com_weldedor_layout_button_debugger_loomit_launch) {
            LoomitDebuggingSuiteActivity.launch(application)
        }
    }
}
