/*
 * Watches for the ad library's fullscreen activity to resume, finds the WebView in its window,
 * reads the ad object out of that WebView by reflection and classifies the ad's control button
 * from its markup. install registers lifecycle callbacks and sets the shared injected flag,
 * handler and application. onActivityResumed then calls injectIntoActivity, which reports an
 * HtmlKind through notify and stores it in LastResult. If no WebView exists yet, or retry backoff
 * is enabled, an InjectRetryTask is posted on the main-thread handler, and only one such task is
 * kept pending. Destroying the fullscreen activity calls reset, which clears all state and
 * unregisters the callbacks, so install must run again before detection resumes.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import com.applovin.impl.sdk.ad.AppLovinAdImpl
import com.drabenex.xmediator.core.utils.logging.Category
import com.drabenex.xmediator.core.utils.logging.XMediatorLogger
import java.lang.ref.WeakReference
import java.util.Locale

object WebViewInjector {
    
    /**
     * Raw markup is logged under HTML_TAG only when install was given enableLogging. The full JSON
     * response is logged under JSON_TAG whenever it was extracted.
     */
    private val HTML_TAG = Category("MAX-HTML")
    private val JSON_TAG = Category("MAX-JSON")
    
    /**
     * Created on the main looper by install and nulled by reset. Retries are posted through it
     * with a safe call, so a post after reset silently does nothing.
     */
    internal var handler: Handler? = null
    /**
     * The one pending retry task. Every new task first removes this one from the handler, so at
     * most one is queued at a time.
     */
    private var retryTask: InjectRetryTask? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null
    private var application: Application? = null
    
    // Quick access to injected WebView/Activity
    private var webViewRef: WeakReference<WebView>? = null
    private var activityRef: WeakReference<Activity>? = null
    
    /**
     * Set by install and cleared by reset. It keeps a second install from registering callbacks
     * twice, and it makes injectIntoActivity return early once detection has stopped.
     */
    internal var injected = false
    /**
     * Identity hash of the last fullscreen activity processed, read only when the double-injection
     * guard is on. Cleared by reset.
     */
    private var lastActivityHash: Int? = null
    private var debugLogging = false

    /** Контейнер для извлечённой разметки и полного JSON-ответа */
    data class MaxAdInfo(
        val html: String?,
        val json: String?
    )

    /** Обход дерева вью в глубину: предпочитаем WebView AppLovin, иначе первый найденный WebView */
    private fun findWebView(root: View): WebView? {
        // If it's directly a WebView
        if (root is WebView) {
            return root
        }
        
        // If it's a ViewGroup, search children
        if (root is ViewGroup) {
            // The search is depth-first and stops at the first WebView whose class name matches
            // the ad library. Otherwise it keeps the first plain WebView in child order. Example:
            // children [plain A, group holding ad WebView B] give B, and [plain A, plain C] give
            // A.
            var firstWebView: WebView? = null
            for (i in 0 until root.childCount) {
                val child = root.getChildAt(i)
                val wv = findWebView(child)
                if (wv != null) {
                    // Prefer AppLovin WebView
                    if (wv.javaClass.name == "com.applovin.impl.adview.b" ||
                        wv.javaClass.name.contains("applovin", ignoreCase = true)) {
                        return wv
                    }
                    if (firstWebView == null) {
                        firstWebView = wv
                    }
                }
            }
            return firstWebView
        }
        
        /**
         * A leaf view that is not a WebView yields null.
         */
        return null
    }

    /** Через рефлексию вытаскиваем объект рекламы из WebView, а из него — rawHtml и fullResponse */
    internal fun extractAdInfo(root: WebView): MaxAdInfo {
        // Every failure, reflection errors included, turns into MaxAdInfo(null, null) through
        // getOrElse, so callers never get an exception from this method.
        return runCatching {
            // Check if this is the AppLovin WebView class
            val rootClassName = root::class.java.name
            if (rootClassName != "com.applovin.impl.adview.b" && !rootClassName.contains("applovin", ignoreCase = true)) {
                return@runCatching MaxAdInfo(null, null)
            }

            // Поле с объектом рекламы: ищем вверх по иерархии классов
            val aFld = run {
                var c: Class<*>? = root::class.java
                var f: java.lang.reflect.Field? = null
                // getDeclaredField only sees fields declared on that exact class, so the loop
                // climbs through superclasses. It ends with null when no class in the chain
                // declares e.
                while (c != null && f == null) {
                    try { f = c.getDeclaredField("e") } catch (_: NoSuchFieldException) { c = c.superclass }
                }
                f
            } ?: return@runCatching MaxAdInfo(null, null)
            aFld.isAccessible = true
            val adView = aFld.get(root) ?: return@runCatching MaxAdInfo(null, null)

            // Полный ответ (если включен в DebugFlags)
            val fullJson: String? = (if (DebugFlags.ENABLE_FULL_RESPONSE_DUMP) {
                (adView as? AppLovinAdImpl)?.originalFullResponse?.toString()
            } else null)

            // rawHtml: ищем вверх по иерархии классов
            val rawFld = run {
                var c: Class<*>? = adView::class.java
                var f: java.lang.reflect.Field? = null
                while (c != null && f == null) {
                    try { f = c.getDeclaredField("n") } catch (_: NoSuchFieldException) { c = c.superclass }
                }
                f
            }
            val html = rawFld?.let { fld -> 
                fld.isAccessible = true
                (fld.get(adView) as? String?)
            }
            
            // If we got HTML, return it
            if (!html.isNullOrEmpty()) {
                return@runCatching MaxAdInfo(html, fullJson)
            }
            
            // Otherwise try to find any field that might contain HTML
            val fields = adView::class.java.declaredFields
            for (f in fields) {
                if (f.type == String::class.java) {
                    f.isAccessible = true
                    val value = f.get(adView) as? String
                    if (value != null) {
                        val lower = value.lowercase(Locale.ROOT)
                        if (lower.contains("<html") ||
                            lower.contains("<body") ||
                            lower.contains("<a ") ||
                            lower.contains("<button")) {
                            return@runCatching MaxAdInfo(value, fullJson)
                        }
                    }
                }
            }

            // When no markup is found, the JSON is still returned so the caller can log it.
            MaxAdInfo(null, fullJson)
        }.getOrElse { 
            MaxAdInfo(null, null)
        }
    }

    /** Определяет тип кнопки управления рекламы по разметке, следующей за "controlbutton" */
    internal fun classifyHtml(html: String, tag: Category, logPrefix: String): HtmlKind {
        // Lowercasing up front is why every pattern below is written in lower case.
        val lower = html.lowercase(Locale.ROOT)
        var twoArrows = false
        var textIsNext = false
        var textIsGooglePlay = false
        var actionsHasRedirect = false
        var kind: HtmlKind? = null
        // Only the first occurrence of the quoted key is used. Without the key every signal stays
        // false and the result is UNKNOWN.
        val start = lower.indexOf("\"controlbutton\"")
        if (start >= 0) {
            // Only the part right after the control button definition is inspected
            val section = lower.substring(start, (start + 2500).coerceAtMost(lower.length))
            twoArrows = section.contains("\"style\":\"twoarrows\"")
            // The lazy gap lets up to 200 characters sit between textdefinition and its text key.
            // The value may have whitespace around it.
            textIsNext = Regex(
                "\"textdefinition\"[\\s\\S]{0,200}?\"text\"\\s*:\\s*\"\\s*next\\s*\"",
                setOf(RegexOption.DOT_MATCHES_ALL)
            ).containsMatchIn(section)
            textIsGooglePlay = Regex(
                "\"textdefinition\"[\\s\\S]{0,200}?\"text\"\\s*:\\s*\"\\s*google play\\s*\"",
                setOf(RegexOption.DOT_MATCHES_ALL)
            ).containsMatchIn(section)
            // Gathers the contents of every actions array in the window, joins them and looks for
            // redirect anywhere. Each match ends at the first closing bracket after its opening
            // one.
            actionsHasRedirect = Regex("\"actions\"\\s*:\\s*\\[(.*?)\\]", setOf(RegexOption.DOT_MATCHES_ALL))
                .findAll(section)
                .joinToString(",") { it.groupValues[1].lowercase(Locale.ROOT) }
                .contains("redirect")
            // Example: twoarrows with text next and no redirect gives NEXT. Twoarrows with google
            // play text and a redirect gives CTA. Any other mix stays UNKNOWN. The two rules need
            // different text, so both can never hold.
            if (twoArrows && textIsNext && !actionsHasRedirect) {
                kind = HtmlKind.NEXT
            }
            if (twoArrows && textIsGooglePlay && actionsHasRedirect) {
                kind = HtmlKind.CTA
            }
        }
        XMediatorLogger.debug(tag) {
            "$logPrefix - classifyHtml signals: twoArrows=$twoArrows, textIsNext=$textIsNext" +
                ", textIsGooglePlay=$textIsGooglePlay, actionsHasRedirect=$actionsHasRedirect"
        }
        return kind ?: HtmlKind.UNKNOWN
    }

    private fun injectIntoActivity(
        activity: Activity,
        tag: Category,
        logPrefix: String,
        notify: (HtmlKind) -> Unit
    ) {
        // This is false before install and after reset, so a late retry or resume does nothing.
        if (!injected) {
            XMediatorLogger.debug(tag) { "$logPrefix - injectIntoActivity: !active" }
            return
        }
        
        val root = activity.window?.decorView
        if (root == null) {
            XMediatorLogger.debug(tag) { "$logPrefix - injectIntoActivity: root == null" }
            return
        }

        val wv = findWebView(root)
        if (wv == null) {
            XMediatorLogger.debug(tag) { "$logPrefix - WebView not found yet; will retry" }
            // This retry carries a null WebView, while the backoff path below passes the one it
            // found.
            val t = InjectRetryTask(null, tag, logPrefix, notify)
            retryTask?.let { handler?.removeCallbacks(it) }
            retryTask = t
            handler?.post(t)
            return
        }

        // Try to extract info from WebView
        try {
            val info = extractAdInfo(wv)
            if (info.json != null) {
                XMediatorLogger.debug(JSON_TAG) { info.json }
            }
            val html = info.html
            // Nothing is reported when no markup is found. notify only ever receives a classified
            // kind or ERROR.
            if (!html.isNullOrEmpty()) {
                val kind = classifyHtml(html, tag, logPrefix)
                XMediatorLogger.debug(tag) { "$logPrefix - Fallback HTML length=${html.length} classified=$kind" }
                if (debugLogging) {
                    XMediatorLogger.debug(HTML_TAG) { html }
                }
                // LastResult is written before notify, so the listener sees the same value.
                LastResult.lastKind = kind
                notify(kind)
            }
        } catch (e: Throwable) {
            XMediatorLogger.error(tag) { "$logPrefix - Failed to inject: ${e.message}" }
            LastResult.lastKind = HtmlKind.ERROR
            notify(HtmlKind.ERROR)
        }

        // optional retry based on flag
        if (DebugFlags.ENABLE_RETRY_BACKOFF) {
            val t = InjectRetryTask(wv, tag, logPrefix, notify)
            retryTask?.let { handler?.removeCallbacks(it) }
            retryTask = t
            handler?.post(t)
        }
    }

    fun install(
        app: Application,
        tag: Category,
        logPrefix: String,
        enableLogging: Boolean,
        notify: (HtmlKind) -> Unit
    ) {
        // Once installed, further calls are ignored until reset clears the flag.
        if (injected) return
        injected = true
        application = app
        
        // The main looper makes posted retries run on the UI thread, where the view tree can be
        // read.
        handler = Handler(Looper.getMainLooper())
        debugLogging = enableLogging

        val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            
            override fun onActivityStarted(activity: Activity) {}
            
            override fun onActivityResumed(activity: Activity) {
                // Only process AppLovinFullscreenActivity
                if (activity.javaClass.name == "com.applovin.adview.AppLovinFullscreenActivity") {
                    // Не проходим дважды на один и тот же экземпляр активити
                    if (DebugFlags.ENABLE_DOUBLE_INJECTION_GUARD) {
                        // Keyed on identity, so a new instance of the same activity class is
                        // processed again, while a repeat resume of the same instance is skipped.
                        val ah = System.identityHashCode(activity)
                        if (lastActivityHash == ah) {
                            XMediatorLogger.debug(tag) { "$logPrefix - AppLovinFullscreenActivity already injected, skipping" }
                            return
                        }
                        lastActivityHash = ah
                    }
                    
                    activityRef = WeakReference(activity)
                    XMediatorLogger.debug(tag) { "$logPrefix - AppLovinFullscreenActivity resumed, trying to inject" }
                    injectIntoActivity(activity, tag, logPrefix, notify)
                }
            }
            
            override fun onActivityPaused(activity: Activity) {}
            
            override fun onActivityStopped(activity: Activity) {}
            
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            
            override fun onActivityDestroyed(activity: Activity) {
                if (activity.javaClass.name == "com.applovin.adview.AppLovinFullscreenActivity") {
                    XMediatorLogger.debug(tag) { "$logPrefix - AppLovinFullscreenActivity destroyed, stopping detector" }
                    // reset unregisters this callback object from inside its own callback. Any
                    // later fullscreen ad needs a new install.
                    reset()
                }
            }
        }
        
        app.registerActivityLifecycleCallbacks(lifecycleCallbacks)
        this.lifecycleCallbacks = lifecycleCallbacks
    }

    /**
     * Can be called more than once; every field is simply nulled again.
     */
    fun reset() {
        injected = false
        webViewRef = null
        activityRef = null
        lastActivityHash = null
        
        // The pending task is removed before the handler is nulled, because without the handler it
        // could no longer be cancelled.
        retryTask?.let { handler?.removeCallbacks(it) }
        retryTask = null
        handler = null
        
        // runCatching swallows any failure from unregistering, so the fields below are always
        // cleared.
        lifecycleCallbacks?.let { cb ->
            runCatching { application?.unregisterActivityLifecycleCallbacks(cb) }
        }
        lifecycleCallbacks = null
        application = null
    }

}
