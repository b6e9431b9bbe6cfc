/*
 * Loads one ad instance: loadAdapter resolves the network adapter by key, initializes it on the
 * adapter dispatcher, builds an instance config with merged params, creates a Loadable through the
 * factory, loads it, and maps the outcome to a LoadResult for the listener. Two timers guard this
 * work. With the adapterInitTimeout toggle on, a soft timer reports init timeouts and is cancelled
 * once init succeeds, while the other timer reports load timeouts. The listener, loadable and
 * timers are shared mutable state. Whichever of a timeout or the load result reaches the listener
 * first clears it, so a later result finds no listener. run cancels the timers and releases the
 * adapter.
 */
package com.weldedor.android.xmediator.core.internal

import android.app.Activity
import android.app.Application
import com.drabenex.xmediator.core.api.entities.CustomProperties
import com.drabenex.xmediator.core.domain.core.Either
import com.drabenex.xmediator.core.domain.fullscreen.listeners.AdapterLoadInfo
import com.drabenex.xmediator.core.domain.mediation.adapters.Loadable
import com.drabenex.xmediator.core.domain.mediation.errors.AdapterLoadError
import com.drabenex.xmediator.core.utils.XMediatorToggles
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import kotlin.time.Duration
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.withContext

internal class AdapterLoader2(
    private val instanceUuid: String,
    private val dispatcherProvider: AdapterProvider,
    private val dispatchers: CoroutineDispatchers,
    private val application: Application,
    private val activityRef: WeakReference<Activity>,
    private val adapterFactory: AdapterFactory,
    clock: DefaultTimeProvider,
    private val adapterRegistry: NetworkDetailsProvider,
    private val initTracker: InitializationTracker
) : AdapterLoader {

    private val noOpCallback: (() -> Unit) -> Unit = NoOpCallback
    private val clock: TimeProvider = clock

    /**
     * Set only when load begins, so a failure before creation leaves it null and there is nothing
     * to destroy.
     */
    private var loadable: Loadable? = null
    private var initTimeoutTimer: LoadTimer? = null
    private var softTimeoutTimer: LoadTimer? = null
    /**
     * Cleared after every final notification; null means the outcome was already reported.
     */
    private var listener: LoadListener? = null
    /**
     * Read only by the late-load log message.
     */
    private var partnerName: String? = null

    /**
     * Both timers are cancelled before the destroy, so no timeout can fire against a released
     * adapter; the destroy runs on the adapter dispatcher and its result is discarded.
     */
    override suspend fun run() {
        initTimeoutTimer?.cancel()
        softTimeoutTimer?.cancel()
        loadable?.let { adapter ->
            withContext(dispatchers.dispatcher.value) {
                adapter.destroy()
                Either.Success(Unit)
            }
        }
        loadable = null
    }

    suspend fun loadAdapter(
        request: InstanceLoadRequest,
        listener: LoadListener,
        initTimeoutTimer: LoadTimer,
        softTimeoutTimer: LoadTimer,
        customProperties: CustomProperties
    ) {
        val config = request.config
        partnerName = config.partnerName
        XMediatorLogger.debug(Category.adapterLoading) { describeLoadMessage(this, request) }
        this.initTimeoutTimer = initTimeoutTimer
        // The soft timer is stored only with the toggle on; otherwise the field keeps its previous
        // value.
        if (XMediatorToggles.adapterInitTimeout) {
            this.softTimeoutTimer = softTimeoutTimer
        }
        this.listener = listener

        // Timers start before resolution, so a slow initialize counts against them.
        startTimeout(request)
        // The reported duration covers resolve, init, creation and load, e.g. a start of 1000 ms
        // and an end of 1750 ms give 750 ms.
        val loadingStartTime = clock.currentTimeMillis()

        // The network adapter is resolved and initialized before the instance is created
        val initializedAdapter: Either<AdapterLoadError, NetworkAdapter> =
            when (val resolved = dispatcherProvider.resolve(config.adapterKey)) {
                is Either.Error -> Either.Error(resolved.error)
                is Either.Success -> {
                    val adapterInfo = resolved.value
                    val initialization: Either<AdapterLoadError, Unit> =
                        withContext(dispatchers.dispatcher.value) {
                            // A no-op callback is passed, so only the returned Either decides
                            // whether init succeeded.
                            adapterInfo.initialize(application, config, noOpCallback)
                        }
                    when (initialization) {
                        is Either.Error -> Either.Error(initialization.error)
                        is Either.Success -> Either.Success(resolved.value)
                    }
                }
            }

        val createdAdapter: Either<AdapterLoadError, Loadable> = when (initializedAdapter) {
            is Either.Error -> Either.Error(initializedAdapter.error)
            is Either.Success -> {
                // Init is recorded and the soft init timer is cancelled only on success; on
                // failure the timers keep running until the final cancel or a timeout.
                initTracker.onInitialized(config.adapterKey)
                this.softTimeoutTimer?.cancel()
                logInfo(request) { describeLoading() }

                // Local params registered under this id are merged in once and then dropped from the store
                val localParams = LocalParamsStore.params
                val localParamsId = config.params["local_params_id"] as? String ?: ""
                // Map addition lets config.params win on duplicate keys: stored {a=1, b=2} plus
                // config {b=3} gives {a=1, b=3}.
                val mergedParams = (localParams[localParamsId] ?: emptyMap()) + config.params
                // The entry is removed even if creation or load fails afterwards.
                localParams.remove(localParamsId)

                // The id key is filtered out so it never reaches the adapter. The HashMap copy is
                // mutable, so the keys set next can overwrite any params of the same name.
                val adapterParams = HashMap(
                    mergedParams.filterKeys { key ->
                        key != "local_params_id"
                    }
                )
                adapterParams["ad_instance_uuid"] = instanceUuid
                adapterParams["ad_instance_partner_name"] = config.partnerName
                adapterParams["ad_instance_iid"] = config.instanceId
                // Added only when the custom property is present.
                customProperties.getString("app_ad_space")?.let { adapterParams["adapter_ad_space"] = it }

                val adapterConfiguration = InstanceConfig(
                    config.instanceId,
                    config.partnerName,
                    config.adapterKey,
                    config.network,
                    config.isBidding,
                    config.isEnabled,
                    adapterParams,
                    config.ecpm,
                    config.timeout,
                    config.priority,
                    config.extras,
                    config.details,
                    config.position,
                    config.isFallback
                )

                adapterFactory.create(initializedAdapter.value, adapterConfiguration, application, activityRef)
            }
        }

        val loadedAdapter: Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>> = when (createdAdapter) {
            is Either.Error -> Either.Error(createdAdapter.error)
            is Either.Success -> load(createdAdapter.value, request)
        }

        val result = loadedAdapter.toLoadResult(
            request,
            (clock.currentTimeMillis() - loadingStartTime).toDuration(DurationUnit.MILLISECONDS)
        )
        // Only this timer is cancelled here; the soft timer is cancelled on init success or inside
        // notifyTimeout.
        this.initTimeoutTimer?.cancel()
        when (result) {
            is Either.Success -> onLoaded(result)
            is Either.Error -> {
                // Clearing the listener makes the failure final, so a later timeout or late load
                // has no one to notify.
                this.listener?.onLoadFailed(result.error)
                this.listener = null
            }
        }
    }

    /**
     * Called from load just before the adapter loads. The timer started in startTimeout keeps
     * running without a restart; only its callback changes.
     */
    fun switchToLoadTimeout(request: InstanceLoadRequest) {
        // Without the init timeout toggle, the same timer now reports a load timeout instead of an init timeout
        if (!XMediatorToggles.adapterInitTimeout) {
            initTimeoutTimer?.onTimeout = {
                notifyTimeout(LoadResult.Failed(request.config.timeout, AdapterLoadError.Timeout, request))
            }
        }
    }

    /**
     * With the toggle on, two timers run. The soft one measures init against the global
     * initTimeoutMillis, and the other measures the whole load against the instance timeout. With
     * the toggle off, a single timer uses the instance timeout and reports InitTimeout until
     * switchToLoadTimeout changes it.
     */
    fun startTimeout(request: InstanceLoadRequest) {
        if (XMediatorToggles.adapterInitTimeout) {
            softTimeoutTimer?.start {
                notifyTimeout(
                    LoadResult.Failed(
                        TimeoutSettings.config.initTimeoutMillis.toDuration(DurationUnit.MILLISECONDS),
                        AdapterLoadError.InitTimeout,
                        request
                    )
                )
            }
            initTimeoutTimer?.start {
                notifyTimeout(LoadResult.Failed(request.config.timeout, AdapterLoadError.Timeout, request))
            }
        } else {
            initTimeoutTimer?.start {
                notifyTimeout(LoadResult.Failed(request.config.timeout, AdapterLoadError.InitTimeout, request))
            }
        }
    }

    /**
     * With the toggle on, both timers are cancelled so only the first timeout is reported; with it
     * off, nothing is cancelled here. Without soft timeouts the listener is cleared, so a later
     * result reaches onLoaded with no listener.
     */
    fun notifyTimeout(failure: LoadResult.Failed) {
        if (XMediatorToggles.adapterInitTimeout) {
            softTimeoutTimer?.cancel()
            initTimeoutTimer?.cancel()
        }
        val softTimeoutEnabled = XMediatorToggles.isInstanceSoftTimeoutEnabled
        val currentListener = listener
        if (softTimeoutEnabled) {
            // With soft timeouts the listener stays attached so a late load can still be delivered
            currentListener?.onSoftTimeout(failure)
            return
        }
        currentListener?.onLoadFailed(failure)
        listener = null
    }

    fun logInfo(request: InstanceLoadRequest, message: () -> String) {
        XMediatorLogger.info(Category.adapterLoading) { describeLogMessage(this, request, message) }
    }

    /**
     * A null listener means a timeout or failure was already reported. With the leak-fix toggle
     * the unwanted adapter is destroyed; otherwise it stays in loadable until run releases it.
     */
    suspend fun onLoaded(success: Either.Success<LoadResult.Loaded>) {
        val listener = listener
        if (listener == null) {
            if (XMediatorToggles.isDestroyAdapterLeakFixEnabled) {
                XMediatorLogger.debug(Category.adapterLoading) { describeLateLoad(this) }
                loadable?.let { adapter ->
                    withContext(dispatchers.dispatcher.value) {
                        adapter.destroy()
                        Either.Success(Unit)
                    }
                }
                loadable = null
            }
        } else {
            listener.onLoaded(success.value)
            this.listener = null
        }
    }

    /**
     * The loadable is stored first so that run or a late onLoaded can destroy it while its load is
     * still pending.
     */
    suspend fun load(
        loadable: Loadable,
        request: InstanceLoadRequest
    ): Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>> {
        this.loadable = loadable
        switchToLoadTimeout(request)
        val loadResult: Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>> =
            withContext(dispatchers.dispatcher.value) {
                loadable.load(activityRef)
            }
        return when (loadResult) {
            is Either.Success -> Either.Success(loadResult.value)
            is Either.Error -> {
                // A failed load still releases the adapter; a failing release replaces the load error
                val destroyResult: Either<AdapterLoadError, Unit> =
                    withContext(dispatchers.dispatcher.value) {
                        loadable.destroy()
                        Either.Success(Unit)
                    }
                this.loadable = null
                when (destroyResult) {
                    is Either.Error -> Either.Error(destroyResult.error)
                    is Either.Success -> Either.Error(loadResult.error)
                }
            }
        }
    }

    /**
     * The startTime argument receives the elapsed load duration computed by the caller, not a
     * start time. An unregistered network name falls back to NetworkDetails with empty details.
     */
    fun Either<AdapterLoadError, Pair<Loadable, AdapterLoadInfo>>.toLoadResult(
        request: InstanceLoadRequest,
        startTime: Duration
    ): Either<LoadResult.Failed, LoadResult.Loaded> {
        return when (this) {
            is Either.Error -> {
                logInfo(request) { describeError(this) }
                Either.Error(LoadResult.Failed(startTime, error, request))
            }

            is Either.Success -> {
                logInfo(request) { describeLoaded() }
                val network = request.config.network
                Either.Success(
                    LoadResult.Loaded(
                        startTime,
                        value.first,
                        value.second,
                        request,
                        NetworkRegistry.networks[network.name]
                            ?: NetworkDetails(network.name, emptyMap())
                    )
                )
            }
        }
    }

    private companion object {
        private fun describeLoading() = "Loading"

        private fun describeLogMessage(loader: AdapterLoader2, request: InstanceLoadRequest, message: () -> String) =
            "(${loader.instanceUuid}) ${request.config.partnerName} (iid:${request.config.instanceId}) ${message()}"

        private fun describeLoaded() = "Loaded"

        private fun describeError(either: Either.Error<AdapterLoadError>) =
            "Failed to load. Error: ${either.error}"

        private fun describeLoadMessage(loader: AdapterLoader2, request: InstanceLoadRequest) =
            "(${loader.instanceUuid}) ${request.config.partnerName} (iid:${request.config.instanceId}) ${request.config}"

        private fun describeLateLoad(loader: AdapterLoader2) =
            "(${loader.instanceUuid}) ${loader.partnerName} loaded after failure was notified, destroying adapter"
    }
}
