/*
 * Collects analytics events into a persistent store and uploads them, attaching one shared JSON
 * snapshot of user and session context to every event. initialize must run first: until the store
 * is assigned, events are dropped, while user id and global property changes are buffered and
 * replayed. Identity state is guarded by lock and rebuilt into propertiesJson after each change.
 * Priority events are sent at once on a single daemon thread; others wait for a periodic flush
 * that is brought forward by a large backlog or by going to the background.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Build
import android.os.Bundle
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import java.util.UUID
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import org.json.JSONObject

object EventCollector : EventTracker {

    const val TAG = "ExampleCollector"
    /**
     * Backlog limits: once the store reports 500 events or 1,000,000 bytes, the next non-priority
     * event requests an early flush.
     */
    const val MAX_PENDING_EVENTS = 500
    const val MAX_PENDING_BYTES = 1_000_000L

    private lateinit var appContext: Context
    /**
     * Assigned last in initialize, so a non-null value means config, dispatcher and executor are
     * already set; queueEvent reads it without taking the lock.
     */
    @Volatile
    private var storage: EventStore? = null
    private lateinit var dispatcher: EventUploader
    private lateinit var config: CollectorConfig

    // Guarded by lock
    private val lock = Any()
    private var appVersion: String = ""
    private var buildType: String = "release"
    private var installTs: String = ""
    private var generatedUserId: String = ""
    private var userId: String? = null
    /**
     * A separate flag is needed because a pending null is a real change that clears the user id.
     */
    private var hasPendingUserId = false
    private var pendingUserId: String? = null
    private var sessionId: String = ""
    private var sessionIndex: Long = 0L
    private val globalProperties = LinkedHashMap<String, String>()
    /**
     * A null value here records a removal to replay once the store exists.
     */
    private val pendingGlobalProperties = LinkedHashMap<String, String?>()

    /**
     * Written under lock by refreshPayload and read without the lock by queueEvent, so each event
     * gets a whole snapshot.
     */
    @Volatile
    private var propertiesJson: String = "{}"
    /**
     * Replaced on the executor thread by refreshSession and read from any thread by
     * getSessionToken and sessionIdentifier.
     */
    @Volatile
    private var session: Session? = null

    /**
     * Only touched inside scheduleFlush, which always runs on the single executor thread.
     */
    private var flushTask: ScheduledFuture<*>? = null

    private lateinit var executor: ScheduledExecutorService
    /**
     * Collapses repeated flush requests into one queued task until that task starts.
     */
    private val flushScheduled = AtomicBoolean(false)
    /**
     * Number of started activities not yet stopped; 0 means the app is in the background.
     */
    private var sessionCount = 0
    /**
     * 0 means no background time is recorded, so onForeground skips the session timeout check.
     */
    private var backgroundedAt: Long = 0L

    private val activityTracker = ActivityTracker()

    /**
     * Null until refreshSession has created a session on the executor.
     */
    @JvmStatic
    val sessionIdentifier: String?
        get() = session?.id()

    override fun track(
        eventName: String,
        properties: Map<String, Any?>?,
    ) {
        queueEvent(eventName, properties, null)
    }

    override fun setGlobalProperty(
        key: String,
        value: String?,
    ) {
        // Empty keys are ignored and any exception is swallowed, so callers never see a failure.
        if (key.isEmpty()) return
        try {
            synchronized(lock) {
                val store = storage
                // Before initialize the change is buffered; a later call for the same key
                // overwrites the earlier one, so the last value wins.
                if (store == null) {
                    pendingGlobalProperties[key] = value
                    return@synchronized
                }
                if (value == null) globalProperties.remove(key) else globalProperties[key] = value
                // The whole map is persisted, then the snapshot is rebuilt so events queued
                // afterwards carry the new value.
                store.putGlobalProperties()
                refreshPayload()
            }
        } catch (_: Throwable) {
        }
    }

    override fun trackPurchase(
        productDetails: ProductDetails,
        purchase: Purchase,
    ) {
        // Subscriptions become a plain event with product id and purchase token; only other
        // products go through the revenue fields.
        if (productDetails.productType == "subs") {
            track(
                "subscribed",
                mapOf(
                    "product_id" to productDetails.productId,
                    "transaction_id" to purchase.purchaseToken,
                ),
            )
            return
        }

        // May be null, in which case price and currency reach purchaseFields as null.
        val offer = productDetails.oneTimePurchaseOfferDetails
        queueEvent(
            "__iap__",
            RevenueEvents.purchaseParams(
                purchase.purchaseToken,
                purchase.orderId,
                productDetails.name,
            ),
            RevenueEvents.purchaseFields(
                productDetails.productId,
                productDetails.name,
                offer?.priceAmountMicros,
                offer?.priceCurrencyCode,
                purchase.quantity,
            ),
        )
    }

    override fun trackAdRevenue(ad: AdRevenue) {
        // This id is only placed in the ad revenue params; queueEvent still generates its own
        // event_id for the stored event.
        val eventId = TimeOrderedIds.generate(System.currentTimeMillis())
        val adRevenueEventName = "__ADMON_USER_LEVEL_REVENUE__"
        val params = RevenueEvents.adRevenueParams(ad, eventId)
        queueEvent(adRevenueEventName, params, null)
    }

    /**
     * Runs under lock from initialize before storage is assigned; it does not rebuild
     * propertiesJson itself, because restoreSession does that later in initialize.
     */
    private fun applyPending(store: EventStore) {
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
            store.putGlobalProperties()
        }
    }

    /**
     * Writes null rather than an empty JSON object when no properties remain.
     */
    private fun EventStore.putGlobalProperties() {
        setMeta("global_properties", if (globalProperties.isEmpty()) null else JsonWriter.toJson(globalProperties))
    }

    override fun setUserId(value: String?) {
        // An empty string is treated like null, so both clear the id and refreshPayload falls back
        // to generatedUserId.
        val normalizedValue = value?.takeIf { it.isNotEmpty() }
        try {
            synchronized(lock) {
                val store = storage
                if (store == null) {
                    hasPendingUserId = true
                    pendingUserId = normalizedValue
                    return@synchronized
                }
                userId = normalizedValue
                store.setMeta("user_id", normalizedValue)
                refreshPayload()
            }
        } catch (_: Throwable) {
        }
    }

    private fun queueEvent(
        eventName: String,
        properties: Map<String, Any?>?,
        userProperties: Map<String, Any?>?,
    ) {
        // Unlike user id and property changes, events arriving before a successful initialize are
        // dropped, not buffered.
        val store = storage ?: return
        if (eventName.isEmpty()) return
        try {
            val timestampMs = System.currentTimeMillis()
            val eventId = TimeOrderedIds.generate(timestampMs)
            val collectorConfig = config
            val isPriority = eventName in collectorConfig.priorityEventsValue
            // The store receives the snapshot current at queue time and a builder that is given
            // the event index the store assigns, so the body can include it.
            val persisted = store.insertEvent(
                eventId,
                propertiesJson,
                isPriority,
                timestampMs,
            ) { eventIndex ->
                buildEventJson(
                    eventId = eventId,
                    eventName = eventName,
                    timestampMs = timestampMs,
                    userProperties = userProperties,
                    properties = properties,
                    eventIndex = eventIndex,
                )
            }

            if (isPriority) {
                val sender = executor
                // Sent on the executor so the calling thread never waits on the network.
                sender.execute { sendEvent(eventName, persisted) }
            } else {
                val uploader = dispatcher
                // Skipped while the uploader already has a send pending; otherwise, for example,
                // the 500th stored event requests a flush.
                if (!uploader.hasPendingSend &&
                    (store.size() >= MAX_PENDING_EVENTS ||
                            store.totalSize() >= MAX_PENDING_BYTES)
                ) {
                    requestFlush()
                }
            }
        } catch (_: Throwable) {
        }
    }

    private fun sendEvent(
        eventName: String,
        persisted: StoredEvent,
    ) {
        try {
            dispatcher.send(persisted.payload())
        } catch (_: Throwable) {
        }
    }

    // Extra fields sit at the top level of the event; properties go under "params".
    private fun buildEventJson(
        eventId: String,
        eventName: String,
        timestampMs: Long,
        userProperties: Map<String, Any?>?,
        properties: Map<String, Any?>?,
        eventIndex: Long,
    ): String {
        val json = linkedMapOf<String, Any?>(
            "event_id" to eventId,
            "event_name" to eventName,
            "event_index" to eventIndex,
            "client_ts" to Timestamps.formatTimestamp(timestampMs),
        )
        // Added after the base keys, so a user property named event_name or client_ts replaces the
        // base value; empty properties leave out "params" entirely.
        if (userProperties != null) json.putAll(userProperties)
        if (properties != null && properties.isNotEmpty()) {
            json["params"] = properties
        }
        return JsonWriter.toJson(json)
    }

    private fun requestFlush() {
        // If a flush is already queued this returns; the flag is cleared when scheduleFlush
        // starts, so a request made during a flush queues another.
        if (!flushScheduled.compareAndSet(false, true)) return
        executor.execute { scheduleFlush() }
    }

    /**
     * Flushes, then replaces the timer, so each flush, early or periodic, restarts the interval
     * and at most one timed flush is pending; runSafely keeps a failing flush from breaking this
     * chain.
     */
    private fun scheduleFlush() {
        flushScheduled.set(false)
        runSafely("FLUSH") { dispatcher.flush() }
        // The executor has one thread, so the cancelled task cannot be running at the same time;
        // false avoids interrupting it.
        flushTask?.cancel(false)
        flushTask = executor.schedule(
            Runnable { scheduleFlush() },
            dispatcher.nextFlushDelay(config.flushIntervalMsValue),
            TimeUnit.MILLISECONDS,
        )
    }

    fun initialize(
        context: Context,
        config: CollectorConfig,
    ) {
        val app = context.applicationContext
        synchronized(lock) {
            // Makes repeated calls no-ops; returning here also skips lifecycle registration, so
            // callbacks are registered once.
            if (storage != null) return
            try {
                val store = EventStore(app)
                val nowMs = System.currentTimeMillis()
                appContext = app

                // Only the stored copy gets the clamped interval; validation checks the caller's
                // key and endpoint, and any exception aborts through the catch below, leaving
                // storage null.
                this.config =
                    config.copy(flushIntervalMs = CollectorConfig.validator.clampFlushInterval(config.flushIntervalMsValue))
                CollectorConfig.validator.validateKeyAndEndpoint(
                    config.apiKeyValue,
                    config.endpointValue,
                )

                val version = runCatching {
                    app.packageManager.getPackageInfo(app.packageName, 0).versionName
                }.getOrNull()
                appVersion = version ?: ""
                buildType = "release"
                // Install time and generated id are written once and then reused across launches.
                installTs = store.getOrPutMeta("install_ts") {
                    Timestamps.formatTimestamp(nowMs)
                }
                generatedUserId = store.getOrPutMeta("generated_user_id") {
                    UUID.randomUUID().toString()
                }
                userId = store.getMetaValue("user_id")
                loadGlobalProperties(store)
                // Buffered changes are applied after stored properties load, so they override
                // persisted values.
                applyPending(store)

                // One daemon thread runs flushes, priority sends and session refreshes in order,
                // and does not keep the process alive.
                executor = Executors.newSingleThreadScheduledExecutor(::newDaemonThread)
                val ingestClient = HttpDispatcher(config.endpointValue)
                dispatcher = EventUploader(
                    store,
                    ingestClient,
                    config.apiKeyValue,
                    { getSessionToken() },
                )
                // Runs before storage is set so propertiesJson is complete before the first event
                // is accepted.
                restoreSession(store, nowMs)
                storage = store
            } catch (_: Throwable) {
                return
            }
        }
        (app as? Application)?.registerActivityLifecycleCallbacks(activityTracker)
        // Runs after the lock is released; the first session refresh is queued ahead of the first
        // flush.
        executor.execute {
            restartSessionAsync()
            scheduleFlush()
        }
    }

    private fun restartSessionAsync() {
        runSafely("SESSION_ASYNC") { refreshSession() }
    }

    // Starts a new session: next session index and a fresh session id.
    private fun restoreSession(
        store: EventStore,
        nowMs: Long,
    ) {
        // Called with lock held, from initialize and from onForeground after a long absence.
        sessionIndex = store.incrementCounter("session_index")
        sessionId = TimeOrderedIds.generate(nowMs)
        refreshPayload()
    }

    private fun getSessionToken(): String? = session?.token

    /**
     * Called when the last started activity stops; records the time and asks for an early flush.
     */
    private fun markBackground() {
        backgroundedAt = System.currentTimeMillis()
        requestFlush()
    }

    private fun onForeground() {
        // The first foreground after initialize has no recorded background time, so the session
        // set up in initialize is kept.
        if (backgroundedAt == 0L) return
        val nowMs = System.currentTimeMillis()
        val inactiveMs = nowMs - backgroundedAt
        // With a 30,000 ms timeout, returning after 45,000 ms starts a new session index and id,
        // while returning after 10,000 ms keeps the current one.
        if (inactiveMs >= config.sessionTimeoutMsValue) {
            runSafely("RESTORE_SESSION") {
                synchronized(lock) { storage?.let { restoreSession(it, nowMs) } }
            }
        }
        backgroundedAt = 0L
        // The session object is refreshed on every return to the foreground, whether or not the
        // timeout passed.
        executor.execute { restartSessionAsync() }
    }

    /**
     * Reads generatedUserId under lock, and replaces the session only when the new one is not
     * equal to the current one.
     */
    private fun refreshSession() {
        val currentSession = Session.create(
            appContext,
            synchronized(lock) { generatedUserId },
        )
        if (currentSession != session) {
            session = currentSession
            currentSession.id()
            currentSession.prepare()
        }
    }

    /**
     * All callers hold lock; user_id falls back to generatedUserId, and global_properties becomes
     * null when the map is empty.
     */
    private fun refreshPayload() {
        propertiesJson = JsonWriter.toJson(
            linkedMapOf(
                "app_version" to appVersion,
                "os_version" to Build.VERSION.RELEASE,
                "platform" to "android",
                "build_type" to buildType,
                "user_id" to (userId ?: generatedUserId),
                "session_id" to sessionId,
                "session_index" to sessionIndex,
                "install_ts" to installTs,
                "install_ts_source" to "local",
                "global_properties" to globalProperties.takeIf { it.isNotEmpty() },
            ),
        )
    }

    private fun loadGlobalProperties(store: EventStore) {
        // Malformed JSON is ignored; any keys read before the failure stay in globalProperties.
        val rawProperties = store.getMetaValue("global_properties") ?: return
        runCatching {
            val json = JSONObject(rawProperties)
            for (key in json.keys()) {
                globalProperties[key] = json.getString(key)
            }
        }
    }

    private fun newDaemonThread(runnable: Runnable) = Thread(runnable, "example-collector").apply {
        isDaemon = true
    }

    /**
     * Swallows every Throwable so a failing task cannot stop later work on the executor.
     */
    private inline fun runSafely(
        name: String,
        block: () -> Unit,
    ) {
        try {
            block()
        } catch (_: Throwable) {
        }
    }

    /**
     * A count going from 0 to 1 marks foreground and from 1 to 0 marks background; the zero guard
     * covers an activity started before registration that later stops.
     */
    private class ActivityTracker : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            sessionCount++
            if (sessionCount == 1) onForeground()
        }

        override fun onActivityStopped(activity: Activity) {
            if (sessionCount == 0) return
            sessionCount--
            if (sessionCount == 0) markBackground()
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        }

        override fun onActivityResumed(activity: Activity) {
        }

        override fun onActivityPaused(activity: Activity) {
        }

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        }

        override fun onActivityDestroyed(activity: Activity) {
        }
    }
}
