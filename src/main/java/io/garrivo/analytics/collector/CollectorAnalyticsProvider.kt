/*
 * Persists each logged event in a SQLite store together with a snapshot of app, user and session
 * context, then sends the events through a Dispatcher. Priority events go out one by one, and the
 * rest go out on a periodic, self-rescheduling flush run by a single daemon thread. initialize
 * must succeed first. Until it does, events are dropped, while user id and property changes are
 * buffered and applied once the store opens. Fields guarded by lock build contextJson, which is
 * rebuilt on every change and read without the lock when queueing. Activity lifecycle callbacks
 * flush when the app goes to the background and start a new session after a long idle period.
 */
package io.garrivo.analytics.collector

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import androidx.annotation.GuardedBy
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import io.garrivo.analytics.AdInfo
import io.garrivo.analytics.AnalyticsProvider
import unnamed.CollectorConfig
import org.json.JSONObject
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Analytics provider that queues events in a local store and sends them in batches.
 */
@Suppress("ObjectPropertyName", "VariableNaming", "MemberVisibilityCanBePrivate")
internal object CollectorAnalyticsProvider : AnalyticsProvider {

    const val SDK_NAME = "GarrivoCollector"

    /**
     * Bounds for the configured flush interval, which initialize clamps into this range.
     */
    private const val MIN_FLUSH_INTERVAL_MS = 10_000L
    private const val MAX_FLUSH_INTERVAL_MS = 30_000L
    /**
     * Checked after each non-priority append: reaching either the row count or the byte total
     * requests an early flush.
     */
    private const val MAX_QUEUED_EVENTS = 500
    private const val MAX_STORE_BYTES = 1_000_000L

    /**
     * Set in initialize to a copy with the clamped flush interval; reading it before then throws.
     */
    internal lateinit var config: CollectorConfig

    /**
     * Assigned last in initialize, so a non-null value means every lateinit field is set; it also
     * decides whether setters apply changes directly or buffer them.
     */
    @Volatile
    private var store: SqliteEventStore? = null
    private lateinit var appContext: Context
    private lateinit var dispatcher: Dispatcher
    private lateinit var executor: ScheduledExecutorService

    private val lock = Any()
    /**
     * True while a one-shot flush from scheduleFlush is queued but has not started yet.
     */
    private val flushScheduled = AtomicBoolean(false)
    /**
     * The next periodic flush. It is only read and replaced inside flushEvents, which always runs
     * on the executor thread.
     */
    private var pendingFlush: ScheduledFuture<*>? = null

    // Fields that make up [contextJson].
    @GuardedBy("lock")
    private var appVersion: String = ""

    @GuardedBy("lock")
    private var buildType: String = "release"

    @GuardedBy("lock")
    private var installTs: String = ""

    /**
     * Random UUID persisted on the first initialize; it becomes the context's user_id whenever no
     * client id is set.
     */
    @GuardedBy("lock")
    private var generatedUserId: String = ""

    // null until set by client (setUserId)
    @GuardedBy("lock")
    private var userId: String? = null

    /**
     * Insertion-ordered pairs sent in the context and persisted as a JSON object under the
     * global_properties meta key.
     */
    @GuardedBy("lock")
    private val globalProperties = LinkedHashMap<String, String>()

    // setUserId/setUserProperty calls made before [initialize], applied once the store is open.

    @GuardedBy("lock")
    private var hasPendingUserId = false

    /**
     * Paired with hasPendingUserId so that a pre-initialize setUserId(null) still clears a
     * persisted id; a null here on its own could not express that.
     */
    @GuardedBy("lock")
    private var pendingUserId: String? = null

    /**
     * A null value records a pending removal; a later call for the same key overwrites the earlier
     * one, so only the last call per key is applied.
     */
    @GuardedBy("lock")
    private val pendingGlobalProperties = LinkedHashMap<String, String?>()

    /**
     * Volatile so [queueEvent] can read it without taking [lock].
     * Rebuilt whenever user_id, global_properties, or session fields change.
     */
    @Volatile
    private var contextJson: String = "{}"

    /**
     * Taken from a persisted store counter, so it keeps counting across process restarts.
     */
    @GuardedBy("lock")
    private var sessionIndex = 0L

    @GuardedBy("lock")
    private var sessionId: String = ""

    /**
     * Written by refreshDeviceIdentifiers on the executor thread and read by the dispatcher's
     * idProvider and currentInstanceId; it stays null until the first fetch completes.
     */
    @Volatile private var deviceIdentifiers: DeviceIdentifiers? = null
    /**
     * Activities started but not yet stopped: going from 0 to 1 means foreground, and going from 1
     * to 0 means background.
     */
    private var startedActivityCount = 0
    /**
     * Zero means no background time is pending; onForegrounded resets it after use.
     */
    private var backgroundedAtMs: Long = 0L

    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            startedActivityCount++
            if (startedActivityCount == 1) onForegrounded()
        }

        override fun onActivityStopped(activity: Activity) {
            // Ignores a stop with no matching start, such as one for an activity started before
            // the callbacks were registered, so the count never goes negative.
            if (startedActivityCount == 0) return
            startedActivityCount--
            if (startedActivityCount == 0) onBackgrounded()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /**
     * Serializes one event row.
     */
    private fun buildEventJson(
        eventId: String,
        eventName: String,
        timestamp: Long,
        fixedParams: Map<String, Any?>?,
        clientParams: Map<String, Any?>?,
        eventIndex: Long,
    ): String = Json.INSTANCE.toJsonString(
        buildMap<String, Any?> {
            put("event_id", eventId)
            put("event_name", eventName)
            put("event_index", eventIndex)
            put("client_ts", Timestamps.epochMsToIso8601(timestamp))
            // Fixed params are merged at the top level and can overwrite the keys above; client
            // params stay nested under params and are left out when null or empty.
            if (fixedParams != null) putAll(fixedParams)
            if (!clientParams.isNullOrEmpty()) put("params", clientParams)
        },
    )

    // Gets a new worker thread on each invocation
    private fun newDaemonThread(runnable: Runnable): Thread = Thread(runnable, "garrivo-collector").apply {
        // A daemon thread does not keep the process alive on its own.
        isDaemon = true
    }

    /** Refreshes device identifiers, then flushes. */
    private fun refreshAndFlush() {
        // Identifiers refresh before any HTTP dispatch.
        runSafely("refresh device identifiers on flush") { refreshDeviceIdentifiers() }
        flushEvents()
    }

    /**
     * Refreshes [deviceIdentifiers], swapping in the new value only when it differs from the
     * one already held.
     */
    private fun refreshDeviceIdentifiers() {
        // Only the read of generatedUserId holds the lock; the fetch itself runs outside it, so
        // setters are not blocked while it works.
        val fetched = DeviceIdentifiers.fetchIdentifiers(appContext, synchronized(lock) { generatedUserId })
        if (fetched != deviceIdentifiers) {
            deviceIdentifiers = fetched
        }
    }

    // Schedules a single flush on [executor] unless one is already pending.
    private fun scheduleFlush() {
        // Only the first caller since the last flushEvents start queues a task; the others return
        // at once.
        if (!flushScheduled.compareAndSet(false, true)) return
        executor.execute { flushEvents() }
    }

    // Flushes queued events, then schedules the next periodic flush.
    private fun flushEvents() {
        // Cleared before sending, so a threshold that is hit during this flush can queue a
        // follow-up.
        flushScheduled.set(false)
        runSafely("flush") {
            dispatcher.flush()
        }
        // Cancelling the old future before scheduling keeps at most one periodic run pending;
        // false avoids interrupting a run already in progress.
        pendingFlush?.cancel(false)
        val flush = Runnable { flushEvents() }
        // The dispatcher turns the clamped interval (15_000 ms by default) into the next delay;
        // because every run schedules another, flushing continues for the life of the process.
        val delay = dispatcher.retryDelayMs(config.flushIntervalMs)
        pendingFlush = executor.schedule(flush, delay.toLong(), TimeUnit.MILLISECONDS)
    }

    /**
     * Device id from the most recent identifier fetch, or null before any fetch completes.
     */
    @JvmStatic
    val currentInstanceId: String?
        get() = deviceIdentifiers?.deviceId

    /**
     * Runs [block], swallowing any failure so it never reaches the caller.
     */
    private inline fun runSafely(description: String, block: () -> Unit) {
        try {
            block()
        } catch (t: Throwable) {
        }
    }

    @GuardedBy("lock")
    private fun refreshContextJson() {
        // Rebuilt in full on each call. user_id falls back to generatedUserId, and
        // global_properties is null instead of an empty object when no properties are set.
        contextJson = Json.INSTANCE.toJsonString(
            linkedMapOf<String, Any?>(
                "app_version" to appVersion,
                "os_version" to Build.VERSION.RELEASE,
                "platform" to "android",
                "build_type" to buildType,
                "user_id" to (userId ?: generatedUserId),
                "session_id" to sessionId,
                "session_index" to sessionIndex,
                "install_ts" to installTs,
                "install_ts_source" to "local",
                "global_properties" to if (globalProperties.isEmpty()) null else globalProperties,
            ),
        )
    }

    @GuardedBy("lock")
    private fun persistGlobalProperties(store: SqliteEventStore) {
        // An empty map stores null under the key instead of an empty object.
        store.setMeta(
            "global_properties",
            if (globalProperties.isEmpty()) null else Json.INSTANCE.toJsonString(globalProperties),
        )
    }

    @GuardedBy("lock")
    private fun startSession(store: SqliteEventStore, nowMs: Long) {
        // Advances the persisted counter, derives a new session id from nowMs, then rebuilds the
        // context so later events carry both values.
        sessionIndex = store.incrementCounter("session_index")
        sessionId = Uuid7.INSTANCE.generate(nowMs, Uuid7.secureRandom)
        refreshContextJson()
    }

    override fun logEvent(name: String, params: Map<String, Any?>?) {
        queueEvent(name, params = params, fixedParams = null)
    }

    override fun logAdInfo(info: AdInfo) {
        // This id only goes into the ad params; queueEvent generates the row's own event id
        // separately.
        val eventId = Uuid7.INSTANCE.generate(System.currentTimeMillis(), Uuid7.secureRandom)
        val params = CollectorEvents.INSTANCE.adEventParams(info, eventId)
        queueEvent("__ADMON_USER_LEVEL_REVENUE__", params = params, fixedParams = null)
    }

    override fun setUserProperty(key: String, value: String?) {
        // Empty keys are ignored, and a null value removes the key.
        if (key.isEmpty()) return
        runSafely("set user property") {
            synchronized(lock) {
                val store = this.store
                if (store == null) {
                    pendingGlobalProperties[key] = value
                } else {
                    // Applied, persisted and reflected in the context immediately; before
                    // initialize, the change is only buffered.
                    if (value == null) globalProperties.remove(key) else globalProperties[key] = value
                    persistGlobalProperties(store)
                    refreshContextJson()
                }
            }
        }
    }

    override fun logPurchase(details: ProductDetails, purchase: Purchase) {
        // Subscriptions become a plain subscribed event with the product id and purchase token;
        // other products become an __iap__ event with item fields merged at the top level.
        if (details.productType == BillingClient.ProductType.SUBS) {
            logEvent(
                "subscribed",
                params = mapOf(
                    "product_id" to details.productId,
                    "transaction_id" to purchase.purchaseToken,
                ),
            )
            return
        }

        // Null for products without a one-time offer, in which case price and currency go through
        // as null.
        val oneTimeOffer = details.oneTimePurchaseOfferDetails
        queueEvent(
            "__iap__",
            params = CollectorEvents.INSTANCE.googlePlayPurchaseParams(
                purchase.purchaseToken,
                purchase.orderId,
                details.name,
            ),
            fixedParams = CollectorEvents.INSTANCE.purchaseItemParams(
                details.productId,
                details.name,
                oneTimeOffer?.priceAmountMicros,
                oneTimeOffer?.priceCurrencyCode,
                purchase.quantity,
            ),
        )
    }

    /**
     * Applies any [setUserId]/[setUserProperty] calls made before [initialize] opened the DB and
     * persists them, mirroring what the immediate path does for post-init calls.
     */
    @GuardedBy("lock")
    private fun applyPendingState(store: SqliteEventStore) {
        // Runs in initialize after the persisted values are loaded, so calls made before
        // initialize override the stored id and properties.
        if (hasPendingUserId) {
            userId = pendingUserId
            store.setMeta("user_id", userId)
            hasPendingUserId = false
            pendingUserId = null
        }
        if (pendingGlobalProperties.isNotEmpty()) {
            for ((key, value) in pendingGlobalProperties) {
                if (value == null) globalProperties.remove(key) else globalProperties[key] = value
            }
            pendingGlobalProperties.clear()
            persistGlobalProperties(store)
        }
    }

    override fun setUserId(userId: String?) {
        // Null and empty both clear the id, which makes the context fall back to generatedUserId.
        val newValue = if (userId.isNullOrEmpty()) null else userId
        runSafely("set user id") {
            synchronized(lock) {
                val store = this.store
                if (store == null) {
                    hasPendingUserId = true
                    pendingUserId = newValue
                } else {
                    this.userId = newValue
                    store.setMeta("user_id", newValue)
                    refreshContextJson()
                }
            }
        }
    }

    private fun queueEvent(eventName: String, params: Map<String, Any?>?, fixedParams: Map<String, Any?>?) {
        // Events logged before initialize succeeds are dropped rather than buffered.
        val store = this.store ?: return
        if (eventName.isEmpty()) return
        runSafely("queue event \"$eventName\"") {
            val timestamp = System.currentTimeMillis()
            val eventId = Uuid7.INSTANCE.generate(timestamp, Uuid7.secureRandom)
            val isPriority = config.priorityEvents.contains(eventName)
            // contextJson is read once without the lock, so the event carries whichever snapshot
            // was current; the store passes the event index to the builder lambda.
            val event = store.append(eventId, contextJson, isPriority, timestamp) { eventIndex ->
                buildEventJson(
                    eventId = eventId,
                    eventName = eventName,
                    timestamp = timestamp,
                    fixedParams = fixedParams,
                    clientParams = params,
                    eventIndex = eventIndex,
                )
            }
            // Priority rows are sent on their own through the executor and skip the threshold
            // check.
            if (isPriority) {
                executor.execute { dispatchEvent(eventName, event) }
                return@runSafely
            }

            // While backing off, thresholds trigger no extra flushes; the periodic flush still
            // runs.
            if (dispatcher.isBackingOff) return@runSafely

            // For example, once 500 rows or 1_000_000 bytes are queued, a flush is requested even
            // if the periodic timer has time left.
            if (store.size() >= MAX_QUEUED_EVENTS || store.totalBytesInternal() >= MAX_STORE_BYTES) {
                scheduleFlush()
            }
        }
    }

    private fun dispatchEvent(eventName: String, event: QueuedEvent) {
        runSafely("dispatch priority event \"$eventName\"") {
            // Sends just this row, identified by its store row id.
            dispatcher.sendEvent(event.rowId)
        }
    }

    fun initialize(context: Context, config: CollectorConfig) {
        val applicationContext = context.applicationContext
        synchronized(lock) {
            // A repeat call after success returns here; after a failure store is still null, so a
            // later call tries again.
            if (store != null) return
            // Any failure returns before store is published and before callbacks or the first
            // flush are set up.
            try {
                val store = SqliteEventStore(applicationContext)

                val nowMs = System.currentTimeMillis()
                appContext = applicationContext
                // Clamps the interval; for example, 5_000 becomes 10_000, 15_000 stays the same,
                // and 60_000 becomes 30_000.
                this.config = config.copy(
                    flushIntervalMs = config.flushIntervalMs.coerceIn(
                        MIN_FLUSH_INTERVAL_MS,
                        MAX_FLUSH_INTERVAL_MS,
                    ),
                )
                // Missing package info or a null versionName yields an empty string.
                appVersion = runCatching {
                    applicationContext.packageManager.getPackageInfo(applicationContext.packageName, 0).versionName
                }.getOrNull().orEmpty()
                buildType = "release"
                // Created on first launch and read back afterwards, so the install time and
                // generated id stay fixed across restarts.
                installTs = store.getOrCreateMeta("install_ts") {
                    Timestamps.epochMsToIso8601(nowMs)
                }
                generatedUserId = store.getOrCreateMeta("generated_user_id") {
                    UUID.randomUUID().toString()
                }
                userId = store.getMeta("user_id")
                loadGlobalProperties(store)
                applyPendingState(store)
                // One thread runs every flush, priority send and identifier refresh, so none of
                // them overlap.
                val executor = Executors.newSingleThreadScheduledExecutor(::newDaemonThread)

                this.executor = executor
                // idProvider reads deviceIdentifiers when it is called, so later refreshes are
                // picked up without rebuilding the dispatcher.
                dispatcher = Dispatcher(
                    queue = store,
                    transport = HttpUrlConnectionTransport(config.endpoint),
                    apiKey = config.apiKey,
                    idProvider = { deviceIdentifiers?.toJson() },
                )
                startSession(store, nowMs)
                // Published only after every field above is set, because queueEvent and the
                // setters treat a non-null store as fully initialized.
                this.store = store
            } catch (t: Throwable) {
                return
            }
        }
        // Lifecycle tracking needs an Application context; without one, backgrounding triggers no
        // flush and sessions never renew.
        val app = applicationContext as? Application
        app?.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        // Refresh device identifiers and attempt a flush off the caller's thread.
        executor.execute { refreshAndFlush() }
    }

    /**
     * Restores a previously persisted global properties map if it exists.
     */
    @GuardedBy("lock")
    private fun loadGlobalProperties(store: SqliteEventStore) {
        val json = store.getMeta("global_properties") ?: return
        // A corrupt value is ignored.
        runCatching {
            val obj = JSONObject(json)
            // A failure part way through stops the load and keeps the keys already copied.
            for (key in obj.keys()) globalProperties[key] = obj.getString(key)
        }
    }

    private fun onBackgrounded() {
        // Recorded for the idle check in onForegrounded.
        backgroundedAtMs = System.currentTimeMillis()
        scheduleFlush()
    }

    private fun onForegrounded() {
        // Skips a foreground when no background time has been recorded, such as the first one
        // after initialize.
        if (backgroundedAtMs == 0L) return
        val resumedAtMs = System.currentTimeMillis()
        val idleMs = resumedAtMs - backgroundedAtMs
        // For example, with the default 1_800_000 ms timeout, returning after 30 minutes starts a
        // new session, while returning after 29 minutes keeps the current one.
        if (idleMs >= config.sessionTimeoutMs) {
            runSafely("renew session") {
                synchronized(lock) {
                    store?.let { store ->
                        startSession(store, resumedAtMs)
                    }
                }
            }
        }
        backgroundedAtMs = 0
        // Refresh device identifiers off the caller's thread.
        executor.execute { runSafely("refresh device identifiers on foreground") { refreshDeviceIdentifiers() } }
    }
}
