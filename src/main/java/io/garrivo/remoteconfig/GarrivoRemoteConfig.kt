/*
 * Wraps the Firebase Remote Config singleton and keeps a volatile snapshot of all values, which
 * the typed getters read without locking. Initialization runs under a lock and creates the
 * instance only once. It applies the fetch settings and session signals, then waits for every
 * pending signal update before the first fetch-and-activate. Each custom signal update is chained
 * into pendingSignalsTask, so a fetch starts only after the signal writes issued before it. When a
 * fetch completes, the snapshot is reloaded from remoteConfig.all, and on success the values are
 * converted to strings and dispatched to registered listeners.
 */
package io.garrivo.remoteconfig

import android.annotation.SuppressLint
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.CustomSignals
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.google.firebase.remoteconfig.FirebaseRemoteConfigValue
import androidx.annotation.GuardedBy
import androidx.annotation.Keep
import io.garrivo.analytics.SessionTracker
import io.garrivo.core.MainThreadExecutor
import androidx.annotation.XmlRes

/**
 * Facade over Firebase Remote Config with an in-memory value snapshot and listener forwarding.
 *
 * Initialized through [initialize] or [initializeWithDefaults].
 * Values are read synchronously from the snapshot via the typed getters.
 *
 * Use [getString]/[getBoolean]/[getLong]/[getDouble]/[getByteArray] to read values and
 * [hasKey] to test for existence. [setCustomSignals] forwards targeting signals to Firebase.
 */
object GarrivoRemoteConfig {

    private const val logTag: String = "GarrivoRemoteConfig"
    /**
     * 43200 seconds is twelve hours. This interval is set only in the SDK settings during
     * initialization, while fetchAndActivate passes its own interval straight to fetch.
     */
    private const val minimumFetchIntervalSeconds: Long = 43200
    /**
     * Signal names under which applySessionSignals sends SessionStats.daysSinceInstall and
     * sessionCount.
     */
    private const val daysSinceInstallKey: String = "days_since_install"
    private const val sessionCountKey: String = "session_count"

    /**
     * Stays null until initializeWithDefaults runs, and a non-null value marks the object as
     * initialized for fetchAndActivate and setCustomSignals.
     */
    @SuppressLint("StaticFieldLeak")
    @GuardedBy("lock")
    private var firebaseRemoteConfig: FirebaseRemoteConfig? = null

    // Snapshot of all values; written from task callbacks and read without the lock.
    @Volatile
    private var cachedValues: Map<String, FirebaseRemoteConfigValue>? = null

    /**
     * Built with the main-thread runner and a handler that discards throwables. The ids it returns
     * from add are the keys that removeConfigListener takes.
     */
    private val nativeListeners = ConfigListenerRegistry(
        MainThreadExecutor::post,
        ::ignoreThrowable,
    )

    /**
     * Guards firebaseRemoteConfig and pendingSignalsTask, which are always read and replaced
     * together inside synchronized blocks.
     */
    private val lock: Any = Any()

    // Completes once every signal update issued so far has completed.
    @GuardedBy("lock")
    private var pendingSignalsTask: Task<Void?> = Tasks.forResult(null)

    /**
     * Callback invoked on the main thread after a fetch-and-activate completes.
     */
    @Keep
    fun interface FetchCallback {
        // Receives task.isSuccessful of the fetch-then-activate chain, or false when the object is
        // not initialized yet.
        fun onComplete(success: Boolean)
    }

    /**
     * Map listener receiving all active remote config values after a successful refresh.
     */
    @Keep
    interface NativeConfigListener {
        fun onEntry(key: String, value: String)
        fun onBegin()
        fun onEnd()
    }

    /**
     * Initializes the singleton and kicks off the first fetch-and-activate.
     */
    @Keep
    @JvmStatic
    fun initialize() = initializeWithDefaults(0)

    /**
     * Initializes the singleton seeding missing keys from the XML resource at [defaultsResId].
     * Defaults are only consulted when a key is absent from the fetched/cached values.
     *
     * @param defaultsResId  XML resource id, or `0` to skip.
     */
    @JvmStatic
    fun initializeWithDefaults(@XmlRes defaultsResId: Int) {
        // Returns the existing instance or creates one, so repeated calls never rebuild the setup,
        // though they still apply defaults below.
        val initialized = synchronized(lock) {
            firebaseRemoteConfig ?: run {
                val remoteConfig = FirebaseRemoteConfig.getInstance()
                // The snapshot is seeded from values the SDK already holds, so getters can answer
                // before the first fetch finishes.
                cachedValues = remoteConfig.all
                firebaseRemoteConfig = remoteConfig

                val configSettings = FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(minimumFetchIntervalSeconds)
                    .build()

                // Arguments are evaluated in order: the `also` block runs applySessionSignals,
                // which replaces pendingSignalsTask, before the second argument is read. The first
                // fetch therefore waits for the session signals too. continueWithTask starts
                // fetchAndActivate even if the settings or signal tasks failed.
                Tasks.whenAll(
                    remoteConfig.setConfigSettingsAsync(configSettings).also {
                        applySessionSignals(remoteConfig)
                    },
                    pendingSignalsTask,
                ).continueWithTask { _ ->
                    remoteConfig.fetchAndActivate()
                }.addOnCompleteListener { task ->
                    cacheAllValues(task, remoteConfig)
                }

                remoteConfig
            }
        }

        // This runs on every call with a non-zero id, even when already initialized. Once the
        // defaults are set, the snapshot is reloaded; default values have a non-static source, so
        // getters return them.
        if (defaultsResId != 0) {
            initialized.setDefaultsAsync(defaultsResId).addOnCompleteListener { _ ->
                cachedValues = initialized.all
            }
        }
    }

    /**
     * Triggers a fetch-and-activate. Posts [callback] result back to the main thread.
     *
     * @param minimumFetchIntervalSeconds  override for the SDK's minimum fetch interval.
     * @param callback                     optional completion listener.
     */
    @Keep
    @JvmStatic
    @JvmOverloads
    fun fetchAndActivate(minimumFetchIntervalSeconds: Long = 0, callback: FetchCallback? = null) {
        // Both fields are read in one locked step, so the fetch chains on the signal task as it is
        // at this moment. Signal updates issued later are not awaited.
        val (remoteConfig, signalsTask) = synchronized(lock) {
            firebaseRemoteConfig to pendingSignalsTask
        }

        // When not initialized, nothing is fetched and the callback, if any, gets false on the
        // main thread.
        if (remoteConfig == null) {
            callback?.let { resolvedCallback ->
                MainThreadExecutor.post {
                    resolvedCallback.onComplete(false)
                }
            }
            return
        }

        // continueWithTask fetches even if a signal update failed. onSuccessTask skips activate
        // when the fetch fails, and that failed task then reaches the completion handler.
        signalsTask
            .continueWithTask { _ ->
                remoteConfig.fetch(minimumFetchIntervalSeconds)
            }
            .onSuccessTask { _ ->
                remoteConfig.activate()
            }
            .addOnCompleteListener { task ->
                onFetchAndActivateComplete(remoteConfig, callback, task)
            }
    }

    /**
     * Registers a typed [NativeConfigListener] forwarded with string values.
     *
     * @return registration id to pass to [removeConfigListener].
     */
    @Keep
    @JvmStatic
    fun addNativeConfigListener(listener: NativeConfigListener): Int =
        addConfigListener(RemoteConfigUtil.nativeConsumer(listener))

    /**
     * Registers a listener notified after each successful refresh.
     *
     * @return registration id to pass to [removeConfigListener].
     */
    @JvmStatic
    internal fun addConfigListener(listener: ConfigListener) = nativeListeners.register(listener)

    /**
     * Removes a previously registered listener.
     *
     * @param registrationKey  the id returned by [addNativeConfigListener] / [addConfigListener].
     */
    @Keep
    @JvmStatic
    fun removeConfigListener(registrationKey: Int) {
        nativeListeners.unregister(registrationKey)
    }

    /**
     * Sets targeting signals used by Firebase audience targeting. Null values remove
     * the signal; values of unsupported types are ignored.
     *
     * @param customSignals       signal name to value mapping. Supported types: `String`,
     *                            `Boolean`, integer and floating-point numbers, and null (deletion).
     * @param fetchAndActivate   whether to immediately fetch new values after applying
     *                            the signals when already initialized (defaults to false).
     */
    @Keep
    @JvmStatic
    @JvmOverloads
    fun setCustomSignals(customSignals: Map<String, Any?>, fetchAndActivate: Boolean = false) {
        // Values are normalized per type: Boolean becomes the string "true" or "false", Int, Short
        // and Byte widen to Long, and Float widens to Double. For example, Int 7 is put as 7L.
        val signalsBuilder = CustomSignals.Builder()
        customSignals.forEach { (key, value) ->
            when (value) {
                // The cast selects the String overload of put, and null there marks the signal for
                // removal.
                null -> signalsBuilder.put(key, null as String?)
                is String -> signalsBuilder.put(key, value)
                is Boolean -> signalsBuilder.put(key, value.toString())
                is Long,
                is Int,
                is Short,
                is Byte -> signalsBuilder.put(key, (value as Number).toLong())
                is Double,
                is Float -> signalsBuilder.put(key, (value as Number).toDouble())
                else -> {
                    val typeName = value::class.java.name
                    "Ignoring custom signal '$key' with unsupported type $typeName"
                }
            }
        }

        // Before initialization, the signals still go to FirebaseRemoteConfig.getInstance() and
        // join pendingSignalsTask, so the first fetch in initializeWithDefaults waits for them.
        // The block yields whether the object was initialized.
        val shouldFetch = synchronized(lock) {
            val remoteConfig = firebaseRemoteConfig ?: FirebaseRemoteConfig.getInstance()
            val signals: CustomSignals = signalsBuilder.build()
            applyCustomSignals(remoteConfig, signals)
            firebaseRemoteConfig != null
        }

        // Runs with the default interval of 0 and no callback, and only when already initialized.
        if (fetchAndActivate && shouldFetch) {
            this.fetchAndActivate()
        }
    }

    /**
     * Returns `true` if [key] exists in cached values and its source is not `STATIC`.
     */
    @Keep
    @JvmStatic
    fun hasKey(key: String): Boolean =
        getActiveValue(key) != null

    /**
     * Returns the boolean at [key], or [default] when missing.
     */
    @Keep
    @JvmStatic
    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean =
        getActiveValue(key)?.asBoolean() ?: default

    /**
     * Returns the byte array at [key], or [default] when missing.
     */
    @Keep
    @JvmStatic
    @JvmOverloads
    fun getByteArray(key: String, default: ByteArray? = FirebaseRemoteConfig.DEFAULT_VALUE_FOR_BYTE_ARRAY): ByteArray? =
        getActiveValue(key)?.asByteArray() ?: default

    /**
     * Returns the double at [key], or [default] when missing.
     */
    @Keep
    @JvmStatic
    @JvmOverloads
    fun getDouble(key: String, default: Double = 0.toDouble()): Double =
        getActiveValue(key)?.asDouble() ?: default

    /**
     * Returns the long at [key], or [default] when missing.
     */
    @Keep
    @JvmStatic
    @JvmOverloads
    fun getLong(key: String, default: Long = 0L): Long =
        getActiveValue(key)?.asLong() ?: default

    /**
     * Returns the string at [key], or [default] when missing.
     */
    @Keep
    @JvmStatic
    @JvmOverloads
    fun getString(key: String, default: String? = ""): String? =
        getActiveValue(key)?.asString() ?: default

    /**
     * A static source means the key has no fetched, cached or default value, so it is treated as
     * missing. For example, getLong("k", 5) returns 5 rather than the static 0.
     */
    private fun getActiveValue(key: String): FirebaseRemoteConfigValue? =
        cachedValues?.get(key)?.takeIf { value -> value.source != FirebaseRemoteConfig.VALUE_SOURCE_STATIC }

    /**
     * The snapshot is refreshed even when the task fails, because earlier activated values and
     * defaults still apply. Listeners are notified only on success.
     */
    private fun cacheAllValues(task: Task<Boolean>, remoteConfig: FirebaseRemoteConfig) {
        cachedValues = remoteConfig.all
        if (task.isSuccessful) {
            dispatchValues(remoteConfig.all)
        }
    }

    /**
     * The caller must hold lock. Chaining with whenAll makes pendingSignalsTask complete only
     * after this update and all earlier ones. It still fails if any update fails, so consumers
     * chain with continueWithTask, which runs either way.
     */
    @GuardedBy("lock")
    private fun applyCustomSignals(fbRemoteConfig: FirebaseRemoteConfig, signals: CustomSignals) {
        pendingSignalsTask = Tasks.whenAll(
            pendingSignalsTask,
            fbRemoteConfig.setCustomSignals(signals).addOnFailureListener(::ignoreException),
        )
    }

    /**
     * Called from inside the initialization lock. It returns without sending signals when
     * SessionTracker.current() is null.
     */
    @GuardedBy("lock")
    private fun applySessionSignals(remoteConfig: FirebaseRemoteConfig) {
        try {
            val sessionStats = SessionTracker.current() ?: return
            val signals = CustomSignals.Builder()
                .put(daysSinceInstallKey, sessionStats.daysSinceInstall)
                .put(sessionCountKey, sessionStats.sessionCount)
                .build()
            applyCustomSignals(remoteConfig, signals)
        } catch (exception: Exception) {
            // Failures here are ignored.
        }
    }

    /**
     * Refreshes the snapshot on any completion and dispatches only on success. The callback always
     * runs last with the success flag, after listeners are dispatched.
     */
    private fun onFetchAndActivateComplete(
        fbRemoteConfig: FirebaseRemoteConfig,
        callback: FetchCallback?,
        task: Task<Boolean>,
    ) {
        cachedValues = fbRemoteConfig.all
        if (task.isSuccessful) {
            dispatchValues(fbRemoteConfig.all)
        } else {
            task.exception
        }
        callback?.onComplete(task.isSuccessful)
    }

    /**
     * Values are converted by RemoteConfigUtil.remoteStringValues before being passed to every
     * registered listener.
     */
    private fun dispatchValues(values: Map<String, FirebaseRemoteConfigValue?>?) {
        nativeListeners.publish(RemoteConfigUtil.remoteStringValues(values.orEmpty()))
    }

    /**
     * Passed to the listener registry as its error handler, so throwables reported to it are
     * discarded.
     */
    private fun ignoreThrowable(throwable: Throwable) = Unit

    /**
     * Attached as a failure listener to signal updates. It returns the same task, so failures
     * still reach whenAll.
     */
    private fun ignoreException(exception: Exception) = Unit
}
