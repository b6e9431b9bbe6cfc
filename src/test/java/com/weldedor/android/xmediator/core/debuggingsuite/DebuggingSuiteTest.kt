/*
 * The debugging suite against the mediation server stand-in: a test a group of screens (menus,
 * reports, event viewer, privacy, testing tools, overlays) on the SDK started once, after a first
 * test that opens the suite too early; the shake button is DebuggingSuiteFaultsTest's. The SDK is
 * one per process, so this class runs in a sandbox of its own (its instrumented package) and in
 * name order.
 */
package com.weldedor.android.xmediator.core.debuggingsuite

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.api.entities.InitResult
import com.drabenex.xmediator.core.api.entities.InitSettings
import com.drabenex.xmediator.core.domain.waterfall.entities.request.AdType
import com.drabenex.xmediator.core.utils.HostSupplier
import com.weldedor.android.xmediator.core.api.XMediatorAds
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsScreen
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.EventPayload
import com.weldedor.android.xmediator.core.debuggingsuite.eventviewer.domain.ViewerEvent
import com.weldedor.android.xmediator.core.debuggingsuite.loomit.main.view.LoomitDebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.main.view.DebuggingSuiteActivity
import com.weldedor.android.xmediator.core.debuggingsuite.shared.domain.model.InitializationStatus
import com.weldedor.android.xmediator.core.debuggingsuite.testingtools.view.TestingToolsActivity
import com.weldedor.android.xmediator.core.internal.AppConfigs
import host.xmediator.MediationServer
import java.time.Duration
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.FixMethodOrder
import org.junit.Test
import org.junit.runner.RunWith
import org.junit.runners.MethodSorters
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, instrumentedPackages = ["com.weldedor.android.xmediator.core.debuggingsuite.shared.view"])
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
class DebuggingSuiteTest {
    private lateinit var activity: Activity

    @Before
    fun setUp() {
        if (server == null) {
            server = MediationServer().start()
            HostSupplier.setHost(server!!.url())
        }
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    @Test
    fun a_theSuiteOpenedBeforeInitClosesItself() {
        XMediatorAds.openDebuggingSuite(activity)
        assertNull("the suite's gate is closed before the server turns it on", shadowOf(app()).nextStartedActivity)

        LoomitDebuggingSuiteActivity.launch(activity)
        val menu = open()
        assertTrue(menu.get().isFinishing)
        assertEquals(app().getString(R.string.com_weldedor_string_sdk_not_initialized), ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun b_menus_openTheLoomitMenuWithTheAppAndTheSuitesConfiguration() {
        startSdk()
        XMediatorAds.openDebuggingSuite(activity)
        val menu = open()
        waitFor { status() == InitializationStatus.Succeeded }
        idle(300)

        assertEquals(LoomitDebuggingSuiteActivity::class.java, menu.get().javaClass)
        val texts = texts(menu.get())
        assertTrue(texts.toString(), texts.any { it.endsWith("example-app-key") })
        assertTrue(texts.toString(), texts.any { it.endsWith("1.174.1") })
        assertTrue("the server was asked for the suite's configuration", server!!.received("/general-config/debugging-suite/init").isNotEmpty())

        DebuggingSuiteActivity.launch(activity)
        val x3m = open()
        idle(300)
        assertTrue(texts(x3m.get()).any { it.endsWith("example-app-key") })
    }

    @Test
    fun c_reports_showEachMediatorAndPartnerWithItsAdapter() {
        val menu = openMenu()
        menu.get().findViewById<View>(R.id.buttonIntegrationReport).performClick()
        val loomitReport = open()
        idle(500)
        assertTrue(texts(loomitReport.get()).toString(), texts(loomitReport.get()).contains("Loomit Test Mode - adapter missing"))

        DebuggingSuiteActivity.launch(activity)
        val x3m = open()
        x3m.get().findViewById<View>(R.id.buttonIntegrationReport).performClick()
        val x3mReport = open()
        idle(500)
        // The test-mode network's class has no version the app declares, so its adapter is missing.
        val missing = x3mReport.get().findViewById<ViewGroup>(R.id.adapter_missing_integrations)
        assertEquals(1, missing.childCount)
        assertEquals("Loomit Test Mode", missing.getChildAt(0).findViewById<TextView>(R.id.tv_network_name).text.toString())
    }

    @Test
    fun d_eventViewer_listsEachPlacementsLatestEventWithItsName() {
        runBlocking {
            val save = AppConfigs.saveViewerEvent.value
            save.execute("u1", "l1", ViewerEvent.Type.Loading, payload("YOUR_REWARDED_PLACEMENT_ID"))
            Thread.sleep(5) // events are stamped in milliseconds: the second one is the newer
            save.execute("u1", "l1", ViewerEvent.Type.MatchedRequest, payload("YOUR_REWARDED_PLACEMENT_ID"))
        }
        val menu = openMenu()
        menu.get().findViewById<View>(R.id.buttonEventViewer).performClick()
        val viewer = open()
        idle(500)
        val texts = texts(viewer.get())
        assertTrue(texts.toString(), texts.contains("Rewarded video"))
        assertTrue(texts.toString(), texts.contains("Loaded"))
        assertFalse("only the latest event of a placement is listed", texts.contains("Loading"))
    }

    @Test
    fun e_privacy_listsThePartnersByConsent() {
        val menu = openMenu()
        menu.get().findViewById<View>(R.id.buttonPrivacySettings).performClick()
        val privacy = open()
        idle(500)
        assertTrue(texts(privacy.get()).toString(), texts(privacy.get()).contains("Unsupported: 1"))
        findText(privacy.get().window.decorView, app().getString(R.string.com_weldedor_string_vendors_list))!!.performClick()
        val vendors = open()
        idle(500)
        // The test-mode network has no consent vendor id, so no consent list can cover it.
        assertEquals(listOf("Unsupported", "Loomit Test Mode"), texts(vendors.get()).filter { it != "Vendors list" })
    }

    @Test
    fun f_testingTools_offerNoToolWithoutItsNetworkSdk() {
        DebuggingSuiteActivity.launch(activity)
        val x3m = open()
        idle(300)
        assertEquals(View.GONE, x3m.get().findViewById<View>(R.id.buttonTestingTools).visibility)
        TestingToolsActivity.launch(x3m.get())
        val tools = open()
        idle(200)
        assertEquals(0, tools.get().findViewById<ViewGroup>(R.id.toolsContainer).childCount)
    }

    @Test
    fun g_overlays_developerSettingsOverTheMenu() {
        val menu = openMenu()
        menu.get().findViewById<View>(R.id.developerSettingsText).performClick()
        idle(200)
        val settings = find(menu.get().window.decorView, DeveloperSettingsScreen::class.java)
        assertNotNull(settings)
        assertNotNull(findText(settings!!, "Smart Buffer"))
    }

    private fun payload(placementId: String) = EventPayload("session", placementId, AdType.REWARDED, null, null)

    private fun openMenu(): ActivityController<Activity> {
        startSdk()
        XMediatorAds.openDebuggingSuite(activity)
        val menu = open()
        waitFor { status() == InitializationStatus.Succeeded }
        idle(300)
        return menu
    }

    private fun startSdk() {
        if (XMediatorAds.isInitialized()) return
        var result: InitResult? = null
        XMediatorAds.startWith(activity, "example-app-key", InitSettings.Builder().setTest(true).build()) { result = it }
        waitFor { result != null }
        assertEquals(InitResult.Success, result)
    }

    private fun status() = runBlocking { AppConfigs.debuggingSuiteRepository.value.getInitializationStatus().first() }

    private fun open(): ActivityController<Activity> {
        waitFor { shadowOf(app()).peekNextStartedActivity() != null }
        val intent = shadowOf(app()).nextStartedActivity
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    private fun texts(screen: Activity): List<String> = mutableListOf<String>().also { collect(screen.window.decorView, it) }

    private fun collect(view: View, texts: MutableList<String>) {
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString().trim()
        if (view is ViewGroup) (0 until view.childCount).forEach { collect(view.getChildAt(it), texts) }
    }

    private fun findText(view: View, text: String): View? = when {
        view is TextView && view.text.toString() == text -> view
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findText(view.getChildAt(it), text) }
        else -> null
    }

    private fun <T> find(view: View, type: Class<T>): T? = when {
        type.isInstance(view) -> type.cast(view)
        view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
        else -> null
    }

    private fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(5)
        }
    }

    private fun idle(millis: Long) {
        var elapsed = 0L
        while (elapsed < millis) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
            Thread.sleep(2)
            elapsed += 16
        }
    }

    private fun app(): Application = RuntimeEnvironment.getApplication()

    companion object {
        private var server: MediationServer? = null
    }
}
