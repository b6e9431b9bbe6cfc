/*
 * Adds traceability headers to every outgoing OkHttp request when the toggle is on: organization
 * and app ids split from the app key, platform and SDK origin, user, advertising and country
 * identifiers, session id, initialization state and a trace id. The user, advertising and country
 * identifiers come from public mutable companion fields that stay empty until something assigns
 * them. User properties are refreshed synchronously before each request is built, which blocks the
 * OkHttp thread. When the debugging suite sets a custom country, matching cookies in the shared
 * cookie store are rewritten before the request goes out.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.weldedor.android.xmediator.core.debuggingsuite.debug.DeveloperSettingsHelper
import java.net.CookieManager
import kotlinx.coroutines.runBlocking
import okhttp3.Interceptor
import okhttp3.Response

internal class HeaderInterceptor(
    private val appKey: String,
    private val preferences: SuspendActionSource,
    private val userStore: UserPropertiesStore,
    private val timeProvider: SuspendableTask,
    private val sessionManager: SessionTracker,
    private val cookieManager: CookieManager
) : Interceptor {

    /**
     * Fetched from the provider once, at construction; only its state is read on each request, so
     * the init header follows later state changes of this same initializer.
     */
    private val initStatus: MediatorInitializer = XMediatorProvider.mediatorInitializer.value
    private val traceIdProvider: TraceIdProvider = TrackingConfig()

    override fun intercept(chain: Interceptor.Chain): Response {
        // With the toggle off, the request passes through unchanged, and there is no cookie
        // rewrite, property refresh or header work.
        if (!XMediatorToggles.isTraceabilityHeadersEnabled) {
            return chain.proceed(chain.request())
        }

        // if testing the region code with debugging suite
        if (XMediatorToggles.debuggingSuiteDeveloperSettings) {
            val regionCode = DeveloperSettingsHelper.getCustomCountryCode()
            if (regionCode != null) {
                // Only cookies already in the store are changed; if no xcountry or xregion cookie
                // exists, nothing is added.
                cookieManager.cookieStore.cookies.apply {
                    firstOrNull { it.name == "xcountry" }?.value = regionCode
                    firstOrNull { it.name == "xregion" }?.value = "1"
                }
            }
        }

        // appKey holds "<orgId>-<appId>", optionally followed by "-android"
        val appIDs = appKey.replace("-android", "").split("-", limit = 2)
        // For example, "12-34-android" becomes "12-34" and gives orgId "12" and appId "34".
        // Because the split is limited to two parts, "12-34-56" gives appId "34-56". A key with no
        // dash gives the same value for both ids.
        val orgId = appIDs.first()
        val appId = appIDs.last()

        // runBlocking holds the calling network thread until the refresh finishes, so the headers
        // below are built only after it.
        runBlocking { userStore.updateUserProperties() }
        val requestBuilder = chain.request().newBuilder()
            .header(Headers.APP_ID_HEADER_KEY, appId)
            .header(Headers.ORGANIZATION_HEADER_KEY, orgId)
            .header(Headers.PLATFORM_HEADER_KEY, Headers.PLATFORM_HEADER_VALUE)
            .header(Headers.ORIGIN_HEADER_KEY, "${Headers.ORIGIN_HEADER_VALUE}-1.174.1")
            .header(Headers.XIFA_HEADER_KEY, xifa)
            .header(Headers.USER_ID_HEADER_KEY, userId)
            .header(Headers.COUNTRY_ISO_HEADER_KEY, countryIso)
            .header(Headers.SESSION_ID_HEADER_KEY, sessionManager.getSessionId())
            .header(
                Headers.INIT_HEADER_KEY,
                when (initStatus.state) {
                    // IDLE and INITIALIZING both map to pending, so the header does not tell "not
                    // started" apart from "in progress".
                    MediatorInitializer.State.INITIALIZING -> Headers.INIT_HEADER_PENDING_VALUE
                    MediatorInitializer.State.IDLE -> Headers.INIT_HEADER_PENDING_VALUE
                    MediatorInitializer.State.INITIALIZED -> Headers.INIT_HEADER_OK_VALUE
                    MediatorInitializer.State.ERROR -> Headers.INIT_HEADER_ERROR_VALUE
                }
            )
            .header(Headers.TRACE_ID_HEADER_KEY, traceIdProvider.traceId)

        return chain.proceed(
            request = requestBuilder.build()
        )
    }

    private object Headers {
        const val APP_ID_HEADER_KEY = "x3m-app-id"
        const val ORGANIZATION_HEADER_KEY = "x3m-org-id"
        const val PLATFORM_HEADER_KEY = "x3m-platform"
        const val ORIGIN_HEADER_KEY = "x3m-origin"
        const val XIFA_HEADER_KEY = "x3m-xifa"
        const val USER_ID_HEADER_KEY = "x3m-user-id"
        const val COUNTRY_ISO_HEADER_KEY = "x3m-country-iso"
        const val SESSION_ID_HEADER_KEY = "x3m-session-id"
        const val INIT_HEADER_KEY = "x3m-init"
        const val TRACE_ID_HEADER_KEY = "x3m-trace-id"

        const val PLATFORM_HEADER_VALUE = "android"
        const val ORIGIN_HEADER_VALUE = "xmed"

        const val INIT_HEADER_PENDING_VALUE = "pending"
        const val INIT_HEADER_OK_VALUE = "ok"
        const val INIT_HEADER_ERROR_VALUE = "error"
    }

    /**
     * These start as empty strings, and an empty value is still sent as its header.
     */
    companion object{
        var userId = ""
        var xifa = ""
        var countryIso = ""
    }
}
