/*
 * Watches the outcome of each HTTP call against the current host and decides when to ping and
 * switch hosts. onResponse ignores calls to any other host. A missing x3m-hosts header starts a
 * SwitchHostIfRequired ping, while a present one feeds HostUpdateTask and then the
 * x3m-host-strategy check. onFailure takes the same ping path for I/O errors and can skip
 * unknown-host errors. All background work runs in one scope on the configured dispatcher, and the
 * pingInProgress flag is shared with SwitchHostIfRequired so a new ping is not launched while the
 * flag marks one as running.
 */
package com.weldedor.android.xmediator.core.internal

import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.io.IOException
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Response

internal class NetworkHostStatusService(
    hostProvider: HostManagerDefault,
    private val pinger: HostPinger,
    dispatchers: ConfigHolder
) : HostStatusService {

    private val hostProvider: HostManager = hostProvider

    /**
     * A scope of its own with a Job parent, so launched pings and host updates outlive the network
     * callback that started them.
     */
    private val scope = CoroutineScope(Job() + dispatchers.dispatcher.value)

    // Stays true until the switch back to the main host has been attempted once
    private var mainHostChecked = true
    /**
     * Shared with SwitchHostIfRequired and set around the main-host ping below. It is read with
     * get() before each launch.
     */
    private val pingInProgress = AtomicBoolean(false)

    override fun onResponse(response: Response, url: HttpUrl) {
        // Replies from a host that is no longer current must not drive a switch; e.g. a late reply
        // from the old host after a switch is dropped here.
        val prevHost = hostProvider.getCurrentHost().toHttpUrl().host
        if (url.host != prevHost) {
            return
        }

        val urlHost = url.host
        val headerValue = response.headers["x3m-hosts"]

        if (headerValue.isNullOrEmpty()) {
            XMediatorLogger.warning(Category.hostSwitch) {
                "Potential host problem, no x3m-hosts header found for $url - code: ${response.code}. Will ping."
            }

            val hostName = urlHost.withHttps()
            if (!pingInProgress.get()) {
                scope.launch {
                    SwitchHostIfRequired(hostProvider, hostName, pinger, pingInProgress)()
                }
            }
            return
        }

        // A non-empty x3m-hosts header carries the hosts to load
        val hosts = response.headers["x3m-hosts"]
        if (!hosts.isNullOrEmpty()) {
            scope.launch { HostUpdateTask(hostProvider, hosts)() }
        }

        // Reached only when the header was present, since the missing-header branch returns
        // earlier.
        checkMainIfRequired(response)
    }

    override fun getCurrentHost(): String = hostProvider.getCurrentHost()

    private fun checkMainIfRequired(response: Response) {
        val mainHostCheckStrategy = response.headers["x3m-host-strategy"]
        // equals on a nullable String is false when the header is absent, so only the exact value
        // check-main triggers the attempt.
        if (mainHostCheckStrategy.equals("check-main")) {
            if (mainHostChecked) {
                // Cleared before the ping is launched, so later check-main responses are ignored
                // even if this attempt fails or is skipped; this class never sets it back to true.
                mainHostChecked = false
                // getLastHost is the host tried here, and useLastHost switches to it only after a
                // successful ping.
                val lastHost = hostProvider.getLastHost().toHttpUrl()
                val hostName = lastHost.host.withHttps()
                XMediatorLogger.warning(Category.hostSwitch) { "Trying to switch to main host $hostName." }
                if (!pingInProgress.get()) {
                    scope.launch {
                        try {
                            pingInProgress.set(true)
                            val successfulPing = pinger.ping(hostName)
                            pingInProgress.set(false)
                            if (successfulPing) {
                                XMediatorLogger.debug(Category.hostSwitch) {
                                    "Successful ping, switching to main host $lastHost."
                                }
                                hostProvider.useLastHost()
                            } else {
                                XMediatorLogger.warning(Category.hostSwitch) {
                                    "Bad ping, couldn't switch to main host $lastHost."
                                }
                            }
                        } catch (e: IOException) {
                            // An IOException from the ping clears the flag just as the normal path
                            // does, and the current host stays in use.
                            pingInProgress.set(false)
                            XMediatorLogger.warning(Category.hostSwitch) {
                                "Bad ping, error ${e.javaClass}. Couldn't switch to main host $lastHost."
                            }
                        } finally {
                            pingInProgress.set(false)
                        }
                    }
                }
            }
        }
    }

    override fun onFailure(e: IOException, url: HttpUrl) {
        val prevHost = hostProvider.getCurrentHost().toHttpUrl().host
        if (url.host != prevHost) {
            XMediatorLogger.debug(Category.hostSwitch) { "Potential problem, but of a previous host, so ignoring." }
            return
        }

        // With the toggle on, UnknownHostException is dropped without a ping. With it off, it is
        // handled like any other I/O error.
        if (XMediatorToggles.excludeUnknownHostExceptionEnabled && e is UnknownHostException) {
            XMediatorLogger.debug(Category.hostSwitch) { "Error ${e.javaClass} is Excluded, so ignoring." }
            return
        }

        XMediatorLogger.warning(Category.hostSwitch) {
            "Potential host problem, error ${e.javaClass} for $url. Will ping."
        }

        // The host comes from the failed URL, which the check above has already matched to the
        // current host.
        val hostName = url.host.withHttps()
        if (!pingInProgress.get()) {
            scope.launch {
                SwitchHostIfRequired(hostProvider, hostName, pinger, pingInProgress)()
            }
        }
    }

    private fun String.withHttps(): String = if (startsWith("https://")) this else "https://$this"
}
