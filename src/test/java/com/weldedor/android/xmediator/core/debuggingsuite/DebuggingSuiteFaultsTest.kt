/*
 * The faults the debugging suite's screens rest on: the shake rule (on an SDK this class starts in a
 * sandbox of its own, as the shake detector is started by the init), the integration report's
 * partner check (a partner counts as integrated only when its adapter's version is known) and the
 * event viewer's filter (each placement's latest event, buffering left out).
 */
package com.weldedor.android.xmediator.core.debuggingsuite

import android.app.Activity
import android.app.Application
import android.hardware.Sensor
import android.hardware.SensorManager
import android.os.Looper
import android.view.View
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.HostSupplier
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.infrastructure.repository.InMemoryEventViewerRepository
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.LoomitDebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.NetworkStatus
import com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure.networkstatus.ReflectionNetworkStatusMapperService
import com.weldedor.android.xmediator.core.internal.AdQualityConfig
import com.weldedor.android.xmediator.core.internal.AdapterVersionsLoader
import com.weldedor.android.xmediator.core.internal.DispatcherProvider
import com.weldedor.android.xmediator.core.internal.PartnerMode
import host.xmediator.MediationServer
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.SensorEventBuilder
import org.robolectric.shadows.ShadowSensor

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.weldedor.android.xmediator.core.debuggingsuite.shared.infrastructure"])
class DebuggingSuiteFaultsTest {

    @Test
    fun shakeRule_needsTwoStrongReadingsWhoseSidewaysPullsAreOpposite() {
        val app = RuntimeEnvironment.getApplication()
        val sensorManager = app.getSystemService(Application.SENSOR_SERVICE) as SensorManager
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER))
        val server = MediationServer().start()
        try {
            HostSupplier.setHost(server.url())
            val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
            var result: InitResult? = null
            XMediatorAds.startWith(activity, "example-app-key", InitSettings.Builder().setTest(true).build()) { result = it }
            waitFor { result != null }
            assertEquals(InitResult.Success, result)

            val game = Robolectric.buildActivity(Activity::class.java).setup()
            fun shake(vararg readings: FloatArray) {
                val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
                readings.forEach {
                    shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, it).setTimestamp(1).build())
                }
                idle()
            }
            fun button(): View? = game.get().window.decorView.findViewById(R.id.healthCheckIndicator)

            // Strong readings leaning the same way, then an opposite but weak one: no shake.
            shake(floatArrayOf(25f, 20f, 5f), floatArrayOf(26f, 20f, 5f), floatArrayOf(-5f, 3f, 9f))
            assertNull(button())
            // The next strong reading leans the other way: a shake, and the launch button.
            shake(floatArrayOf(-25f, 20f, 5f))
            assertNotNull("a shake shows the suite's launch button", button())

            shadowOf(app).clearNextStartedActivities()
            (button()!!.parent as View).performClick()
            assertEquals(LoomitDebuggingSuiteActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        } finally {
            server.close()
        }
    }

    @Test
    fun integrationReport_countsAPartnerOnlyWhenItsAdapterVersionIsKnown() {
        val versions = AdapterVersionsLoader()
        versions.adapterVersions["com.partner.declared.DeclaredAdapter"] = "4.2.1.0"
        val report = ReflectionNetworkStatusMapperService(versions, DispatcherProvider())

        val statuses = runBlocking {
            report.toNetworksStatus(
                listOf(
                    partner("1", "Declared", "com.partner.declared.DeclaredAdapter"),
                    // No declared version, but a BuildConfig next to the class names one.
                    partner("2", "Built", "org.torbezo.hollywood.SomeAdapter"),
                    partner("3", "Absent", "com.partner.absent.AbsentAdapter"),
                ),
            )
        }

        assertEquals(
            listOf(
                NetworkStatus.Successful("1", "Declared", customSdkVersion = "4.2.1", adapterVersion = "4.2.1.0"),
                NetworkStatus.Successful("2", "Built", customSdkVersion = "12", adapterVersion = "12.10"),
                NetworkStatus.MissingAdapter("3", "Absent"),
            ),
            statuses,
        )
    }

    @Test
    fun eventFilter_keepsEachPlacementsLatestEventAndLeavesBufferingOut() {
        val repository = InMemoryEventViewerRepository()
        repository.saveEvent(event("a1", "A", ViewerEvent.Type.Loading, 1))
        repository.saveEvent(event("a2", "A", ViewerEvent.Type.MatchedRequest, 2))
        repository.saveEvent(event("b1", "B", ViewerEvent.Type.Loading, 3))
        // Newer than B's loading, but buffering is not an event the list shows.
        repository.saveEvent(event("b2", "B", ViewerEvent.Type.StartedBuffering, 4))
        repository.saveEvent(event("c1", "C", ViewerEvent.Type.StartedBuffering, 5))

        val latest = runBlocking { repository.getPlacementsLatestEvents().first() }

        assertEquals(listOf("b1", "a2"), latest.map { it.id })
    }

    private fun partner(id: String, name: String, className: String) =
        AdQualityConfig(id, name, className, emptyMap(), 1000L, false, PartnerMode.CLIENT_AGGREGATOR)

    private fun event(id: String, placementId: String, type: ViewerEvent.Type, timestamp: Long) =
        ViewerEvent(id, "session", placementId, "uuid-$placementId", null, type, AdType.REWARDED, null, null, timestamp)

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    private fun idle() {
        repeat(12) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(2)
        }
    }
}
