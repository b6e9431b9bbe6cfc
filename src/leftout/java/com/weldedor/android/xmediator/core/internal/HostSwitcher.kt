/*
 * Watches HTTP outcomes for the active host and decides when to ping it, refresh the host list or
 * return to the primary host. Responses and failures from any host other than the current one are
 * dropped. A response without the x3m-hosts header, or a failed request, triggers a ping of that
 * host. A response with the header schedules a host-list update and may try the primary host. All
 * pings and updates run on a SupervisorJob scope, so one failed coroutine does not cancel the
 * others.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response

/**
 * A response header and the value in it that ask the client to try the primary host again.
 */
private const val key = "x3m-host-strategy"
private const val keyValue = "check-main"

internal class HostSwitcher(
    hostManager: HostManager,
    private val pingService: PingService,
    contextProvider: ContextProvider,
) : HostResponseListener {

    private val hostProvider = hostManager
    private val scope = CoroutineScope(SupervisorJob() + contextProvider.coroutineContext)
    /**
     * Cleared on the first switch attempt, so within the code shown, the primary host is tried at
     * most once per instance.
     */
    private var mainHostChecked = true
    /**
     * Checked before each launch and set inside the coroutine, so it skips pings only while one is
     * already marked as running.
     */
    private val pingInProgress = AtomicBoolean(false)

    override val currentHost: String get() = hostProvider.getCurrentHost()

    override fun onResponse(
        response: Response,
        url: HttpUrl,
    ) {
        // The current host is parsed with toHttpUrl, so it must be a full URL; only the host parts
        // are compared.
        if (url.host == hostProvider.getCurrentHost().toHttpUrl().host) {
            val urlHost = url.host

            // An empty header is treated the same as a missing one.
            if (response.headers["x3m-hosts"].isNullOrEmpty()) {
                XMediatorLogger.warning(Category.hostSwitch) { missingHeaderMessage(url, response) }
                val errorUrl = urlHost.withHttps()
                if (!pingInProgress.get()) {
                    scope.launch { pingHost(errorUrl) }
                }
            } else {
                val hosts = response.headers["x3m-hosts"]
                if (!hosts.isNullOrEmpty()) {
                    scope.launch { updateHosts(hosts) }
                }
                // Runs after the update is only launched, so the switch check does not wait for
                // the host list to change.
                switchToMainHost(response)
            }
        }
    }

    override fun onFailure(
        ex: IOException,
        url: HttpUrl,
    ) {
        val urlHost = url.host

        if (url.host == hostProvider.getCurrentHost().toHttpUrl().host) {
            // With the toggle on, DNS failures on the current host are logged and skip the ping.
            if (XMediatorToggles.excludeUnknownHostExceptionEnabled && ex is UnknownHostException) {
                XMediatorLogger.debug(Category.hostSwitch) { excludedErrorMessage(ex) }
                return
            }
            XMediatorLogger.warning(Category.hostSwitch) { describeHostError(ex, url) }
            val errorUrl = urlHost.withHttps()
            if (!pingInProgress.get()) {
                scope.launch { pingHost(errorUrl) }
            }
        } else {
            // Late failures from a host that is no longer current are ignored.
            XMediatorLogger.debug(Category.hostSwitch) { ignoredPreviousHostMessage() }
        }
    }

    private fun switchToMainHost(response: Response) {
        // Both the exact header value and the one-time flag are needed; equals on a null header
        // simply yields false.
        if (response.headers[key].equals(keyValue) && mainHostChecked) {
            mainHostChecked = false
            val mainHostUrl = hostProvider.primaryHost.toHttpUrl()
            val mainHost = mainHostUrl.host.withHttps()
            XMediatorLogger.warning(Category.hostSwitch) { switchingMessage(mainHost) }
            if (!pingInProgress.get()) {
                scope.launch {
                    try {
                        // Marked here, inside the coroutine, so the flag covers only the ping call
                        // itself.
                        pingInProgress.set(true)
                        val hasBeenSwitched = pingService.ping(mainHost)
                        pingInProgress.set(false)
                        if (hasBeenSwitched) {
                            XMediatorLogger.debug(Category.hostSwitch) { successfulPingMessage(mainHostUrl) }
                            // Only a true ping result moves the manager to the primary host; false
                            // just logs.
                            hostProvider.switchToMain()
                        } else {
                            XMediatorLogger.warning(Category.hostSwitch) { couldNotSwitchMessage(mainHostUrl) }
                        }
                    } catch (ex: IOException) {
                        pingInProgress.set(false)
                        XMediatorLogger.warning(Category.hostSwitch) { badPingMessage(ex, mainHostUrl) }
                    } finally {
                        // The flag is reset on every path, including exceptions other than
                        // IOException, which are not caught here.
                        pingInProgress.set(false)
                    }
                }
            }
        }
    }

    companion object {
        private val describeHostError = { exception: IOException, url: HttpUrl -> "Potential host problem, error ${exception::class.java} for $url. Will ping." }
        private val ignoredPreviousHostMessage = { "Potential problem, but of a previous host, so ignoring." }
        private fun String.withHttps(): String = if (!this.startsWith("https://")) "https://".plus(this) else this
        private val excludedErrorMessage = { ex: IOException -> "Error ${ex::class.java} is Excluded, so ignoring." }
        private val missingHeaderMessage =
            { url: HttpUrl, response: Response -> "Potential host problem, no x3m-hosts header found for $url - code: ${response.code}. Will ping." }
        private val switchingMessage = { mainHostUrlHost: String -> "Trying to switch to main host $mainHostUrlHost." }
        private val couldNotSwitchMessage = { mainHostUrl: HttpUrl -> "Bad ping, couldn't switch to main host $mainHostUrl." }
        private val successfulPingMessage = { mainHostUrl: HttpUrl -> "Successful ping, switching to main host $mainHostUrl." }
        private val badPingMessage = { ex: IOException, mainHostUrl: HttpUrl -> "Bad ping, error ${ex::class.java}. Couldn't switch to main host $mainHostUrl." }
    }
}
