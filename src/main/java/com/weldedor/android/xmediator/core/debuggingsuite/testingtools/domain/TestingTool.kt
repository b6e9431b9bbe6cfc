/*
 * Lists the mediation testing tools the debugging suite can offer and opens each one only through
 * reflection, so this code compiles without any adapter or ad SDK on the classpath. Each object
 * supplies adapter class names, which isAvailable uses to decide whether the tool is offered, and
 * a string resource for its button label. open first calls a static helper inside the adapter.
 * GoogleTestingTool alone falls back to calling the ad SDK's own inspector entry point when that
 * call fails. Exceptions are logged as warnings with a formatted stack trace rather than rethrown
 * to the caller.
 */
package com.weldedor.android.xmediator.core.debuggingsuite.testingtools.domain

import android.app.Activity
import android.content.Context
import androidx.annotation.StringRes
import com.drabenex.xmediator.core.R
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.reflect.Proxy

/**
 * classnames holds alternatives. Loading any one of them is enough for the tool to count as
 * present.
 */
internal sealed class TestingTool(val classnames: List<String>, @StringRes val displayNameResource: Int) {

    abstract fun open(activity: Activity)

    /**
     * Stops at the first name that loads. An empty list gives false. Class.forName(String) also
     * initializes the class it finds, so that class's static initializers run during this check.
     */
    fun isAvailable() = classnames.any {
        try {
            Class.forName(it)
            true
        } catch (_: ClassNotFoundException) {
            false
        }
    }

    /**
     * Builds text in the shape of the first lines of printStackTrace: the class name, then the
     * message, then one tab-indented "at" line per frame. When there is no message, the word null
     * is written. Causes and suppressed exceptions are not included.
     */
    internal fun getStackTraceString(e: Throwable): String {
        val stackTrace: Array<StackTraceElement> = e.stackTrace
        val result = StringBuilder(e.javaClass.name)
        result.append(": ")
        result.append(e.message)
        result.append("\n")
        for (element in stackTrace) {
            result.append("\tat ")
            result.append(element)
            result.append("\n")
        }
        return result.toString()
    }

    /**
     * Two adapter class names from different adapter packages are accepted, and either one makes
     * the tool available.
     */
    object GoogleTestingTool : TestingTool(
        listOf(
            "com.drabenex.xmediator.mediation.google_ads.XMediatorGoogleAdsMediationNetwork",
            "com.weldedor.android.xmediator.mediation.google.GoogleAdsMediation"
        ),
        R.string.com_weldedor_string_button_testing_tools_google
    ) {
        override fun open(activity: Activity) {
            // Whether the next-gen SDK's MobileAds class exists decides two things: which adapter
            // helper is called, and which fallback runs on failure.
            val isNextGenAvailable = try {
                Class.forName("com.google.android.libraries.ads.mobile.sdk.MobileAds")
                true
            } catch (_: ClassNotFoundException) {
                false
            }

            try {
                if (isNextGenAvailable) {
                    val className = "com.weldedor.android.xmediator.mediation.google.utils.AdInspectorUtilsKt"
                    val methodName = "openAdInspector"
                    val adapter = Class.forName(className)
                    // The helper is looked up by its exact parameter types, Context and Runnable.
                    // Passing a null receiver to invoke requires it to be static, as a top-level
                    // function in a Kt facade class is.
                    val method = adapter.getMethod(methodName, Context::class.java, java.lang.Runnable::class.java)
                    method.invoke(null, activity, inspectorClosedCallback())
                } else {
                    val className = "com.drabenex.xmediator.mediation.google_ads.utils.AdInspectorUtilsKt"
                    val methodName = "openAdInspector"
                    val adapter = Class.forName(className)
                    val method = adapter.getMethod(methodName, Context::class.java, java.lang.Runnable::class.java)
                    method.invoke(null, activity, inspectorClosedCallback())
                }
            } catch (e: Exception) {
                // Every Exception ends up here. That covers a missing helper class, a changed
                // signature, or an InvocationTargetException wrapping an error thrown by the
                // helper. The fallback then matches the branch chosen above.
                XMediatorLogger.warning(Category.debuggingSuite) { "Couldn't open Google's AdInspector through adapter: ${e.message}, stacktrace: ${getStackTraceString(e)}" }
                if (isNextGenAvailable) {
                    openNextGenInspector()
                } else {
                    openLegacyAdInspector(activity)
                }
            }
        }

        /**
         * Calls the SDK's openAdInspector(Context, listener) directly. The listener interface is
         * only known at runtime, so a dynamic Proxy implements it.
         */
        private fun openLegacyAdInspector(activity: Activity) {
            try {
                XMediatorLogger.debug(Category.debuggingSuite) { "Attempting to open Google's AdInspector using fallback" }
                val callbackInterface =
                    Class.forName("com.google.android.gms.ads.OnAdInspectorClosedListener")
                val method = Class.forName("com.google.android.gms.ads.MobileAds")
                    .getMethod("openAdInspector", Context::class.java, callbackInterface)

                // Every call on the proxy reaches this handler. Only onAdInspectorClosed does
                // work, running the logging Runnable. Any other method name falls through and
                // returns null.
                val callback = Proxy.newProxyInstance(
                    callbackInterface.classLoader, arrayOf(callbackInterface)
                ) { _, invokedMethod, _ ->
                    when (invokedMethod.name) {
                        "onAdInspectorClosed" -> inspectorClosedCallback().run()
                    }
                    null
                }

                method.invoke(null, activity, callback)
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) { "Couldn't open Google's AdInspector using fallback: ${e.message}, stacktrace: ${getStackTraceString(e)}" }
            }
        }

        /**
         * This openAdInspector takes only the listener and no Context, so the activity is not used
         * on this path.
         */
        private fun openNextGenInspector() {
            try {
                XMediatorLogger.debug(Category.debuggingSuite) { "Attempting to open Google's Next-Gen AdInspector using fallback" }
                val mobileAdsClass =
                    Class.forName("com.google.android.libraries.ads.mobile.sdk.MobileAds")
                val listenerClass =
                    Class.forName("com.google.android.libraries.ads.mobile.sdk.common.OnAdInspectorClosedListener")
                val openAdInspectorMethod =
                    mobileAdsClass.getMethod("openAdInspector", listenerClass)
                val callback = Proxy.newProxyInstance(
                    listenerClass.classLoader, arrayOf(listenerClass)
                ) { _, invokedMethod, _ ->
                    when (invokedMethod.name) {
                        "onAdInspectorClosed" -> inspectorClosedCallback().run()
                    }
                    null
                }
                // The null receiver requires openAdInspector to be static on the next-gen
                // MobileAds class.
                openAdInspectorMethod.invoke(null, callback)
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) { "Couldn't open Google's Next-Gen AdInspector using fallback: ${e.message}, stacktrace: ${getStackTraceString(e)}" }
            }
        }

        /**
         * Creates a new Runnable on each call, and that Runnable only logs that the inspector
         * closed.
         */
        private fun inspectorClosedCallback() = Runnable {
            XMediatorLogger.debug(Category.debuggingSuite) { "Google's AdInspector closed." }
        }
    }

    object LevelPlayTestingTool : TestingTool(
        listOf("com.drabenex.xmediator.mediation.levelplay.XMediatorLevelPlayMediation"),
        R.string.com_weldedor_string_button_testing_tools_levelplay
    ) {
        /**
         * Calls openIntegrationTestSuite(Context) in the adapter. There is no fallback, so a
         * failure only produces a warning.
         */
        override fun open(activity: Activity) {
            try {
                val className = "com.drabenex.xmediator.mediation.levelplay.LevelPlayExtensionsKt"
                val methodName = "openIntegrationTestSuite"
                val adapter = Class.forName(className)
                val method = adapter.getMethod(methodName, Context::class.java)
                method.invoke(null, activity)
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) { "Couldn't open LevelPlay's Test Suite through adapter: ${e.message}, stacktrace: ${getStackTraceString(e)}" }
            }
        }
    }

    object FairBidTestingTool : TestingTool(
        listOf("com.drabenex.xmediator.mediation.fairbid.XMediatorFairBidPostbidMediationNetwork"),
        R.string.com_weldedor_string_button_testing_tools_fairbid
    ) {
        override fun open(activity: Activity) {
            try {
                val className = "com.drabenex.xmediator.mediation.fairbid.utils.TestSuiteUtilsKt"
                val methodName = "openTestSuite"
                val adapter = Class.forName(className)
                // Unlike the other tools, this helper is looked up with an Activity parameter. A
                // helper declared with Context would not match, and getMethod would throw.
                val method = adapter.getMethod(methodName, Activity::class.java)
                method.invoke(null, activity)
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) { "Couldn't open FairBid Test Suite through adapter: ${e.message}, stacktrace: ${getStackTraceString(e)}" }
            }
        }
    }

    object MaxTestingTool : TestingTool(
        listOf("com.drabenex.xmediator.mediation.applovin.XMediatorMaxPostbidMediationNetwork"),
        R.string.com_weldedor_string_button_testing_tools_max
    ) {
        /**
         * Calls openMediationDebugger(Context) in the adapter. As with the other non-Google tools,
         * a failure only produces a warning.
         */
        override fun open(activity: Activity) {
            try {
                val className = "com.drabenex.xmediator.mediation.applovin.max.MaxDebuggerUtilsKt"
                val methodName = "openMediationDebugger"
                val adapter = Class.forName(className)
                val method = adapter.getMethod(methodName, Context::class.java)
                method.invoke(null, activity)
            } catch (e: Exception) {
                XMediatorLogger.warning(Category.debuggingSuite) { "Couldn't open Max's Mediation Debugger through adapter: ${e.message}, stacktrace: ${getStackTraceString(e)}" }
            }
        }
    }
}
